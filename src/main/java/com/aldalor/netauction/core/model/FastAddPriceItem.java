/*
 * Pairs an added price amount with a status code; addPrice is an Integer and may be null, while
 * status reads 0 until set.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class FastAddPriceItem implements Serializable {
    Integer addPrice;
    int status;


    public Integer getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(Integer addPrice) {
        this.addPrice = addPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
