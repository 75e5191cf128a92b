/*
 * Bundles the coupons a user may apply to one order, a separate available count, and the order
 * price.
 */
package com.calnoza.photography.model;

import java.util.ArrayList;

/**
 * Coupons usable for an order, their count and the order price.
 */
public class CouponAndCount {

    private int available;
    /**
     * Declared as a concrete ArrayList rather than a List, and left null until it is set.
     */
    private ArrayList<Coupon> userDiscountCouponDTOList;
    private float price;

    public CouponAndCount() {
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public ArrayList<Coupon> getUserDiscountCouponDTOList() {
        return userDiscountCouponDTOList;
    }

    public void setUserDiscountCouponDTOList(ArrayList<Coupon> userDiscountCouponDTOList) {
        this.userDiscountCouponDTOList = userDiscountCouponDTOList;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
