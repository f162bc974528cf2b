/*
 * Serializable bank record with names in several forms (name, bankChName, bankEnName), a bankcode,
 * two logo fields and two amount fields. Every field is a String, amounts included. So singleAmt
 * and dayAmt must be parsed before any arithmetic, since a string compare ranks "90" above "100".
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class Bank implements Serializable {
    private String name;
    /**
     * Lower-case c, unlike BankInfo.bankCode, so the accessors here are getBankcode and
     * setBankcode.
     */
    private String bankcode;
    private String bankChName;
    private String bankEnName;
    private String logo;
    private String bankLogoUrl;
    private String singleAmt;
    private String dayAmt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankChName() {
        return bankChName;
    }

    public void setBankChName(String bankChName) {
        this.bankChName = bankChName;
    }

    public String getBankEnName() {
        return bankEnName;
    }

    public void setBankEnName(String bankEnName) {
        this.bankEnName = bankEnName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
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
}
