/*
 * Serializable bean that collects the inputs for a payment: car and buyer ids, payment kind and
 * amount, goods name, busiPartner, accNo, the card's last four digits, noAgree, the ints
 * useBalance and useBuyerGold, and a PayOrderRequest. It only stores values; nothing here checks
 * that they agree with each other.
 */
package com.aldalor.netauction.pay.model;

import com.aldalor.netauction.core.model.PayOrderRequest;

import java.io.Serializable;

public class PayParam implements Serializable {
    private String carId;
    private String payKind;
    /**
     * The amount is kept as a string; no rounding or parsing happens here.
     */
    private String payMoney;
    private String nameGoods;
    private String busiPartner;
    private String accNo;
    /**
     * Only a string; nothing enforces a length of four.
     */
    private String cardLastFourNo;
    private String noAgree;
    /**
     * Primitive ints default to 0 until set, and their allowed values are not checked here.
     */
    private int useBalance;
    private int useBuyerGold;
    /**
     * Wildcard type: any PayOrderRequest can be stored, and callers reading it back get
     * PayOrderRequest<?>, so they must not assume its type argument.
     */
    private PayOrderRequest<?> payInfos;
    private String buyerId;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPayKind() {
        return payKind;
    }

    public void setPayKind(String payKind) {
        this.payKind = payKind;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getNameGoods() {
        return nameGoods;
    }

    public void setNameGoods(String nameGoods) {
        this.nameGoods = nameGoods;
    }

    public String getBusiPartner() {
        return busiPartner;
    }

    public void setBusiPartner(String busiPartner) {
        this.busiPartner = busiPartner;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getCardLastFourNo() {
        return cardLastFourNo;
    }

    public void setCardLastFourNo(String cardLastFourNo) {
        this.cardLastFourNo = cardLastFourNo;
    }

    public String getNoAgree() {
        return noAgree;
    }

    public void setNoAgree(String noAgree) {
        this.noAgree = noAgree;
    }

    public int getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(int useBalance) {
        this.useBalance = useBalance;
    }

    public int getUseBuyerGold() {
        return useBuyerGold;
    }

    public void setUseBuyerGold(int useBuyerGold) {
        this.useBuyerGold = useBuyerGold;
    }

    public PayOrderRequest<?> getPayInfos() {
        return payInfos;
    }

    public void setPayInfos(PayOrderRequest<?> payInfos) {
        this.payInfos = payInfos;
    }
}
