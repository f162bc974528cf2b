package com.aldalor.netauction.core.model;

import java.io.Serializable;

/** One voucher's answer as the oldest upload screen reads it: the upload result plus a message. */
public class AddTransferBean extends TransferUploadResult implements Serializable {
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
