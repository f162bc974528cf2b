/*
 * Account-summary bean for the personal center with five int fields and five String fields, each
 * with a plain getter and setter. Nothing is computed here, and every value is whatever was last
 * set.
 */
package com.rennevel.aldalor.netauction.bean;

public class MyCenter {
	/** 当前保证金 **/
	private int currentbalance;
	/** 成交量 **/
	private int bargincount;
	/** 关注数 **/
	private int follownum;
	/** 当前可用余额 **/
	private int currentmargin;
	/** 买家等级 **/
	private String buyergrade;
	/** 使用帮助 **/
	private String auctionhelpme;
	/** 使用帮助详情 **/
	private String auctionhelpmedetails;
	/** 关于我们 **/
	private String auctionaboutus;
	/** 版本号 **/
	private int maxid;

    /**
     * status has no field comment and no default, so it stays null until setStatus is called.
     */
    private String status;
    
    
	/**
	 * The money fields are ints, so they hold whole units only, and a value above 2147483647
	 * cannot be stored.
	 */
	public int getCurrentbalance() {
		return currentbalance;
	}

	public void setCurrentbalance(int currentbalance) {
		this.currentbalance = currentbalance;
	}

	public int getBargincount() {
		return bargincount;
	}

	public void setBargincount(int bargincount) {
		this.bargincount = bargincount;
	}

	public int getFollownum() {
		return follownum;
	}

	public void setFollownum(int follownum) {
		this.follownum = follownum;
	}

	public int getCurrentmargin() {
		return currentmargin;
	}

	public void setCurrentmargin(int currentmargin) {
		this.currentmargin = currentmargin;
	}

	public String getBuyergrade() {
		return buyergrade;
	}

	public void setBuyergrade(String buyergrade) {
		this.buyergrade = buyergrade;
	}

	/**
	 * The help, help-detail and about-us fields hold text as received and are not parsed or
	 * checked here.
	 */
	public String getAuctionhelpme() {
		return auctionhelpme;
	}

	public void setAuctionhelpme(String auctionhelpme) {
		this.auctionhelpme = auctionhelpme;
	}

	public String getAuctionhelpmedetails() {
		return auctionhelpmedetails;
	}

	public void setAuctionhelpmedetails(String auctionhelpmedetails) {
		this.auctionhelpmedetails = auctionhelpmedetails;
	}

	public String getAuctionaboutus() {
		return auctionaboutus;
	}

	public void setAuctionaboutus(String auctionaboutus) {
		this.auctionaboutus = auctionaboutus;
	}

	/**
	 * maxid is a plain int, and nothing in this class compares or increments it.
	 */
	public int getMaxid() {
		return maxid;
	}

	public void setMaxid(int maxid) {
		this.maxid = maxid;
	}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
