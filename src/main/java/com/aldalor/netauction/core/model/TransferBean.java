/*
 * Carries one transfer record: ids for the order, buyer, advance, collection, payment and
 * transaction, plus bank and card details, amount, times, voucher, status and reject reason. All
 * values pass through plain accessors with no parsing or validation. Amounts and times are
 * strings, so callers convert them, and each string reads null until set.
 */
package com.aldalor.netauction.core.model;

public class TransferBean {
	private String orderId;

	private String bankName;
	
	private String cardNo;
	
	/**
	 * Kept as a String here, while Transaction stores bidBuyerId as an int, so matching the two
	 * needs a conversion.
	 */
	private String buyerId;
	
	/**
	 * Boxed Integer, so it can be null; unboxing it into an int while unset throws
	 * NullPointerException.
	 */
	private Integer accountType;
	
	private String mentionTime;

    /**
     * The amount is text: parse it before arithmetic, and expect the parse to fail on null or
     * non-numeric input.
     */
    private String transferAmount;
    
    private String cardholderName;

    private String transferTime;

    private String transferVoucher;

    /**
     * A primitive int, so it reads 0 when never set, unlike accountType, which reads null.
     */
    private int advanceStatus;
    
    private String advanceId;
    
    private String collectionId;
    
    private String payId;
    
    private String transactionId;
    
    private String rejectReason;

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

	public String getAdvanceId() {
		return advanceId;
	}

	public void setAdvanceId(String advanceId) {
		this.advanceId = advanceId;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getMentionTime() {
		return mentionTime;
	}

	public void setMentionTime(String mentionTime) {
		this.mentionTime = mentionTime;
	}

	public String getTransferAmount() {
		return transferAmount;
	}

	public void setTransferAmount(String transferAmount) {
		this.transferAmount = transferAmount;
	}

	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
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

	public int getAdvanceStatus() {
		return advanceStatus;
	}

	public void setAdvanceStatus(int advanceStatus) {
		this.advanceStatus = advanceStatus;
	}

	public String getRejectReason() {
		return rejectReason;
	}
	public Integer getAccountType() {
		return accountType;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}
	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}
}
