/*
 * Holds eight int amounts through plain accessors; nothing here computes or checks them. Being
 * primitives, unset fields read 0 rather than null, so a real zero cannot be told apart from a
 * value never supplied.
 */
package com.aldalor.netauction.core.model;

/**
 * @ClassName: SaveCoupon
 * @Description: 本次最多可以使用的节省额优惠券额度
 */
public class SaveCoupon {

	/**
	 * No field is derived from another, so finalPrice, transactionPrice and toPayAmount agree only
	 * if the caller sets them consistently.
	 */
	private int daiBanDiKou;
	private int diFaDiKou;
	private int finalPrice;
	private int jinRongDiKou;
	private int tiCheDiKou;
	private int toPayAmount;
	private int transactionPrice;
	private int wuLiuDiKou;
	
	public int getToPayAmount() {
		return toPayAmount;
	}
	public void setToPayAmount(int toPayAmount) {
		this.toPayAmount = toPayAmount;
	}
	public int getDiFaDiKou() {
		return diFaDiKou;
	}
	public void setDiFaDiKou(int diFaDiKou) {
		this.diFaDiKou = diFaDiKou;
	}
	public int getTransactionPrice() {
		return transactionPrice;
	}
	public void setTransactionPrice(int transactionPrice) {
		this.transactionPrice = transactionPrice;
	}
	public int getJinRongDiKou() {
		return jinRongDiKou;
	}
	public void setJinRongDiKou(int jinRongDiKou) {
		this.jinRongDiKou = jinRongDiKou;
	}
	public int getWuLiuDiKou() {
		return wuLiuDiKou;
	}
	public void setWuLiuDiKou(int wuLiuDiKou) {
		this.wuLiuDiKou = wuLiuDiKou;
	}
	public int getDaiBanDiKou() {
		return daiBanDiKou;
	}
	public void setDaiBanDiKou(int daiBanDiKou) {
		this.daiBanDiKou = daiBanDiKou;
	}
	public int getTiCheDiKou() {
		return tiCheDiKou;
	}
	public void setTiCheDiKou(int tiCheDiKou) {
		this.tiCheDiKou = tiCheDiKou;
	}
	public int getFinalPrice() {
		return finalPrice;
	}
	public void setFinalPrice(int finalPrice) {
		this.finalPrice = finalPrice;
	}
	
}
