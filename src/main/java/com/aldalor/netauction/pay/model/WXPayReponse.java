/*
 * Serializable bean of eight strings: app id, partner id, prepay id, nonce, timestamp, signature,
 * trade number and a package value, each with a plain getter and setter.
 */
package com.aldalor.netauction.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXPayReponse implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayId;
    private String noncestr;
    /**
     * The timestamp is a string, so it is passed on exactly as it was set, with no number
     * conversion.
     */
    private String timestamp;
    private String sign;
    private String tradeNo;
    /**
     * Gson maps the JSON key "package" to packageX, because package is a Java keyword and cannot
     * name a field; without the annotation Gson would look for a key "packageX" instead.
     */
    @SerializedName("package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }
}
