/*
 * Groups receivable totals, stored as strings, with two lists of FundsCar records.
 */
package com.aldalor.netauction.account.mycenter.model;

import java.util.List;

/**
 * 资金中心-车辆视角
 */

public class CarFundList {

	public String amountOfReceivables;//待收款总金额
	public String vehicleSurplus;//待收款车辆总数
	public List<FundsCar> historyDetailList;
	public List<FundsCar> carIdLists;

}
