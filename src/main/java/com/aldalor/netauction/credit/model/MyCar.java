/*
 * Serializable data holder for one car, with string identifiers, descriptive fields and image
 * reference plus two integer codes. Being Serializable, it can be passed in an Intent or Bundle.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;

public class MyCar implements Serializable {
    private String carId;
    private String carNo;
    private String brand;
    private String carModel;
    private String carFrontImg;
    /**
     * Kept as a String, so any number parsing or formatting is left to the code that uses it.
     */
    private String carDealPrice;
    /**
     * Integer code with no meanings defined in this class; it stays 0 until set.
     */
    private int approvalStatus;
    /**
     * Integer code with no meanings defined in this class; it stays 0 until set.
     */
    private int creditButtonType;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarFrontImg() {
        return carFrontImg;
    }

    public void setCarFrontImg(String carFrontImg) {
        this.carFrontImg = carFrontImg;
    }

    public String getCarDealPrice() {
        return carDealPrice;
    }

    public void setCarDealPrice(String carDealPrice) {
        this.carDealPrice = carDealPrice;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public int getCreditButtonType() {
        return creditButtonType;
    }

    public void setCreditButtonType(int creditButtonType) {
        this.creditButtonType = creditButtonType;
    }
}
