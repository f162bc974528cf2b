/*
 * Serializable pairing of one auction with its report, stored under the field name detection even
 * though its type is Report.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class CarDetail implements Serializable {
    private Auction auction;
    private Report detection;

    public Auction getAuction() {
        return auction;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    public Report getDetection() {
        return detection;
    }

    public void setDetection(Report detection) {
        this.detection = detection;
    }
}
