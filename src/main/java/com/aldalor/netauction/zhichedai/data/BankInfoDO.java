/*
 * Wraps a list of BankInfoData; the setter keeps the given list reference and the getter returns
 * it, null until set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;
import java.util.List;

/**银行卡信息列表
 */
public class BankInfoDO implements Serializable {

    private List<BankInfoData> bankInfoDO;

    public List<BankInfoData> getBankInfoDO() {
        return bankInfoDO;
    }

    public void setBankInfoDO(List<BankInfoData> bankInfoDO) {
        this.bankInfoDO = bankInfoDO;
    }
}
