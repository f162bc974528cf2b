/*
 * Holds a buyer's deposit and recharge figures along with the list of sign-up rule levels. The
 * nested SignRule enum maps a numeric level or a display label to two icon resources and a name.
 * The outer class and RuleLevel implement Serializable, so every field type they hold must stay
 * serializable for Java serialization to work. getSignRuleByLevel and getSignRuleByName check the
 * constants in declaration order and return null when nothing matches, so callers must check for
 * null.
 */
package com.aldalor.netauction.account.mycenter.model;

import android.text.TextUtils;

import com.rennevel.aldalor.netauction.R;

import java.io.Serializable;
import java.util.List;

/**
 * 充值信息列表
 */
public class BalanceChargeInfo implements Serializable {

	private int minPrepayDeposit;
	/**
	 * Null until set; the getter returns this same list object, so changes made through it reach
	 * this instance.
	 */
	private List<RuleLevel> payRuleLevelList;

	private String userStatus;
	private int firstTrialPayment;
	private int firstSignPayment;
	/**
	 * Boxed, unlike the other amounts, so it can be null when no value was supplied; unboxing it
	 * into an int without a check throws NullPointerException.
	 */
	private Integer advisedRechargeAmount;
	/**
	 * 保证金额，用于前端显示，单位分
	 */
	private int marginsBalance;
	/**
	 * 买家签约等级
	 */
	private int userPayRuleLevel;

	public int getMinPrepayDeposit() {
		return minPrepayDeposit;
	}

	public void setMinPrepayDeposit(int minPrepayDeposit) {
		this.minPrepayDeposit = minPrepayDeposit;
	}

	public List<RuleLevel> getPayRuleLevelList() {
		return payRuleLevelList;
	}

	public void setPayRuleLevelList(List<RuleLevel> payRuleLevelList) {
		this.payRuleLevelList = payRuleLevelList;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public int getFirstTrialPayment() {
		return firstTrialPayment;
	}

	public void setFirstTrialPayment(int firstTrialPayment) {
		this.firstTrialPayment = firstTrialPayment;
	}

	public int getFirstSignPayment() {
		return firstSignPayment;
	}

	public void setFirstSignPayment(int firstSignPayment) {
		this.firstSignPayment = firstSignPayment;
	}

	public Integer getAdvisedRechargeAmount() {
		return advisedRechargeAmount;
	}

	public void setAdvisedRechargeAmount(Integer advisedRechargeAmount) {
		this.advisedRechargeAmount = advisedRechargeAmount;
	}

	public int getMarginsBalance() {
		return marginsBalance;
	}

	public void setMarginsBalance(int marginsBalance) {
		this.marginsBalance = marginsBalance;
	}

	public int getUserPayRuleLevel() {
		return userPayRuleLevel;
	}

	public void setUserPayRuleLevel(int userPayRuleLevel) {
		this.userPayRuleLevel = userPayRuleLevel;
	}

	public static class RuleLevel implements Serializable {

		/**
		 * 规则（用于前端展示）
		 */
		private String ruleDesc;
		/**
		 * 规则等级
		 */
		private int ruleLevel;
		/**
		 * 规则名称
		 */
		private String ruleName;
		/**
		 * 规则金额
		 */
		private int ruleReqMoney;

		public String getRuleDesc() {
			return ruleDesc;
		}

		public void setRuleDesc(String ruleDesc) {
			this.ruleDesc = ruleDesc;
		}

		public int getRuleLevel() {
			return ruleLevel;
		}

		public void setRuleLevel(int ruleLevel) {
			this.ruleLevel = ruleLevel;
		}

		public String getRuleName() {
			return ruleName;
		}

		public void setRuleName(String ruleName) {
			this.ruleName = ruleName;
		}

		public int getRuleReqMoney() {
			return ruleReqMoney;
		}

		public void setRuleReqMoney(int ruleReqMoney) {
			this.ruleReqMoney = ruleReqMoney;
		}

		/**
		 * These are the level numbers that SignRule.level is compared with; they step by 100, and
		 * YANSHI uses 0 instead of one of them.
		 */
		public static final int RULE_DIAMOND = 400;
		public static final int RULE_GOLD = 300;
		public static final int RULE_SILVER = 200;
		public static final int RULE_BRONZE = 100;

		public enum SignRule {
			/**
			 * Constants are declared from the highest level to the lowest; both lookups return the
			 * first match in this order.
			 */
			DIAMOND(RULE_DIAMOND, R.drawable.icon_diamond, R.drawable.icon_level_diamond, "钻石"),
			GOLD(RULE_GOLD, R.drawable.icon_gold_medal, R.drawable.icon_level_gold, "金牌"),
			SILVER(RULE_SILVER, R.drawable.icon_silver_medal, R.drawable.icon_level_silver, "银牌"),
			BRONZE(RULE_BRONZE, R.drawable.icon_bronze_medal, R.drawable.icon_level_bronze, "铜牌"),
			YANSHI(0, R.drawable.icon_level_yanshi, R.drawable.icon_level_yanshi, "演示");

			private int level;
			private int resId;
			private int resId2;
			private String name;

			/**
			 * Arguments come as level, first icon, second icon, label; the assignments run in a
			 * different order, but each field still gets its matching argument.
			 */
			SignRule(int level, int resId, int resId2, String name) {
				this.level = level;
				this.resId = resId;
				this.name = name;
				this.resId2 = resId2;
			}

			/**
			 * Compares level exactly, so 300 returns GOLD, 0 returns YANSHI, and 250 matches
			 * nothing and returns null.
			 */
			public static SignRule getSignRuleByLevel(int level) {
				for (int i = 0; i < SignRule.values().length; i ++) {
					if (SignRule.values()[i].level == level) {
						return SignRule.values()[i];
					}
				}
				return null;
			}

			/**
			 * TextUtils.equals lets a null name be compared without throwing; since every constant
			 * has a non-null name, null input and any unknown label both end in null.
			 */
			public static SignRule getSignRuleByName(String name) {
				for (int i = 0; i < SignRule.values().length; i ++) {
					if (TextUtils.equals(SignRule.values()[i].name, name)) {
						return SignRule.values()[i];
					}
				}
				return null;
			}

			public int getLevel() {
				return level;
			}

			public int getResId() {
				return resId;
			}

			public String getName() {
				return name;
			}

			public int getResId2() {
				return resId2;
			}
		}
	}

}
