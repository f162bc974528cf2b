/*
 * Holds string values for numbered picture slots, grouped by document kind: store photos and their
 * names, licence, premises agreement, fixed-asset proof and bank statement pictures. Each slot is
 * its own private String with a plain getter and setter. No method reads, checks or combines
 * another slot, so slot 2 can be filled without slot 1. Any unset slot reads back as null.
 * Implementing Serializable lets a filled instance be carried whole by standard Java object
 * serialization.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class AptitudeInfoData implements Serializable {
    //经营场所照片
    private String carStorePic1;
    private String carStorePic2;
    private String carStorePic3;

    /**
     * These three name slots match the three picture slots above by count only.
     */
    private String carStorePicName1;//经营场所照片
    private String carStorePicName2;
    private String carStorePicName3;

    /**
     * The number of slots per group is fixed by the field list: 2 licence, 6 agreement, 4 asset
     * and 3 statement. Supporting one more picture in a group means adding a field and its getter
     * and setter.
     */
    private String operateLicensePicName1;//营业执照照片
    private String operateLicensePicName2;
    private String storeProtocolPicName1;//经营场所协议
    private String storeProtocolPicName2;
    private String storeProtocolPicName3;
    private String storeProtocolPicName4;
    private String storeProtocolPicName5;
    private String storeProtocolPicName6;
    private String assetCertificatePicName1;//企业固定资产证明
    private String assetCertificatePicName2;
    private String assetCertificatePicName3;
    private String assetCertificatePicName4;
    /**
     * The three-sheet note matches the three fields, waterTicketPicName1 to waterTicketPicName3.
     */
    private String waterTicketPicName1;//银行流水 三张
    private String waterTicketPicName2;
    private String waterTicketPicName3;

    public String getCarStorePic1() {
        return carStorePic1;
    }

    /**
     * Setters store the argument exactly as given, with no check for null, empty text or format,
     * so a value is only as valid as the caller makes it.
     */
    public void setCarStorePic1(String carStorePic1) {
        this.carStorePic1 = carStorePic1;
    }

    public String getCarStorePic2() {
        return carStorePic2;
    }

    public void setCarStorePic2(String carStorePic2) {
        this.carStorePic2 = carStorePic2;
    }

    public String getCarStorePic3() {
        return carStorePic3;
    }

    public void setCarStorePic3(String carStorePic3) {
        this.carStorePic3 = carStorePic3;
    }

    /**
     * Returns whatever was last set, or null if the slot was never filled.
     */
    public String getCarStorePicName1() {
        return carStorePicName1;
    }

    public void setCarStorePicName1(String carStorePicName1) {
        this.carStorePicName1 = carStorePicName1;
    }

    public String getCarStorePicName2() {
        return carStorePicName2;
    }

    public void setCarStorePicName2(String carStorePicName2) {
        this.carStorePicName2 = carStorePicName2;
    }

    public String getCarStorePicName3() {
        return carStorePicName3;
    }

    public void setCarStorePicName3(String carStorePicName3) {
        this.carStorePicName3 = carStorePicName3;
    }

    public String getOperateLicensePicName1() {
        return operateLicensePicName1;
    }

    public void setOperateLicensePicName1(String operateLicensePicName1) {
        this.operateLicensePicName1 = operateLicensePicName1;
    }

    public String getOperateLicensePicName2() {
        return operateLicensePicName2;
    }

    public void setOperateLicensePicName2(String operateLicensePicName2) {
        this.operateLicensePicName2 = operateLicensePicName2;
    }

    /**
     * Agreement slots run from 1 to 6. There is no collection view, so code that walks them must
     * call each numbered getter in turn.
     */
    public String getStoreProtocolPicName1() {
        return storeProtocolPicName1;
    }

    public void setStoreProtocolPicName1(String storeProtocolPicName1) {
        this.storeProtocolPicName1 = storeProtocolPicName1;
    }

    public String getStoreProtocolPicName2() {
        return storeProtocolPicName2;
    }

    public void setStoreProtocolPicName2(String storeProtocolPicName2) {
        this.storeProtocolPicName2 = storeProtocolPicName2;
    }

    public String getStoreProtocolPicName3() {
        return storeProtocolPicName3;
    }

    public void setStoreProtocolPicName3(String storeProtocolPicName3) {
        this.storeProtocolPicName3 = storeProtocolPicName3;
    }

    public String getStoreProtocolPicName4() {
        return storeProtocolPicName4;
    }

    public void setStoreProtocolPicName4(String storeProtocolPicName4) {
        this.storeProtocolPicName4 = storeProtocolPicName4;
    }

    public String getStoreProtocolPicName5() {
        return storeProtocolPicName5;
    }

    public void setStoreProtocolPicName5(String storeProtocolPicName5) {
        this.storeProtocolPicName5 = storeProtocolPicName5;
    }

    public String getStoreProtocolPicName6() {
        return storeProtocolPicName6;
    }

    public void setStoreProtocolPicName6(String storeProtocolPicName6) {
        this.storeProtocolPicName6 = storeProtocolPicName6;
    }

    /**
     * Asset certificate slots run from 1 to 4, accessed one numbered method at a time.
     */
    public String getAssetCertificatePicName1() {
        return assetCertificatePicName1;
    }

    public void setAssetCertificatePicName1(String assetCertificatePicName1) {
        this.assetCertificatePicName1 = assetCertificatePicName1;
    }

    public String getAssetCertificatePicName2() {
        return assetCertificatePicName2;
    }

    public void setAssetCertificatePicName2(String assetCertificatePicName2) {
        this.assetCertificatePicName2 = assetCertificatePicName2;
    }

    public String getAssetCertificatePicName3() {
        return assetCertificatePicName3;
    }

    public void setAssetCertificatePicName3(String assetCertificatePicName3) {
        this.assetCertificatePicName3 = assetCertificatePicName3;
    }

    public String getAssetCertificatePicName4() {
        return assetCertificatePicName4;
    }

    public void setAssetCertificatePicName4(String assetCertificatePicName4) {
        this.assetCertificatePicName4 = assetCertificatePicName4;
    }

    public String getWaterTicketPicName1() {
        return waterTicketPicName1;
    }

    public void setWaterTicketPicName1(String waterTicketPicName1) {
        this.waterTicketPicName1 = waterTicketPicName1;
    }

    public String getWaterTicketPicName2() {
        return waterTicketPicName2;
    }

    public void setWaterTicketPicName2(String waterTicketPicName2) {
        this.waterTicketPicName2 = waterTicketPicName2;
    }

    public String getWaterTicketPicName3() {
        return waterTicketPicName3;
    }

    /**
     * This is the last slot of the class; nothing here requires all three statement slots to be
     * filled before the object is used.
     */
    public void setWaterTicketPicName3(String waterTicketPicName3) {
        this.waterTicketPicName3 = waterTicketPicName3;
    }
}
