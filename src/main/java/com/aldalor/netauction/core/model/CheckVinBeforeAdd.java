/*
 * Extends Transaction with a single flag string, which is stored and returned unchanged.
 */
package com.aldalor.netauction.core.model;

public class CheckVinBeforeAdd extends Transaction {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
