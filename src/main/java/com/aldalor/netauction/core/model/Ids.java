/*
 * Bundles the identifiers an auction flow may need into one serializable object: auction car,
 * detection, car, auction, transaction, encrypted auction car, a combined auction car id string,
 * an order and a bid. Every field is a String left null until its setter runs, so a holder can
 * fill only the ids a step uses while the rest stay null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Marked Cloneable; every field is an immutable String, so a field-by-field copy shares nothing
 * that can change.
 */
public class Ids implements Serializable,Cloneable {

    private String auctionCarId;

    private String detectionId;

    private String carId;

    private String auctionId;

    private String transactionId;

    private String encryptAuctionCarId;

    /**
     * Holds many ids as one string; nothing here splits it, so its format is whatever the caller
     * of the setter supplies.
     */
    private String allAuctionCarIds;

    //预支付授权码 扩展字段
    private String orderId;

    private String bidId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAuctionCarId() {
        return auctionCarId;
    }

    public void setAuctionCarId(String auctionCarId) {
        this.auctionCarId = auctionCarId;
    }

    public String getDetectionId() {
        return detectionId;
    }

    public void setDetectionId(String detectionId) {
        this.detectionId = detectionId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getEncryptAuctionCarId() {
        return encryptAuctionCarId;
    }

    public void setEncryptAuctionCarId(String encryptAuctionCarId) {
        this.encryptAuctionCarId = encryptAuctionCarId;
    }

    public void setAllAuctionCarIds(String allAuctionCarIds) {
        this.allAuctionCarIds = allAuctionCarIds;
    }

    public String getAllAuctionCarIds() {
        return allAuctionCarIds;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }
}
