/*
 * Gathers a buyer's registration input: mobile, password and auth code, contacts and their phones,
 * market, booth, address, region, scale, main car, and byte arrays for the front and back card
 * images. A caller fills it one field at a time through plain accessors that do no checks. Being
 * Serializable, it can then be passed on as one unit with the images included.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class RegisterParamter implements Serializable {
    /**
     * All of these strings are package-private and null until set. They are declared in a
     * different order from the accessors below, so look a field up by name.
     */
    String buyerMobile, buyerPassword, buyerAuthCode, buyerContacts, buyerMarket, buyerBoothNo,
            buyerAddress, buyerContactCard, buyerName, buyerNum, buyerScale, buyerMainCar, buyerRegion,
            buyerUserName,buyerContactMan,buyerContactManMobile,buyerMarketBak;
    /**
     * The card images are raw byte arrays that hold each whole image in memory. Serializing this
     * object carries them along with the strings, which can make it large.
     */
    byte[] buyerCardFront, buyerCardReverse;

    public String getBuyerRegion() {
        return buyerRegion;
    }

    public void setBuyerRegion(String buyerRegion) {
        this.buyerRegion = buyerRegion;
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

    public String getBuyerScale() {
        return buyerScale;
    }

    public void setBuyerScale(String buyerScale) {
        this.buyerScale = buyerScale;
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

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public String getBuyerBoothNo() {
        return buyerBoothNo;
    }

    public void setBuyerBoothNo(String buyerBoothNo) {
        this.buyerBoothNo = buyerBoothNo;
    }

    public String getBuyerContactCard() {
        return buyerContactCard;
    }

    public void setBuyerContactCard(String buyerContactCard) {
        this.buyerContactCard = buyerContactCard;
    }

    public String getBuyerMobile() {
        return buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public String getBuyerAuthCode() {
        return buyerAuthCode;
    }

    public void setBuyerAuthCode(String buyerAuthCode) {
        this.buyerAuthCode = buyerAuthCode;
    }

    /**
     * Returns the stored array itself, so any change made through it alters this object's image
     * data.
     */
    public byte[] getBuyerCardFront() {
        return buyerCardFront;
    }

    /**
     * Keeps the caller's array by reference rather than a copy. Passing null clears the front
     * image.
     */
    public void setBuyerCardFront(byte[] buyerCardFront) {
        this.buyerCardFront = buyerCardFront;
    }

    public byte[] getBuyerCardReverse() {
        return buyerCardReverse;
    }

    public void setBuyerCardReverse(byte[] buyerCardReverse) {
        this.buyerCardReverse = buyerCardReverse;
    }

    public String getBuyerUserName() {
        return buyerUserName;
    }

    public void setBuyerUserName(String buyerUserName) {
        this.buyerUserName = buyerUserName;
    }

    public String getBuyerContacts() {
        return buyerContacts;
    }

    public void setBuyerContacts(String buyerContacts) {
        this.buyerContacts = buyerContacts;
    }

    public String getBuyerPassword() {
        return buyerPassword;
    }

    public void setBuyerPassword(String buyerPassword) { this.buyerPassword = buyerPassword; }

    public String getBuyerContactMan() { return buyerContactMan; }

    public void setBuyerContactMan(String buyerContactMan) { this.buyerContactMan = buyerContactMan; }

    public String getBuyerContactManMobile() { return buyerContactManMobile; }

    public void setBuyerContactManMobile(String buyerContactManMobile) { this.buyerContactManMobile = buyerContactManMobile; }

    /**
     * buyerMarketBak is a separate field from buyerMarket, and setting one leaves the other
     * unchanged.
     */
    public String getBuyerMarketBak() { return buyerMarketBak; }

    public void setBuyerMarketBak(String buyerMarketBak) { this.buyerMarketBak = buyerMarketBak; }
}
