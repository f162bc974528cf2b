package com.base;

/**
 * Envelope of a face/ID server answer: {"returnCode":"0","error":{...},"data":{...}}. Subclasses
 * add their "data".
 */
public class JPResult {

    public static final String CODE_SUCCESS = "0";

    private String returnCode;
    private Error error;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Never null: an answer without "error" gives an empty one.
     */
    public Error getError() {
        if (error == null) {
            error = new Error();
        }
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return CODE_SUCCESS.equals(returnCode);
    }
}
