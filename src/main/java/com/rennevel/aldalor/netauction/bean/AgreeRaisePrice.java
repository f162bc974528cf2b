/*
 * Holds two integer amounts for an agreed price raise, each read and written only through its
 * getter and setter.
 */
package com.rennevel.aldalor.netauction.bean;

public class AgreeRaisePrice {

	/**
	 * 加价幅度
	 */
	int priceSpread;
	/**
	 * 最终成交价
	 */
	int newSettlePrice;

	public int getPriceSpread() {
		return priceSpread;
	}

	public void setPriceSpread(int priceSpread) {
		this.priceSpread = priceSpread;
	}

	public int getNewSettlePrice() {
		return newSettlePrice;
	}

	public void setNewSettlePrice(int newSettlePrice) {
		this.newSettlePrice = newSettlePrice;
	}

}
