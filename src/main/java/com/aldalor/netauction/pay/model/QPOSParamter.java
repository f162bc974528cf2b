/*
 * Mutable holder for the arguments of one QPOS card payment, set and read through accessors with
 * no checks. Every field starts as null, since there is no clientType or other default here. Its
 * amount is kept as text in totalAmt, and all fields but payInfos have package access.
 */
package com.aldalor.netauction.pay.model;

import com.aldalor.netauction.core.model.PayOrderRequest;

/**
 * 调用QPOS支付所需参数类
 */
public class QPOSParamter {
    String appCode;
    String buyerId;
    String payKind;
    String goodsName;
    /**
     * The amount stays a string; nothing here parses it or checks its range.
     */
    String totalAmt;
    /**
     * Integer, so an unset value is null, and unboxing it into an int throws NullPointerException.
     */
    Integer useBalance;
    String carId;
    Integer useBuyerGold;
    /**
     * Holds the PayOrderRequest reference exactly as given, with any type argument.
     */
    private PayOrderRequest<?> payInfos;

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

    /**
     * Reads the same carId field as getCarId, so both getters return whatever setCarId last
     * stored.
     */
    public String getCarid() {
        return carId;
    }

    public Integer getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(Integer useBalance) {
        this.useBalance = useBalance;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Integer getUseBuyerGold() {
        return useBuyerGold;
    }

    public void setUseBuyerGold(Integer useBuyerGold) {
        this.useBuyerGold = useBuyerGold;
    }

    public PayOrderRequest<?> getPayInfos() {
        return payInfos;
    }

    public void setPayInfos(PayOrderRequest<?> payInfos) {
        this.payInfos = payInfos;
    }
}
