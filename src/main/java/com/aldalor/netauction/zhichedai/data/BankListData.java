/*
 * Exposes a bank list as a public field with no accessors.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;
import java.util.List;

public class BankListData implements Serializable {
    //银行列表
    public List<BankData> bankList;
}
