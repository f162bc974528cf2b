/*
 * Generic envelope holding a numeric code, a message and a payload of any type T. It is
 * Serializable, so the outer object can be serialized only if the payload is too.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Result<T> implements Serializable {
    /**
     * Defaults to 0 when no value is set. This class gives codes no meaning.
     */
    private int resultCode;
    private String resultMessage;
    /**
     * Typed by the caller's T. It stays null until setResultData runs.
     */
    private T resultData;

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

    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }
}
