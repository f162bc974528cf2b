/*
 * Serializable bean of six strings: order id, pay order id, contract id, phone, pay status and pay
 * message, each null until set.
 */
package com.aldalor.netauction.pay.model;

import java.io.Serializable;

public class BindCard implements Serializable {
    private String orderId;
    /**
     * payOrderId is stored apart from orderId; neither is derived from the other.
     */
    private String payOrderId;
    private String contractId;
    private String phone;
    /**
     * The status is a string, not an enum or int, so callers compare it as text.
     */
    private String payStatus;
    private String payMsg;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }
}
