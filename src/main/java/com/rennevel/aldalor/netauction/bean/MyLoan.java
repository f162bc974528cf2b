/*
 * Loan summary bean with four float amounts, each with a plain accessor pair: quota ceiling,
 * available amount, total owed and repayment amount.
 */
package com.rennevel.aldalor.netauction.bean;

public class MyLoan {

    /**
     * 支用额度上限
     */
    private float allQuota;

    /***
     * 可用额度
     */
    private float availableBal;

    /***
     * 总欠款
     */
    private float totalSpending;

    /***
     * 还款金额
     */
    private float paymentAmt;

    /**
     * Nothing links the values here: availableBal is not derived from allQuota and totalSpending,
     * it is whatever was set.
     */
    public float getAllQuota() {
        return allQuota;
    }

    public void setAllQuota(float allQuota) {
        this.allQuota = allQuota;
    }

    public float getAvailableBal() {
        return availableBal;
    }

    public void setAvailableBal(float availableBal) {
        this.availableBal = availableBal;
    }

    public float getTotalSpending() {
        return totalSpending;
    }

    public void setTotalSpending(float totalSpending) {
        this.totalSpending = totalSpending;
    }

    public float getPaymentAmt() {
        return paymentAmt;
    }

    public void setPaymentAmt(float paymentAmt) {
        this.paymentAmt = paymentAmt;
    }
}
