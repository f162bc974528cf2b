/*
 * Holds an int result code and its message; resultCode is primitive, so an unset code reads as 0.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class QueryCreditData implements Serializable {
    private int resultCode;
    /**
     * resultMessage stays null until set.
     */
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
