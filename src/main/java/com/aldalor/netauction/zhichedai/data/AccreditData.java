/*
 * Serializable holder of four string fields (status, result, reason, liveness_switch), each
 * exposed through a plain getter and setter with no validation, defaults or checks between the
 * fields.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class AccreditData implements Serializable {
    private String status;
    private String result;
    private String reason;
    private String liveness_switch;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLiveness_switch() {
        return liveness_switch;
    }

    public void setLiveness_switch(String liveness_switch) {
        this.liveness_switch = liveness_switch;
    }
}
