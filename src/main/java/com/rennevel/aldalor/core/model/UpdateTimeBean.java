/*
 * Serializable holder of three time values kept as strings, each null until set. No parsing or
 * format check happens here, so comparing them as times needs conversion by the caller.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class UpdateTimeBean implements Serializable {
    private String brandTime;
    private String cityTime;
    private String partTime;

    public String getBrandTime() {
        return brandTime;
    }

    public void setBrandTime(String brandTime) {
        this.brandTime = brandTime;
    }

    public String getCityTime() {
        return cityTime;
    }

    public void setCityTime(String cityTime) {
        this.cityTime = cityTime;
    }

    public String getPartTime() {
        return partTime;
    }

    public void setPartTime(String partTime) {
        this.partTime = partTime;
    }
}
