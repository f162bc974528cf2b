/*
 * Carries every detail of one car in an order: brand, colour, price, ids, images and their urls,
 * pickup and delivery modes, sizes, brand and model ids, and two pairs of fees. Getters and
 * setters read and write the fields directly, with getBrand/setBrand and getColor/setColor as
 * second names for carBrand and colour. As an Android Parcelable, writeToParcel flattens the
 * fields in a fixed order and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so both lists must change together.
 */
package com.aldalor.netauction.othercarsource.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息实体
 */

public class CarInfoBean implements Parcelable {
    /**
     * Backs both getCarBrand/setCarBrand and getBrand/setBrand, so a value set through one pair is
     * read by the other.
     */
    private String carBrand;
    private String colour;//车型颜色
    private String buyerPrice;//车辆价格
    private String carId;//车辆id

    private int isNew;//是否是新车，是，新车；否，二手车
    private int state;//车辆状态，是否下架
    private String defaultImg;//图片路径
    private String vehicleLicense;//行驶证路径


    /**
     * Public as well as having accessors; boxed Double, so either fee may be null, which is why
     * they travel through writeValue/readValue rather than writeDouble.
     */
    public Double insFee;//保险费
    public Double transFee;//运输费

    private String carType;//车型
    private String carTypeID;//车型id

    private String ticheType;//提车方式
    private String songcheType;//送车方式
    private String carHeight;//车高
    private String length;//体积
    private String carWidth;//车宽

    private int orderModeType;  //订单方式类型
    /**
     * Primitive doubles that default to 0.0 and can't be null, held apart from the boxed insFee
     * and transFee; both pairs are parcelled.
     */
    private double itemInsuranceFee;
    private double itemlogisticsFee;
    private String defaultImgUrl;
    private String vehicleLicenseImgUrl;
    private String vin;//vin
    private String vehicleLicenseImg;//vin图片
    private String defaultImgId;//车辆正面照图片id
    private String vehicleLicenseId;//车辆vin图片id

    private String brandId;//品牌id
    private String brandName;//品牌
    private String modelId;//款式id
    private String carModel;//款式
    /**
     * A float, separate from the String field length; each has its own getter and setter and
     * neither is derived from the other.
     */
    private float carLength;

    /**
     * Not written by writeToParcel nor read by the Parcel constructor, so a copy rebuilt from a
     * Parcel always has errorMsg null whatever the source held.
     */
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getVehicleLicenseImg() {
        return vehicleLicenseImg;
    }

