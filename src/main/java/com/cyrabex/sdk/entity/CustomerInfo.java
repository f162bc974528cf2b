/*
 * Groups a customer's int balance and point counts with a list of Coupon entries; no totals are
 * derived.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class CustomerInfo implements Serializable {
    private int balance;
    private int point;
    /**
     * Held by reference and null until set.
     */
    private List<Coupon> coupons;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }
}
