/*
 * Plain holder for two strings kept from an Alipay payment response; both stay null until their
 * setters run, and nothing here checks them.
 */
package com.aldalor.netauction.pay.model;

/**
 * 支付宝支付响应后返回数据保存类
 */
public class AlipayReponse {

    String alipaySendInfo;
    String outTradeNo;

    public String getAlipaySendInfo() {
        return alipaySendInfo;
    }

    public void setAlipaySendInfo(String alipaySendInfo) {
        this.alipaySendInfo = alipaySendInfo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
