/*
 * Holds a coupon result at two levels: the outer object carries one couponId, couponName,
 * discountFee and isActivity, and a list of CouponsBean entries each describing a coupon in
 * detail. There is no logic; accessors read and write fields directly. Only the nested CouponsBean
 * implements Serializable, so a single entry can be serialized while the outer object cannot. Many
 * nested fields are boxed Integer or Double and may be null, while the primitives default to 0 or
 * false.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;
import java.util.List;

public class DiscountCouponModel {
    private int couponId;
    private String couponName;
    /**
     * A primitive double, so an unset value reads 0.0 rather than null.
     */
    private double discountFee;
    private int isActivity;
    /**
     * Null until setCoupons is called; the getter returns the stored list itself rather than a
     * copy.
     */
    private List<CouponsBean> coupons;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * Static nested and Serializable on its own, so an entry can be written out without the outer
     * DiscountCouponModel, which does not implement Serializable.
     */
    public static class CouponsBean implements Serializable{
        /**
         * status, limitType, viable and achieve are primitive ints defaulting to 0; this class
         * attaches no meaning to their values.
         */
        private int status;
        private int limitType;
        private String businessType;
        /**
         * createTime is a long, while effectTime, overTime, startValid and endValid are Strings;
         * nothing here converts between the two forms.
         */
        private long createTime;
        private int viable;
        private String effectTime;
        private String overTime;
        private String code;
        private String name;
        /**
         * Boxed, so type, biz, diKouPrice and couponId can each be null; unboxing one of their
         * getters into an int when unset throws NullPointerException.
         */
        private Integer type;
        private int dayNum;
        /**
         * denomination and denominationMax are Strings, not numbers, so any arithmetic on them
         * needs parsing outside this class.
         */
        private String denomination;
        private int achieve;
        private String denominationMax;
        private Integer biz;
        private String comment;
        private String description;
        private String bizRule;
        private String bizUseRule;
        private String denominationName;
        private String couponType;
        private String exCouponId;
        private String ruleId;
        /**
         * couponName and couponsName are separate fields with separate accessors; setting one
         * leaves the other untouched.
         */
        private String couponName;
        /**
         * Double so an absent value stays null instead of becoming 0.0.
         */
        private Double derate;
        private Integer diKouPrice;
        private String detailDes;
        /**
         * Holds selection state that the accessors expose as isSelect() and setSelect(), so
         * bean-style tools see the property as select, not isSelect.
         */
        private boolean isSelect;
        private String couponsBak;
        private String couponsName;
        /**
         * Integer here, while the outer class's couponId is a primitive int; the two levels are
         * held independently and nothing links them.
         */
        private Integer couponId;
        private String couponsDesc;
        private String endValid;
        private String startValid;
        private String bizName;

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getExCouponId() {
            return exCouponId;
        }

        public void setExCouponId(String exCouponId) {
            this.exCouponId = exCouponId;
        }

        /**
         * Accessor name differs from the field in case, detaildes against detailDes, so anything
         * mapping by getter name sees a property detaildes.
         */
        public String getDetaildes() {
            return detailDes;
        }

        public void setDetaildes(String detaildes) {
            this.detailDes = detaildes;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public Integer getDiKouPrice() {
            return diKouPrice;
        }

        public void setDiKouPrice(Integer diKouPrice) {
            this.diKouPrice = diKouPrice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public int getLimitType() {
            return limitType;
        }

        public void setLimitType(int limitType) {
            this.limitType = limitType;
        }

        public String getEffectTime() {
            return effectTime;
        }

        public void setEffectTime(String effectTime) {
            this.effectTime = effectTime;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public int getDayNum() {
            return dayNum;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }

        public String getDenomination() {
            return denomination;
        }

        public void setDenomination(String denomination) {
            this.denomination = denomination;
        }

        public String getDenominationName() {
            return denominationName;
        }

        public void setDenominationName(String denominationName) {
            this.denominationName = denominationName;
        }

        public int getAchieve() {
            return achieve;
        }

        public void setAchieve(int achieve) {
            this.achieve = achieve;
        }

        public Double getDerate() {
            return derate;
        }

        public void setDerate(Double derate) {
            this.derate = derate;
        }

        public String getDenominationMax() {
            return denominationMax;
        }

        public void setDenominationMax(String denominationMax) {
            this.denominationMax = denominationMax;
        }

        public Integer getBiz() {
            return biz;
        }

        public void setBiz(Integer biz) {
            this.biz = biz;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBizRule() {
            return bizRule;
        }

        public void setBizRule(String bizRule) {
            this.bizRule = bizRule;
        }

        public String getBizUseRule() {
            return bizUseRule;
        }

        public void setBizUseRule(String bizUseRule) {
            this.bizUseRule = bizUseRule;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getViable() {
            return viable;
        }

        public void setViable(int viable) {
            this.viable = viable;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Writes the isSelect field; the parameter has a different name, so no this qualifier is
         * needed.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getCouponsBak() {
            return couponsBak;
        }

        public void setCouponsBak(String couponsBak) {
            this.couponsBak = couponsBak;
        }

        public String getCouponsName() {
            return couponsName;
        }

        public void setCouponsName(String couponsName) {
            this.couponsName = couponsName;
        }

        /**
         * Returns the boxed value as stored; it is null when none was set.
         */
        public Integer getCouponId() {
            return couponId;
        }

        public void setCouponId(Integer couponId) {
            this.couponId = couponId;
        }

        public String getCouponsDesc() {
            return couponsDesc;
        }

        public void setCouponsDesc(String couponsDesc) {
            this.couponsDesc = couponsDesc;
        }

        public String getEndValid() {
            return endValid;
        }

        public void setEndValid(String endValid) {
            this.endValid = endValid;
        }

        public String getStartValid() {
            return startValid;
        }

        public void setStartValid(String startValid) {
            this.startValid = startValid;
        }

        public String getBizName() {
            return bizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }
    }
}
