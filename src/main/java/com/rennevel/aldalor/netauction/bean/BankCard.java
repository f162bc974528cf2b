/*
 * Serializable holder of seven string fields describing one bank card, each exposed through a
 * getter and setter. Nothing is validated or parsed, and every field reads null until it is set.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class BankCard implements Serializable {
    private String bankName;
    /**
     * Held as the given string, with no formatting or masking applied here.
     */
    private String cardNo;
    private String cardType;
    private String logo;
    /**
     * singleAmt, dayAmt and monthAmt are strings, not numbers, so any arithmetic or comparison on
     * them needs parsing plus a null check first.
     */
    private String singleAmt;
    private String dayAmt;
    private String monthAmt;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSingleAmt() {
        return singleAmt;
    }

    public void setSingleAmt(String singleAmt) {
        this.singleAmt = singleAmt;
    }

    public String getDayAmt() {
        return dayAmt;
    }

    public void setDayAmt(String dayAmt) {
        this.dayAmt = dayAmt;
    }

    public String getMonthAmt() {
        return monthAmt;
    }

    public void setMonthAmt(String monthAmt) {
        this.monthAmt = monthAmt;
    }
}
