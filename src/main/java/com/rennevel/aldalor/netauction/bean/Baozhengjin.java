/*
 * Serializable holder for des, createTime and amount with plain accessors. des and createTime read
 * null when never set, while amount reads 0.0.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

/**
 * One deposit (保证金) record: what happened, when, and the amount.
 */
public class Baozhengjin implements Serializable {

    private String des;
    private String createTime;
    /**
     * A double, so sums of many amounts can carry binary rounding error.
     */
    private double amount;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
