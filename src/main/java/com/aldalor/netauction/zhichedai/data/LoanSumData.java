/*
 * Carries a loan summary: total credit limit, available balance, a list of per-product items, the
 * amount due within seven days, and figures and a display flag for the extra car-loan module.
 * Every amount is held as text, so no parsing, rounding or arithmetic happens here.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;
import java.util.List;

public class LoanSumData implements Serializable {

    /**
     * 授信总额
     */
    private String totalCreditLimit;

    /**
     * 可用余额
     */
    private String totalAvailbleBalance;

    /**
     * 产品列表
     */
    private List<CreditAvaliableProductItem> availableBalanceList;

    /**
     * 7天内待还
     */
    private String amountToRepayOfNext7Days;

    /**
     * 闲置模块的额度
     */
    private String creditBalanceOfExtraneousCar;

    private String carAmountToLoan;

    /**
     *我想贷模块是否显示
     */
    private boolean extraneousCarLoanModuleShow;

    public String getTotalCreditLimit() {
        return totalCreditLimit;
    }

    public void setTotalCreditLimit(String totalCreditLimit) {
        this.totalCreditLimit = totalCreditLimit;
    }

    public String getTotalAvailbleBalance() {
        return totalAvailbleBalance;
    }

    public void setTotalAvailbleBalance(String totalAvailbleBalance) {
        this.totalAvailbleBalance = totalAvailbleBalance;
    }

    /**
     * Returns the stored list itself, or null if it was never set; callers that change the list
     * change this object too.
     */
    public List<CreditAvaliableProductItem> getAvailableBalanceList() {
        return availableBalanceList;
    }

    /**
     * Stores the reference without copying; a null or empty list is accepted as is.
     */
    public void setAvailableBalanceList(List<CreditAvaliableProductItem> availableBalanceList) {
        this.availableBalanceList = availableBalanceList;
    }

    public String getAmountToRepayOfNext7Days() {
        return amountToRepayOfNext7Days;
    }

    public void setAmountToRepayOfNext7Days(String amountToRepayOfNext7Days) {
        this.amountToRepayOfNext7Days = amountToRepayOfNext7Days;
    }

    public String getCreditBalanceOfExtraneousCar() {
        return creditBalanceOfExtraneousCar;
    }

    public void setCreditBalanceOfExtraneousCar(String creditBalanceOfExtraneousCar) {
        this.creditBalanceOfExtraneousCar = creditBalanceOfExtraneousCar;
    }

    public String getCarAmountToLoan() {
        return carAmountToLoan;
    }

    public void setCarAmountToLoan(String carAmountToLoan) {
        this.carAmountToLoan = carAmountToLoan;
    }

    /**
     * A new object reports false until this is set to true.
     */
    public boolean isExtraneousCarLoanModuleShow() {
        return extraneousCarLoanModuleShow;
    }

    public void setExtraneousCarLoanModuleShow(boolean extraneousCarLoanModuleShow) {
        this.extraneousCarLoanModuleShow = extraneousCarLoanModuleShow;
    }
}
