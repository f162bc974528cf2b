/*
 * Holds a city-screening result as plain bean state: a hidden count, an openIng string and two
 * Region lists, citys and openProvince. Getters return the stored list references themselves, so a
 * caller editing a returned list changes this object's contents.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class ScreenCityList implements Serializable {
    private int hideNum;
    private String openIng;
    private List<Region> citys;
    private List<Region> openProvince;

    public int getHideNum() {
        return hideNum;
    }

    public void setHideNum(int hideNum) {
        this.hideNum = hideNum;
    }

    public String getOpenIng() {
        return openIng;
    }

    public void setOpenIng(String openIng) {
        this.openIng = openIng;
    }

    public List<Region> getCitys() {
        return citys;
    }

    public void setCitys(List<Region> citys) {
        this.citys = citys;
    }

    public List<Region> getOpenProvince() {
        return openProvince;
    }

    public void setOpenProvince(List<Region> openProvince) {
        this.openProvince = openProvince;
    }
}
