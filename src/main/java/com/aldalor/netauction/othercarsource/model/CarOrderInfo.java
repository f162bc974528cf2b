/*
 * Groups the fields of one order for several cars: business type, buyer, start and end cities,
 * expected time, two int flags, a mention store with its contact and a settle store with its
 * contact, the nested extra-service choice, and the cars as a list of CarInfoBean. There is no
 * logic; each getter returns what the matching setter stored, with ints at 0 and references null
 * until set. Unlike CarInfoBean, the class implements neither Serializable nor Parcelable.
 */
package com.aldalor.netauction.othercarsource.model;

import java.util.List;

/**
 * 车单订单信息（多辆车）
 */

public class CarOrderInfo {
    /**
     * Primitive ids and types default to 0 when unset, so here 0 can't be told apart from a value
     * that was never given.
     */
    private int bizType;
    private int buyerId;
    private String buyerName;
    private String buyerPhone;
    private int endCityId;
    private String endCityName;
    /**
     * Stored as a plain String; nothing here parses or checks its format.
     */
    private String expectTime;
    /**
     * Null until setExtraServiceRequest is called, so callers reading pickFromStore or sendToStore
     * through it must check for null first.
     */
    private ExtraServiceRequestBean extraServiceRequest;
    /**
     * isActivity and isToStore are ints rather than booleans; this class assigns no meaning to
     * their values and passes them through as set.
     */
    private int isActivity;
    private int isToStore;
    private String mentionContact;
    private String mentionContactMobile;
    private int mentionStoreId;
    private String mentionStoreName;
    private String settleContact;
    private String settleContactMobile;
    private int settleStoreId;
    private String settleStoreName;
    private int startCityId;
    private String startCityName;
    /**
     * Each element is a Parcelable CarInfoBean, but the list itself is held as given; getCarArray
     * returns that same list, so changes through it reach this order.
     */
    private List<CarInfoBean> carArray;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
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

    public ExtraServiceRequestBean getExtraServiceRequest() {
        return extraServiceRequest;
    }

    public void setExtraServiceRequest(ExtraServiceRequestBean extraServiceRequest) {
        this.extraServiceRequest = extraServiceRequest;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public int getIsToStore() {
        return isToStore;
    }

    public void setIsToStore(int isToStore) {
        this.isToStore = isToStore;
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

    public List<CarInfoBean> getCarArray() {
        return carArray;
    }

    public void setCarArray(List<CarInfoBean> carArray) {
        this.carArray = carArray;
    }

    /**
     * Static nested class, so it holds no reference to an outer CarOrderInfo and can be built and
     * filled on its own before being passed to setExtraServiceRequest.
     */
    public static class ExtraServiceRequestBean {
        /**
         * Both default to 0 and hold whatever int the setters are given; no range is enforced.
         */
        private int pickFromStore;
        private int sendToStore;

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
