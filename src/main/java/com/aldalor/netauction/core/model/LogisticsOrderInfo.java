/*
 * Holds the details of a logistics order as read back: route, contacts, two status codes with
 * their descriptions, times, the cars and a set of fees. Every field is private behind a plain
 * getter and setter, and nothing is derived, so each value reads back exactly as it was set.
 * bizType and the two flags in the nested ExtraServiceResponse start at -1 instead of 0, which
 * lets a reader tell a value never set from an explicit 0. All other numbers start at 0 and
 * references at null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit one leaves the defaults noted below.
 */
public class LogisticsOrderInfo {

    /**
     * Starts at -1 so an instance whose bizType was never set can be told apart from one set to 0.
     * For example, a fresh object returns -1 from getBizType.
     */
    private int bizType=-1;
    /**
     * Like the other fee values, actualFee is a double set on its own, and sumFee is never
     * computed from logisticsFee, insuranceFee, the store fees or discountFee.
     */
    private double actualFee;
    private String carSourceCode;
    private int carSourceId;
    /**
     * createTime, currentSystemTime, expectTime and orderFailureTime are stored as strings and
     * never parsed, so any comparison of them is left to callers.
     */
    private String createTime;
    private String currentSystemTime;
    private String endAddress;
    private int endCityId;
    private String endCityName;
    private String expectTime;
    private double insuranceFee;
    private double logisticsFee;
    /**
     * sourceStatus and status are separate ints, each with its own description string, and setting
     * a code does not update its description.
     */
    private int sourceStatus;
    private String sourceStatusDesc;
    private String startAddress;
    private int startCityId;
    private String startCityName;
    private String startContact;
    private String startContactPhone;
    private String endContact;
    private String endContactPhone;
    private int status;
    private String statusDesc;
    private double sumFee;
    /**
     * Holds LogisticCar items by reference, so the list passed to setCarArray is the very one
     * getCarArray returns.
     */
    private List<LogisticCar> carArray;
    private double carSourceOrderExtraFee;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public double getActualFee() {
        return actualFee;
    }

    public void setActualFee(double actualFee) {
        this.actualFee = actualFee;
    }

    public String getCarSourceCode() {
        return carSourceCode;
    }

    public void setCarSourceCode(String carSourceCode) {
        this.carSourceCode = carSourceCode;
    }

    public int getCarSourceId() {
        return carSourceId;
    }

    public void setCarSourceId(int carSourceId) {
        this.carSourceId = carSourceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentSystemTime() {
        return currentSystemTime;
    }

    public void setCurrentSystemTime(String currentSystemTime) {
        this.currentSystemTime = currentSystemTime;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public int getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public double getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(double insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public double getLogisticsFee() {
        return logisticsFee;
    }

    public void setLogisticsFee(double logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public void setSourceStatus(int sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public String getSourceStatusDesc() {
        return sourceStatusDesc;
    }

    public void setSourceStatusDesc(String sourceStatusDesc) {
        this.sourceStatusDesc = sourceStatusDesc;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public int getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(int startCityId) {
        this.startCityId = startCityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public String getStartContact() {
        return startContact;
    }

    public void setStartContact(String startContact) {
        this.startContact = startContact;
    }

    public String getStartContactPhone() {
        return startContactPhone;
    }

    public void setStartContactPhone(String startContactPhone) {
        this.startContactPhone = startContactPhone;
    }

    public String getEndContact() {
        return endContact;
    }

    public void setEndContact(String endContact) {
        this.endContact = endContact;
    }

    public String getEndContactPhone() {
        return endContactPhone;
    }

    public void setEndContactPhone(String endContactPhone) {
        this.endContactPhone = endContactPhone;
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

    public double getSumFee() {
        return sumFee;
    }

    public void setSumFee(double sumFee) {
        this.sumFee = sumFee;
    }

    public List<LogisticCar> getCarArray() {
        return carArray;
    }

    public void setCarArray(List<LogisticCar> carArray) {
        this.carArray = carArray;
    }

    public double getCarSourceOrderExtraFee() {
        return carSourceOrderExtraFee;
    }

    public void setCarSourceOrderExtraFee(double carSourceOrderExtraFee) {
        this.carSourceOrderExtraFee = carSourceOrderExtraFee;
    }

    public String getOrderFailureTime() {
        return orderFailureTime;
    }

    public void setOrderFailureTime(String orderFailureTime) {
        this.orderFailureTime = orderFailureTime;
    }


    /**
     * Both default to null, so getOrderFailureTime and getLogisticsName return null for an order
     * where they were never set.
     */
    private String orderFailureTime;
    private String logisticsName;

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public double getPickFromStoreFee() {
        return pickFromStoreFee;
    }

    public void setPickFromStoreFee(double pickFromStoreFee) {
        this.pickFromStoreFee = pickFromStoreFee;
    }

    public double getSendToStoreFee() {
        return sendToStoreFee;
    }

    public void setSendToStoreFee(double sendToStoreFee) {
        this.sendToStoreFee = sendToStoreFee;
    }

    /**
     * These store fees are doubles kept beside ExtraServiceResponse rather than inside it, and the
     * flags in that class carry no amounts.
     */
    private double pickFromStoreFee;
    private double sendToStoreFee;

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    private double discountFee;


    /**
     * Null until set, and getExtraServiceResponse never creates one.
     */
    private ExtraServiceResponse extraServiceResponse;

    public ExtraServiceResponse getExtraServiceResponse() {
        return extraServiceResponse;
    }

    public void setExtraServiceResponse(ExtraServiceResponse extraServiceResponse) {
        this.extraServiceResponse = extraServiceResponse;
    }

    /**
     * Serializable and static nested, so it can be built and stored apart from an outer instance.
     */
    public static class ExtraServiceResponse implements Serializable{
        /**
         * Both flags start at -1, so a fresh instance returns -1 from each getter, and a check for
         * 0 will not match an unset flag.
         */
        private int pickFromStore=-1;
        private int sendToStore=-1;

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
}
