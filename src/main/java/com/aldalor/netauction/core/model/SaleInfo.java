/*
 * Holds a level string and a buyer name string, each set and read through plain accessors without
 * checks.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class SaleInfo implements Serializable {
    /**
     * level is text, not a number.
     */
    private String level;
    private String buyerName;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }
}
