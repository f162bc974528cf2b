/*
 * Plain holder of a server error's code, message and user-facing text, all strings. Any file that
 * imports com.base.Error hides java.lang.Error under the simple name Error, so that file must
 * spell out java.lang.Error when it means the JVM type.
 */
package com.base;

/**
 * The "error" part of a face/ID server answer.
 */
public class Error {
    private String returnCode;
    private String returnMessage;
    private String returnUserMessage;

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

    /**
     * The text meant for the user.
     */
    public String getReturnUserMessage() {
        // Kept apart from getReturnMessage so screens can show this text while the other message
        // stays for logs or checks.
        return returnUserMessage;
    }

    public void setReturnUserMessage(String returnUserMessage) {
        this.returnUserMessage = returnUserMessage;
    }
}
