package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Serializable answer with a success flag, a message and a boolean data field. Its boolean
 * accessors use the "is" prefix.
 */
public class ApplyCollectJson implements Serializable {
    private boolean success;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
