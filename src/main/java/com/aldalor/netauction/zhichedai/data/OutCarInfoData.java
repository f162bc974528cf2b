/*
 * Gathers one car's record: owner identity and licence details, plate, VIN and engine number,
 * brand, series and model, colour, location, mileage, price, estimated age, and text for card,
 * licence, registration and car photos. Ownership and use are int codes, while mileage and price
 * stay as text. Three accessor pairs name their parameters differently from their fields, and the
 * five registration image fields are independent.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class OutCarInfoData implements Serializable {
    /**
     * Image fields hold text as given; this class never loads, checks or resolves them.
     */
    private String idCardFrontImg; //身份证正面图地址
    private String driverName; //车主姓名
    /**
     * ownType and useType start at 0 for a new object, so an unset code reads as 0.
     */
    private int ownType; //所有权
    private String carNumber; //车牌号码
    private String issueDate; //发证日期
    private int useType;//营运用途
    private String companyName;//公司名
    private String driverIdNumber; //车主身份证号
    private String registerDate; //注册日期
    private String carColor;
    private String carDashboardImg; //汽车里程照片
    private String licenseFrontImg; //行驶证正面图地址
    private String registrationImg1;
    private String carFrontImg; //汽车正面照片
    private String brand;
    /**
     * carAge is an int and an estimate per its note; no computation from registerDate happens
     * here.
     */
    private int carAge; //汽车年龄（预估）
    /**
     * carModelId is an int while seriesId is a String; the two ids are stored without any link
     * between them.
     */
    private int carModelId;
    /**
     * Price and mileage are strings, so units and formatting are whatever the setter was given.
     */
    private String purchasePrice; //车辆购入价格
    private String carCentreImg; //汽车中控台照片
    private String mileage; //汽车里程数
    private String carModel; //汽车型号
    private String idCardBackImg; //身份证背面图地址
    private String registrationImg4;
    private String buyerId;
    /**
     * registrationImg and registrationImg1 to registrationImg4 are five separate fields; nothing
     * orders or fills them together.
     */
    private String registrationImg;
    private String registrationImg2;
    private String registrationImg3;
    private String vinNo; //车辆VIN码

    private String carRegion; //车辆所在地

    private String seriesName;

    private String seriesId;

    /**
     * The underscore name engine_no is kept in its accessors, getEngine_no and setEngine_no.
     */
    private String engine_no;

    public String getSeriesName() { return seriesName; }

    /**
     * Parameter names here differ from the field names; each setter still writes only its own
     * field.
     */
    public void setSeriesName(String nameSeries) { this.seriesName = nameSeries; }

    public String getSeriesId() { return seriesId; }

    public void setSeriesId(String idSeries) { this.seriesId = idSeries; }

    public String getEngine_no() { return engine_no; }

    public void setEngine_no(String engineNo) { this.engine_no = engineNo; }

    /**
     * Returns 0 when no model id has been set.
     */
    public int getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getCarAge() {
        return carAge;
    }

    public void setCarAge(int carAge) {
        this.carAge = carAge;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    /**
     * carRegion is free text for the car's location.
     */
    public String getCarRegion() {
        return carRegion;
    }

    public void setCarRegion(String carRegion) {
        this.carRegion = carRegion;
    }

    public String getCarFrontImg() {
        return carFrontImg;
    }

    public void setCarFrontImg(String carFrontImg) {
        this.carFrontImg = carFrontImg;
    }

    public String getCarDashboardImg() {
        return carDashboardImg;
    }

    public void setCarDashboardImg(String carDashboardImg) {
        this.carDashboardImg = carDashboardImg;
    }

    public String getCarCentreImg() {
        return carCentreImg;
    }

    public void setCarCentreImg(String carCentreImg) {
        this.carCentreImg = carCentreImg;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getVinNo() {
        return vinNo;
    }

    /**
     * Stores the VIN as given, without length or character checks.
     */
    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Dates are strings, so no format is enforced and no comparison with issueDate is made.
     */
    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public int getOwnType() {
        return ownType;
    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    /**
     * Driver name and id number are stored apart; nothing checks that they match the id card
     * images.
     */
    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverIdNumber() {
        return driverIdNumber;
    }

    public void setDriverIdNumber(String driverIdNumber) {
        this.driverIdNumber = driverIdNumber;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLicenseFrontImg() {
        return licenseFrontImg;
    }

    public void setLicenseFrontImg(String licenseFrontImg) {
        this.licenseFrontImg = licenseFrontImg;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public void setIdCardFrontImg(String idCardFrontImg) {
        this.idCardFrontImg = idCardFrontImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
    }

    public String getRegistrationImg1() {
        return registrationImg1;
    }

    public void setRegistrationImg1(String registrationImg1) {
        this.registrationImg1 = registrationImg1;
    }

    public String getRegistrationImg2() {
        return registrationImg2;
    }

    public void setRegistrationImg2(String registrationImg2) {
        this.registrationImg2 = registrationImg2;
    }

    public String getRegistrationImg3() {
        return registrationImg3;
    }

    public void setRegistrationImg3(String registrationImg3) {
        this.registrationImg3 = registrationImg3;
    }

    public String getRegistrationImg4() {
        return registrationImg4;
    }

    public void setRegistrationImg4(String registrationImg4) {
        this.registrationImg4 = registrationImg4;
    }

    /**
     * This registrationImg field is separate from registrationImg1, so setting one leaves the
     * other unchanged.
     */
    public String getRegistrationImg() {
        return registrationImg;
    }

    public void setRegistrationImg(String registrationImg) {
        this.registrationImg = registrationImg;
    }
}
