// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not served by Maven Central.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** No speech reached the recognizer. */
    public static final int NO_DATA = 10118;

    private final int errorCode;

    public SpeechError(int errorCode) {
        super(errorCode == NO_DATA ? "您好像没有说话哦" : "语音识别错误(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
