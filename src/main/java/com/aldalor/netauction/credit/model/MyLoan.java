/*
 * Holds four loan summary values as doubles: allQuota, availableBal, totalSpending and paymentAmt.
 * Each starts at 0.0, and the class computes nothing, so no relation between them, such as
 * availableBal staying within allQuota, is enforced here.
 */
package com.aldalor.netauction.credit.model;

public class MyLoan {
    private double allQuota;
    private double availableBal;
    private double totalSpending;
    private double paymentAmt;

    public double getAllQuota() {
        return allQuota;
    }

    public void setAllQuota(double allQuota) {
        this.allQuota = allQuota;
    }

    public double getAvailableBal() {
        return availableBal;
    }

    public void setAvailableBal(double availableBal) {
        this.availableBal = availableBal;
    }

    public double getTotalSpending() {
        return totalSpending;
    }

    public void setTotalSpending(double totalSpending) {
        this.totalSpending = totalSpending;
    }

    public double getPaymentAmt() {
        return paymentAmt;
    }

    public void setPaymentAmt(double paymentAmt) {
        this.paymentAmt = paymentAmt;
    }
}
