/*
 * Plain carrier that pairs the raw response text with a parsed JPResult; both fields start null
 * and are filled only through the setters.
 */
package com.base;

public class JPResponse {
    private String mResponse;
    private JPResult mResult;

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    public JPResult getResult() {
        return mResult;
    }

    public void setResult(JPResult result) {
        mResult = result;
    }
}
