/*
 * Serializable record of one loan draw, keyed by id and carId. Dates are held as Strings in the
 * formats noted on each field, and amounts and rates are held as floats.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

/**
 * 支用记录
 */
public class Loan implements Serializable {
    /**
     * 支用申请编号
     */
    private int id;

    /**
     * 车辆编号
     */
    private int carId;

    /**
     * 支用申请申请时间:yyyy-MM-dd
     */
    private String applyTime;

    /**
     * 当前服务费费率
     */
    private float chargeRate;

    /**
     * 申请周期:申请支用周期,单位天
     */
    private int loanPeriod;

    /**
     * 申请还款日期 :yyyy-MM-dd HH:mm:ss
     */
    private String repaymentTime;

    /**
     * 支用状态
     */
    private String stat;
    /***
     * 车型
     */
    private String carType;
    /***
     * 申请金额
     */
    private float applyBal;
    /***
     * 服务费
     */
    private float charge;

    /***
     * 出单单号
     */
    private String outListCode;

    /***
     * 划款日期
     */
    private String loanTime;
    /**
     * deftPicPath and chargeAmt have no field comments; they are a String and a float stored and
     * returned unchanged.
     */
    private String deftPicPath;
    private float chargeAmt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    /**
     * applyTime, repaymentTime and loanTime are returned as stored text; nothing here parses them
     * or checks the stated format.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * chargeRate is a float with no scale stated here, so whether 0.05 or 5 means five percent
     * depends on the data source.
     */
    public float getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(float chargeRate) {
        this.chargeRate = chargeRate;
    }

    /**
     * loanPeriod is an int count of days, so part-days cannot be expressed.
     */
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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public float getCharge() {
        return charge;
    }

    public void setCharge(float charge) {
        this.charge = charge;
    }

    /**
     * loanType is declared among the methods but is an ordinary field, null until setLoanType is
     * called.
     */
    private String loanType;

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    /**
     * A float keeps about seven significant digits, so an applyBal of 123456.78 is held as
     * 123456.78125.
     */
    public float getApplyBal() {
        return applyBal;
    }

    public void setApplyBal(float applyBal) {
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

    public float getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(float chargeAmt) {
        this.chargeAmt = chargeAmt;
    }
}
