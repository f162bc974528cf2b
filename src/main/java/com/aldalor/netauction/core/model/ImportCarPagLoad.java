/*
 * Holds the fields for importing a car: an appointment city as id and text, a plate number, a
 * plate province as id and text, two registration picture values and a VIN. It is a plain
 * serializable bean with one getter and one setter per field and no checks on any value.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ImportCarPagLoad implements Serializable {

    /**
     * An int, so an appointment city that was never set reads as 0 rather than null, the same as
     * regionId.
     */
    private int appointCityId;

    private String appointCityText;

    private String carNo;


    private int regionId;//车牌所属省ID  int不可缺席

    private String regionText;


    private String register12Pic; //精简车辆登记证照1-2页

    /**
     * Stored as a String like register12Pic; nothing here checks its form.
     */
    private String register34Pic;
    private String vin;

    public int getAppointCityId() {
        return appointCityId;
    }

    public void setAppointCityId(int appointCityId) {
        this.appointCityId = appointCityId;
    }

    public String getAppointCityText() {
        return appointCityText;
    }

    public void setAppointCityText(String appointCityText) {
        this.appointCityText = appointCityText;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionText() {
        return regionText;
    }

    public void setRegionText(String regionText) {
        this.regionText = regionText;
    }

    public String getRegister12Pic() {
        return register12Pic;
    }

    public void setRegister12Pic(String register12Pic) {
        this.register12Pic = register12Pic;
    }

    public String getRegister34Pic() {
        return register34Pic;
    }

    public void setRegister34Pic(String register34Pic) {
        this.register34Pic = register34Pic;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
