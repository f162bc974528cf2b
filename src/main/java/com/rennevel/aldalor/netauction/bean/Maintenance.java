/*
 * Serializable holder of four strings: type, content, mileage and servicetime. mileage and
 * servicetime are kept as raw strings, not numbers or dates, so sorting or arithmetic on them
 * needs parsing and a null check first.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Maintenance implements Serializable {
    private String type;
    private String content;
    private String mileage;
    private String servicetime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }
}