    public void setVehicleLicenseImg(String vehicleLicenseImg) {
        this.vehicleLicenseImg = vehicleLicenseImg;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDefaultImgUrl() {
        return defaultImgUrl;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        this.defaultImgUrl = defaultImgUrl;
    }

    public String getVehicleLicenseImgUrl() {
        return vehicleLicenseImgUrl;
    }

    public void setVehicleLicenseImgUrl(String vehicleLicenseImgUrl) {
        this.vehicleLicenseImgUrl = vehicleLicenseImgUrl;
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

    public int getOrderModeType() {
        return orderModeType;
    }

    public void setOrderModeType(int orderModeType) {
        this.orderModeType = orderModeType;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getDefaultImgId() {
        return defaultImgId;
    }

    public void setDefaultImgId(String defaultImgId) {
        this.defaultImgId = defaultImgId;
    }

    public String getVehicleLicenseId() {
        return vehicleLicenseId;
    }

    public void setVehicleLicenseId(String vehicleLicenseId) {
        this.vehicleLicenseId = vehicleLicenseId;
    }

    public String getCarTypeID() {
        return carTypeID;
    }

    public void setCarTypeID(String carTypeID) {
        this.carTypeID = carTypeID;
    }

    public float getCarLength() {
        return carLength;
    }

    public void setCarLength(float carLength) {
        this.carLength = carLength;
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

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getTicheType() {
        return ticheType;
    }

    public void setTicheType(String ticheType) {
        this.ticheType = ticheType;
    }

    public String getSongcheType() {
        return songcheType;
    }

    public void setSongcheType(String songcheType) {
        this.songcheType = songcheType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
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

    public String getBrand() {
        return carBrand;
    }

    public void setBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /**
     * Second name for colour, same as getColour; setColor and setColour write the same field.
     */
    public String getColor() {
        return colour;
    }

    public void setColor(String colour) {
        this.colour = colour;
    }

    public String getBuyerPrice() {
        return buyerPrice;
    }

    public void setBuyerPrice(String buyerPrice) {
        this.buyerPrice = buyerPrice;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }


    /**
     * No-argument constructor leaves every String and Double null and every number 0; callers fill
     * it through setters.
     */
    public CarInfoBean() {

    }

    /**
     * Writes 31 values in a set order: Strings via writeString, ints, doubles and the float via
     * their typed writers, and the two Double fees via writeValue. Adding a field means adding it
     * here and in the Parcel constructor at the same position, or every later read is shifted onto
     * the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carBrand);
        dest.writeString(this.colour);
        dest.writeString(this.buyerPrice);
        dest.writeString(this.carId);
        dest.writeInt(this.isNew);
        dest.writeInt(this.state);
        dest.writeString(this.defaultImg);
        dest.writeString(this.vehicleLicense);
        // writeValue stores a type tag ahead of the value, so a null fee is written as a null
        // marker; for example insFee null and transFee 120.0 come back as null and 120.0.
        dest.writeValue(this.insFee);
        dest.writeValue(this.transFee);
        dest.writeString(this.carType);
        dest.writeString(this.carTypeID);
        dest.writeString(this.ticheType);
        dest.writeString(this.songcheType);
        dest.writeString(this.carHeight);
        dest.writeString(this.length);
        dest.writeString(this.carWidth);
        dest.writeInt(this.orderModeType);
        dest.writeDouble(this.itemInsuranceFee);
        dest.writeDouble(this.itemlogisticsFee);
        dest.writeString(this.defaultImgUrl);
        dest.writeString(this.vehicleLicenseImgUrl);
        dest.writeString(this.vin);
        dest.writeString(this.vehicleLicenseImg);
        dest.writeString(this.defaultImgId);
        dest.writeString(this.vehicleLicenseId);
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.modelId);
        dest.writeString(this.carModel);
        dest.writeFloat(this.carLength);
    }

    /**
     * Mirrors writeToParcel read for read; each readX must match the type and position of the
     * matching write, since a Parcel carries no field names to line them up.
     */
    protected CarInfoBean(Parcel in) {
        this.carBrand = in.readString();
        this.colour = in.readString();
        this.buyerPrice = in.readString();
        this.carId = in.readString();
        this.isNew = in.readInt();
        this.state = in.readInt();
        this.defaultImg = in.readString();
        this.vehicleLicense = in.readString();
        // readValue hands back either the written Double or null, and casting null to Double
        // succeeds, so an unset fee stays null after the round trip.
        this.insFee = (Double) in.readValue(Double.class.getClassLoader());
        this.transFee = (Double) in.readValue(Double.class.getClassLoader());
        this.carType = in.readString();
        this.carTypeID = in.readString();
        this.ticheType = in.readString();
        this.songcheType = in.readString();
        this.carHeight = in.readString();
        this.length = in.readString();
        this.carWidth = in.readString();
        this.orderModeType = in.readInt();
        this.itemInsuranceFee = in.readDouble();
        this.itemlogisticsFee = in.readDouble();
        this.defaultImgUrl = in.readString();
        this.vehicleLicenseImgUrl = in.readString();
        this.vin = in.readString();
        this.vehicleLicenseImg = in.readString();
        this.defaultImgId = in.readString();
        this.vehicleLicenseId = in.readString();
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.modelId = in.readString();
        this.carModel = in.readString();
        this.carLength = in.readFloat();
    }

    /**
     * Returns 0 because the flattened fields hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild a CarInfoBean; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<CarInfoBean> CREATOR = new Parcelable.Creator<CarInfoBean>() {
        @Override
        public CarInfoBean createFromParcel(Parcel source) {
            return new CarInfoBean(source);
        }

        // Only allocates an array of the given size; every slot starts null and is filled by the
        // caller.
        @Override
        public CarInfoBean[] newArray(int size) {
            return new CarInfoBean[size];
        }
    };
}
