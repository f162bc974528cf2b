/*
 * Serializable record of one bid: its price, time and percent as numbers, plus car rating,
 * registration and accident details. bidPrice and percent are doubles, so they carry binary
 * rounding; for example, 0.1 + 0.2 is not exactly 0.3.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class BidHistoryModel implements Serializable {
    private double bidPrice;
    private long bidTime;
    private double percent;
    private String carRating;
    private String carRegist;
    /**
     * An integer, while the accident is described separately as text in accidentDes.
     */
    private int accidentCar;
    private String accidentDes;

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public long getBidTime() {
        return bidTime;
    }

    public void setBidTime(long bidTime) {
        this.bidTime = bidTime;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getCarRating() {
        return carRating;
    }

    public void setCarRating(String carRating) {
        this.carRating = carRating;
    }

    public String getCarRegist() {
        return carRegist;
    }

    public void setCarRegist(String carRegist) {
        this.carRegist = carRegist;
    }

    public int getAccidentCar() {
        return accidentCar;
    }

    public void setAccidentCar(int accidentCar) {
        this.accidentCar = accidentCar;
    }

    public String getAccidentDes() {
        return accidentDes;
    }

    public void setAccidentDes(String accidentDes) {
        this.accidentDes = accidentDes;
    }
}
