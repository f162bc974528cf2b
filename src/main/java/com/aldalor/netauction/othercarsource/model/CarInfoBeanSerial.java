/*
 * Serializable bean for one car record, covering brand, model, type, colour, images, licence,
 * dimensions, buyer price, fees, state and two type strings. It holds values only, with no
 * validation and no links between fields. Whoever fills it must keep related fields consistent,
 * such as an id and its name, or a dimension string and the float length.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;

public class CarInfoBeanSerial implements Serializable {
    private String carId;
    /**
     * brand, brandId, brandName and carBrand are four separate strings; none is derived from
     * another, so setting one leaves the others as they were.
     */
    private String brand;
    private String brandId;
    private String brandName;
    private String carBrand;
    private String modelId;
    private String modelName;
    /**
     * carType and carTypeID are set independently; note the upper-case ID in getCarTypeID and
     * setCarTypeID.
     */
    private String carType;
    private String carTypeID;
    /**
     * color and colour are distinct fields with their own accessors; writing one does not update
     * the other.
     */
    private String color;
    private String colour;
    /**
     * Each image or licence value is paired with a separate id string, and this class does not
     * keep a pair in step.
     */
    private String defaultImg;
    private String defaultImgId;
    private String vehicleLicense;
    private String vehicleLicenseId;
    /**
     * length, width and height are free-form strings, unlike carLength, which is a float; nothing
     * here converts between them.
     */
    private String length;
    private String width;
    private String height;
    /**
     * A primitive float, so it reads 0.0 until it is set.
     */
    private float carLength;
    /**
     * Price kept as text; no numeric parsing happens here.
     */
    private String buyerPrice;
    /**
     * Boxed Double, so it can be null when no fee was supplied, whereas the primitive fees below
     * read 0.0 in that case.
     */
    private Double insFee;
    private Double transFee;
    /**
     * Primitive doubles: an unset fee and a real zero fee look the same.
     */
    private double itemInsuranceFee;
    private double itemlogisticsFee;
    /**
     * isNew, state and orderModeType are ints that default to 0; their allowed values are not
     * checked here.
     */
    private int isNew;
    private int state;
    private int orderModeType;
    /**
     * songcheType and ticheType are plain strings with no checks.
     */
    private String songcheType;
    private String ticheType;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeID() {
        return carTypeID;
    }

    public void setCarTypeID(String carTypeID) {
        this.carTypeID = carTypeID;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getDefaultImgId() {
        return defaultImgId;
    }

    public void setDefaultImgId(String defaultImgId) {
        this.defaultImgId = defaultImgId;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public String getVehicleLicenseId() {
        return vehicleLicenseId;
    }

    public void setVehicleLicenseId(String vehicleLicenseId) {
        this.vehicleLicenseId = vehicleLicenseId;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public float getCarLength() {
        return carLength;
    }

    public void setCarLength(float carLength) {
        this.carLength = carLength;
    }

    public String getBuyerPrice() {
        return buyerPrice;
    }

    public void setBuyerPrice(String buyerPrice) {
        this.buyerPrice = buyerPrice;
    }

    public Double getInsFee() {
        return insFee;
    }

    public void setInsFee(Double insFee) {
        this.insFee = insFee;
    }

    public Double getTransFee() {
        return transFee;
    }

    public void setTransFee(Double transFee) {
        this.transFee = transFee;
    }

    public double getItemInsuranceFee() {
        return itemInsuranceFee;
    }

    public void setItemInsuranceFee(double itemInsuranceFee) {
        this.itemInsuranceFee = itemInsuranceFee;
    }

    public double getItemlogisticsFee() {
        return itemlogisticsFee;
    }

    public void setItemlogisticsFee(double itemlogisticsFee) {
        this.itemlogisticsFee = itemlogisticsFee;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderModeType() {
        return orderModeType;
    }

    public void setOrderModeType(int orderModeType) {
        this.orderModeType = orderModeType;
    }

    public String getSongcheType() {
        return songcheType;
    }

    public void setSongcheType(String songcheType) {
        this.songcheType = songcheType;
    }

    public String getTicheType() {
        return ticheType;
    }

    public void setTicheType(String ticheType) {
        this.ticheType = ticheType;
    }
}
