/*
 * Serializable bean carrying an order number together with a result code and message.
 */
package com.aldalor.netauction.pay.model;

import java.io.Serializable;

public class WXPaySyncParameter implements Serializable {
    private String orderNo;
    private String code;
    private String msg;

    /**
     * The only constructor takes all three values, so an instance cannot be created without
     * arguments; the setters can change the values later.
     */
    public WXPaySyncParameter(String orderNo, String code, String msg) {
        this.orderNo = orderNo;
        this.code = code;
        this.msg = msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
