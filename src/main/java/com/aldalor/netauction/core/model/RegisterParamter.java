/*
 * Collects the values of one buyer registration in a single serializable object. These cover
 * account name and password, contacts and phones, region and market values with their names, shop
 * details, and card and shop photo values with separate path fields. Most members are plain getter
 * and setter pairs. Two predicates sort fields by name: excludeFiled accepts nine path and name
 * fields, and isFromPersonal accepts ten account and identity fields. Both only compare a given
 * string with literal field names and never read field values.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class structure; adding or renaming
 * a field changes it, and older serialized instances then fail to deserialize.
 */
public class RegisterParamter implements Serializable {
    private boolean fromPersonal;
    /**
     * Apart from fromPersonal and buyerMarketName, fields carry no access modifier, so any class
     * in this package can read or change them without going through the accessors.
     */
    String businessLicensePhoto;
    String buyerAddress;
    String buyerAuthCode;
    String buyerBoothNo;

    public String getBuyerChannelSource() {
        return buyerChannelSource;
    }

    public void setBuyerChannelSource(String buyerChannelSource) {
        this.buyerChannelSource = buyerChannelSource;
    }

    String buyerChannelSource;
    String buyerCardFront;
    String buyerCardReverse;

    String buyerContactCard;
    String buyerContactMan;
    String buyerContactManMobile;
    String buyerContacts;
    String buyerMainCar;
    String buyerMarket;
    String buyerMarketBak;
    /**
     * buyerMarketName and buyerRegionName sit beside buyerMarket and buyerRegion, but only the two
     * name fields are matched by excludeFiled. buyerRegion is matched by isFromPersonal, while
     * buyerMarket is matched by neither predicate.
     */
    private String buyerMarketName;
    String buyerMobile;
    String buyerName;
    String buyerNum;
    /**
     * buyerPassword is one of the names isFromPersonal accepts; pwdBak, declared further down, is
     * one of the names excludeFiled accepts instead.
     */
    String buyerPassword;
    String buyerRegion;
    String buyerSaleChannel;
    String buyerScale;
    String buyerUserName;
    String doorHeadPhoto;
    String withFzr;
    /**
     * userType and isModUserName are ints, so they read 0 until set. Both are named in
     * isFromPersonal; every other name in that method refers to a String field.
     */
    int userType;
    String buyerContactsCard;
    String buyerContactCardFront;
    String buyerContactCardReverse;
    int isModUserName;
    String pwdBak;
    /**
     * These six path fields are all in the excludeFiled list. The photo fields they sit beside,
     * such as buyerCardFront, doorHeadPhoto or businessLicensePhoto, are not in it.
     */
    String cardFrontPath;
    String cardReversePath;
    String cardConactFrontPath;
    String cardContactReversePath;
    String headPhotoPath;
    String businessPhotoPath;
    String buyerRegionName;

    public String getBuyerRegionName() {
        return buyerRegionName;
    }

    public void setBuyerRegionName(String buyerRegionName) {
        this.buyerRegionName = buyerRegionName;
    }

    public void setBuyerMarketName(String buyerMarketName) {
        this.buyerMarketName = buyerMarketName;
    }

    public String getBuyerMarketName() {
        return buyerMarketName;
    }

    public String getBusinessLicensePhoto() {
        return businessLicensePhoto;
    }

