/*
 * Serializable value holder for two ints and four strings, with plain getters and setters; nothing
 * validates or relates the fields, so the ints start at 0 and the strings at null until set.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class ReportItemBean implements Serializable {
    private int kind;
    private int cell;
    /**
     * The four string slots are independent of each other and of kind and cell within this class,
     * and any of them may stay null.
     */
    private String arg0;
    private String arg1;
    private String arg2;
    private String arg3;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getCell() {
        return cell;
    }

    public void setCell(int cell) {
        this.cell = cell;
    }

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String arg0) {
        this.arg0 = arg0;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }
}
