/*
 * Serializable holder for an order's price amounts, all stored as int, so it can pass through Java
 * object streams such as SharedPreferencesUtils. Each field has a plain getter and setter, except
 * where the names differ as noted below.
 */
package com.aldalor.netauction.account.myorder.model;

import java.io.Serializable;

public class PriceInfo implements Serializable {

    int dealPrice;// 成交价

    int settlementPrice;// 结算支付

    int loanPrice;// 需贷款金额

    int logisticsPrice;// 需运杂费

    int discountsPrice;// 享受优惠

    int discountsIntegral;// 优惠积分

    int agencyPrice;// 划转服务费

    int bondPrice;// 使用保证金

    int availableIntegral;//兑换积分
    int backDeposit;
    int activityPrice;// 联动会议优惠
    int bargainPrice;// 优惠议价
    /**
     * Read and written only through getBidprice and setBidprice.
     */
    int myPrice;// 我的竞价

    public int getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }

    public int getAgencyPrice() {
        return agencyPrice;
    }

    public void setAgencyPrice(int agencyPrice) {
        this.agencyPrice = agencyPrice;
    }

    public int getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(int bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public int getBidprice() {
        return myPrice;
    }

    public void setBidprice(int bidprice) {
        this.myPrice = bidprice;
    }

    public int getBondPrice() {
        return bondPrice;
    }

    public void setBondPrice(int bondPrice) {
        this.bondPrice = bondPrice;
    }

    public int getDealPrice() {
        return dealPrice;
    }

    /**
     * The only setter for dealPrice, despite its name; it pairs with getDealPrice.
     */
    public void setBuyerbidprice0New(int dealPrice) {
        this.dealPrice = dealPrice;
    }

    public int getDiscountsIntegral() {
        return discountsIntegral;
    }

    public void setDiscountsIntegral(int discountsIntegral) {
        this.discountsIntegral = discountsIntegral;
    }

    public int getDiscountsPrice() {
        return discountsPrice;
    }

    public void setDiscountsPrice(int discountsPrice) {
        this.discountsPrice = discountsPrice;
    }

    public int getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(int settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public int getLoanPrice() {
        return loanPrice;
    }

    public void setLoanPrice(int loanPrice) {
        this.loanPrice = loanPrice;
    }

    public int getLogisticsPrice() {
        return logisticsPrice;
    }

    public void setLogisticsPrice(int logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public int getAvailableIntegral() {
        return availableIntegral;
    }

    public void setAvailableIntegral(int availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    public int getBackDeposit() {
        return backDeposit;
    }

    public void setBackDeposit(int backDeposit) {
        this.backDeposit = backDeposit;
    }

}
