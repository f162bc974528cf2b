/*
 * Base order bean shared by order beans such as Bidden, holding car description fields, photo
 * paths in three sizes, order and auction identifiers, and collection state. Every field has a
 * getter and setter. Most fields are protected so subclasses can read them directly, but cjd is
 * private and reachable only through its accessors. The class is Serializable and Cloneable, and
 * subclasses inherit both.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class OrderBase implements Serializable, Cloneable {

    /** 车型 **/
    protected String carmodel;
    /** 类型 **/
    protected String cartype;
    /** 年月 **/
    protected String ym;
    /** 里程 **/
    protected String mileage;
    /** 城市 **/
    protected String city;
    /** 等级 **/
    protected String grade;
    /** 7-9-12 环测指标 **/
    protected String env;
    /** 小图 **/
    protected String minphoto;
    /** 中图 **/
    protected String midphoto;
    /** 大图 **/
    protected String maxphoto;
    /** 颜色 **/
    protected String color;
    /** 是否检测 **/
    protected Integer detectionid;
    /** 是否拍牌 **/
    protected Integer flag;

    /** 订单编号 **/
    protected String orderid;
    /** 围观产品编号 **/
    protected String auctioncarid;
    /** 围观编号 **/
    protected Integer auctionid;
    /** 车源编号 **/
    protected Integer carid;

    /** 是否收藏 **/
    protected Integer iscollection = 0;

    /** 收藏时用户的数量 0:没有 1:多个 **/
    protected Integer collectionnum;

    public String getCarmodel() {
        return carmodel;
    }

    public void setCarmodel(String carmodel) {
        this.carmodel = carmodel;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getMinphoto() {
        return minphoto;
    }

    public void setMinphoto(String minphoto) {
        this.minphoto = minphoto;
    }

    public String getMidphoto() {
        return midphoto;
    }

    public void setMidphoto(String midphoto) {
        this.midphoto = midphoto;
    }

    public String getMaxphoto() {
        return maxphoto;
    }

    public void setMaxphoto(String maxphoto) {
        this.maxphoto = maxphoto;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * detectionid and flag are boxed Integers that may be null, and unboxing a null into an int
     * throws a NullPointerException, so check for null first.
     */
    public Integer getDetectionid() {
        return detectionid;
    }

    public void setDetectionid(Integer detectionid) {
        this.detectionid = detectionid;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAuctioncarid() {
        return auctioncarid;
    }

    public void setAuctioncarid(String auctioncarid) {
        this.auctioncarid = auctioncarid;
    }

    /**
     * auctionid and carid are Integers while orderid and auctioncarid are Strings. Compare all of
     * them with equals, because Integer == compares references outside the cached range of -128 to
     * 127.
     */
    public Integer getAuctionid() {
        return auctionid;
    }

    public void setAuctionid(Integer auctionid) {
        this.auctionid = auctionid;
    }

    public Integer getCarid() {
        return carid;
    }

    public void setCarid(Integer carid) {
        this.carid = carid;
    }

    /**
     * iscollection is the only field given a starting value, 0, so it is non-null on a new object
     * unless setIscollection(null) is called.
     */
    public Integer getIscollection() {
        return iscollection;
    }

    public void setIscollection(Integer iscollection) {
        this.iscollection = iscollection;
    }

    /**
     * collectionnum has no default and stays null until set.
     */
    public Integer getCollectionnum() {
        return collectionnum;
    }

    public void setCollectionnum(Integer collectionnum) {
        this.collectionnum = collectionnum;
    }

    /**
     * guideprice is a String, so the price is text and must be parsed before any arithmetic.
     */
    protected String guideprice;// 指导价

    public String getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(String guideprice) {
        this.guideprice = guideprice;
    }


    /** 车辆等级 **/
    private Integer cjd;
    /** 车源地 **/
    protected String ordercity;

    public Integer getCjd() {
        return cjd;
    }

    public void setCjd(Integer cjd) {
        this.cjd = cjd;
    }

    /**
     * ordercity is separate from city; the two are independent Strings and neither is filled from
     * the other.
     */
    public String getOrdercity() {
        return ordercity;
    }

    public void setOrdercity(String ordercity) {
        this.ordercity = ordercity;
    }

}
