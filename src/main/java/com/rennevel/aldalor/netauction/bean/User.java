/*
 * Serializable account profile that holds identity, contact and market text. It also holds numeric
 * balances, a pay-flag string, a token and a status. Most fields are plain get/set pairs, and
 * amounts such as maxBidPrice and endServiceDate stay as strings. Bond and integral are doubles.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String buyerId;
    private String username;
    private String name;
    private String phone;
    private String contacts;
    private String contactCard;
    private String cityName;
    private String market;
    private String endServiceDate;
    private String collection;
    /**
     * Kept as a String, not a number, so any arithmetic needs the caller to parse it first.
     */
    private String maxBidPrice;
    /**
     * A double that defaults to 0.0 when unset. Binary doubles cannot hold every decimal cent
     * exactly.
     */
    private double bond;
    private double integral;
    /** 可用支付方式的二进制标记串，如 "11" */
    private String payFlag;
    /**
     * Only a getter exists for token, and nothing in this class ever assigns it. It stays null
     * unless some mechanism writes the field directly.
     */
    private String token;
    /**
     * Free-form status text. No values are defined or checked here.
     */
    private String status;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactCard() {
        return contactCard;
    }

    public void setContactCard(String contactCard) {
        this.contactCard = contactCard;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getEndServiceDate() {
        return endServiceDate;
    }

    public void setEndServiceDate(String endServiceDate) {
        this.endServiceDate = endServiceDate;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getMaxBidPrice() {
        return maxBidPrice;
    }

    public void setMaxBidPrice(String maxBidPrice) {
        this.maxBidPrice = maxBidPrice;
    }

    public double getBond() {
        return bond;
    }

    public void setBond(double bond) {
        this.bond = bond;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public String getToken() {
        return token;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
