/*
 * Serializable holder of five strings: an order id, a rule id, a price, a use count and extra
 * info, each behind a plain getter and setter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure, and adding or
 * removing a field changes it.
 */
public class QueryMaintenanceRecordByCard implements Serializable{

	/**
	 * 卡Id
	 */
	private String maintenanceActivityOrderId;
	/**
	 * 规则ID
	 */
	private String ruleId;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 已使用次数
	 */
	private String useCount;

	public String getExtinfo() {
		return extinfo;
	}

	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}

	/**
	 * 额外品牌
	 */
	private String extinfo;

	public String getMaintenanceActivityOrderId() {
		return maintenanceActivityOrderId;
	}

	public void setMaintenanceActivityOrderId(String maintenanceActivityOrderId) {
		this.maintenanceActivityOrderId = maintenanceActivityOrderId;
	}

	
	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * Price and use count are strings, so callers must parse them before any arithmetic and must
	 * handle null or non-numeric values.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}
}
