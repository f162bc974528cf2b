/*
 * Holds the string fields of one payment request: buyer, payment kind, app code, total amount,
 * goods name and car. Each field is set and read unchanged through plain accessors, with no
 * checks.
 */
package com.rennevel.aldalor.netauction.bean;

/**
 * @describe （传递参数）
 */

public class QPOSParamter {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters. All of them start as null.
     */
    String buyerId;
    String payKind;
    String appCode;
    String totalAmt;
    String goodsName;
    String carId;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getPayKind() {
        return payKind;
    }

    public void setPayKind(String payKind) {
        this.payKind = payKind;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
