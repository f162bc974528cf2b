/*
 * Serializable holder of scorerating, pf and pf1 to pf5 as strings, and total1 to total5 as
 * floats. Every value passes straight through its getter and setter with no parsing, conversion or
 * range check.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Detection implements Serializable {
    private String scorerating;
    /**
     * pf1 to pf5 and pf are kept as strings, so any numeric use needs parsing and must handle
     * null.
     */
    private String pf1;
    private String pf2;
    private String pf3;
    private String pf4;
    private String pf5;
    private String pf;
    /**
     * Unlike the pf fields, total1 to total5 are primitive floats: they can never be null and read
     * 0.0 when unset, with only about seven significant digits of precision.
     */
    private float total1;
    private float total2;
    private float total3;
    private float total4;
    private float total5;

    public String getScorerating() {
        return scorerating;
    }

    public void setScorerating(String scorerating) {
        this.scorerating = scorerating;
    }

    /**
     * pf's accessors come before pf1's in the source, but nothing depends on declaration or
     * accessor order.
     */
    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPf1() {
        return pf1;
    }

    public void setPf1(String pf1) {
        this.pf1 = pf1;
    }

    public String getPf2() {
        return pf2;
    }

    public void setPf2(String pf2) {
        this.pf2 = pf2;
    }

    public String getPf3() {
        return pf3;
    }

    public void setPf3(String pf3) {
        this.pf3 = pf3;
    }

    public String getPf4() {
        return pf4;
    }

    public void setPf4(String pf4) {
        this.pf4 = pf4;
    }

    public String getPf5() {
        return pf5;
    }

    public void setPf5(String pf5) {
        this.pf5 = pf5;
    }

    public float getTotal1() {
        return total1;
    }

    public void setTotal1(float total1) {
        this.total1 = total1;
    }

    public float getTotal2() {
        return total2;
    }

    public void setTotal2(float total2) {
        this.total2 = total2;
    }

    public float getTotal3() {
        return total3;
    }

    public void setTotal3(float total3) {
        this.total3 = total3;
    }

    public float getTotal4() {
        return total4;
    }

    public void setTotal4(float total4) {
        this.total4 = total4;
    }

    public float getTotal5() {
        return total5;
    }

    public void setTotal5(float total5) {
        this.total5 = total5;
    }
}
