/*
 * Pairs a default BindBankCardBean with a RefoundProgressBean of withdrawal details, both plain
 * references set and read through accessors.
 */
package com.aldalor.netauction.core.model;

public class RefundDataBean{

	/**
	 * 默认卡
	 */
	private BindBankCardBean defaultBankcard;

	/**
	 * 默认卡
	 * @return
	 */
	public BindBankCardBean getDefaultBankcard() {
		return defaultBankcard;
	}

	/**
	 * 默认卡
	 * @param defaultBankcard
	 */
	public void setDefaultBankcard(BindBankCardBean defaultBankcard) {
		this.defaultBankcard = defaultBankcard;
	}

	/**
	 * 提现进度
	 * @return
	 */
	public RefoundProgressBean getLoadRefundDetails() {
		// Returns the stored reference itself, or null if the setter was never called.
		return loadRefundDetails;
	}

	/**
	 * 提现进度
	 * @param loadRefundDetails
	 */
	public void setLoadRefundDetails(RefoundProgressBean loadRefundDetails) {
		this.loadRefundDetails = loadRefundDetails;
	}

	/**
	 * 提现进度
	 */
	private RefoundProgressBean loadRefundDetails;
}
