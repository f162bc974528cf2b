/*
 * Serializable answer with the same layout as ApplyCollectResponseJson: a success flag, a message
 * and a DataBean with process_code and content. Its own nested types mean values of one class
 * cannot be assigned to the other.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ApplyTBCollectJson implements Serializable {
    private boolean success;
    private String message;
    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int process_code;
        private String content;

        public int getProcess_code() {
            return process_code;
        }

        public void setProcess_code(int process_code) {
            this.process_code = process_code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
