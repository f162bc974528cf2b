/*
 * Holds the fields of a logistics order being put together: start and end cities and addresses,
 * contacts, store choices, the cars to move and a set of fee values. Every field is private and
 * reached only through a plain getter and setter pair, so an instance is filled in step by step
 * and read back unchanged. No method validates, derives or links values, and numeric fields start
 * at 0 and references at null until a setter runs. The nested ExtraService carries its own store
 * flags and fees and is attached through setExtraServiceRequest.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one gives an empty instance that callers
 * fill through the setters.
 */
public class LogisticOrderRequset {

    /**
     * City ids are ints with 0 as their unset value, and nothing here checks that an id matches
     * its city name.
     */
    private int startCityId;
    private String startCityName;
    private int endCityId;
    private String endCityName;
    /**
     * mentionAdress and settleAddress are free strings kept apart from the detailed address fields
     * below, and no method builds one from the other.
     */
    private String mentionAdress;
    private String settleAddress;
    private String startDetailedAddress;
    private String endDetailedAddress;
    /**
     * Held as a plain string that is never parsed or checked, so any text, empty or null, is
     * stored as given.
     */
    private String expectTime;
    /**
     * bizType and transportation accept any int with no range check.
     */
    private int bizType;
    private int transportation;

    /**
     * isActivity is an int rather than a boolean, so values other than 0 and 1 are stored as
     * given.
     */
    private int isActivity;
    /**
     * The fee values here and below are independent doubles. No method sums them, so sumFee does
     * not follow changes to logisticsFee, insuranceFee, sendFee, pickFee or discountFee unless the
     * caller sets it again.
     */
    private double actualFee;
    /**
     * discount is an int while discountFee is a double, and no code in this class ties the two
     * together.
     */
    private int discount;

    private String mentionContact;
    private String mentionContactMobile;
    private String settleContact;
    private String settleContactMobile;

    private double sumFee;
    private double logisticsFee;

    private double insuranceFee;
    private String buyerName;
    private String buyerPhone;

    /**
     * Stored by reference: setCarArray keeps the caller's list itself and getCarArray returns that
     * same list, so later changes to it show through this object.
     */
    private List<LogisticCar.RequestCar> carArray;
    /**
     * isToStore is an int with no range check, and the store id and name fields below are kept
     * whether it is set or not.
     */
    private int isToStore;
    private int mentionStoreId;
    private String mentionStoreName;
    private int settleStoreId;
    private String settleStoreName;
    /**
     * raiseFee and couponId are ints, unlike the double fee fields, and read as 0 when never set.
     */
    private int raiseFee;
    private int couponId;
    private double discountFee;
    private double sendFee;
    private double pickFee;

    public int getTransportation() {
        return transportation;
    }

    public void setTransportation(int transportation) {
        this.transportation = transportation;
    }

    public String getStartDetailedAddress() {
        return startDetailedAddress;
    }

    public void setStartDetailedAddress(String startDetailedAddress) {
        this.startDetailedAddress = startDetailedAddress;
    }

    public String getEndDetailedAddress() {
        return endDetailedAddress;
    }

    public void setEndDetailedAddress(String endDetailedAddress) {
        this.endDetailedAddress = endDetailedAddress;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public double getSendFee() {
        return sendFee;
    }

    public void setSendFee(double sendFee) {
        this.sendFee = sendFee;
    }

    public double getPickFee() {
        return pickFee;
    }

    public void setPickFee(double pickFee) {
        this.pickFee = pickFee;
    }

    public String getMentionAdress() {
        return mentionAdress;
    }

    public void setMentionAdress(String mentionAdress) {
        this.mentionAdress = mentionAdress;
    }

    public String getSettleAddress() {
        return settleAddress;
    }

    public void setSettleAddress(String settleAddress) {
        this.settleAddress = settleAddress;
    }

    /**
     * Returns null until setExtraServiceRequest has been called.
     */
    public ExtraService getExtraServiceRequest() {
        return extraServiceRequest;
    }

    public void setExtraServiceRequest(ExtraService extraServiceRequest) {
        this.extraServiceRequest = extraServiceRequest;
    }

    private ExtraService extraServiceRequest;

    /**
     * Static nested, so it can be built without an outer instance and then passed to
     * setExtraServiceRequest. Its fees are ints, while the outer sendFee and pickFee are doubles,
     * and no code copies values between them.
     */
    public static class ExtraService {

        /**
         * pickFromStore and sendToStore are plain ints with 0 as the unset value and no range
         * check.
         */
        private int pickFromStore;
        private int sendToStore;

        public int getPickFromStoreFee() {
            return pickFromStoreFee;
        }

        public void setPickFromStoreFee(int pickFromStoreFee) {
            this.pickFromStoreFee = pickFromStoreFee;
        }

        public int getSendToStoreFee() {
            return sendToStoreFee;
        }

        public void setSendToStoreFee(int sendToStoreFee) {
            this.sendToStoreFee = sendToStoreFee;
        }

        /**
         * Being ints, these fees cannot hold fractional amounts.
         */
        private int pickFromStoreFee;
        private int sendToStoreFee;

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

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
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

    public int getIsToStore() {
        return isToStore;
    }

    public void setIsToStore(int isToStore) {
        this.isToStore = isToStore;
    }

    public double getLogisticsFee() {
        return logisticsFee;
    }

    public void setLogisticsFee(double logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public String getMentionContact() {
        return mentionContact;
    }

    public void setMentionContact(String mentionContact) {
        this.mentionContact = mentionContact;
    }

    public String getMentionContactMobile() {
        return mentionContactMobile;
    }

    public void setMentionContactMobile(String mentionContactMobile) {
        this.mentionContactMobile = mentionContactMobile;
    }

    public int getMentionStoreId() {
        return mentionStoreId;
    }

    public void setMentionStoreId(int mentionStoreId) {
        this.mentionStoreId = mentionStoreId;
    }

    public String getMentionStoreName() {
        return mentionStoreName;
    }

    public void setMentionStoreName(String mentionStoreName) {
        this.mentionStoreName = mentionStoreName;
    }

    public int getRaiseFee() {
        return raiseFee;
    }

    public void setRaiseFee(int raiseFee) {
        this.raiseFee = raiseFee;
    }

    public String getSettleContact() {
        return settleContact;
    }

    public void setSettleContact(String settleContact) {
        this.settleContact = settleContact;
    }

    public String getSettleContactMobile() {
        return settleContactMobile;
    }

    public void setSettleContactMobile(String settleContactMobile) {
        this.settleContactMobile = settleContactMobile;
    }

    public int getSettleStoreId() {
        return settleStoreId;
    }

    public void setSettleStoreId(int settleStoreId) {
        this.settleStoreId = settleStoreId;
    }

    public String getSettleStoreName() {
        return settleStoreName;
    }

    public void setSettleStoreName(String settleStoreName) {
        this.settleStoreName = settleStoreName;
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

    public double getSumFee() {
        return sumFee;
    }

    public void setSumFee(double sumFee) {
        this.sumFee = sumFee;
    }


    public List<LogisticCar.RequestCar> getCarArray() {
        return carArray;
    }

    public void setCarArray(List<LogisticCar.RequestCar> carArray) {
        this.carArray = carArray;
    }


    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }
}
