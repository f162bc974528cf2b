/*
 * Groups a list of RefoundBean entries with two int amounts, confirmed and refund, which read 0
 * until set.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class RefoundProgressBean{

	public List<RefoundBean> getRefundDetail() {
		return refundDetail;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getRefundDetail.
	 */
	public void setRefundDetail(List<RefoundBean> refundDetail) {
		this.refundDetail = refundDetail;
	}

	private List<RefoundBean> refundDetail;
	
	
	public int getConfirmedAmount() {
		return confirmedAmount;
	}

	public void setConfirmedAmount(int confirmedAmount) {
		this.confirmedAmount = confirmedAmount;
	}

	public int getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(int refundAmount) {
		this.refundAmount = refundAmount;
	}

	private int confirmedAmount;
	private int refundAmount;

}
