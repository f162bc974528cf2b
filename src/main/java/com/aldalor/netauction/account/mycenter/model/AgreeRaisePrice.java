/*
 * Carries two whole-number amounts for an agreed price raise: the spread between two bids and the
 * settlement price that results. Both are zero after the no-argument constructor.
 */
package com.aldalor.netauction.account.mycenter.model;

public class AgreeRaisePrice {
	int priceSpread;//下家出价与买家出价差，单位：元
	
	public AgreeRaisePrice(){
		
	}
	
	/**
	 * Stores both values as given and does not check that they agree with each other.
	 */
	public AgreeRaisePrice(int priceSpread, int newSettlePrice) {
		super();
		this.priceSpread = priceSpread;
		this.newSettlePrice = newSettlePrice;
	}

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

	int newSettlePrice;//新的结算价，单位：元

	
}
