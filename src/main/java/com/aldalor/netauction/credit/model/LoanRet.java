/*
 * Wraps a single string flag, which is null until set.
 */
package com.aldalor.netauction.credit.model;

public class LoanRet {
    String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
