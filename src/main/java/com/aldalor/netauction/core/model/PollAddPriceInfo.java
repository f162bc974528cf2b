/*
 * Holds price-related values as strings: activity names, an end date, several money amounts and a
 * price difference, with finalPrice as the only double. Each string is stored as given; nothing
 * here parses it or relates it to finalPrice.
 */
package com.aldalor.netauction.core.model;

public class PollAddPriceInfo {
    private String activeNames;
    private String endDate;
    private String logisticsMoney;
    private String priceDif;
    private String replaceMoney;
    private String resPrice;
    /**
     * Reads 0.0 when never set, whereas the string amounts read null.
     */
    private double finalPrice;
    /**
     * The only field with an initializer, so its getter returns "" instead of null on a fresh
     * object.
     */
    private String replaceActivePoint = "";//限制补贴的活动


    public String getReplaceActivePoint() {
        return replaceActivePoint;
    }

    public void setReplaceActivePoint(String replaceActivePoint) {
        this.replaceActivePoint = replaceActivePoint;
    }

    public String getActiveNames() {
        return activeNames;
    }

    public void setActiveNames(String activeNames) {
        this.activeNames = activeNames;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLogisticsMoney() {
        return logisticsMoney;
    }

    public void setLogisticsMoney(String logisticsMoney) {
        this.logisticsMoney = logisticsMoney;
    }

    public String getPriceDif() {
        return priceDif;
    }

    public void setPriceDif(String priceDif) {
        this.priceDif = priceDif;
    }

    public String getReplaceMoney() {
        return replaceMoney;
    }

    public void setReplaceMoney(String replaceMoney) {
        this.replaceMoney = replaceMoney;
    }

    public String getResPrice() {
        return resPrice;
    }

    public void setResPrice(String resPrice) {
        this.resPrice = resPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }
}
