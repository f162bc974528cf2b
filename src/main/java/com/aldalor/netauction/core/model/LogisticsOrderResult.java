/*
 * Holds the outcome of placing a logistics order: the order id and number, a total fee and per-car
 * fee lines in the nested CarArrayBean. Both classes are Serializable, hold no logic and only
 * store what their setters are given.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class LogisticsOrderResult implements Serializable{

    private int carSourceOrderId;
    private String carSourceOrderNo;
    /**
     * This is a boxed Double, so unlike carSourceOrderId it can be null. Unboxing a null from
     * getSumFee into a double throws NullPointerException.
     */
    private Double sumFee;
    private List<CarArrayBean> carArray;

    public int getCarSourceOrderId() {
        return carSourceOrderId;
    }

    public void setCarSourceOrderId(int carSourceOrderId) {
        this.carSourceOrderId = carSourceOrderId;
    }

    public String getCarSourceOrderNo() {
        return carSourceOrderNo;
    }

    public void setCarSourceOrderNo(String carSourceOrderNo) {
        this.carSourceOrderNo = carSourceOrderNo;
    }

    public Double getSumFee() {
        return sumFee;
    }

    public void setSumFee(Double sumFee) {
        this.sumFee = sumFee;
    }

    public List<CarArrayBean> getCarArray() {
        return carArray;
    }

    public void setCarArray(List<CarArrayBean> carArray) {
        this.carArray = carArray;
    }

    /**
     * Every fee here is a String, so callers must parse it before doing arithmetic. A null or
     * non-numeric value is stored without complaint.
     */
    public static class CarArrayBean implements Serializable {

        private String carId;
        private String transFee;
        private String insFee;
        private String extraFee;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getTransFee() {
            return transFee;
        }

        public void setTransFee(String transFee) {
            this.transFee = transFee;
        }

        public String getInsFee() {
            return insFee;
        }

        public void setInsFee(String insFee) {
            this.insFee = insFee;
        }

        public String getExtraFee() {
            return extraFee;
        }

        public void setExtraFee(String extraFee) {
            this.extraFee = extraFee;
        }
    }
}
