/*
 * Serializable bean of six strings, payId, orderId, token, qfToken, mobile and createUserId, with
 * plain getters and setters and no checks.
 */
package com.aldalor.netauction.pay.model;

import java.io.Serializable;

public class QPOS implements Serializable {
    private String payId;
    private String orderId;
    /**
     * token and qfToken are two separate fields; setting one leaves the other unchanged.
     */
    private String token;
    private String qfToken;
    /**
     * Kept as text, so leading zeros or a plus sign survive.
     */
    private String mobile;
    private String createUserId;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getQfToken() {
        return qfToken;
    }

    public void setQfToken(String qfToken) {
        this.qfToken = qfToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }
}
