/*
 * Pairs a carInfo of type OutCarInfo with an OutLicenseInfo; both fields stay null until their
 * setters run, and the getters return the stored objects.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class  OutUrlData implements Serializable {
    private OutCarInfo  carInfo;

    private  OutLicenseInfo licenseInfo;

    public  OutCarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(OutCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public OutLicenseInfo getLicenseInfo() {
        return licenseInfo;
    }

    public void setLicenseInfo(OutLicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }
}
