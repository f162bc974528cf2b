/*
 * Describes one credit product offer: limits and balances, rates, durations, product name and
 * type, fund source, an availability flag and messages. Every amount, rate and duration is held as
 * a String. No arithmetic or range check happens here, and each value keeps whatever format it was
 * set with.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class CreditAvaliableProductItem implements Serializable {

    private String creditLimit;
    /**
     * availbleBalance and availbleBalanceMsg are set separately. Nothing here derives one from the
     * other, so the caller must keep them in step.
     */
    private String availbleBalance;
    private String fundSourceType;
    /**
     * Being a primitive boolean, this reads false on any instance where it was never set.
     */
    private boolean productAvailble;
    private String productName;
    private String duration;
    private String maxCreditAmount; //用户最大可申请额度
    private String interestRate;//用户实际适用利率
    private String productType;
    /**
     * interestRate and basicInterestRate are separate fields; this class never compares them or
     * computes one from the other.
     */
    private String basicInterestRate; //产品基本利率
    private String message;
    /**
     * minLoanDuration and duration are both strings, and nothing here checks one against the
     * other.
     */
    private String minLoanDuration;//最小借款期限
    private String availbleBalanceMsg;//可用额度显示，带文字


    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getAvailbleBalance() {
        return availbleBalance;
    }

    public void setAvailbleBalance(String availbleBalance) {
        this.availbleBalance = availbleBalance;
    }

    public String getFundSourceType() {
        return fundSourceType;
    }

    public void setFundSourceType(String fundSourceType) {
        this.fundSourceType = fundSourceType;
    }

    public boolean isProductAvailble() {
        return productAvailble;
    }

    public void setProductAvailble(boolean productAvailble) {
        this.productAvailble = productAvailble;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMaxCreditAmount() {
        return maxCreditAmount;
    }

    public void setMaxCreditAmount(String maxCreditAmount) {
        this.maxCreditAmount = maxCreditAmount;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBasicInterestRate() {
        return basicInterestRate;
    }

    public void setBasicInterestRate(String basicInterestRate) {
        this.basicInterestRate = basicInterestRate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMinLoanDuration() {
        return minLoanDuration;
    }

    public void setMinLoanDuration(String minLoanDuration) {
        this.minLoanDuration = minLoanDuration;
    }

    public String getAvailbleBalanceMsg() {
        return availbleBalanceMsg;
    }

    public void setAvailbleBalanceMsg(String availbleBalanceMsg) {
        this.availbleBalanceMsg = availbleBalanceMsg;
    }


}
