/*
 * Gathers the five values of an editor-list filter. All of them, the money bounds included, are
 * held as strings, so they carry the text the popup produced without any numeric parsing. A field
 * that is never set stays null.
 */
package com.calnoza.photography.model;

/**
 * Filter of the editor list, posted on the bus by the filter popup.
 */
public class FilterCondition {

    private String minMoney;
    private String maxMoney;
    private String orderType;
    /** "1" for bookmarked editors only */
    private String bookmark;
    /**
     * A single string, not a list, so several service ids must be joined into it by whoever builds
     * the filter.
     */
    private String serviceIds;

    public FilterCondition() {
    }

    public String getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(String serviceIds) {
        this.serviceIds = serviceIds;
    }
}
