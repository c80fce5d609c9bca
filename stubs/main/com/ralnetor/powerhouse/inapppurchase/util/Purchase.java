package com.ralnetor.powerhouse.inapppurchase.util;

/**
 * Part of the billing stand-in (see IabHelper): one purchase of a sku.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String orderId;

    Purchase(String sku, String developerPayload, String orderId) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        // Prints order id and sku, unlike the sample's Purchase, which prints item type and
        // original JSON.
        return "PurchaseInfo:" + orderId + " " + sku;
    }
}
