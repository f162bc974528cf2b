/*
 * Plain holder handed to AuthListener.onResult. The return code is a String, so compare it with
 * equals, for example "0".equals(getReturnCode()), never with ==. The event id and message are
 * carried along unchecked.
 */
package com.auth;

public class AuthResult {
    private String eventID;
    private String returnCode;
    private String returnMessage;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
