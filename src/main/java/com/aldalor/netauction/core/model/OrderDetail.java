/*
 * Extends Transaction with the detail fields of one order: fee, price, balance, buyer gold and
 * deposit amounts, seller and store data, contract and detection-report strings, activity texts,
 * and a nested CouponList that groups four lists of DiscountCouponModel.CouponsBean. Amounts are
 * int fields that read 0 when never set. Strings, the activityInfo list and couponList read null.
 * Some deductions are held twice, as a String such as tiCheDiKou and an int with a Used suffix.
 * The class only stores values and derives none of them.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.io.Serializable;
import java.util.List;

public class OrderDetail extends Transaction {
    /**
     * An int cannot hold a fractional part, so amounts here are whole numbers; no setter checks
     * sign or range.
     */
    private int agencyFee;
    private String tiCheDiKou;
    private String daiBanDiKou;
    /**
     * Null until set; callers must check it, and then each of its four lists, before use.
     */
    private CouponList couponList;
    private int allowancePrice;
    private int backDeposit;
    private int availableBalance;
    private String sellerId;
    private String storeName;
    private int defaultBalance;
    private int buyerGold;
    private String deductionInformation;
    private String detectionPdfUrl;
    private String tidang;
    private String wuLiuDiKou;
    private String payEndTime;
    private String detailAddress;
    /**
     * Stored and returned by reference, so a caller that changes the returned list changes this
     * order's data.
     */
    private List<String> activityInfo;
    private int buyerGoldCan;
    /**
     * Kept as an int, not a boolean; this class gives no meaning to its values, and it starts at
     * 0.
     */
    private int canUseCoupons;
    private int creditCardPaymentsTotalFee;
    private String viewContract;
    private int negotiatePrice;
    private int loanFee;
    private String logistic;
    private int ownershipDeposit;
    private int usedBalance;
    private int usedBuyerGold;
    /**
     * The Used ints are independent of the String fields with similar names, and setting one never
     * updates the other. jinRongDiKouUsed and diFaDiKouUsed have no String counterpart in this
     * class.
     */
    private int tiCheDiKouUsed;
    private int wuLiuDiKouUsed;
    private int jinRongDiKouUsed;
    private int diFaDiKouUsed;
    private int daiBanDiKouUsed;//使用代办抵扣


    public int getCanUseCoupons() {
        return canUseCoupons;
    }

    public void setCanUseCoupons(int canUseCoupons) {
        this.canUseCoupons = canUseCoupons;
    }

    public int getTiCheDiKouUsed() {
        return tiCheDiKouUsed;
    }

    public void setTiCheDiKouUsed(int tiCheDiKouUsed) { this.tiCheDiKouUsed = tiCheDiKouUsed; }

    public int getWuLiuDiKouUsed() {
        return wuLiuDiKouUsed;
    }

    public void setWuLiuDiKouUsed(int wuLiuDiKouUsed) {
        this.wuLiuDiKouUsed = wuLiuDiKouUsed;
    }

    public int getJinRongDiKouUsed() {
        return jinRongDiKouUsed;
    }

    public void setJinRongDiKouUsed(int jinRongDiKouUsed) {
        this.jinRongDiKouUsed = jinRongDiKouUsed;
    }

    public int getDiFaDiKouUsed() {
        return diFaDiKouUsed;
    }

    public void setDiFaDiKouUsed(int diFaDiKouUsed) {
        this.diFaDiKouUsed = diFaDiKouUsed;
    }

    public int getDaiBanDiKouUsed() {
        return daiBanDiKouUsed;
    }

    public void setDaiBanDiKouUsed(int daiBanDiKouUsed) {
        this.daiBanDiKouUsed = daiBanDiKouUsed;
    }

    public String getTidang() {
        return tidang;
    }

    public void setTidang(String tidang) {
        this.tidang = tidang;
    }

    public String getTiCheDiKou() {
        return tiCheDiKou;
    }

    public void setTiCheDiKou(String tiCheDiKou) {
        this.tiCheDiKou = tiCheDiKou;
    }

    public String getWuLiuDiKou() {
        return wuLiuDiKou;
    }

    public void setWuLiuDiKou(String wuLiuDiKou) {
        this.wuLiuDiKou = wuLiuDiKou;
    }

    public String getDaiBanDiKou() {
        return daiBanDiKou;
    }

    public void setDaiBanDiKou(String daiBanDiKou) {
        this.daiBanDiKou = daiBanDiKou;
    }

    public List<String> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(List<String> activityInfo) {
        this.activityInfo = activityInfo;
    }

    public CouponList getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponList couponList) {
        this.couponList = couponList;
    }

    public String getDeductionInformation() {
        return deductionInformation;
    }

    public void setDeductionInformation(String deductionInformation) {
        this.deductionInformation = deductionInformation;
    }

    public String getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    public int getNegotiatePrice() {
        return negotiatePrice;
    }

    public void setNegotiatePrice(int negotiatePrice) {
        this.negotiatePrice = negotiatePrice;
    }

    public int getAllowancePrice() {
        return allowancePrice;
    }

    public void setAllowancePrice(int allowancePrice) {
        this.allowancePrice = allowancePrice;
    }

    public int getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(int loanFee) {
        this.loanFee = loanFee;
    }

    public int getAgencyFee() {
        return agencyFee;
    }

    public void setAgencyFee(int agencyFee) {
        this.agencyFee = agencyFee;
    }

    public int getUsedBalance() {
        return usedBalance;
    }

    public void setUsedBalance(int usedBalance) {
        this.usedBalance = usedBalance;
    }

    public int getOwnershipDeposit() {
        return ownershipDeposit;
    }

    public void setOwnershipDeposit(int ownershipDeposit) {
        this.ownershipDeposit = ownershipDeposit;
    }

    public int getBackDeposit() {
        return backDeposit;
    }

    public void setBackDeposit(int backDeposit) {
        this.backDeposit = backDeposit;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    public int getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(int availableBalance) {
        this.availableBalance = availableBalance;
    }

    public int getDefaultBalance() {
        return defaultBalance;
    }

    public void setDefaultBalance(int defaultBalance) {
        this.defaultBalance = defaultBalance;
    }

    public int getCreditCardPaymentsTotalFee() {
        return creditCardPaymentsTotalFee;
    }

    public void setCreditCardPaymentsTotalFee(int creditCardPaymentsTotalFee) {
        this.creditCardPaymentsTotalFee = creditCardPaymentsTotalFee;
    }

    public String getViewContract() {
        return viewContract;
    }

    public void setViewContract(String viewContract) {
        this.viewContract = viewContract;
    }

    public int getBuyerGoldCan() {
        return buyerGoldCan;
    }

    public void setBuyerGoldCan(int buyerGoldCan) {
        this.buyerGoldCan = buyerGoldCan;
    }

    public int getUsedBuyerGold() {
        return usedBuyerGold;
    }

    public void setUsedBuyerGold(int usedBuyerGold) {
        this.usedBuyerGold = usedBuyerGold;
    }

    public int getBuyerGold() {
        return buyerGold;
    }

    public void setBuyerGold(int buyerGold) {
        this.buyerGold = buyerGold;
    }

    public String getDetectionPdfUrl() {
        return detectionPdfUrl;
    }

    public void setDetectionPdfUrl(String detectionPdfUrl) {
        this.detectionPdfUrl = detectionPdfUrl;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * Static and Serializable, so it can be created on its own and serialized with the order. Each
     * list is null until set and is stored and returned by reference.
     */
    public static class CouponList implements Serializable {
        /**
         * The field name itself begins with get, which makes its accessors
         * getGetCarDeductionCoupon and setGetCarDeductionCoupon. The bean property derived from
         * them is getCarDeductionCoupon, the same as the field name.
         */
        private List<DiscountCouponModel.CouponsBean> getCarDeductionCoupon;
        private List<DiscountCouponModel.CouponsBean> imsDeductionCoupon;
        private List<DiscountCouponModel.CouponsBean> toPunishCoupon;
        private List<DiscountCouponModel.CouponsBean> agentsCoupon;

        public List<DiscountCouponModel.CouponsBean> getGetCarDeductionCoupon() {
            return getCarDeductionCoupon;
        }

        public void setGetCarDeductionCoupon(List<DiscountCouponModel.CouponsBean> getCarDeductionCoupon) {
            this.getCarDeductionCoupon = getCarDeductionCoupon;
        }

        public List<DiscountCouponModel.CouponsBean> getImsDeductionCoupon() {
            return imsDeductionCoupon;
        }

        public void setImsDeductionCoupon(List<DiscountCouponModel.CouponsBean> imsDeductionCoupon) {
            this.imsDeductionCoupon = imsDeductionCoupon;
        }

        public List<DiscountCouponModel.CouponsBean> getToPunishCoupon() {
            return toPunishCoupon;
        }

        public void setToPunishCoupon(List<DiscountCouponModel.CouponsBean> toPunishCoupon) {
            this.toPunishCoupon = toPunishCoupon;
        }

        public List<DiscountCouponModel.CouponsBean> getAgentsCoupon() {
            return agentsCoupon;
        }

        public void setAgentsCoupon(List<DiscountCouponModel.CouponsBean> agentsCoupon) {
            this.agentsCoupon = agentsCoupon;
        }
    }
}
