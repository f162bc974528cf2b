/*
 * Serializable bean with an int id and warrantyProgram, a timeLimit string, and two doubles,
 * bPrice and cPrice.
 */
package com.aldalor.netauction.yanbao.data;

import java.io.Serializable;

public class YanBaoProductData implements Serializable {
    private int id;
    private int warrantyProgram;
    private String timeLimit;
    /**
     * Primitive doubles default to 0.0, so an unset price cannot be told apart from a zero price.
     */
    private double bPrice;
    private double cPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWarrantyProgram() {
        return warrantyProgram;
    }

    public void setWarrantyProgram(int warrantyProgram) {
        this.warrantyProgram = warrantyProgram;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    /**
     * The accessor names keep a lower-case letter after get and set (getbPrice, setcPrice), as the
     * field names do.
     */
    public double getbPrice() {
        return bPrice;
    }

    public void setbPrice(double bPrice) {
        this.bPrice = bPrice;
    }

    public double getcPrice() {
        return cPrice;
    }

    public void setcPrice(double cPrice) {
        this.cPrice = cPrice;
    }
}
