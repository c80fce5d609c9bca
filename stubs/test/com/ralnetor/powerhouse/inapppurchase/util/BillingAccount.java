package com.ralnetor.powerhouse.inapppurchase.util;

/**
 * Test side of the billing stand-in (see stubs/main .../IabHelper): lets a test make the store's
 * account pay, and puts the store back to an unpaid account that owns nothing.
 */
public class BillingAccount {

    public static void pays(boolean pays) {
        IabHelper.accountPays = pays;
    }

    public static void reset() {
        IabHelper.accountPays = false;
        IabHelper.owned.clear();
    }
}
