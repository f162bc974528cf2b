/*
 * Public fields only, no accessors: buyer, cars, from and to addresses and a reference fee.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class LogisticPreData {
    public String buyerName;
    public String buyerPhone;
    public LogisticCar carInfo;
    public List<LogisticCar> otherTransCar;
    public LogisticAddress from;
    public LogisticAddress to;
    public double refTransFee;
}
