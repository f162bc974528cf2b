/*
 * Holds one logistics order as plain serializable data: order identifiers, start and end city
 * names, expected time, fees and status codes, plus a list of per-car entries and an optional
 * extra-service block. Int fields start at -1 and strings at "", so an unpopulated order reads as
 * -1 or "" rather than null. The list, the extra-service block and the doubles start at null and
 * 0.0. Each car entry can be turned into a LogisticsOrderResult.CarArrayBean through
 * toCarArrayBean, which copies only the car id and three fee values as strings.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class MyLogisticsOrder implements Serializable {

    /**
     * carSourceOrderExtraFee and sumFee have no initializer, so they read 0.0 until set; sumFee is
     * stored as given and is not computed from the car entries anywhere in this class.
     */
    private double carSourceOrderExtraFee;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes to the list on either side show up in this order; it is null until set.
     */
    private List<CarInfoResponseList> carInfoResponseList;
    /**
     * The -1 initializers on this and the other int fields let a reader tell an unset value apart
     * from 0; no setter checks the range, so any int passes through unchanged.
     */
    private int bizType = -1;
    private String carSourceOrderCode = "";
    private int carSourceOrderId = -1;
    private String endCityName = "";

    /**
     * Unlike the scalar fields, this starts as null, so a reader must null-check it before asking
     * for pickFromStore or sendToStore.
     */
    private ExtraServiceResponse extraServiceResponse;
    private String expectTime = "";
    private double sumFee;
    private String startCityName = "";
    private int userId = -1;
    private int sourceStatus = -1;//物流单状态
    /**
     * Kept separate from sourceStatus, and the two are never synchronised; both default to -1.
     */
    private int status = -1;

    public double getCarSourceOrderExtraFee() {
        return carSourceOrderExtraFee;
    }

    public void setCarSourceOrderExtraFee(double carSourceOrderExtraFee) {
        this.carSourceOrderExtraFee = carSourceOrderExtraFee;
    }

    public List<CarInfoResponseList> getCarInfoResponseList() {
        return carInfoResponseList;
    }

    public void setCarInfoResponseList(List<CarInfoResponseList> carInfoResponseList) {
        this.carInfoResponseList = carInfoResponseList;
    }
    public String getCarSourceOrderCode() {
        return carSourceOrderCode;
    }

    public void setCarSourceOrderCode(String carSourceOrderCode) {
        this.carSourceOrderCode = carSourceOrderCode;
    }

    public int getCarSourceOrderId() {
        return carSourceOrderId;
    }

    public void setCarSourceOrderId(int carSourceOrderId) {
        this.carSourceOrderId = carSourceOrderId;
    }


    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public ExtraServiceResponse getExtraServiceResponse() {
        return extraServiceResponse;
    }

    public void setExtraServiceResponse(ExtraServiceResponse extraServiceResponse) {
        this.extraServiceResponse = extraServiceResponse;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public double getSumFee() {
        return sumFee;
    }

    public void setSumFee(double sumFee) {
        this.sumFee = sumFee;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public void setSourceStatus(int sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static and Serializable, so it can be built without an outer order and serialized inside
     * one; both flags start at -1 as the unset value.
     */
    public static class ExtraServiceResponse implements Serializable {
        private int pickFromStore = -1;
        private int sendToStore = -1;

        public int getPickFromStore() {
            return pickFromStore;
        }

        public void setPickFromStore(int pickFromStore) {
            this.pickFromStore = pickFromStore;
        }

        public int getSendToStore() {
            return sendToStore;
        }

        public void setSendToStore(int sendToStore) {
            this.sendToStore = sendToStore;
        }
    }

    /**
     * One car entry of the order: fees are doubles defaulting to 0.0, ids and flags default to -1,
     * and text fields default to "".
     */
    public static class CarInfoResponseList implements Serializable {
        private double buyerPrice;
        private int carId = -1;
        private int carSourceItemId = -1;
        private String carTitle = "";
        private String defaultImg = "";
        private double extraFee;
        private double insFee;
        private int isNew = -1;
        private int state = -1;
        private double transFee;


        public double getBuyerPrice() {
            return buyerPrice;
        }

        public void setBuyerPrice(double buyerPrice) {
            this.buyerPrice = buyerPrice;
        }

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public int getCarSourceItemId() {
            return carSourceItemId;
        }

        public void setCarSourceItemId(int carSourceItemId) {
            this.carSourceItemId = carSourceItemId;
        }

        public String getCarTitle() {
            return carTitle;
        }

        public void setCarTitle(String carTitle) {
            this.carTitle = carTitle;
        }

        public String getDefaultImg() {
            return defaultImg;
        }

        public void setDefaultImg(String defaultImg) {
            this.defaultImg = defaultImg;
        }

        public double getExtraFee() {
            return extraFee;
        }

        public void setExtraFee(double extraFee) {
            this.extraFee = extraFee;
        }

        public double getInsFee() {
            return insFee;
        }

        public void setInsFee(double insFee) {
            this.insFee = insFee;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public double getTransFee() {
            return transFee;
        }

        public void setTransFee(double transFee) {
            this.transFee = transFee;
        }
        /**
         * Builds a new CarArrayBean holding only carId, insFee, transFee and extraFee as strings;
         * buyerPrice, carSourceItemId, carTitle, defaultImg, isNew and state are not carried over.
         * The doubles pass through string concatenation, so an insFee of 120 becomes "120.0" and
         * 0.5 becomes "0.5", while an unset carId becomes "-1".
         */
        public LogisticsOrderResult.CarArrayBean toCarArrayBean(){
            LogisticsOrderResult.CarArrayBean carArrayBean=new LogisticsOrderResult.CarArrayBean();
            carArrayBean.setCarId(Integer.toString(carId));
            carArrayBean.setInsFee(insFee+"");
            carArrayBean.setTransFee(transFee+"");
            carArrayBean.setExtraFee(extraFee+"");
            return carArrayBean;

        }
    }
}
