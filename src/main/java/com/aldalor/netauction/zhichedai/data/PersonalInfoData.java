/*
 * Holds a person's details: phones, id card images as files and as text, an upload array,
 * household and marital status, children, certificate type and name, a four-part home address with
 * three ids, education, residence, property price, and loan and credit flags. Two accessor pairs
 * share the same uploadArr field, so either pair sees what the other wrote. Status values are ints
 * that default to 0, and nothing here checks that related fields agree.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.File;
import java.io.Serializable;

import unnamed.RequestParams4;

/**
 * 个人信息
 */
public class PersonalInfoData implements Serializable {

    /**
     * 电话(固话）
     */
    private String telephone;

    /**
     * Card images as java.io.File objects, kept apart from the text fields cardFrontCP and
     * cardReverseCP; setting one form does not change the other.
     */
    private File buyerCP_card_front;
    private File buyerCP_card_back;

    /**
     * Read and written by both getUploadArr/setUploadArr and getMultipartFile/setMultipartFile;
     * the array is stored as given, not copied.
     */
    private RequestParams4.FileParam[] uploadArr;

    /**
     * 身份证
     */
    private String cardFrontCP;
    /**
     * Text for the back of the card, stored independently of buyerCP_card_back.
     */
    private String cardReverseCP;

    /**
     * 户籍样式
     */
    private int registerStatus;

    /**
     * 手机
     */
    private String mobileP;

    /**
     * 婚姻状况
     */
    private int marryStatus;

    /**
     * 是否有孩子
     */
    private int hasChild;

    /**
     * 小孩数量
     */
    private String childNum;

    /**
     * 证件类型
     */
    private String cpPaperId;

    /**
     *证件名称
     */
    private String cpPaperName;


    /**
     * 家庭地址
     */
    private String jzAddress1;
    /**
     * Address parts two to four; like the first, each may be null on its own, and the three id
     * fields are not tied to them.
     */
    private String jzAddress2;
    private String jzAddress3;
    private String jzAddress4;

    private String jzAddressID1;
    private String jzAddressID2;
    private String jzAddressID3;

    /**
     * 文化程度
     */
    private String eduExp;

    public File getBuyerCP_card_back() {
        return buyerCP_card_back;
    }

    public void setBuyerCP_card_back(File buyerCP_card_back) {
        this.buyerCP_card_back = buyerCP_card_back;
    }

    public File getBuyerCP_card_front() {
        return buyerCP_card_front;
    }

    public void setBuyerCP_card_front(File buyerCP_card_front) {
        this.buyerCP_card_front = buyerCP_card_front;
    }

    public RequestParams4.FileParam[] getUploadArr() {
        return uploadArr;
    }

    public void setUploadArr(RequestParams4.FileParam[] uploadArr) {
        this.uploadArr = uploadArr;
    }

    public String getCardFrontCP() {
        return cardFrontCP;
    }

    public void setCardFrontCP(String cardFrontCP) {
        this.cardFrontCP = cardFrontCP;
    }

    public String getCardReverseCP() {
        return cardReverseCP;
    }

    public void setCardReverseCP(String cardReverseCP) {
        this.cardReverseCP = cardReverseCP;
    }

    /**
     * Returns uploadArr, the same array getUploadArr returns.
     */
    public RequestParams4.FileParam[] getMultipartFile() {
        return uploadArr;
    }

    /**
     * The argument cp_paper_name goes into uploadArr and leaves cpPaperName untouched; it replaces
     * any array set through setUploadArr.
     */
    public void setMultipartFile(RequestParams4.FileParam[] cp_paper_name) {
        this.uploadArr = cp_paper_name;
    }

    /**
     * 居住地址
     */
    private String estateAddress;

    /**
     *居住状态
     */
    private int estateInformation;

    /**
     * 房产价格
     */
    private double estatePrices;

    /**
     * hasLoan and creditImt are ints that read 0 until set.
     */
    private int hasLoan;

    private int creditImt;

    /**
     * childNum is text and is not checked against hasChild.
     */
    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public String getCpPaperId() {
        return cpPaperId;
    }

    public void setCpPaperId(String cpPaperId) {
        this.cpPaperId = cpPaperId;
    }

    public String getCpPaperName() {
        return cpPaperName;
    }

    public void setCpPaperName(String cpPaperName) {
        this.cpPaperName = cpPaperName;
    }




    public int getCreditImt() {
        return creditImt;
    }

    public void setCreditImt(int creditImt) {
        this.creditImt = creditImt;
    }

    public String getEduExp() {
        return eduExp;
    }

    public void setEduExp(String eduExp) {
        this.eduExp = eduExp;
    }

    public int getEstateInformation() {
        return estateInformation;
    }

    public void setEstateInformation(int estateInformation) {
        this.estateInformation = estateInformation;
    }

    /**
     * estateAddress is a single string, separate from the jzAddress parts.
     */
    public String getEstateAddress() {
        return estateAddress;
    }

    public void setEstateAddress(String estateAddress) {
        this.estateAddress = estateAddress;
    }



    /**
     * estatePrices is a double that reads 0.0 until set; no rounding or currency handling is done
     * here.
     */
    public double getEstatePrices() {
        return estatePrices;
    }

    public void setEstatePrices(double estatePrices) {
        this.estatePrices = estatePrices;
    }

    /**
     * hasChild is an int code rather than a boolean, and any int value is stored.
     */
    public int getHasChild() {
        return hasChild;
    }

    public void setHasChild(int hasChild) {
        this.hasChild = hasChild;
    }

    public int getHasLoan() {
        return hasLoan;
    }

    public void setHasLoan(int hasLoan) {
        this.hasLoan = hasLoan;
    }

    public String getJzAddress1() {
        return jzAddress1;
    }

    public void setJzAddress1(String jzAddress1) {
        this.jzAddress1 = jzAddress1;
    }

    public String getJzAddress2() {
        return jzAddress2;
    }

    public void setJzAddress2(String jzAddress2) {
        this.jzAddress2 = jzAddress2;
    }

    public String getJzAddress3() {
        return jzAddress3;
    }

    public void setJzAddress3(String jzAddress3) {
        this.jzAddress3 = jzAddress3;
    }

    public String getJzAddress4() {
        return jzAddress4;
    }

    public void setJzAddress4(String jzAddress4) {
        this.jzAddress4 = jzAddress4;
    }

    public String getJzAddressID1() {
        return jzAddressID1;
    }

    public void setJzAddressID1(String jzAddressID1) {
        this.jzAddressID1 = jzAddressID1;
    }

    public String getJzAddressID2() {
        return jzAddressID2;
    }

    public void setJzAddressID2(String jzAddressID2) {
        this.jzAddressID2 = jzAddressID2;
    }

    public String getJzAddressID3() {
        return jzAddressID3;
    }

    public void setJzAddressID3(String jzAddressID3) {
        this.jzAddressID3 = jzAddressID3;
    }

    /**
     * marryStatus, like registerStatus, is an int code starting at 0.
     */
    public int getMarryStatus() {
        return marryStatus;
    }

    public void setMarryStatus(int marryStatus) {
        this.marryStatus = marryStatus;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * mobileP is stored apart from telephone, and neither is checked for format.
     */
    public String getMobileP() {
        return mobileP;
    }

    public void setMobileP(String mobileP) {
        this.mobileP = mobileP;
    }
}
