/*
 * Serializable answer using result-prefixed names: a string resultCode, a resultMessage and a
 * nested ResultDataBean with one message. It therefore carries two messages, resultMessage at the
 * top and message inside resultData.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ApplyWebJson implements Serializable {
    /**
     * A String, so compare it with equals rather than as a number.
     */
    private String resultCode;
    private String resultMessage;
    private ResultDataBean resultData;

    public static class ResultDataBean implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }
}
