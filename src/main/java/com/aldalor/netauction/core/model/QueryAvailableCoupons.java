/*
 * Groups a brand and a price, both text, with a list of coupon entries typed by
 * DiscountCouponModel.CouponsBean from another package; the accessors store and return references
 * unchanged.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.io.Serializable;
import java.util.List;

public class QueryAvailableCoupons implements Serializable {
    private String brand;
    /**
     * price is a String, so callers parse it before comparing amounts.
     */
    private String price;
    private List<DiscountCouponModel.CouponsBean> coupons;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<DiscountCouponModel.CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<DiscountCouponModel.CouponsBean> coupons) {
        this.coupons = coupons;
    }
}
