// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not served by Maven Central.
package com.iflytek.cloud;

/**
 * One piece of a dictation result, as the engine's JSON text.
 */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
