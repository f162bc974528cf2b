/*
 * Carries three integer amounts for a buyer breach. Nothing ties them together: with a current
 * balance of 500 and a deduction of 200, endBalance is not set to 300 unless a caller sets it.
 */
package com.rennevel.aldalor.netauction.bean;

public class BuyerBreach {

	/**
	 * 扣款前账户余额
	 */
	int currentBalance;
	/**
	 * 扣款
	 */
	int deduction;
	/**
	 * 扣款后账户余额
	 */
	int endBalance;

	public int getDeduction() {
		return deduction;
	}

	public void setDeduction(int deduction) {
		this.deduction = deduction;
	}

	public int getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(int currentBalance) {
		this.currentBalance = currentBalance;
	}

	public int getEndBalance() {
		return endBalance;
	}

	public void setEndBalance(int endBalance) {
		this.endBalance = endBalance;
	}

}
