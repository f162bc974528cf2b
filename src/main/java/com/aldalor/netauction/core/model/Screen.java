/*
 * Describes one screen entry: two String ids, a name, int auction type, status, total, isNew and
 * order type, two String flags, a rule URL, start and end times as text, and two nullable Integer
 * counters. Every member is a plain getter or setter with no checks.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class Screen implements Serializable {
    /**
     * id and screenID are separate fields; setting one leaves the other unchanged.
     */
    private String id;
    private String screenID;
    private String name;
    private int auctionType;
    private int status;
    private int total;
    private int isNew;
    /**
     * isJimai and isShouche are Strings, not booleans, so tests must compare text values.
     */
    private String isJimai;
    private String isShouche;
    /**
     * orderByType is an int defaulting to 0; no allowed values are checked here.
     */
    private int orderByType;
    private String ruleUrl;
    /**
     * startTime and endTime stay raw strings; comparing them as text only orders correctly when
     * both share one fixed-width format.
     */
    private String startTime;
    private String endTime;
    /**
     * These two are Integer, unlike the other numeric fields, so null can mean no value; unboxing
     * a null into an int throws NullPointerException.
     */
    private Integer hasTodayStartCar;
    private Integer hasTodayEndCar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getIsJimai() {
        return isJimai;
    }

    public void setIsJimai(String isJimai) {
        this.isJimai = isJimai;
    }

    public String getIsShouche() {
        return isShouche;
    }

    public void setIsShouche(String isShouche) {
        this.isShouche = isShouche;
    }

    public int getOrderByType() {
        return orderByType;
    }

    public void setOrderByType(int orderByType) {
        this.orderByType = orderByType;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getHasTodayStartCar() {
        return hasTodayStartCar;
    }

    public void setHasTodayStartCar(Integer hasTodayStartCar) {
        this.hasTodayStartCar = hasTodayStartCar;
    }

    public Integer getHasTodayEndCar() {
        return hasTodayEndCar;
    }

    public void setHasTodayEndCar(Integer hasTodayEndCar) {
        this.hasTodayEndCar = hasTodayEndCar;
    }
}
