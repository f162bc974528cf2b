/*
 * Holds only the message text of a reply, null until set.
 */
package com.aldalor.netauction.core.model;

/**
 * 作用	请求接口返回的信息接口
 */
public class CommonRet {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
