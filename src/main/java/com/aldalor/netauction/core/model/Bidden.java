/*
 * Extends the car model with one user's bid on that car: the amount and time of the bid, win
 * state, buyout price, how the bid was placed, and follow-up flags. The accessors copy values in
 * and out with no checks. The int fields start at zero and buyoutPrice at 0.0. The String fields
 * start at null, except replaceActivePoint, which starts as an empty string.
 */
package com.aldalor.netauction.core.model;

/**
 * 作用: 出价的车辆
 */
public class Bidden extends Car {
    /**
     * 一口价
     */
    double buyoutPrice;
    /**
     * The bid time is kept as a raw String, and nothing here parses, formats or validates it.
     */
    String bidTime;
    /**
     * 成交价
     */
    String winPrice;
    /**
     * 出价状态
     */
    int isWin;
    String firstbid_h;
    /**
     * 个人信息获取是否同意
     */
    String isAgree;
    //最后的出价金额字段
    private int myPrice;
    //新的出价替换用宝点
    private int replaceMoney;
    //此次出价是代理（0），一口价（2） 还是当面议标（1）
    private int addPriceType = 0;//0:表示是代理出价，  1:表示买家当面议标， 2：表示一口价出价.默认是代理出价。
    //用户是否可以二次确认出价金额  1:表示 可二次确认  0:表示不可以二次确认
    private int isBuyerAddPrice = 0;
    //填写下次拍卖要使用的活动名称
    private String replaceActivePoint = "";
    /**
     * No initializer is given, so this flag reads 0 until setIsReCheckDiff is called.
     */
    private int isReCheckDiff;

    public String getReplaceActivePoint() {
        return replaceActivePoint;
    }

    public void setReplaceActivePoint(String replaceActivePoint) {
        this.replaceActivePoint = replaceActivePoint;
    }

    public int getAddPriceType() {
        return addPriceType;
    }

    public void setAddPriceType(int addPriceType) {
        this.addPriceType = addPriceType;
    }

    public int getReplaceMoney() {
        return replaceMoney;
    }

    public void setReplaceMoney(int replaceMoney) {
        this.replaceMoney = replaceMoney;
    }

    public int getIsBuyerAddPrice() {
        return isBuyerAddPrice;
    }

    public void setIsBuyerAddPrice(int isBuyerAddPrice) {
        this.isBuyerAddPrice = isBuyerAddPrice;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public double getBuyoutPrice() {
        return buyoutPrice;
    }

    public void setBuyoutPrice(double buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
    }


    /**
     * Returns whole units only, because the bid amount is an int, while buyoutPrice is a double
     * and can carry fractions.
     */
    public int getMyPrice() {
        return myPrice;
    }

    public void setMyPrice(int myPrice) {
        this.myPrice = myPrice;
    }

    /**
     * The winning price is a String, unlike the int myPrice, so comparing the two first needs a
     * conversion.
     */
    public String getWinPrice() {
        return winPrice;
    }

    public void setWinPrice(String winPrice) {
        this.winPrice = winPrice;
    }

    public String getBidTime() {
        return bidTime;
    }

    public void setBidTime(String bidTime) {
        this.bidTime = bidTime;
    }

    /**
     * 出价成功
     */
    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public String getFirstbid_h() {
        return firstbid_h;
    }

    public void setFirstbid_h(String firstbid_h) {
        this.firstbid_h = firstbid_h;
    }

    public int getIsReCheckDiff() {
        return isReCheckDiff;
    }

    public void setIsReCheckDiff(int isReCheckDiff) {
        this.isReCheckDiff = isReCheckDiff;
    }
}
