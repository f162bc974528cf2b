/*
 * Carries seven amounts as strings through plain getters and setters, with no parsing, checks or
 * defaults, so each field stays null until it is set. It has the same field names as the int-based
 * SaveCoupon in this package except jinRongDiKou, which it lacks. Code that moves values between
 * the two classes must convert each string itself.
 */
package com.aldalor.netauction.core.model;

public class SavaCoupon{

	/**
	 * Every field is text, so any arithmetic on these amounts must first parse them and handle
	 * null or non-numeric input.
	 */
	private String daiBanDiKou;
	private String diFaDiKou;
	private String finalPrice;
	private String tiCheDiKou;
	private String toPayAmount;
	private String transactionPrice;
	private String wuLiuDiKou;
	
	public String getDaiBanDiKou() {
		return daiBanDiKou;
	}
	public void setDaiBanDiKou(String daiBanDiKou) {
		this.daiBanDiKou = daiBanDiKou;
	}
	public String getDiFaDiKou() {
		return diFaDiKou;
	}
	public void setDiFaDiKou(String diFaDiKou) {
		this.diFaDiKou = diFaDiKou;
	}
	public String getFinalPrice() {
		return finalPrice;
	}
	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}
	public String getTiCheDiKou() {
		return tiCheDiKou;
	}
	public void setTiCheDiKou(String tiCheDiKou) {
		this.tiCheDiKou = tiCheDiKou;
	}
	public String getToPayAmount() {
		return toPayAmount;
	}
	public void setToPayAmount(String toPayAmount) {
		this.toPayAmount = toPayAmount;
	}
	public String getTransactionPrice() {
		return transactionPrice;
	}
	public void setTransactionPrice(String transactionPrice) {
		this.transactionPrice = transactionPrice;
	}
	public String getWuLiuDiKou() {
		return wuLiuDiKou;
	}
	public void setWuLiuDiKou(String wuLiuDiKou) {
		this.wuLiuDiKou = wuLiuDiKou;
	}
}
