/*
 * Serializable bean that holds one advance-repayment record as strings: buyerId, xmListCode, repay
 * term, prepay amount and days, and real and returned interests. Each field has a plain getter and
 * setter, with no checks, defaults or conversion between them.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;

public class RepayAdvanceInfo implements Serializable {

    /**
     * Every field is a String, so amounts, day counts and interests are kept as text that callers
     * must parse and format themselves; any of them stays null until its setter is called.
     */
    private String buyerId;
    private String xmListCode;
    private String repayTerm;
    private String prepayAmount; // 提前还款金额
    private String prepayDays;
    private String realInterests;
    private String returnInterests;


    public String getBuyerId() {
        return buyerId;
    }
    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }
    public String getXmListCode() {
        return xmListCode;
    }
    public void setXmListCode(String xmListCode) {
        this.xmListCode = xmListCode;
    }
    public String getRepayTerm() {
        return repayTerm;
    }
    public void setRepayTerm(String repayTerm) {
        this.repayTerm = repayTerm;
    }
    public String getPrepayAmount() {
        return prepayAmount;
    }
    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }
    public String getPrepayDays() {
        return prepayDays;
    }

    public void setPrepayDays(String prepayDays) {
        this.prepayDays = prepayDays;
    }

    public String getRealInterests() {
        return realInterests;
    }

    public void setRealInterests(String realInterests) {
        this.realInterests = realInterests;
    }

    public String getReturnInterests() {
        return returnInterests;
    }

    public void setReturnInterests(String returnInterests) {
        this.returnInterests = returnInterests;
    }
}
