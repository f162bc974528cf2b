/*
 * Plain holder of eight String fields, each with a getter and setter, no checks and no default
 * other than null. The class does not implement Serializable.
 */
package com.aldalor.netauction.core.model;

/**
 * 作用 车辆概况
 */
public class CarSurvey {
    /**
     * Accessor names keep the field spelling, underscore included, as in getCar_bak. Bean tools
     * therefore see car_bak and the other property names exactly as the fields are written.
     */
    private String issg;
    private String car_bak;
    private String cxjl;
    private String jsjdxxbak;
    private String bxzjbzk;
    private String zypzjcsxx;
    private String ghjl;
    private String ownerbak;


    public String getIssg() {
        return issg;
    }

    public void setIssg(String issg) {
        this.issg = issg;
    }

    public String getCar_bak() {
        return car_bak;
    }

    public void setCar_bak(String car_bak) {
        this.car_bak = car_bak;
    }

    public String getCxjl() {
        return cxjl;
    }

    public void setCxjl(String cxjl) {
        this.cxjl = cxjl;
    }

    public String getJsjdxxbak() {
        return jsjdxxbak;
    }

    public void setJsjdxxbak(String jsjdxxbak) {
        this.jsjdxxbak = jsjdxxbak;
    }

    public String getBxzjbzk() {
        return bxzjbzk;
    }

    public void setBxzjbzk(String bxzjbzk) {
        this.bxzjbzk = bxzjbzk;
    }

    public String getZypzjcsxx() {
        return zypzjcsxx;
    }

    public void setZypzjcsxx(String zypzjcsxx) {
        this.zypzjcsxx = zypzjcsxx;
    }

    public String getGhjl() {
        return ghjl;
    }

    public void setGhjl(String ghjl) {
        this.ghjl = ghjl;
    }

    public String getOwnerbak() {
        return ownerbak;
    }

    public void setOwnerbak(String ownerbak) {
        this.ownerbak = ownerbak;
    }
}
