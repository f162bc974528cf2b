/*
 * Carries one car's details for the extended-warranty flow: brand, model and type with their ids,
 * registration, mileage, colour, and order, intention, transaction and detection identifiers.
 * MyYanBaoOrderAdapter fills one from an order when continue-buy is tapped and passes it to
 * YanBaoBidActivity.start. It implements Serializable, and every field is a String or an int, so
 * the whole object can be serialized with default Java serialization. There is no logic beyond the
 * getters and setters, and any String field not set reads as null.
 */
package com.aldalor.netauction.yanbao.data;

import java.io.Serializable;

public class YanBaoCarData implements Serializable {

    /**
     * The String fields stay null until set. Callers that build this object from an order set only
     * the fields they have.
     */
    private String appointTime;
    private String carBrand;
    private String carCity;
    private String carColor;
    /**
     * Stored as an int, so an unset id reads as 0. The adapter also stores 0 when the order has no
     * car id.
     */
    private int carId;
    private String carLevel;
    private String carModel;
    private String carType;
    /**
     * Kept apart from carType. The adapter sets both from the order's matching values.
     */
    private String typeId;
    private String carDisplacement;
    private String carNation;
    private String carRegist;
    private String ewIntentionId;
    /**
     * The adapter fills this with the order number of the order being continued.
     */
    private String ewOrderNo;
    private String orderAmount;
    /**
     * Held as a String even though the adapter converts its source value to text before setting
     * it.
     */
    private String platformType;
    private String productId;
    private String brandId;
    private String modelId;
    private String carMileage;
    private String useType;

    /**
     * These fields are not set by the adapter shown, so on objects built there they read as null
     * or 0.
     */
    private String carSelect;
    private String defaultImg;
    private String carEnv;
    private String orderId;
    private String auctionCarId;
    private String transactionId;
    /**
     * An int, so an unset transaction type reads as 0.
     */
    private int transType;
    private String showEwTag;
    private String detectionId;

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarCity() {
        return carCity;
    }

    public void setCarCity(String carCity) {
        this.carCity = carCity;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    /**
     * Returns 0 when no id was set, so callers cannot tell a missing id apart from an explicit 0.
     */
    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCarDisplacement() {
        return carDisplacement;
    }

    public void setCarDisplacement(String carDisplacement) {
        this.carDisplacement = carDisplacement;
    }

    public String getCarNation() {
        return carNation;
    }

    public void setCarNation(String carNation) {
        this.carNation = carNation;
    }

    public String getCarRegist() {
        return carRegist;
    }

    public void setCarRegist(String carRegist) {
        this.carRegist = carRegist;
    }

    public String getEwIntentionId() {
        return ewIntentionId;
    }

    public void setEwIntentionId(String ewIntentionId) {
        this.ewIntentionId = ewIntentionId;
    }

    public String getEwOrderNo() {
        return ewOrderNo;
    }

    public void setEwOrderNo(String ewOrderNo) {
        this.ewOrderNo = ewOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getCarMileage() {
        return carMileage;
    }

    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getCarSelect() {
        return carSelect;
    }

    public void setCarSelect(String carSelect) {
        this.carSelect = carSelect;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getCarEnv() {
        return carEnv;
    }

    public void setCarEnv(String carEnv) {
        this.carEnv = carEnv;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAuctionCarId() {
        return auctionCarId;
    }

    public void setAuctionCarId(String auctionCarId) {
        this.auctionCarId = auctionCarId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getShowEwTag() {
        return showEwTag;
    }

    public void setShowEwTag(String showEwTag) {
        this.showEwTag = showEwTag;
    }

    public String getDetectionId() {
        return detectionId;
    }

    public void setDetectionId(String detectionId) {
        this.detectionId = detectionId;
    }
}
