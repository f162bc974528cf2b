/*
 * Carries a boolean mainSwitch plus success and message text, each with a plain getter and setter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class QueryResultData implements Serializable {
    private boolean mainSwitch;
    /**
     * success is a String, not a boolean, so checks compare text; mainSwitch defaults to false
     * when unset.
     */
    private String success;
    private String message;

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
