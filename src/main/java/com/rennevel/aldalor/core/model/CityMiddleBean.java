/*
 * Mutable holder for the province, city and county positions of one selection. The fields are
 * public and are also written by two sets of setters that touch the same three fields.
 */
package com.rennevel.aldalor.core.model;

public class CityMiddleBean {

    /**
     * 当前省位置
     */
    public int provincePos = 0;

    /**
     * 当前城市位置
     */
    public int cityPos = 0;

    /**
     * 当前县位置
     */
    public int countyPos = 0;

    public CityMiddleBean() {

    }

    /**
     * countyPos keeps its default of 0.
     */
    public CityMiddleBean(int provincePos, int cityPos) {

        this.provincePos = provincePos;
        this.cityPos = cityPos;
    }

    public CityMiddleBean(int provincePos, int cityPos, int countyPos) {

        this.provincePos = provincePos;
        this.cityPos = cityPos;
        this.countyPos = countyPos;
    }

    /**
     * Leaves countyPos unchanged: after setCityMiddleData(1, 2, 3) and then setCityMiddleData(4,
     * 5), countyPos is still 3.
     */
    public void setCityMiddleData(int provincePos, int cityPos) {
        this.provincePos = provincePos;
        this.cityPos = cityPos;
    }

    public void setCityMiddleData(int provincePos, int cityPos, int countyPos) {
        this.provincePos = provincePos;
        this.cityPos = cityPos;
        this.countyPos = countyPos;
    }

    /**
     * @return the provincePosition
     */
    public int getProvincePosition() {
        // The Position accessors read and write the same public fields as the constructors, so
        // each route sees changes made through the other.
        return provincePos;
    }

    /**
     * @param provincePos
     *            the provincePosition to set
     */
    public void setProvincePosition(int provincePos) {
        this.provincePos = provincePos;
    }

    /**
     * @return the cityPosition
     */
    public int getCityPosition() {
        return cityPos;
    }

    /**
     * @param cityPos
     *            the cityPosition to set
     */
    public void setCityPosition(int cityPos) {
        this.cityPos = cityPos;
    }

    /**
     * @return the countyPosition
     */
    public int getCountyPosition() {
        return countyPos;
    }

    /**
     * @param countyPos
     *            the countyPosition to set
     */
    public void setCountyPosition(int countyPos) {
        this.countyPos = countyPos;
    }

}
