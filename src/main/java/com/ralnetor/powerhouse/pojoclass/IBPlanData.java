/*
 * Mutable holder for the descriptive data of a plan pack: names and ids, messages shown around
 * purchase and coaching, price, SKU, trademark, ordering, rest-day threshold, day count and a
 * video source id. Every field is private and set only through a setter that checks nothing. A new
 * instance holds null in each string and zero days.
 */
package com.ralnetor.powerhouse.pojoclass;

public class IBPlanData {

    private String coachMsg;
    private String packName;
    /**
     * The only numeric field; every other value, numeric-looking ones included, is kept as text.
     */
    private int numberOfDays;
    /**
     * Ordering is text, so sorting on it compares characters rather than numbers unless callers
     * parse it.
     */
    private String ordering;
    private String preSaleMsg;
    /**
     * The price is a raw string with no currency or number format enforced here.
     */
    private String price;
    private String purchaseMsg;
    /**
     * Stored as a string, so any comparison against a day count needs parsing first.
     */
    private String restDayThreshold;
    private String sku;
    private String trademark;
    private String packId;
    private String videoSourceId;

    public String getCoachMsg() {
        return coachMsg;
    }

    public void setCoachMsg(String coachMsg) {
        this.coachMsg = coachMsg;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getPreSaleMsg() {
        return preSaleMsg;
    }

    public void setPreSaleMsg(String preSaleMsg) {
        this.preSaleMsg = preSaleMsg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchaseMsg() {
        return purchaseMsg;
    }

    public void setPurchaseMsg(String purchaseMsg) {
        this.purchaseMsg = purchaseMsg;
    }

    public String getRestDayThreshold() {
        return restDayThreshold;
    }

    public void setRestDayThreshold(String restDayThreshold) {
        this.restDayThreshold = restDayThreshold;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTrademark() {
        return trademark;
    }

    public void setTrademark(String trademark) {
        this.trademark = trademark;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getVideoSourceId() {
        return videoSourceId;
    }

    public void setVideoSourceId(String videoSourceId) {
        this.videoSourceId = videoSourceId;
    }
}
