/*
 * Extends Auction with further fields, each reached by a getter and setter that store and return
 * the value unchanged. These are numbers, a list of BidPriceInfo records, lists of Logistics,
 * FastAddPriceItem and BidRule, some strings and a nested Params object. Nothing is computed here,
 * the lists stay null until set, and most fields are package-private so same-package code can
 * reach them directly.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class BidInformation extends Auction {
    /**
     * Null until setParams is called.
     */
    private Params params;

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Static nested, so a Params instance holds no reference to an enclosing BidInformation and
     * can be built or serialized alone; its fields are public and have no accessors.
     */
    public static class Params implements Serializable {
        public String auctionEvaluateSwitch;
        public double expectPrice;
        /*
         * 1，正在首页推荐 2，系统推荐 3，竞得后不可竞价推荐 4，参与人数少弹窗提醒
         */
        public int auctionScreendType;
    }

    /**
     * Apart from params, only this field is private; the others below are package-private and
     * visible to same-package classes.
     */
    private int frozenType;
    /**
     * integral and loanQuota are doubles read and written without any check against loanType.
     */
    double integral;
    double loanQuota;
    int loanType;// 定金支付方式 0-现金支付；3-积分支付；
    List<BidPriceInfo> priceList;
    int agreePrice;// 0-非协议价，1-协议价
    List<Logistics> logistics;
    /**
     * Kept apart from the logistics list, and nothing checks that it matches one of its entries.
     */
    int logisticsSelected;// 默认物流主键ID
    String hisAuctionCarId;
    /**
     * The explicit 0 is the same as the int default.
     */
    int breachCount = 0;
    List<FastAddPriceItem> addPriceList;// 快捷加价
    List<BidRule> addPriceRule;// 加价规则列表

    /**
     * 智能出价金额
     */
    double intellectBidPrice;

    /**
     * 加价幅度，0不显示，大于0显示（initpirce=0，迭代加价，initpirce>0，首次加价）单位：点
     */
    double addPrice;
    /**
     * 面签政策URL
     */
    String filePolicyUrl;

    /**
     * A city id kept as a String, not an int, so it is returned exactly as set.
     */
    String carCityId;

    /**
     * 取消竞价次数限制
     */
    int cancelTimeLimit;

    public int getAgreePrice() {
        return agreePrice;
    }

    public void setAgreePrice(final int agreePrice) {
        this.agreePrice = agreePrice;
    }

    public double getIntegral() {
        return integral;
    }

    public int getFrozenType() {
        return frozenType;
    }

    public void setFrozenType(int frozenType) {
        this.frozenType = frozenType;
    }

    public void setIntegral(final double integral) {
        this.integral = integral;
    }

    public double getLoanQuota() {
        return loanQuota;
    }

    public void setLoanQuota(final double loanQuota) {
        this.loanQuota = loanQuota;
    }

    public int getLoanType() {
        return loanType;
    }

    public void setLoanType(final int loanType) {
        this.loanType = loanType;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<BidPriceInfo> getPriceList() {
        return priceList;
    }

    public void setPriceList(final List<BidPriceInfo> priceList) {
        this.priceList = priceList;
    }

    public List<Logistics> getLogistics() {
        return logistics;
    }

    public void setLogistics(final List<Logistics> logistics) {
        this.logistics = logistics;
    }

    public int getLogisticsSelected() {
        return logisticsSelected;
    }

    public void setLogisticsSelected(final int logisticsSelected) {
        this.logisticsSelected = logisticsSelected;
    }

    public String getHisAuctionCarId() {
        return hisAuctionCarId;
    }

    public void setHisAuctionCarId(final String hisAuctionCarId) {
        this.hisAuctionCarId = hisAuctionCarId;
    }

    public int getBreachCount() {
        return breachCount;
    }

    public void setBreachCount(final int breachCount) {
        this.breachCount = breachCount;
    }

    public List<FastAddPriceItem> getAddPriceList() {
        return addPriceList;
    }

    public void setAddPriceList(final List<FastAddPriceItem> addPriceList) {
        this.addPriceList = addPriceList;
    }

    public List<BidRule> getAddPriceRule() {
        return addPriceRule;
    }

    public void setAddPriceRule(final List<BidRule> addPriceRule) {
        this.addPriceRule = addPriceRule;
    }

    public double getIntellectBidPrice() {
        return intellectBidPrice;
    }

    public void setIntellectBidPrice(final double intellectBidPrice) {
        this.intellectBidPrice = intellectBidPrice;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(final double addPrice) {
        this.addPrice = addPrice;
    }

    public String getFilePolicyUrl() {
        return filePolicyUrl;
    }

    public void setFilePolicyUrl(String filePolicyUrl) {
        this.filePolicyUrl = filePolicyUrl;
    }

    public String getCarCityId() {
        return carCityId;
    }

    public void setCarCityId(String carCityId) {
        this.carCityId = carCityId;
    }

    public int getCancelTimeLimit() {
        return cancelTimeLimit;
    }

    public void setCancelTimeLimit(int cancelTimeLimit) {
        this.cancelTimeLimit = cancelTimeLimit;
    }
}
