/*
 * Carries a single interest rate as a String through a plain getter and setter.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class InterestData implements Serializable {
    private String interestRate;

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }
}
