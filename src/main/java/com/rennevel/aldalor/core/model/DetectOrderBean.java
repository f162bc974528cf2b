/*
 * Holds one order record of 39 fields, mixing int ids and codes, free text and time strings. It
 * has an empty constructor, one that sets every field in declaration order, and a getter and
 * setter per field. Nothing is validated, converted or derived: each setter stores its argument
 * and each getter returns it. Related fields such as a name and its id therefore change only when
 * each is set.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class DetectOrderBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized copies readable when a field is added, and
     * the new field then reads back as 0 or null. Changing a field's type makes those copies fail
     * to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * _id is a boxed Long and may be null, while did is a separate int that reads 0 when unset.
     * Neither is derived from the other.
     */
    private Long _id;
    private int did;
    /**
     * address and addressBak are independent strings, and setting one leaves the other as it was.
     */
    private String address;
    private String addressBak;
    /**
     * Times are kept as text with no format check, as are checkStartTime and checkEndTime.
     */
    private String appointmentTime;
    /**
     * cancelStatus, cancelKind and cancelReason are each set separately, and nothing clears the
     * reason when the status changes.
     */
    private int cancelStatus;
    /**
     * Each car name sits beside its own int id: carBrand/carBrandId, carModel/carModelId and
     * carType/carTypeId. setCarBrandId, for instance, leaves carBrand unchanged, so callers must
     * keep each pair consistent.
     */
    private String carBrand;
    private int carBrandId;
    private int carId;
    private String carModel;
    private int carModelId;
    private String carNo;
    private String carType;
    private int carTypeId;
    private String color;
    /**
     * discharge and gearBox hold text, not numbers.
     */
    private String discharge;
    private String gearBox;
    /**
     * coordinates is one string that is stored as given and never parsed into numbers here.
     */
    private String coordinates;
    private String customName;
    /**
     * detectionType and detectActionType are separate int codes with no range checked, and an
     * unset one reads 0.
     */
    private int detectionType;
    private String dispatchBak;
    private String env;
    private String mark;
    private int natureId;
    /**
     * region is an int stored apart from the regionName text, and the two are set independently.
     */
    private int region;
    private String regionName;
    private String serviceName;
    /**
     * status accepts any int, and no change between values is checked.
     */
    private int status;
    private int cancelKind;
    private String cancelReason;
    private String detectFailedBak;
    private String fileName;
    /**
     * extDetectId is an int that reads 0 when unset.
     */
    private int extDetectId;
    private String checkStartTime;
    private String checkEndTime;
    /**
     * isAddrMatch is an int, not a boolean, so values other than 0 and 1 are stored too.
     */
    private int isAddrMatch;
    /**
     * templateId and buyerId are strings, unlike the int ids above, so an unset one is null rather
     * than 0.
     */
    private String templateId;
    private int detectActionType;
    private String buyerId;

    /**
     * Leaves every field at its default: null for object fields including _id, and 0 for ints.
     */
    public DetectOrderBean() {
    }

    /**
     * All 39 parameters are positional, and many neighbours share a type, e.g. address and
     * addressBak, or carBrandId and carId, so a swapped pair still compiles. Adding a field means
     * adding a parameter, which changes every call of this constructor.
     */
    public DetectOrderBean(Long _id, int did, String address, String addressBak, String appointmentTime, int cancelStatus, String carBrand, int carBrandId, int carId, String carModel, int carModelId, String carNo, String carType, int carTypeId, String color, String discharge, String gearBox, String coordinates, String customName, int detectionType, String dispatchBak, String env, String mark, int natureId, int region, String regionName, String serviceName, int status, int cancelKind, String cancelReason, String detectFailedBak, String fileName, int extDetectId, String checkStartTime, String checkEndTime, int isAddrMatch, String templateId, int detectActionType, String buyerId) {
        this._id = _id;
        this.did = did;
        this.address = address;
        this.addressBak = addressBak;
        this.appointmentTime = appointmentTime;
        this.cancelStatus = cancelStatus;
        this.carBrand = carBrand;
        this.carBrandId = carBrandId;
        this.carId = carId;
        this.carModel = carModel;
        this.carModelId = carModelId;
        this.carNo = carNo;
        this.carType = carType;
        this.carTypeId = carTypeId;
        this.color = color;
        this.discharge = discharge;
        this.gearBox = gearBox;
        this.coordinates = coordinates;
        this.customName = customName;
        this.detectionType = detectionType;
        this.dispatchBak = dispatchBak;
        this.env = env;
        this.mark = mark;
        this.natureId = natureId;
        this.region = region;
        this.regionName = regionName;
        this.serviceName = serviceName;
        this.status = status;
        this.cancelKind = cancelKind;
        this.cancelReason = cancelReason;
        this.detectFailedBak = detectFailedBak;
        this.fileName = fileName;
        this.extDetectId = extDetectId;
        this.checkStartTime = checkStartTime;
        this.checkEndTime = checkEndTime;
        this.isAddrMatch = isAddrMatch;
        this.templateId = templateId;
        this.detectActionType = detectActionType;
        this.buyerId = buyerId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressBak() {
        return addressBak;
    }

    public void setAddressBak(String addressBak) {
        this.addressBak = addressBak;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public int getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(int carBrandId) {
        this.carBrandId = carBrandId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public int getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDischarge() {
        return discharge;
    }

    public void setDischarge(String discharge) {
        this.discharge = discharge;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getDetectionType() {
        return detectionType;
    }

    public void setDetectionType(int detectionType) {
        this.detectionType = detectionType;
    }

    public String getDispatchBak() {
        return dispatchBak;
    }

    public void setDispatchBak(String dispatchBak) {
        this.dispatchBak = dispatchBak;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getNatureId() {
        return natureId;
    }

    public void setNatureId(int natureId) {
        this.natureId = natureId;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCancelKind() {
        return cancelKind;
    }

    public void setCancelKind(int cancelKind) {
        this.cancelKind = cancelKind;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getDetectFailedBak() {
        return detectFailedBak;
    }

    public void setDetectFailedBak(String detectFailedBak) {
        this.detectFailedBak = detectFailedBak;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getExtDetectId() {
        return extDetectId;
    }

    public void setExtDetectId(int extDetectId) {
        this.extDetectId = extDetectId;
    }

    public String getCheckStartTime() {
        return checkStartTime;
    }

    public void setCheckStartTime(String checkStartTime) {
        this.checkStartTime = checkStartTime;
    }

    public String getCheckEndTime() {
        return checkEndTime;
    }

    public void setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    public int getIsAddrMatch() {
        return isAddrMatch;
    }

    public void setIsAddrMatch(int isAddrMatch) {
        this.isAddrMatch = isAddrMatch;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getDetectActionType() {
        return detectActionType;
    }

    public void setDetectActionType(int detectActionType) {
        this.detectActionType = detectActionType;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }
}
