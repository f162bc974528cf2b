/*
 * Holds one credit offer's terms in a serializable bean: an interest rate, a maximum credit
 * amount, a service fee, and duration, fund type and note texts, each behind a plain getter and
 * setter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class CreditDetail implements Serializable{

    private double interestRate;

    /**
     * Starts at -1 until set, as serviceFee does, while interestRate starts at 0.
     */
    private double creditAmountMax = -1;

    private double serviceFee = -1;

    /**
     * The text fields start as empty strings, not null, and stay non-null until a setter stores
     * null.
     */
    private String duration = "";

    private String fundType = "";

    private String note = "";

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public double getCreditAmountMax() {
        return creditAmountMax;
    }

    public void setCreditAmountMax(double creditAmountMax) {
        this.creditAmountMax = creditAmountMax;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }
}
