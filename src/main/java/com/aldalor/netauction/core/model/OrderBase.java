/*
 * Base holder for order data on a car, kept as Strings and boxed Integers and shared by
 * subclasses. Most fields are protected so subclasses read and write them directly; cjd and
 * loanProductType are private and reachable only through their accessors. clone produces a
 * shallow, same-type copy through Object.clone.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * @describe 订单基类
 */
public class OrderBase implements Serializable, Cloneable {
    protected String carmodel;
    protected String cartype;
    protected String ym;
    protected String mileage;
    protected String city;
    protected String grade;
    protected String env;
    protected String minphoto;
    protected String color;
    protected Integer detectionid;
    protected Integer flag;
    protected String orderid;
    protected String auctioncarid;
    protected Integer auctionid;
    protected Integer carid;
    /**
     * This is the only field given an initial value, so getIscollection returns 0 on a fresh
     * object. The other Integer getters return null until set, and unboxing such a null into an
     * int throws NullPointerException.
     */
    protected Integer iscollection = 0;
    protected Integer collectionnum;
    protected String guideprice;
    private Integer cjd;
    protected String ordercity;
    private String loanProductType;

    /**
     * Only calls Object's constructor, so every field keeps its declared default.
     */
    public OrderBase() {
        super();
    }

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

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

    public Integer getIscollection() {
        return iscollection;
    }

    public void setIscollection(Integer iscollection) {
        this.iscollection = iscollection;
    }

    public Integer getCollectionnum() {
        return collectionnum;
    }

    public void setCollectionnum(Integer collectionnum) {
        this.collectionnum = collectionnum;
    }

    public String getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(String guideprice) {
        this.guideprice = guideprice;
    }

    public Integer getCjd() {
        return cjd;
    }

    public void setCjd(Integer cjd) {
        this.cjd = cjd;
    }

    public String getOrdercity() {
        return ordercity;
    }

    public void setOrdercity(String ordercity) {
        this.ordercity = ordercity;
    }

    /**
     * Object.clone copies each field reference, which is enough here because every field of this
     * class is an immutable String or Integer. The copy keeps the runtime type, so cloning a
     * subclass yields that subclass. Because the class implements Cloneable, Object.clone does not
     * throw CloneNotSupportedException for it. The catch branch therefore does not run here; it
     * would print the trace and return null. Callers receive Object and must cast the result.
     */
    @Override
    public Object clone() {
        OrderBase o = null;
        try {
            o = (OrderBase) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getLoanProductType() {
        return loanProductType;
    }

    public void setLoanProductType(String loanProductType) {
        this.loanProductType = loanProductType;
    }
}
