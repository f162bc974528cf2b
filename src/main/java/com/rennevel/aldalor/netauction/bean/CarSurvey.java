/*
 * Serializable vehicle survey bean of seven String fields, each with a plain getter and setter and
 * no validation or parsing.
 */
package com.rennevel.aldalor.netauction.bean;

/**
 * 实体类：车辆勘察
 */
public class CarSurvey implements java.io.Serializable {

    /**
     * 车辆识别码后七位（是否含事故）
     **/
    private String issg;
    /***车辆识别码（车架号）**/
    private String car_bak;
    /** 车型记录 **/
    private String cxjl;
    /** 结算绩点信息（是否含事故） **/
    private String jsjdxxbak;
    /** 保险折旧信息 **/
    private String bxzjbzk;
    /** 型号配置检测信息 **/
    private String zypzjcsxx;
    /** 过户记录 **/
    private String ghjl;

    /**
     * Every accessor stores or returns the raw String as received, so empty and null values pass
     * through unchanged.
     */
    public String getIssg() {
        return issg;
    }

    public void setIssg(String issg) {
        this.issg = issg;
    }

    /**
     * The accessor names keep the underscore of car_bak, as getCar_bak and setCar_bak.
     */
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
}
