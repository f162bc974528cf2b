/*
 * Serializable, Cloneable quick-deal bean holding an available balance and two rates as doubles,
 * with plain accessors.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

/**
 * 快速成交
 */
public class DealQuota implements Serializable, Cloneable {

    /**
     * 账户余额
     */
    private double availableBal;
    /**
     * 账户可用的股票比例
     */
    private double balRate;
    /**
     * 手续费率
     */
    private double chargeRate;

    /**
     * 账户余额
     */
    public double getAvailableBal() {
        return availableBal;
    }

    /**
     * 账户余额
     */
    public void setAvailableBal(double availableBal) {
        this.availableBal = availableBal;
    }

    /**
     * 账户可用的股票比例
     */
    public double getBalRate() {
        // Rates are returned as stored; nothing here says whether they are fractions or
        // percentages, and no value is checked for range.
        return balRate;
    }

    /**
     * 账户可用的股票比例
     */
    public void setBalRate(double balRate) {
        this.balRate = balRate;
    }

    /**
     * 手续费率
     */
    public double getChargeRate() {
        return chargeRate;
    }

    /**
     * 手续费率
     */
    public void setChargeRate(double chargeRate) {
        this.chargeRate = chargeRate;
    }
}
