/*
 * Serializable record of one pending repayment: car type, amount due and repayment date. The date
 * is kept as text and parsed nowhere in this class.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

/**
 * 待还款记录
 */
public class RepayMent implements Serializable {
    /***
     * 车型
     */
    private String cartype;
    /***
     * 应还金额
     */
    private float charge;
    /**
     * 还款日期
     */
    private String repaymentTime;

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public float getCharge() {
        return charge;
    }

    /**
     * A float keeps only about seven significant decimal digits. Large amounts with cents can come
     * back rounded.
     */
    public void setCharge(float charge) {
        this.charge = charge;
    }

    public String getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(String repaymentTime) {
        this.repaymentTime = repaymentTime;
    }
}
