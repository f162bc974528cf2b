/*
 * Holds the outcome of a buyer breach: the kind of balance change, its amount, the balances before
 * and after, a breach count, a display message, and the coupon list given out as part of the
 * penalty. Values are only stored and returned. Nothing here checks that endBalance follows from
 * currentBalance and deduction. The class is Serializable, so the coupon element type must also be
 * serializable for an instance to serialize.
 */
package com.aldalor.netauction.account.mycenter.model;

import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.io.Serializable;
import java.util.List;

/**
 * 买家违约后返回的信息
 */
public class BuyerBreach implements Serializable {
	/**
	 * 加扣款类型：0扣款；1加款
	 */
	int type;
	/**
	 * 违约次数
	 */
	int breachCount;
	/**
	 * 保证金额
	 */
	double bondMoney;
	/**
	 * 信息结果（不作业务逻辑用，前端显示用）
	 */
	private String resultMessage;
	/**
	 * 处罚用的抵用券。违约处罚时，处罚方式为从签约金（或称保证金）中扣除一部分，并发放给买家一张抵用券（现在只有一张）。列表中只放有一个优惠券抵用券的实例。
	 */
	private List<DiscountCouponModel.CouponsBean> toPunishCoupon;

	public int getDeduction() {
		return deduction;
	}

	public void setDeduction(int deduction) {
		this.deduction = deduction;
	}

	/**
	 * 加扣款金额
	 */
	int deduction;
	/**
	 * 当前保证金
	 */
	int currentBalance;
	/**
	 * 扣款后保证金
	 */
	int endBalance;

	public int getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(int currentBalance) {
		this.currentBalance = currentBalance;
	}

	public int getEndBalance() {
		return endBalance;
	}

	public void setEndBalance(int endBalance) {
		this.endBalance = endBalance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBreachCount() {
		return breachCount;
	}

	public void setBreachCount(int breachCount) {
		this.breachCount = breachCount;
	}

	/**
	 * A double while the other amounts here are ints, so code that displays or compares it must
	 * handle fractional values.
	 */
	public double getBondMoney() {
		return bondMoney;
	}

	public void setBondMoney(double bondMoney) {
		this.bondMoney = bondMoney;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public List<DiscountCouponModel.CouponsBean> getToPunishCoupon() {
		return toPunishCoupon;
	}

	public void setToPunishCoupon(List<DiscountCouponModel.CouponsBean> toPunishCoupon) {
		this.toPunishCoupon = toPunishCoupon;
	}


}
