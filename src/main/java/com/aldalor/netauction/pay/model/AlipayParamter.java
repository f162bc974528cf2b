/*
 * Mutable holder for the arguments of one Alipay payment request, filled through setters and read
 * back through getters, with no validation or derived values. Every field except clientType starts
 * as null, so unset values reach readers as null, while clientType starts as "1" until
 * setClientType replaces it. The fields other than payInfos have package access, so classes in the
 * same package can read or write them without the accessors.
 */
package com.aldalor.netauction.pay.model;

import com.aldalor.netauction.core.model.PayOrderRequest;

/**
 * 调用支付宝支付所有参数合集
 */
public class AlipayParamter {
    String subject;
    /**
     * The amount is kept as text, so no numeric parsing, rounding or range check happens here.
     */
    String totalAmount;
    String buyerId;
    String payKind;
    /**
     * This default stays for any request that never calls setClientType; passing null to the
     * setter clears it.
     */
    String clientType = "1";
    /**
     * Integer rather than int, so an unset value is null, and unboxing it into an int throws
     * NullPointerException.
     */
    Integer useBalance;
    String body;
    String carId;
    String ruleId;
    String activityCardId;
    Integer useBuyerGold;
    Integer goodsKind;

    /**
     * The wildcard type lets a PayOrderRequest with any type argument be attached; the setter
     * stores the reference it is given.
     */
    private PayOrderRequest<?> payInfos;

    public String getActivityCardId() {
        return activityCardId;
    }

    public void setActivityCardId(String activityCardId) {
        this.activityCardId = activityCardId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public Integer getGoodsKind() {
        return goodsKind;
    }

    public void setGoodsKind(Integer goodsKind) {
        this.goodsKind = goodsKind;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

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

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Integer getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(Integer useBalance) {
        this.useBalance = useBalance;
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
