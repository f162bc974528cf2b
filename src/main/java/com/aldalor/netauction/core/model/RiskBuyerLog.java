/*
 * Holds a numeric type and status with a reason text; both ints default to 0, and no value range
 * is checked.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class RiskBuyerLog implements Serializable {
    private int type;
    private int status;
    private String reason;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
