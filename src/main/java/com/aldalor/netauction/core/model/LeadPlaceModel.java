/*
 * Holds a car id and title, an order type, a path, a price as text, a settle store name and a
 * needLeadPlace int, all as plain serializable bean fields.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class LeadPlaceModel implements Serializable {
    private String carId;
    private String carTitle;
    /**
     * orderType and needLeadPlace are primitive ints, so an unset value reads as 0. This class
     * defines no meaning for their values.
     */
    private int orderType;
    private String path;
    /**
     * Kept as text, so a caller doing arithmetic must parse it first.
     */
    private String price;
    private String settleStoreName;
    private int needLeadPlace;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSettleStoreName() {
        return settleStoreName;
    }

    public void setSettleStoreName(String settleStoreName) {
        this.settleStoreName = settleStoreName;
    }

    public int getNeedLeadPlace() {
        return needLeadPlace;
    }

    public void setNeedLeadPlace(int needLeadPlace) {
        this.needLeadPlace = needLeadPlace;
    }
}
