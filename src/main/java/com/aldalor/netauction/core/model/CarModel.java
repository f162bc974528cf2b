/*
 * Stores one car model's id, name, year, brand and extra code fields as a serializable bean. It
 * also carries a checked flag that callers can toggle.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class CarModel implements Serializable {
    private int id;
    private String name;
    private String year;
    /**
     * brandId and brandid are separate fields that differ only in case. Each has its own
     * accessors, and setting one leaves the other unchanged, so a caller must read the one that
     * was filled.
     */
    private String brandId;
    private String brandid;
    private String brandname;
    private String extcode;
    private String modelname;
    /**
     * Starts false for every new instance and changes only through setChecked.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
