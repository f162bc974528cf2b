/*
 * Pairs a detection record with a customer target record and a car condition rating URL, so the
 * three travel together as one serializable object; each field is null until its setter is called.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class DetectInfoAndSelfBak implements Serializable {
    private   AucsCustomerTargetDto aucsCustomerTargetDto;
    private  DetectInfo aucsDetectInfoVo;

    public String getCarConditionRatingUrl() {
        return carConditionRatingUrl;
    }

    public void setCarConditionRatingUrl(String carConditionRatingUrl) {
        this.carConditionRatingUrl = carConditionRatingUrl;
    }

    /**
     * Defaults to null, like the two record fields above.
     */
    private String carConditionRatingUrl;

    public AucsCustomerTargetDto getAucsCustomerTargetDto() {
        return aucsCustomerTargetDto;
    }

    public void setAucsCustomerTargetDto(AucsCustomerTargetDto aucsCustomerTargetDto) {
        this.aucsCustomerTargetDto = aucsCustomerTargetDto;
    }

    public DetectInfo getAucsDetectInfoVo() {
        return aucsDetectInfoVo;
    }

    public void setAucsDetectInfoVo(DetectInfo aucsDetectInfoVo) {
        this.aucsDetectInfoVo = aucsDetectInfoVo;
    }


}
