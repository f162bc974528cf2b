/*
 * Serializable car model entry holding brandid, brandname, extcode and modelname strings plus an
 * isChecked flag. All are reached through plain getters and setters with no checks.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class CarModel implements Serializable {
    private String brandid;
    private String brandname;
    private String extcode;
    private String modelname;
    /**
     * Starts false and is exposed as getIsChecked and setIsChecked rather than isChecked(), which
     * matters to any tool that maps fields by accessor name.
     */
    private boolean isChecked;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getExtcode() {
        return extcode;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
