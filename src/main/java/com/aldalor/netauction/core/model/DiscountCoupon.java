/*
 * Carries one discount coupon's amount and its name.
 */
package com.aldalor.netauction.core.model;

/**
 * 抵用金
 */
public class DiscountCoupon {
    /** 抵用金优惠金额 */
    private float discountFee;
    /** 抵用金优惠正式名称 */
    private String couponName;

    /**
     * Returns a float, so amounts with many decimal places may not be exact; format them before
     * showing.
     */
    public float getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(float discountFee) {
        this.discountFee = discountFee;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
