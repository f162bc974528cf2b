/*
 * Holds a user's account state in one serializable bean: identity and session fields, contact and
 * identity-card details, member and coupon links, ZhiFenQi settings and a registration reward.
 * Every accessor is a plain get/set pair with no validation, so each value is whatever the last
 * setter or deserializer stored. Int fields read 0 until set, while String, Integer and reward
 * fields read null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Changing its
 * fields or methods changes that value, and previously serialized instances then fail to read
 * back.
 */
public class User implements Serializable {
    /**
     * userId and buyerId are separate Strings; nothing here derives one from the other.
     */
    private String userId;
    private String buyerId;
    /**
     * No field is transient, so token and password are written out with the rest of the object
     * whenever it is serialized.
     */
    private String token;
    private String userName;
    private String password;
    private String name;
    private String phone;
    private String contacts;
    private String contactCard;
    private String card;
    private String city;
    private String cityName;
    private String market;
    private String env;
    private String fzrmobile;
    /**
     * The identity-card image links are plain Strings, with no URL parsing or checking.
     */
    private String idCardFrontUrl;
    private String idCardBackUrl;
    /**
     * infoHasCompleted, status and kind are plain ints with no range checks.
     */
    private int infoHasCompleted;
    private int status;
    /**
     * isNeedSign is a String despite its is- prefix, so callers test its text rather than a
     * boolean; isR2RBuyer and memberSwitch are Strings in the same way.
     */
    private String isNeedSign;
    private String dynamicUrl;
    private String memberSwitch;
    private String memberCenterUrl;
    private String memberIconUrl;
    private String memberLevelStr;
    private String couponCenterUrl;
    private String getTicketCenterUrl;
    private String integralStoreUrl;
    private int kind;
    private String isR2RBuyer;
    /**
     * registReward uses StatusInfo's nested PerfectByTypeReward type and is stored by reference.
     */
    private StatusInfo.PerfectByTypeReward registReward;
    private int userType;
    /**
     * hasBusinessLicensePhoto is the only boxed Integer among the number fields, so it can hold
     * null where the int fields would read 0.
     */
    private Integer hasBusinessLicensePhoto;
    private int zhiFenQiSwitch;
    private String zhiFenQiUrl;
    private int isSignZhiFenQi;
    private String buyerGrade;
    private String memberLevel;
    private String memberPointsDetailUrl;
    private String memberLevelRuleUrl;
    private String memberPointsRuleUrl;
    private String memberTaskUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactCard() {
        return contactCard;
    }

    public void setContactCard(String contactCard) {
        this.contactCard = contactCard;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getFzrmobile() {
        return fzrmobile;
    }

    public void setFzrmobile(String fzrmobile) {
        this.fzrmobile = fzrmobile;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public int getInfoHasCompleted() {
        return infoHasCompleted;
    }

    public void setInfoHasCompleted(int infoHasCompleted) {
        this.infoHasCompleted = infoHasCompleted;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsNeedSign() {
        return isNeedSign;
    }

    public void setIsNeedSign(String isNeedSign) {
        this.isNeedSign = isNeedSign;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public String getMemberSwitch() {
        return memberSwitch;
    }

    public void setMemberSwitch(String memberSwitch) {
        this.memberSwitch = memberSwitch;
    }

    public String getMemberCenterUrl() {
        return memberCenterUrl;
    }

    public void setMemberCenterUrl(String memberCenterUrl) {
        this.memberCenterUrl = memberCenterUrl;
    }

    public String getMemberIconUrl() {
        return memberIconUrl;
    }

    public void setMemberIconUrl(String memberIconUrl) {
        this.memberIconUrl = memberIconUrl;
    }

    public String getMemberLevelStr() {
        return memberLevelStr;
    }

    public void setMemberLevelStr(String memberLevelStr) {
        this.memberLevelStr = memberLevelStr;
    }

    public String getCouponCenterUrl() {
        return couponCenterUrl;
    }

    public void setCouponCenterUrl(String couponCenterUrl) {
        this.couponCenterUrl = couponCenterUrl;
    }

    /**
     * The field name already starts with get, so bean naming yields getGetTicketCenterUrl and
     * setGetTicketCenterUrl; renaming the field alone breaks that pairing.
     */
    public String getGetTicketCenterUrl() {
        return getTicketCenterUrl;
    }

    public void setGetTicketCenterUrl(String getTicketCenterUrl) {
        this.getTicketCenterUrl = getTicketCenterUrl;
    }

    public String getIntegralStoreUrl() {
        return integralStoreUrl;
    }

    public void setIntegralStoreUrl(String integralStoreUrl) {
        this.integralStoreUrl = integralStoreUrl;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getIsR2RBuyer() {
        return isR2RBuyer;
    }

    public void setIsR2RBuyer(String isR2RBuyer) {
        this.isR2RBuyer = isR2RBuyer;
    }

    public StatusInfo.PerfectByTypeReward getRegistReward() {
        return registReward;
    }

    public void setRegistReward(StatusInfo.PerfectByTypeReward registReward) {
        this.registReward = registReward;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns the boxed value as is, so assigning a null result to an int throws
     * NullPointerException on unboxing.
     */
    public Integer getHasBusinessLicensePhoto() {
        return hasBusinessLicensePhoto;
    }

    public void setHasBusinessLicensePhoto(Integer hasBusinessLicensePhoto) {
        this.hasBusinessLicensePhoto = hasBusinessLicensePhoto;
    }

    public int getZhiFenQiSwitch() {
        return zhiFenQiSwitch;
    }

    public void setZhiFenQiSwitch(int zhiFenQiSwitch) {
        this.zhiFenQiSwitch = zhiFenQiSwitch;
    }

    public String getZhiFenQiUrl() {
        return zhiFenQiUrl;
    }

    public void setZhiFenQiUrl(String zhiFenQiUrl) {
        this.zhiFenQiUrl = zhiFenQiUrl;
    }

    public int getIsSignZhiFenQi() {
        return isSignZhiFenQi;
    }

    public void setIsSignZhiFenQi(int isSignZhiFenQi) {
        this.isSignZhiFenQi = isSignZhiFenQi;
    }

    public String getBuyerGrade() {
        return buyerGrade;
    }

    public void setBuyerGrade(String buyerGrade) {
        this.buyerGrade = buyerGrade;
    }

    /**
     * memberLevel and memberLevelStr are separate fields; setting one leaves the other unchanged.
     */
    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberPointsDetailUrl() {
        return memberPointsDetailUrl;
    }

    public void setMemberPointsDetailUrl(String memberPointsDetailUrl) {
        this.memberPointsDetailUrl = memberPointsDetailUrl;
    }

    public String getMemberLevelRuleUrl() {
        return memberLevelRuleUrl;
    }

    public void setMemberLevelRuleUrl(String memberLevelRuleUrl) {
        this.memberLevelRuleUrl = memberLevelRuleUrl;
    }

    public String getMemberPointsRuleUrl() {
        return memberPointsRuleUrl;
    }

    public void setMemberPointsRuleUrl(String memberPointsRuleUrl) {
        this.memberPointsRuleUrl = memberPointsRuleUrl;
    }

    public String getMemberTaskUrl() {
        return memberTaskUrl;
    }

    public void setMemberTaskUrl(String memberTaskUrl) {
        this.memberTaskUrl = memberTaskUrl;
    }
}
