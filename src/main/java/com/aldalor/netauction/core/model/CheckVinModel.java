/*
 * Holds a status code and message together with price, brand and purchase time as text, and an
 * available count. It also carries a list of coupons typed by another package's
 * DiscountCouponModel and a nested maintenance record holding one order id. Every field is plain
 * storage behind getters and setters, with no validation.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.io.Serializable;
import java.util.List;

public class CheckVinModel implements Serializable {
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int code;
    private String message;
    private String price;
    private String brand;
    private String buyTime;
    /**
     * Also a primitive int that starts at 0. It is not derived from the size of couponsBeans.
     */
    private int availableCount;
    /**
     * Typed with a nested class from DiscountCouponModel. That class must therefore stay
     * reachable, and must be serializable for this bean to serialize while the list holds coupons.
     */
    private List<DiscountCouponModel.CouponsBean> couponsBeans;
    private MaintenanceInfoBean maintenanceInfo;

    /**
     * Static nested holder for a single order id. As its own object, it can be null as a whole
     * when no maintenance info is set.
     */
    public static class MaintenanceInfoBean implements Serializable {
        private String maintenanceOrderId;

        public String getMaintenanceOrderId() {
            return maintenanceOrderId;
        }

        public void setMaintenanceOrderId(String maintenanceOrderId) {
            this.maintenanceOrderId = maintenanceOrderId;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public List<DiscountCouponModel.CouponsBean> getCouponsBeans() {
        return couponsBeans;
    }

    public void setCouponsBeans(List<DiscountCouponModel.CouponsBean> couponsBeans) {
        this.couponsBeans = couponsBeans;
    }

    public MaintenanceInfoBean getMaintenanceInfo() {
        return maintenanceInfo;
    }

    public void setMaintenanceInfo(MaintenanceInfoBean maintenanceInfo) {
        this.maintenanceInfo = maintenanceInfo;
    }
}
