/*
 * Pairs an int id and an int hideNum with a sum kept as a String. The class only stores and
 * returns these values.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class CarModelNum implements Serializable {
    private int id;
    private int hideNum;
    /**
     * Held as text, not a number, so any arithmetic needs parsing by the caller.
     */
    private String sum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHideNum() {
        return hideNum;
    }

    public void setHideNum(int hideNum) {
        this.hideNum = hideNum;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
