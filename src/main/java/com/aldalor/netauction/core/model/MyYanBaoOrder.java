/*
 * Extends Auction with fields for one order record: an order number, status and platform codes, an
 * overdue flag, the ewEffectiveDate and ewOverdueDate strings, an invalid reason, and brand,
 * model, type id and colour strings. It also overrides the car brand and mileage accessors so they
 * read and write the inherited carBrand and carMileage fields directly. All state is plain fields
 * with getters and setters and no validation.
 */
package com.aldalor.netauction.core.model;

public class MyYanBaoOrder extends Auction{
    /**
     * Two accessor pairs share this one int field: isOverdue()/setOverdue and
     * getIsOverdue/setIsOverdue, so a write through either pair is seen by both. Like orderStatus
     * and platformType, it defaults to 0.
     */
    private int isOverdue;
    private String orderNo;
    /**
     * Both dates stay as raw strings; nothing here parses them or checks their order.
     */
    private String ewEffectiveDate;
    private String ewOverdueDate;
    private String invalidReason;
    private int orderStatus;
    private int platformType;
    private String visEpxTime; //云验车到期日
    private String visTime; //云验车申请时间
    private String brandId;
    private String modelId;
    private String typeId;
    private String carColor;

    public int isOverdue() {
        return isOverdue;
    }

    public void setOverdue(int overdue) {
        isOverdue = overdue;
    }

    public String getEwEffectiveDate() {
        return ewEffectiveDate;
    }

    public void setEwEffectiveDate(String ewEffectiveDate) {
        this.ewEffectiveDate = ewEffectiveDate;
    }

    public String getEwOverdueDate() {
        return ewOverdueDate;
    }

    public void setEwOverdueDate(String ewOverdueDate) {
        this.ewOverdueDate = ewOverdueDate;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getVisEpxTime() {
        return visEpxTime;
    }

    public void setVisEpxTime(String visEpxTime) {
        this.visEpxTime = visEpxTime;
    }

    public String getVisTime() {
        return visTime;
    }

    public void setVisTime(String visTime) {
        this.visTime = visTime;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * These overrides use the inherited fields directly and never call super, so Auction's own
     * versions of these accessors do not run for this type.
     */
    @Override
    public String getCarBrand() {
        return carBrand;
    }

    @Override
    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    @Override
    public String getCarMileage() {
        return carMileage;
    }

    @Override
    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }
}
