/*
 * A serializable data holder whose private fields are reached only through getter and setter
 * pairs. No method validates, converts or derives anything: each getter returns exactly what its
 * setter last stored, or the field default when never set, which is null for the String fields and
 * 0 for the int fields. Because the class declares no serialVersionUID, Java serialization derives
 * one from the class shape, so adding, removing or retyping a field makes previously serialized
 * instances unreadable.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AccountListModel implements Serializable {

    private String applicant;

    private String applicationSource;


    private String bak;
    /**
     * buyerId, channelManager, id and accountId are independent ints; setting one never changes
     * another, and 0 is also what an unset one reads.
     */
    private int buyerId;
    private int channelManager;
    private String channelManagerName;
    private int cityRegion;

    private String market;
    /**
     * cardType is an int while card, bankNumber and bankCardNumber are separate strings; the class
     * keeps no link between the type code and any of those numbers.
     */
    private int cardType;
    private int id;

    private String bankNumber;
    /**
     * The time is held as text and never parsed, so any format the setter receives is returned
     * unchanged.
     */
    private String applicationTime;
    /**
     * An int amount holds whole values only; a fractional amount has to be rounded before it can
     * be stored here.
     */
    private int refundAmount;
    /**
     * refundStatus pairs with refundStatusContent, refundReason with refundReasonContent and
     * refundType with refundTypeContent; the class does not keep a code and its text in step, so
     * both setters must be called together.
     */
    private int refundStatus;
    private String refundStatusContent;
    private int refundReason;
    private int refundType;
    private String refundReasonContent;
    private String refundTypeContent;
    private String accountBank;
    private int accountId;
    private String accountName;
    private String accountOpeningBranch;
    private String bankName;
    private String bankCardNumber;
    private String card;
    private String cardholder;
    private String communicationResults;
    /**
     * Unlike the int ids above, this id is a String, so leading zeros or non-digit characters are
     * kept as given.
     */
    private String transactionApplyId;
    private String refundStatusExplain;
    private String bankCode;

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getApplicationSource() {
        return applicationSource;
    }

    public void setApplicationSource(String applicationSource) {
        this.applicationSource = applicationSource;
    }
    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public int getChannelManager() {
        return channelManager;
    }

    public void setChannelManager(int channelManager) {
        this.channelManager = channelManager;
    }

    public String getChannelManagerName() {
        return channelManagerName;
    }

    public void setChannelManagerName(String channelManagerName) {
        this.channelManagerName = channelManagerName;
    }

    public int getCityRegion() {
        return cityRegion;
    }

    public void setCityRegion(int cityRegion) {
        this.cityRegion = cityRegion;
    }

    /**
     * The explanation is a field of its own, separate from refundStatusContent.
     */
    public String getRefundStatusExplain() {
        return refundStatusExplain;
    }

    public void setRefundStatusExplain(String refundStatusExplain) {
        this.refundStatusExplain = refundStatusExplain;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRefundStatusContent() {
        return refundStatusContent;
    }

    public void setRefundStatusContent(String refundStatusContent) {
        this.refundStatusContent = refundStatusContent;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    /**
     * Its setter is declared further down; both touch the same applicationTime field.
     */
    public String getApplicationTime() {
        return applicationTime;
    }

    public String getTransactionApplyId() {
        return transactionApplyId;
    }

    public void setTransactionApplyId(String transactionApplyId) {
        this.transactionApplyId = transactionApplyId;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(int refundReason) {
        this.refundReason = refundReason;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getRefundReasonContent() {
        return refundReasonContent;
    }

    public void setRefundReasonContent(String refundReasonContent) {
        this.refundReasonContent = refundReasonContent;
    }

    public String getRefundTypeContent() {
        return refundTypeContent;
    }

    public void setRefundTypeContent(String refundTypeContent) {
        this.refundTypeContent = refundTypeContent;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountOpeningBranch() {
        return accountOpeningBranch;
    }

    public void setAccountOpeningBranch(String accountOpeningBranch) {
        this.accountOpeningBranch = accountOpeningBranch;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getCommunicationResults() {
        return communicationResults;
    }

    /**
     * bankName, accountBank and bankCode are three separate fields; setting the name does not fill
     * in the code or the bank.
     */
    public String getBankName()
    {
        return bankName;
    }
    public void setBankName(String bankName)
    {
        this.bankName=bankName;
    }

    public void setCommunicationResults(String communicationResults) {
        this.communicationResults = communicationResults;
    }
    /**
     * The code is returned as stored; nothing checks it against bankName.
     */
    public String getBankCode()
    {
        return bankCode;
    }
    public void setBankCode(String bankCode)
    {
        this.bankCode=bankCode;
    }
}
