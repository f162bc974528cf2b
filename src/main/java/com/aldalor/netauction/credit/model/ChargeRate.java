/*
 * Holds a single charge rate as a double, which reads 0.0 until the setter is called.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;

public class ChargeRate implements Serializable,Cloneable {
    private double chargeRate;

    public double getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(double chargeRate) {
        this.chargeRate = chargeRate;
    }
}
