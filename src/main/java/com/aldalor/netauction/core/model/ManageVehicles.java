/*
 * Extends Auction with vehicle-management fields: store and address details, appointment time and
 * place, a sell price, a price tip, a transaction status and integer source values. Every member
 * is a plain getter or setter over its own field with no checks, and nothing inherited from
 * Auction is overridden here.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class ManageVehicles extends Auction {
    private String hisId;
    /**
     * addressId is a primitive int, so an absent value reads as 0 rather than null.
     */
    private int addressId;
    private String storeName;
    private String detailAddress;
    private String appointTime;
    private String appointAddress;
    private String frontView;
    /**
     * sellPrice is an Integer, unlike the int fields, so null can mark a missing price; unboxing
     * it into an int throws NullPointerException when it is null.
     */
    private Integer sellPrice;
    private String upPriceTip;
    private String transactionStatus;
    /**
     * pannelSource holds one int while pannelSources holds a list; each setter sets its own field,
     * and nothing keeps the two consistent.
     */
    private int pannelSource;
    private List<Integer> pannelSources;
    /**
     * The setter stores the given list reference and getList returns it unchanged, so it stays
     * null until set.
     */
    private List<Integer> list;

    public String getHisId() {
        return hisId;
    }

    public void setHisId(String hisId) {
        this.hisId = hisId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getAppointAddress() {
        return appointAddress;
    }

    public void setAppointAddress(String appointAddress) {
        this.appointAddress = appointAddress;
    }

    public String getFrontView() {
        return frontView;
    }

    public void setFrontView(String frontView) {
        this.frontView = frontView;
    }

    public Integer getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Integer sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getUpPriceTip() {
        return upPriceTip;
    }

    public void setUpPriceTip(String upPriceTip) {
        this.upPriceTip = upPriceTip;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public int getPannelSource() {
        return pannelSource;
    }

    public void setPannelSource(int pannelSource) {
        this.pannelSource = pannelSource;
    }

    public List<Integer> getPannelSources() {
        return pannelSources;
    }

    public void setPannelSources(List<Integer> pannelSources) {
        this.pannelSources = pannelSources;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
