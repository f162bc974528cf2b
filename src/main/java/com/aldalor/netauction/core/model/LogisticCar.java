/*
 * Extends Car with what a logistics order needs for one car: logistics ids and state, permission
 * to ship, per-car fees, import data such as VIN, colour, mileage and size, and delivery and
 * pickup modes. Two methods turn it into other shapes: toRequestCar copies base car fields and
 * logistics fields into the flat RequestCar, and toCarArrayBean turns the car id and three fees
 * into a LogisticsOrderResult.CarArrayBean with text values. Neither method changes this object,
 * so either can be called any number of times.
 */
package com.aldalor.netauction.core.model;

public class LogisticCar extends Car {

    /**
     * The three ints here read 0 until set, and nothing here checks their values.
     */
    private int logisticsCarId;
    private int orderItemId;
    private int state;
    private String vehicleLicenseImg;
    /**
     * 是否允许物流
     */
    private int isAllow;
    /**
     * 不支持原因
     */
    private String allowDesc;

    /**
     * A String id, unlike the int ids above, so an unset value is null.
     */
    private String carBaseId;



    /**
     * 车辆物流费用
     */
    public double itemlogisticsFee;
    /**
     * 车辆保险费用
     */
    public double itemInsuranceFee;

    /**
     * 物流类型 订单类型(0:无物流;1:送到竞拍方服务商处;3:免费物流(按照区域限制);4:快递(不在允许免费物流区域));
     */
    public int orderModeType;
    /**
     * 送到服务商处物流费用
     */
    public Double itemSendToStoreFee;
    /**
     * 从服务商处提车物流费用
     */
    public Double itemPickFromStoreFee;
    /**
     * 物流优惠费用
     */
    public Double itemDiscountFee;
    /**
     * 保险费
     */
    public Double insFee;
    /**
     * 上牌费
     */
    public Double transFee;

    /**
     * 服务费
     */
    public Double extraFee;
    /**
     * 导入车辆,卖家心理价
     */
    public String buyerPrice;
    /**
     * vin
     */
    public String vin;
    /**
     * 颜色
     */
    public String colour;
    /**
     * 里程
     */
    public int mileage;
    /**
     * 上牌时间
     */
    public String registTime;
    /**
     * 车身宽
     */
    public Double carWidth;
    /**
     * 车高
     */
    public Double carHeight;

    /**
     * 送车方式=送: 0:存车处 1:预约地址 (只有临港点才能去存车处送，普通服务点只能预约地址送)
     */
    public String songche;
    /**
     * 提车方式=提: 0:存车处 1:预约地址(只有临港点才能去存车处提，普通服务点只能预约地址提)
     */
    public String tiche;


    public int getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public String getAllowDesc() {
        return allowDesc;
    }

    public void setAllowDesc(String allowDesc) {
        this.allowDesc = allowDesc;
    }

    public String getCarBaseId() {
        return carBaseId;
    }

    public void setCarBaseId(String carBaseId) {
        this.carBaseId = carBaseId;
    }


    /**
     * Primitive double, so an unset fee returns 0.0; the Double fee getters below can return null
     * instead.
     */
    public double getItemlogisticsFee() {
        return itemlogisticsFee;
    }

    public void setItemlogisticsFee(double itemlogisticsFee) {
        this.itemlogisticsFee = itemlogisticsFee;
    }

    public double getItemInsuranceFee() {
        return itemInsuranceFee;
    }

    public void setItemInsuranceFee(double itemInsuranceFee) {
        this.itemInsuranceFee = itemInsuranceFee;
    }

    public int getOrderModeType() {
        return orderModeType;
    }

    public void setOrderModeType(int orderModeType) {
        this.orderModeType = orderModeType;
    }

    /**
     * May return null, since the field is a boxed Double; unbox only after a null check.
     */
    public Double getItemSendToStoreFee() {
        return itemSendToStoreFee;
    }

    public void setItemSendToStoreFee(Double itemSendToStoreFee) {
        this.itemSendToStoreFee = itemSendToStoreFee;
    }

    public Double getItemPickFromStoreFee() {
        return itemPickFromStoreFee;
    }

    public void setItemPickFromStoreFee(Double itemPickFromStoreFee) {
        this.itemPickFromStoreFee = itemPickFromStoreFee;
    }

