/*
 * Holds a deal's available balance, its balRate, a charge rate and a loan product type; the three
 * numbers are doubles and start at 0.0. getMockData fills those numbers with sample values and
 * leaves loanProductType null.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;

public class DealQuota implements Serializable,Cloneable {
    private double availableBal;
    private double balRate;//可贷余额比例
    private double chargeRate;
    private String loanProductType;

    public double getAvailableBal() {
        return availableBal;
    }

    public void setAvailableBal(double availableBal) {
        this.availableBal = availableBal;
    }

    public double getBalRate() {
        return balRate;
    }

    public void setBalRate(double balRate) {
        this.balRate = balRate;
    }

    public double getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(double chargeRate) {
        this.chargeRate = chargeRate;
    }

    public String getLoanProductType() {
        return loanProductType;
    }

    public void setLoanProductType(String loanProductType) {
        this.loanProductType = loanProductType;
    }

    /**
     * Each call returns a new object, so a caller may change it without affecting other callers.
     */
    public static DealQuota getMockData() {
        final DealQuota info = new DealQuota();
        info.setAvailableBal(400000d);
        info.setBalRate(0.60);
        info.setChargeRate(0.01);
        return info;
    }
}
