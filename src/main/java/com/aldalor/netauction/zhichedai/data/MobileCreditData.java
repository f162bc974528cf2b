/*
 * Serializable holder of one boolean success flag, which reads false until set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class MobileCreditData implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
