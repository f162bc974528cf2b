/*
 * Holds three public strings that callers read and write directly, with no accessors or checks.
 */
package com.aldalor.netauction.core.model;

public class PreRpRecord{

	
	/**
	 * 申请时间
	 */
	public String createTime;
	
	/**
	 * 申请状态
	 */
	public String status;
	
	/**
	 * 返利说明
	 */
	public String explainRp;

}
