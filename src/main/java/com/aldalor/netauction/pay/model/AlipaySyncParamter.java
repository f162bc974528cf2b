/*
 * Serializable bean of thirteen string fields describing a payment result: a status and memo, a
 * code and message, the app, order and trade numbers, the total amount, seller, charset,
 * timestamp, and a signature with its type. It stores values only; nothing here checks the
 * signature or parses the amount.
 */
package com.aldalor.netauction.pay.model;

import java.io.Serializable;

public class AlipaySyncParamter implements Serializable {
    /**
     * resultStatus and memo are separate from code and msg below; each pair is set on its own.
     */
    private String resultStatus;
    private String memo;
    private String code;
    private String msg;
    /**
     * Fields and accessors keep snake_case names such as app_id and getApp_id; any name-based
     * mapping from keys like "app_id" depends on that exact spelling.
     */
    private String app_id;
    private String out_trade_no;
    private String trade_no;
    /**
     * The amount is kept as a string, so its decimal text stays exactly as it was set.
     */
    private String total_amount;
    private String seller_id;
    private String charset;
    private String timestamp;
    /**
     * sign and sign_type are stored as given; this class does not verify them.
     */
    private String sign;
    private String sign_type;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }
}
