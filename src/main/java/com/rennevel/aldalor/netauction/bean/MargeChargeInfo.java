/*
 * Bundles the logged-in user's status with three integer payment amounts. The fields are private,
 * so they are reached only through the accessors. An int that is never set reads as 0, so a caller
 * cannot tell an unset amount from a real zero.
 */
package com.rennevel.aldalor.netauction.bean;

public class MargeChargeInfo {

	/**
	 * 登录用户状态
	 */
	private String userStatus;
	/**
	 * 首次申请工身份价
	 */
	private int firstTrialPayment;
	/**
	 * 协议首付额
	 */
	private int firstSignPayment;
	/**
	 * 建议充值额
	 */
	private int advisedRechargeAmount;

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public int getFirstTrialPayment() {
		return firstTrialPayment;
	}

	public void setFirstTrialPayment(int firstTrialPayment) {
		this.firstTrialPayment = firstTrialPayment;
	}

	public int getFirstSignPayment() {
		return firstSignPayment;
	}

	public void setFirstSignPayment(int firstSignPayment) {
		this.firstSignPayment = firstSignPayment;
	}

	public int getAdvisedRechargeAmount() {
		return advisedRechargeAmount;
	}

	/**
	 * Stored exactly as given; it is not computed from the two payment amounts.
	 */
	public void setAdvisedRechargeAmount(int advisedRechargeAmount) {
		this.advisedRechargeAmount = advisedRechargeAmount;
	}

}
