/*
 * Holds int status codes for the stages of a credit application, plus a buyer id and a record id.
 * The stages are repeat pre-credit, validation, business, contact, qualification, personal, bank
 * card, data authorization and three third-party authentications. Each is an independent field
 * with plain accessors. No method derives one status from another, and any int value is accepted.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class CreditStatusData implements Serializable {

    /**
     * As a primitive int, an unset flag reads as 0; the same holds for every status field below.
     */
    private int isRepeatPreCredit;//是否重复预授信

    public int getIsRepeatPreCredit() {
        return isRepeatPreCredit;
    }

    public void setIsRepeatPreCredit(int isRepeatPreCredit) {
        this.isRepeatPreCredit = isRepeatPreCredit;
    }

    /**
     * These status fields share no constants in this class. The meaning of each number has to be
     * agreed with the code that sets them.
     */
    private int validationStatus;//数据验证状态
    private int businessStatus;
    private int contactStatus;//联系人信息
    private int qualificationStatus;
    private int personalStatus;
    private int bankCardStatus;
    private String buyerId;

    public int getValidationStatus() {
        return validationStatus;
    }

    public void setValidationStatus(int validationStatus) {
        this.validationStatus = validationStatus;
    }

    public int getDataAuthorizationStatus() {
        return dataAuthorizationStatus;
    }

    public void setDataAuthorizationStatus(int dataAuthorizationStatus) {
        this.dataAuthorizationStatus = dataAuthorizationStatus;
    }

    /**
     * Declared after its own accessors; Java allows this, and it behaves like the other fields.
     */
    private int dataAuthorizationStatus;
    /**
     * The three authentication fields use underscore names, and their accessors keep them, for
     * example getJingdong_authentication_status. A rename must update the field, its getter and
     * its setter together.
     */
    private int jingdong_authentication_status;//京东认证
    private int mobileOperator_authentication_status;//运营商认证
    private int taobao_authentication_status;//淘宝认证
    private int id;

    public int getBankCardStatus() {
        return bankCardStatus;
    }

    public void setBankCardStatus(int bankCardStatus) {
        this.bankCardStatus = bankCardStatus;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getContactStatus() {
        return contactStatus;
    }

    public void setContactStatus(int contactStatus) {
        this.contactStatus = contactStatus;
    }

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    public int getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(int personalStatus) {
        this.personalStatus = personalStatus;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getJingdong_authentication_status() {
        return jingdong_authentication_status;
    }

    public void setJingdong_authentication_status(int jingdong_authentication_status) {
        this.jingdong_authentication_status = jingdong_authentication_status;
    }

    public int getMobileOperator_authentication_status() {
        return mobileOperator_authentication_status;
    }

    public void setMobileOperator_authentication_status(int mobileOperator_authentication_status) {
        this.mobileOperator_authentication_status = mobileOperator_authentication_status;
    }

    public int getTaobao_authentication_status() {
        return taobao_authentication_status;
    }

    public void setTaobao_authentication_status(int taobao_authentication_status) {
        this.taobao_authentication_status = taobao_authentication_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
