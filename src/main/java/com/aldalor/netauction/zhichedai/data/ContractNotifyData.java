/*
 * Wraps a list of ContractNotifyItem through a plain getter and setter; the list is null until
 * set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;
import java.util.List;

/**合同列表
 */
public class ContractNotifyData implements Serializable {

    private List<ContractNotifyItem> notify;

    public List<ContractNotifyItem> getNotify() {
        return notify;
    }

    public void setNotify(List<ContractNotifyItem> notify) {
        this.notify = notify;
    }
}
