/*
 * Extends User with account-center values: deposit, service end date, points, loan and feature
 * switches, HTML and URL strings, a gold amount and a car total price. Each member is a plain
 * stored field with a getter and setter, and no logic ties the fields together. The switch-like
 * fields mix types, some int and some String, so each must be compared using its own type.
 */
package com.aldalor.netauction.account.mycenter.model;

import com.aldalor.netauction.core.model.User;

public class MyCenter extends User {
    private int bond;
    private String endServiceDate;

    /**
     * integral (int) and point (Integer) are separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private int integral;
	private Integer point;
	private int loanOpen;//贷款开关   0:关闭  1:开启

	/**
	 * The accessors use the name points while the field is point. Returns the boxed Integer, which
	 * is null when unset; unboxing it without a check throws NullPointerException.
	 */
	public Integer getPoints() {
		return point;
	}

	public void setPoints(Integer point) {
		this.point = point;
	}

	/**
	 * Comes back as a String, not an int like loanOpen, so compare it as text.
	 */
	public String getZheShangCard() {
		return zheShangCard;
	}

	public void setZheShangCard(String zheShangCard) {
		this.zheShangCard = zheShangCard;
	}

	//折上卡 (0:关闭折上卡功能  1:开启折上卡功能)
	private String zheShangCard;

	public int getBond() {
		return bond;
	}

	public void setBond(int bond) {
		this.bond = bond;
	}

	public String getEndServiceDate() {
		return endServiceDate;
	}

	public void setEndServiceDate(String endServiceDate) {
		this.endServiceDate = endServiceDate;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getLoanOpen() {
		return loanOpen;
	}

	public void setLoanOpen(int loanOpen) {
		this.loanOpen = loanOpen;
	}


	private String envswitch;

	public String getEnvswitch() {
		return envswitch;
	}

	public void setEnvswitch(String envswitch) {
		this.envswitch = envswitch;
	}


	private String feedbackHtml;

	public String getFeedbackHtml() {
		return feedbackHtml;
	}

	public void setFeedbackHtml(String feedbackHtml) {
		this.feedbackHtml = feedbackHtml;
	}


	private int buyerGold;

	public int getBuyerGold() {
		return buyerGold;
	}

	public void setBuyerGold(int buyerGold) {
		this.buyerGold = buyerGold;
	}


	/**
	 * Stored as a double, unlike the int amounts in this class, so it can carry fractions.
	 */
	private double carTotalPrice;

	public double getCarTotalPrice() {
		return carTotalPrice;
	}

	public void setCarTotalPrice(double carTotalPrice) {
		this.carTotalPrice = carTotalPrice;
	}

	private String carWhiteBar;

	public String getCarWhiteBar() {
		return carWhiteBar;
	}

	public void setCarWhiteBar(String carWhiteBar) {
		this.carWhiteBar = carWhiteBar;
	}
	private String fzeName;

	public String getFzeName() {
		return fzeName;
	}

	public void setFzeName(String fzeName) {
		this.fzeName = fzeName;
	}

	/**
	 * Both switches are strings, like envswitch and h5ReportSwitch; this class gives them no fixed
	 * set of values.
	 */
	private String auctionPushswitch;
	private String subscriptionSwitch;


	public String getAuctionPushswitch() {
		return auctionPushswitch;
	}

	public void setAuctionPushswitch(String auctionPushswitch) {
		this.auctionPushswitch = auctionPushswitch;
	}

	public String getSubscriptionSwitch() {
		return subscriptionSwitch;
	}

	public void setSubscriptionSwitch(String subscriptionSwitch) {
		this.subscriptionSwitch = subscriptionSwitch;
	}


    /**
     * h5上报开关
     */
    private String h5ReportSwitch;

	public String getH5ReportSwitch() {
		return h5ReportSwitch;
	}

	public void setH5ReportSwitch(String h5ReportSwitch) {
		this.h5ReportSwitch = h5ReportSwitch;
	}


    /**
     * 是否开启权益金
     */
    private int isOpenRightMoney;
    /**
     * 权益金URL
     */
    private String rightMoneyURL;
    /**
     * 所需权益金余额(元)
     */
    private String needrightMoney;

	/**
	 * An int flag, while rightMoneyURL and needrightMoney are strings; needrightMoney holds its
	 * amount as text and must be parsed before arithmetic.
	 */
	public int getIsOpenRightMoney() {
		return isOpenRightMoney;
	}

	public void setIsOpenRightMoney(int isOpenRightMoney) {
		this.isOpenRightMoney = isOpenRightMoney;
	}

	public String getRightMoneyURL() {
		return rightMoneyURL;
	}

	public void setRightMoneyURL(String rightMoneyURL) {
		this.rightMoneyURL = rightMoneyURL;
	}

	public String getNeedrightMoney() {
		return needrightMoney;
	}

	public void setNeedrightMoney(String needrightMoney) {
		this.needrightMoney = needrightMoney;
	}
}
