/*
 * Holds an applicant's identity-card details: name, id number, birth date, gender, ethnicity,
 * household address, issuing authority, and card start and end dates. It also holds a mobile
 * number and two int flags, one for a face check and one for agreement reading. Dates are strings,
 * so no parsing or date check happens here.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class IDCardInfoData implements Serializable {
    /**
     * IssuingAuthority starts with a capital letter, unlike the other fields. Its setter assigns
     * it without "this." because the parameter, issuingAuthority, differs in case.
     */
    private String IssuingAuthority;//签发机关
    private String applyName;//申请人姓名
    private String birthDate;//出生日期
    /**
     * faceCheck and readAgreementCheck are ints rather than booleans; they read 0 until set, and
     * any int is accepted.
     */
    private int faceCheck;//人脸识别
    private String gender;//性别
    private String householdRegistrationAddress;//户籍地址
    private String idCard;//身份证号
    /**
     * The start and end dates are set independently, and nothing here checks that the end follows
     * the start.
     */
    private String idCardEndTime;//证件到期日
    private String idCardStartTime;// 证件签发日期
    private String mobile;//手机号
    private String race;//民族
    private int readAgreementCheck;//阅读协议勾选框

    public String getIssuingAuthority() {
        return IssuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        IssuingAuthority = issuingAuthority;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getFaceCheck() {
        return faceCheck;
    }

    public void setFaceCheck(int faceCheck) {
        this.faceCheck = faceCheck;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHouseholdRegistrationAddress() {
        return householdRegistrationAddress;
    }

    public void setHouseholdRegistrationAddress(String householdRegistrationAddress) {
        this.householdRegistrationAddress = householdRegistrationAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardEndTime() {
        return idCardEndTime;
    }

    public void setIdCardEndTime(String idCardEndTime) {
        this.idCardEndTime = idCardEndTime;
    }

    public String getIdCardStartTime() {
        return idCardStartTime;
    }

    public void setIdCardStartTime(String idCardStartTime) {
        this.idCardStartTime = idCardStartTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public int getReadAgreementCheck() {
        return readAgreementCheck;
    }

    public void setReadAgreementCheck(int readAgreementCheck) {
        this.readAgreementCheck = readAgreementCheck;
    }
}