    public Double getItemDiscountFee() {
        return itemDiscountFee;
    }

    public void setItemDiscountFee(Double itemDiscountFee) {
        this.itemDiscountFee = itemDiscountFee;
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

    /**
     * Returns the import price as text, not a number, and toRequestCar passes it on unchanged.
     */
    public String getBuyerPrice() {
        return buyerPrice;
    }

    public void setBuyerPrice(String buyerPrice) {
        this.buyerPrice = buyerPrice;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    /**
     * An int, so a missing mileage reads as 0.
     */
    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    /**
     * Boxed like insFee and transFee; toCarArrayBean turns all three into text.
     */
    public Double getExtraFee() {
        return extraFee;
    }

    public void setExtraFee(Double extraFee) {
        this.extraFee = extraFee;
    }

    public int getLogisticsCarId() {
        return logisticsCarId;
    }

    public void setLogisticsCarId(int logisticsCarId) {
        this.logisticsCarId = logisticsCarId;
    }

    public int getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVehicleLicenseImg() {
        return vehicleLicenseImg;
    }

    public void setVehicleLicenseImg(String vehicleLicenseImg) {
        this.vehicleLicenseImg = vehicleLicenseImg;
    }

    /**
     * 请求app
     */
    public static class RequestCar {
        /**
         * RequestCar's fields are public and set directly; toRequestCar fills most of them, but
         * state, isNew and vehicleLicenseImg are not copied, so they keep 0 or null unless a
         * caller sets them.
         */
        public String colour;
        public Double carHeight;
        public Double carWidth;
        public String transactionId;
        public String vehicleLicenseImg;
        /**
         * 车辆唯一id
         */
        public String carId;
        /**
         * 车牌号
         */
        public String carNo;
        /**
         * 车辆品牌
         */
        public String carBrand;
        /**
         * 车辆型号
         */
        public String carModel;
        /**
         * 车辆类型
         */
        public String carType;
        /**
         * 是否是新车
         */
        public int isNew;
        /**
         * 车辆长度
         */
        public String carLength;
        /**
         * 车辆归属地
         */
        public String carCityName;
        /**
         * 车辆默认图片
         */
        public String defaultImg;

        public int state;

        public int orderModeType;

        /**
         * Primitive doubles, so copied values are never null; an unset source fee arrives as 0.0.
         */
        public double itemlogisticsFee;

        public double itemInsuranceFee;

        public String buyerPrice;

        public String vin;
        /**
         * 里程
         */
        public int mileage;
        /**
         * 上牌时间
         */
        public String registTime;
    }

    /**
     * Builds a fresh RequestCar on each call; carId and transactionId come through inherited
     * getters, while carNo, carBrand, carModel, carType, carLength, carCityName and defaultImg are
     * read from fields inherited from Car. The boxed carHeight and carWidth are copied as is, so
     * null passes through.
     */
    public RequestCar toRequestCar() {
        RequestCar car = new RequestCar();
        car.colour = colour;
        car.carHeight = carHeight;
        car.carWidth = carWidth;
        car.carId = getCarId();
        car.transactionId= getTransactionId();
        car.carNo = carNo;
        car.carBrand = carBrand;
        car.carModel = carModel;
        car.carType = carType;
        car.carLength = carLength;
        car.carCityName = carCityName;
        car.defaultImg = defaultImg;

        // The logistics part: mode, both fees, the buyer price as text, then the import data of
        // VIN, mileage and registration time.
        car.orderModeType = orderModeType;
        car.itemlogisticsFee = itemlogisticsFee;
        car.itemInsuranceFee = itemInsuranceFee;
        car.buyerPrice = buyerPrice;

        car.vin = vin;
        car.mileage = mileage;
        car.registTime = registTime;
        return car;
    }

    /**
     * Builds a new bean with the car id and three fees as strings made by concatenation: an insFee
     * of 200.0 becomes "200.0", and a null fee becomes the text "null" rather than an empty
     * string.
     */
    public LogisticsOrderResult.CarArrayBean toCarArrayBean() {
        LogisticsOrderResult.CarArrayBean bean = new LogisticsOrderResult.CarArrayBean();
        bean.setCarId(getCarId());
        bean.setInsFee(insFee + "");
        bean.setTransFee(transFee + "");
        bean.setExtraFee(extraFee + "");
        return bean;
    }
}
