/*
 * Serializable pair of int codes, resultCode and resultStatus. Because they are primitives, both
 * read 0 until set, so an unset value cannot be told apart from a real 0.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class AccreditInfo implements Serializable {
    private int resultCode;
    private int resultStatus;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
