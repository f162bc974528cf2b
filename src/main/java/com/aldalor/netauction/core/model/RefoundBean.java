/*
 * Describes one refund record: an apply id, payer, amount text, description, time, channel and a
 * status with its description, all through plain accessors.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class RefoundBean implements Serializable {
    private int applyId;
    private String payer;
    /**
     * refund is a String, so the amount must be parsed before any arithmetic.
     */
    private String refund;
    private String refundDesc;
    /**
     * refundTime is raw text with no date parsing.
     */
    private String refundTime;
    /**
     * channel and status are ints defaulting to 0; no range is enforced here.
     */
    private int channel;
    private int status;
    /**
     * statusDesc is set independently of status, so the two may disagree.
     */
    private String statusDesc;

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getPayer() {
        return payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
