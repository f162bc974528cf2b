/*
 * Serializable bean for one vehicle record as exchanged with an interface: image and video
 * references, coordinates and address, a status, an approval time and advice, and a current id.
 * All twelve fields are Strings behind plain getters and setters with no conversion, so status,
 * time and coordinates stay raw text and unset fields are null.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

/**
 * 迅酷接口数据类
 */

public class XunkuUrlData implements Serializable{
    /**
     * 迅酷合同照片
     */
    private String contractImg;
    /**
     * 迅酷视频
     */
    private String xunkuVideo;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 迅酷状态
     */
    private String xunkuStatus;
    /**
     * 审核时间
     */
    private String approvalTime;
    /**
     * 行驶证或登记证照片
     */
    private String registrationImg;
    /**
     * 车架号照片
     */
    private String vinNoImg;
    /**
     * 迅酷ID
     */
    private String xunkuCurrentId;
    /**
     * 车头照片
     */
    private String carFrontImg;
    /**
     * 迅酷车辆地址
     */
    private String address;
    /**
     * 审核建议
     */
    private String approvalAdvice;

    /**
     * The image, coordinate and address field names match those in XunkuInfoData, but the two
     * classes share no supertype here, so nothing converts one into the other automatically.
     */
    public String getContractImg() {
        return contractImg;
    }

    public void setContractImg(String contractImg) {
        this.contractImg = contractImg;
    }

    public String getXunkuVideo() {
        return xunkuVideo;
    }

    public void setXunkuVideo(String xunkuVideo) {
        this.xunkuVideo = xunkuVideo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getXunkuStatus() {
        return xunkuStatus;
    }

    /**
     * Status is free text; this class defines no allowed values, so comparing it against known
     * states is left to whoever reads it.
     */
    public void setXunkuStatus(String xunkuStatus) {
        this.xunkuStatus = xunkuStatus;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    /**
     * Approval time is kept as a String rather than a date type, so its format is whatever the
     * sender supplied.
     */
    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getRegistrationImg() {
        return registrationImg;
    }

    public void setRegistrationImg(String registrationImg) {
        this.registrationImg = registrationImg;
    }

    public String getVinNoImg() {
        return vinNoImg;
    }

    public void setVinNoImg(String vinNoImg) {
        this.vinNoImg = vinNoImg;
    }

    public String getXunkuCurrentId() {
        return xunkuCurrentId;
    }

    public void setXunkuCurrentId(String xunkuCurrentId) {
        this.xunkuCurrentId = xunkuCurrentId;
    }

    public String getCarFrontImg() {
        return carFrontImg;
    }

    public void setCarFrontImg(String carFrontImg) {
        this.carFrontImg = carFrontImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApprovalAdvice() {
        return approvalAdvice;
    }

    public void setApprovalAdvice(String approvalAdvice) {
        this.approvalAdvice = approvalAdvice;
    }
}
