/*
 * Holds one notice entry with a car type, a credit application id and a platform type. All three
 * are strings handled through plain accessors.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class ContractNotifyItem implements Serializable {

    private String carType; //车辆类型
    /**
     * Kept as a String, so any id format is stored unchanged.
     */
    private String creditApplyId;
    private String platformType; //平台类型

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCreditApplyId() {
        return creditApplyId;
    }

    public void setCreditApplyId(String creditApplyId) {
        this.creditApplyId = creditApplyId;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
