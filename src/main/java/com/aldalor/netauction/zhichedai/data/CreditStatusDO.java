/*
 * Wraps one CreditStatusData through a plain getter and setter; the wrapped object reads null
 * until set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

/**
 * 授信状态
 */
public class CreditStatusDO implements Serializable {

    private CreditStatusData creditStatusDO;

    public CreditStatusData getCreditStatusDO() {
        return creditStatusDO;
    }

    public void setCreditStatusDO(CreditStatusData creditStatusDO) {
        this.creditStatusDO = creditStatusDO;
    }
}
