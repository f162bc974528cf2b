/*
 * Holds two nullable BankInfo lists, history and all, as public fields.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class TransferBankList {
	public List<BankInfo> history;
	/**
	 * 所有银行卡cardNo1, cardNo2——需要增加其别名显示
	 */
	public List<BankInfo> all;
}
