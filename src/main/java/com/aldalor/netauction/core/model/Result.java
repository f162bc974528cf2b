/*
 * Generic response wrapper holding a code, a message, typed data and a timestamp string.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * 接口返回的统一结构：resultCode 为 0 表示成功，resultData 为业务数据，timestamp 为服务器时间。
 */
public class Result<T> implements Serializable {

    /**
     * As a primitive int, resultCode reads 0 until set, the same value the class comment gives for
     * success.
     */
    private int resultCode;

    private String resultMessage;

    private T resultData;

    /**
     * timestamp has a getter but no setter here, so code outside the class cannot assign it
     * through this API.
     */
    private String timestamp;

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

    public String getTimestamp() {
        return timestamp;
    }
}
