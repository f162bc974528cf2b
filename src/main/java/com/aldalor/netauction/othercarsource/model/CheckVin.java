/*
 * Holds one int flag, isOurs, which reads 0 until setIsOurs stores a value.
 */
package com.aldalor.netauction.othercarsource.model;

public class CheckVin {
    private int isOurs;

    public int getIsOurs() {
        return isOurs;
    }

    public void setIsOurs(int isOurs) {
        this.isOurs = isOurs;
    }
}
