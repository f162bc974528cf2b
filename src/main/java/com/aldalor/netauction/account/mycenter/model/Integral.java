/*
 * Holds one points entry as plain strings (amount, balance, note, day, kind), with no parsing or
 * checks.
 */
package com.aldalor.netauction.account.mycenter.model;

/**
 * 积分
 */

public class Integral {
	
	/**
	 * Every field is a String, so amounts keep whatever text form they arrive in, and callers must
	 * parse them before doing arithmetic.
	 */
	private String amount;
	private String bak;
	private String currentbalance;
	
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBak() {
		return bak;
	}
	public void setBak(String bak) {
		this.bak = bak;
	}
	public String getCurrentbalance() {
		return currentbalance;
	}
	public void setCurrentbalance(String currentbalance) {
		this.currentbalance = currentbalance;
	}
	
	
	private String day;
	
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	
	
	private String kind;
	
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}

}
