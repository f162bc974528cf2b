/*
 * Holds one order's data as plain mutable fields, each with a getter and setter pair: the buyer,
 * the start and end cities, the store references, several fee amounts, an expected time as a
 * string, a nested extra-service request and a list of car entries. No method computes, validates
 * or links values. Every setter just stores its argument and every getter returns the stored
 * field, so an id and its name, or the single fees and sumFee, can disagree unless the caller
 * keeps them in step.
 */
package com.aldalor.netauction.othercarsource.model;

import java.util.List;

public class OrderInfoBean {
        /**
         * All fees except insuranceFee are int and hold whole units only; insuranceFee alone is
         * double, so any sum that includes it is done in double.
         */
        private int actualFee;
        private int businessType;
        private int buyerId;
        private String buyerName;
        private String buyerPhone;
        /**
         * Each city and store is kept as an id field plus a separate name field; setting one never
         * touches the other, so both setters are needed to keep a pair consistent.
         */
        private int endCityId;
        private String endCityName;
        /**
         * Kept as raw text with no parsing or format check, so any string, including empty or
         * null, is accepted.
         */
        private String expectTime;
        /**
         * Stays null until setExtraServiceRequest is called, so callers that read its flags must
         * check for null first.
         */
        private ExtraServiceRequestBean extraServiceRequest;
        private double insuranceFee;
        /**
         * Declared as int rather than boolean, so values other than 0 and 1 are stored as given.
         */
        private int isToStore;
        private int logisticsFee;
        private int mentionStoreId;
        private String mentionStoreName;
        private int raiseFee;
        private int settleStoreId;
        private String settleStoreName;
        private int startCityId;
        private String startCityName;
        /**
         * Stored on its own: changing actualFee, logisticsFee, raiseFee or insuranceFee does not
         * update it.
         */
        private int sumFee;

        /**
         * Null until set; the setter keeps the caller's list object itself, so later changes to
         * that list show through getCarArray and the other way round.
         */
        private List<CarInfoBean> carArray;

        public int getActualFee() {
            return actualFee;
        }

        public void setActualFee(int actualFee) {
            this.actualFee = actualFee;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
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

        public double getInsuranceFee() {
            return insuranceFee;
        }

        /**
         * Accepts any double, including negative, NaN or infinite values, since no check is made.
         */
        public void setInsuranceFee(double insuranceFee) {
            this.insuranceFee = insuranceFee;
        }

        public int getIsToStore() {
            return isToStore;
        }

        public void setIsToStore(int isToStore) {
            this.isToStore = isToStore;
        }

        public int getLogisticsFee() {
            return logisticsFee;
        }

        public void setLogisticsFee(int logisticsFee) {
            this.logisticsFee = logisticsFee;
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

        public int getSumFee() {
            return sumFee;
        }

        public void setSumFee(int sumFee) {
            this.sumFee = sumFee;
        }

        public List<CarInfoBean> getCarArray() {
            return carArray;
        }

        public void setCarArray(List<CarInfoBean> carArray) {
            this.carArray = carArray;
        }

        /**
         * Static nested type, so it can be built and filled without an OrderInfoBean and then
         * attached with setExtraServiceRequest; both of its int flags are 0 until set.
         */
        public static class ExtraServiceRequestBean {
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
