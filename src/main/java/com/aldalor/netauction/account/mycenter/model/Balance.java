/*
 * Serializable holder of two strings, day and bak, each reached through a plain getter and setter.
 */
package com.aldalor.netauction.account.mycenter.model;

import java.io.Serializable;

public class Balance implements Serializable {
    private String day;
    private String bak;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }
}
