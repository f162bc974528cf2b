/*
 * Serializable bean carrying the strings gathered for one vehicle record: a plate number, image
 * references for the contract, vehicle front, frame number and registration, a contract video, and
 * a position given as longitude, latitude and address. Every field is a String behind plain
 * accessors, so nothing is parsed, checked or trimmed here, and unset fields stay null.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

/**获取迅酷信息
 */
public class XunkuInfoData implements Serializable{
    /**
     * 合同照片
     */
    private String contractImg;
    /**
     * 车牌号
     */
    private String carNo;
    /**
     * 车头照片
     */
    private String carFrontImg;
    /**
     * 车架号照片
     */
    private String vinNoImg;
    /**
     * 行驶证或登记证照片（集合）
     */
    private String registrationImg;


    /**
     * 车辆定位经度
     */
    private String longitude;


    /**
     * 车辆定位纬度
     */
    private String latitude;


    /**
     * 车辆地址
     */
    private String address;

    /**
     * Besides the single contractImg field, the contract media has a video slot and four picture
     * slots (contractPic, contractPic2, contractPic3, contractPic4), each set and read
     * independently of the others.
     */
    private String contractVideo;
    private String contractPic;
    private String contractPic2;
    private String contractPic3;

    public String getContractPic2() {
        return contractPic2;
    }

    public void setContractPic2(String contractPic2) {
        this.contractPic2 = contractPic2;
    }

    public String getContractPic3() {
        return contractPic3;
    }

    public void setContractPic3(String contractPic3) {
        this.contractPic3 = contractPic3;
    }

    /**
     * Its backing field contractPic4 is declared after these accessors; Java resolves fields
     * anywhere in the class body, so this order has no effect.
     */
    public String getContractPic4() {
        return contractPic4;
    }

    public void setContractPic4(String contractPic4) {
        this.contractPic4 = contractPic4;
    }

    private String contractPic4;
    /**
     * Four numbered registration slots sit beside registrationImg, whose own comment calls it a
     * collection held in one String; this class never splits that string into the slots or joins
     * them back, so callers decide which form they fill.
     */
    private String registrationImg1;
    private String registrationImg2;
    private String registrationImg3;
    private String registrationImg4;

    public String getContractImg() {
        return contractImg;
    }

    public void setContractImg(String contractImg) {
        this.contractImg = contractImg;
    }

    public String getContractVideo() {
        return contractVideo;
    }

    public void setContractVideo(String contractVideo) {
        this.contractVideo = contractVideo;
    }

    public String getContractPic() {
        return contractPic;
    }

    public void setContractPic(String contractPic) {
        this.contractPic = contractPic;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarFrontImg() {
        return carFrontImg;
    }

    public void setCarFrontImg(String carFrontImg) {
        this.carFrontImg = carFrontImg;
    }

    public String getVinNoImg() {
        return vinNoImg;
    }

    public void setVinNoImg(String vinNoImg) {
        this.vinNoImg = vinNoImg;
    }

    public String getRegistrationImg() {
        return registrationImg;
    }

    public void setRegistrationImg(String registrationImg) {
        this.registrationImg = registrationImg;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Coordinates are stored as the text given; no numeric range or format is enforced, so a value
     * such as 121.47 and an unparseable one are kept alike until some reader converts them.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
