package com.aldalor.netauction.account.mycenter.model;

import com.aldalor.netauction.core.model.Car;

/**
 * 待收款车辆对象
 */

public class FundsCar extends Car {

	public String incomeAmount;//收入金额
	public String sellingTime;//成交时间
	/**
	 * Only the codes 10, 20, 25 and 30 are listed. Any other value has no meaning here.
	 */
	public int applyStatus;// 当前申请关税减免状态：   10申请失败  20提交后未点免关税图标  25申请中   30已申请减免关税等待入关

}
