/*
 * Holds three Strings for one car's pictures, an id plus the paths of the default picture and the
 * licence picture, each read and written directly through its own getter and setter with no
 * checks.
 */
package com.aldalor.netauction.othercarsource.model;

/**
 * 图片信息实体
 */

public class ImgInfoBean {
    private String logisticsCarId;//车辆id
    private String defaultImg;//图片路径
    private String vehicleLicenseImg;//行驶证路径

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getLogisticsCarId() {
        return logisticsCarId;
    }

    public void setLogisticsCarId(String logisticsCarId) {
        this.logisticsCarId = logisticsCarId;
    }

    public String getVehicleLicenseImg() {
        return vehicleLicenseImg;
    }

    public void setVehicleLicenseImg(String vehicleLicenseImg) {
        this.vehicleLicenseImg = vehicleLicenseImg;
    }
}