    public void setBusinessLicensePhoto(String businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public String getBuyerAuthCode() {
        return buyerAuthCode;
    }

    public void setBuyerAuthCode(String buyerAuthCode) {
        this.buyerAuthCode = buyerAuthCode;
    }

    public String getBuyerBoothNo() {
        return buyerBoothNo;
    }

    public void setBuyerBoothNo(String buyerBoothNo) {
        this.buyerBoothNo = buyerBoothNo;
    }

    public String getBuyerCardFront() {
        return buyerCardFront;
    }

    public void setBuyerCardFront(String buyerCardFront) {
        this.buyerCardFront = buyerCardFront;
    }

    public String getBuyerCardReverse() {
        return buyerCardReverse;
    }

    public void setBuyerCardReverse(String buyerCardReverse) {
        this.buyerCardReverse = buyerCardReverse;
    }

    public String getBuyerContactCard() {
        return buyerContactCard;
    }

    public void setBuyerContactCard(String buyerContactCard) {
        this.buyerContactCard = buyerContactCard;
    }

    public String getBuyerContactMan() {
        return buyerContactMan;
    }

    public void setBuyerContactMan(String buyerContactMan) {
        this.buyerContactMan = buyerContactMan;
    }

    public String getBuyerContactManMobile() {
        return buyerContactManMobile;
    }

    public void setBuyerContactManMobile(String buyerContactManMobile) {
        this.buyerContactManMobile = buyerContactManMobile;
    }

    public String getBuyerContacts() {
        return buyerContacts;
    }

    public void setBuyerContacts(String buyerContacts) {
        this.buyerContacts = buyerContacts;
    }

    public String getBuyerMainCar() {
        return buyerMainCar;
    }

    public void setBuyerMainCar(String buyerMainCar) {
        this.buyerMainCar = buyerMainCar;
    }

    public String getBuyerMarket() {
        return buyerMarket;
    }

    public void setBuyerMarket(String buyerMarket) {
        this.buyerMarket = buyerMarket;
    }

    public String getBuyerMarketBak() {
        return buyerMarketBak;
    }

    public void setBuyerMarketBak(String buyerMarketBak) {
        this.buyerMarketBak = buyerMarketBak;
    }

    public String getBuyerMobile() {
        return buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerNum() {
        return buyerNum;
    }

    public void setBuyerNum(String buyerNum) {
        this.buyerNum = buyerNum;
    }

    public String getBuyerPassword() {
        return buyerPassword;
    }

    public void setBuyerPassword(String buyerPassword) {
        this.buyerPassword = buyerPassword;
    }

    public String getBuyerRegion() {
        return buyerRegion;
    }

    public void setBuyerRegion(String buyerRegion) {
        this.buyerRegion = buyerRegion;
    }

    public String getBuyerSaleChannel() {
        return buyerSaleChannel;
    }

    public void setBuyerSaleChannel(String buyerSaleChannel) {
        this.buyerSaleChannel = buyerSaleChannel;
    }

    public String getBuyerScale() {
        return buyerScale;
    }

    public void setBuyerScale(String buyerScale) {
        this.buyerScale = buyerScale;
    }

    public String getBuyerUserName() {
        return buyerUserName;
    }

    public void setBuyerUserName(String buyerUserName) {
        this.buyerUserName = buyerUserName;
    }

    public String getDoorHeadPhoto() {
        return doorHeadPhoto;
    }

    public void setDoorHeadPhoto(String doorHeadPhoto) {
        this.doorHeadPhoto = doorHeadPhoto;
    }

    public String getWithFzr() {
        return withFzr;
    }

    public void setWithFzr(String withFzr) {
        this.withFzr = withFzr;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getBuyerContactsCard() {
        return buyerContactsCard;
    }

    public void setBuyerContactsCard(String buyerContactsCard) {
        this.buyerContactsCard = buyerContactsCard;
    }

    public String getBuyerContactCardFront() {
        return buyerContactCardFront;
    }

    public void setBuyerContactCardFront(String buyerContactCardFront) {
        this.buyerContactCardFront = buyerContactCardFront;
    }

    public String getBuyerContactCardReverse() {
        return buyerContactCardReverse;
    }

    public void setBuyerContactCardReverse(String buyerContactCardReverse) {
        this.buyerContactCardReverse = buyerContactCardReverse;
    }

    public int getIsModUserName() {
        return isModUserName;
    }

    public void setIsModUserName(int isModUserName) {
        this.isModUserName = isModUserName;
    }

    public String getPwdBak() {
        return pwdBak;
    }

    public void setPwdBak(String pwdBak) {
        this.pwdBak = pwdBak;
    }

    public String getCardFrontPath() {
        return cardFrontPath;
    }

    public void setCardFrontPath(String cardFrontPath) {
        this.cardFrontPath = cardFrontPath;
    }

    public String getCardReversePath() {
        return cardReversePath;
    }

    public void setCardReversePath(String cardReversePath) {
        this.cardReversePath = cardReversePath;
    }

    public String getCardConactFrontPath() {
        return cardConactFrontPath;
    }

    public void setCardConactFrontPath(String cardConactFrontPath) {
        this.cardConactFrontPath = cardConactFrontPath;
    }

    public String getCardContactReversePath() {
        return cardContactReversePath;
    }

    public void setCardContactReversePath(String cardContactReversePath) {
        this.cardContactReversePath = cardContactReversePath;
    }

    public String getHeadPhotoPath() {
        return headPhotoPath;
    }

    public void setHeadPhotoPath(String headPhotoPath) {
        this.headPhotoPath = headPhotoPath;
    }

    public String getBusinessPhotoPath() {
        return businessPhotoPath;
    }

    public void setBusinessPhotoPath(String businessPhotoPath) {
        this.businessPhotoPath = businessPhotoPath;
    }

    /**
     * Returns true only for nine exact, case-sensitive names: pwdBak, the six path fields,
     * buyerRegionName and buyerMarketName. Each test calls equals on the literal, so a null
     * fieldName gives false instead of throwing. For example, excludeFiled("headPhotoPath") is
     * true, while excludeFiled("HeadPhotoPath") and excludeFiled("doorHeadPhoto") are false. Being
     * static, it can be called without an instance.
     */
    public  static boolean  excludeFiled(String fieldName){
        // Each literal must equal a field name declared above. If a field is renamed without
        // editing its literal here, the method silently stops matching that field, and the
        // compiler cannot catch it.
        if("pwdBak".equals(fieldName) || "cardFrontPath".equals(fieldName) || "cardReversePath".equals(fieldName)||
                "cardConactFrontPath".equals(fieldName) || "cardContactReversePath".equals(fieldName) || "headPhotoPath".equals(fieldName)||
                "businessPhotoPath".equals(fieldName) ||  "buyerRegionName".equals(fieldName) || "buyerMarketName".equals(fieldName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for ten exact names and false for anything else, including null, because equals
     * is called on each literal. It reads no instance state, so every instance gives the same
     * answer for a given name. For example, isFromPersonal("buyerMobile") is true and
     * isFromPersonal("buyerName") is false.
     */
    public boolean isFromPersonal(String fieldName){

        // These ten names and the nine in excludeFiled do not overlap, so no field name makes both
        // predicates true. As there, a renamed field needs its literal updated by hand.
        if("buyerUserName".equals(fieldName) || "buyerPassword".equals(fieldName) || "buyerRegion".equals(fieldName)||
                "buyerContacts".equals(fieldName) || "buyerContactCard".equals(fieldName) || "buyerCardReverse".equals(fieldName)||
                "isModUserName".equals(fieldName) ||  "buyerCardFront".equals(fieldName) || "userType".equals(fieldName)||
                "buyerMobile".equals(fieldName)) {
            return true;
        } else {
            return false;
        }
    }
}
