/*
 * Carries the details of one transfer voucher as mutable bean state: order, transaction and buyer
 * identifiers, the paying bank and card, and the transfer's amount, time and voucher. No setter
 * checks or converts its value. Unset int fields read 0 and unset String fields read null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class TransferVoucherBean implements Serializable {
    private int orderId;
    private int transactionId;
    private String buyerId;
    private int accountType;
    private String bankCode;
    /**
     * urgentBankCode is stored separately from bankCode, and nothing here keeps the two in step.
     */
    private String urgentBankCode;
    private String bankName;
    private String cardNo;
    private String cardholderName;
    /**
     * transferAmount and transferTime are Strings, so no numeric or date parsing happens here;
     * whoever reads them does any formatting or arithmetic.
     */
    private String transferAmount;
    private String transferTime;
    private String transferVoucher;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getUrgentBankCode() {
        return urgentBankCode;
    }

    public void setUrgentBankCode(String urgentBankCode) {
        this.urgentBankCode = urgentBankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public String getTransferVoucher() {
        return transferVoucher;
    }

    public void setTransferVoucher(String transferVoucher) {
        this.transferVoucher = transferVoucher;
    }
}
