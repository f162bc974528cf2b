/*
 * Wraps one OperaterInfoData under the name businessInfoVO; it stays null until set, and the
 * getter returns that same object.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class OperaterInfoVO implements Serializable{
    private OperaterInfoData businessInfoVO;

    public OperaterInfoData getBusinessInfoVO() {
        return businessInfoVO;
    }

    public void setBusinessInfoVO(OperaterInfoData businessInfoVO) {
        this.businessInfoVO = businessInfoVO;
    }
}
