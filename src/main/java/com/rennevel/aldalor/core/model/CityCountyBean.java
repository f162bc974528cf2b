package com.rennevel.aldalor.core.model;

import java.io.Serializable;

/**
 * Serializable, so the field layout and serialVersionUID must stay stable for stored or passed
 * instances to be read back.
 */
public class CityCountyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String text;

    /**
     * The three positions default to 0, the first index. id and text stay null until set.
     */
    private int countyPos = 0;

    private int cityPos = 0;

    private int provincePos = 0;

    private String cityName = "";

    private String cityId = "";

    public CityCountyBean() {
    }

    /**
     * The positions come after the city fields here, in county, city, province order.
     */
    public CityCountyBean(String id, String text, String cityName, String cityId, int countyPos, int cityPos, int provincePos) {
        this.id = id;
        this.text = text;
        this.countyPos = countyPos;
        this.cityPos = cityPos;
        this.provincePos = provincePos;
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public void setCityData(String cityName, String cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    /**
     * Order is county, city, province. This is the reverse of CityMiddleBean's setCityMiddleData.
     */
    public void setPositionData(int pos1, int pos2, int pos3) {
        countyPos = pos1;
        cityPos = pos2;
        provincePos = pos3;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the countyPos
     */
    public int getCountyPos() {
        return countyPos;
    }

    /**
     * @param countyPos
     *            the countyPos to set
     */
    public void setCountyPos(int countyPos) {
        this.countyPos = countyPos;
    }

    /**
     * @return the cityPos
     */
    public int getCityPos() {
        return cityPos;
    }

    /**
     * @param cityPos
     *            the cityPos to set
     */
    public void setCityPos(int cityPos) {
        this.cityPos = cityPos;
    }

    /**
     * @return the provincePos
     */
    public int getProvincePos() {
        return provincePos;
    }

    /**
     * @param provincePos
     *            the provincePos to set
     */
    public void setProvincePos(int provincePos) {
        this.provincePos = provincePos;
    }

    /**
     * @return the cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @param cityName
     *            the cityName to set
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * @return the cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * @param cityId
     *            the cityId to set
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        // The prefix is CityCounty, not the class name.
        return "CityCounty [id=" + id + ", text=" + text + ", countyPos=" + countyPos + ", cityPos=" + cityPos + ", provincePos=" + provincePos + ", cityName=" + cityName + ", cityId=" + cityId + "]";
    }

}
