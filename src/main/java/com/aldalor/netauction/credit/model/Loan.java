/*
 * Represents one loan record with its amounts, rates, times, status code and display flags, plus a
 * static helper that maps a status code to a color resource ID. carId is stored as a long, but
 * setCarId takes an int. getCarid and getCarId both return carId, and getCartype and getCarType
 * both return carType.
 */
package com.aldalor.netauction.credit.model;

import com.rennevel.aldalor.netauction.R;

import java.io.Serializable;

public class Loan implements Serializable {
    /**
     * The numeric id and the string loanId are separate fields; neither is derived from the other.
     */
    private int id;
    private double chargeRate;
    private String loanId;
    private String carType;
    private double charge;
    private double applyBal;
    private String outListCode;
    private String loanTime;
    private String deftPicPath;
    private double chargeAmt;
    private String applyTime;
    private int loanPeriod;
    private String repaymentTime;
    private String stat;
    private String loanType;
    private String appDeftPicPath;
    private String statShow;
    /**
     * The underscore carries into the accessor names getCredit_type and setCredit_type, so callers
     * must use that spelling.
     */
    private int credit_type;
    private long carId;
    private int productType;
    private boolean showContractButton;
    private boolean showPreRepaymentButton;

    /**
     * Held as a string even though loanPeriod is an int; nothing here converts between them.
     */
    private String minLoanDuration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the same long field as getCarId.
     */
    public long getCarid() {
        return carId;
    }

    /**
     * Takes an int, which is widened to long on assignment, so ids above Integer.MAX_VALUE cannot
     * be set through this method.
     */
    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public double getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(double chargeRate) {
        this.chargeRate = chargeRate;
    }

    public int getLoanPeriod() {
        return loanPeriod;
    }

    public void setLoanPeriod(int loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public String getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(String repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    /**
     * Returns the same field as getCarType.
     */
    public String getCartype() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public double getApplyBal() {
        return applyBal;
    }

    public void setApplyBal(double applyBal) {
        this.applyBal = applyBal;
    }

    public String getOutListCode() {
        return outListCode;
    }

    public void setOutListCode(String outListCode) {
        this.outListCode = outListCode;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public String getDeftPicPath() {
        return deftPicPath;
    }

    public void setDeftPicPath(String deftPicPath) {
        this.deftPicPath = deftPicPath;
    }

    public double getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(double chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    /**
     * Compares the given stat exactly and case-sensitively, not the object's field. For example,
     * "ALREADY_OVERDUE" gives pure_red, "CANCEL" or "ALREADY_PAYMENT" give text_gray2, and null or
     * any unknown code falls through to blue. The results are resource IDs that callers must still
     * resolve to colors. The blue ID comes from com.rennevel.aldalor.R rather than the imported
     * netauction R.
     */
    public static int getStatTextColor(String stat) {
        if ("WAIT_DOWN_PAYMENT_CONFIRM".equals(stat)) {
            return R.color.loan_detail_text_orange;
        } else if ("ALREADY_OVERDUE".equals(stat)) {
            return R.color.pure_red;
        } else if ("ALREADY_PAYMENT".equals(stat) || "CANCEL".equals(stat)) {
            return R.color.text_gray2;
        } else {
            return com.rennevel.aldalor.R.color.blue;
        }
    }

    public String getAppDeftPicPath() {
        return appDeftPicPath;
    }

    public void setAppDeftPicPath(String appDeftPicPath) {
        this.appDeftPicPath = appDeftPicPath;
    }

    public String getStatShow() {
        return statShow;
    }

    public void setStatShow(String statShow) {
        this.statShow = statShow;
    }

    public int getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(int credit_type) {
        this.credit_type = credit_type;
    }

    public long getCarId() {
        return carId;
    }

    public String getCarType() {
        return carType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Both display flags are false until set.
     */
    public boolean isShowContractButton() {
        return showContractButton;
    }

    public void setShowContractButton(boolean showContractButton) {
        this.showContractButton = showContractButton;
    }

    public boolean isShowPreRepaymentButton() {
        return showPreRepaymentButton;
    }

    public void setShowPreRepaymentButton(boolean showPreRepaymentButton) {
        this.showPreRepaymentButton = showPreRepaymentButton;
    }

    public String getMinLoanDuration() {
        return minLoanDuration;
    }

    public void setMinLoanDuration(String minLoanDuration) {
        this.minLoanDuration = minLoanDuration;
    }

}
