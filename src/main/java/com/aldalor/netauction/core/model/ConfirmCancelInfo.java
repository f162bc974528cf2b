/*
 * Public fields; chanceNum is a String here, unlike CancelBidRet's int.
 */
package com.aldalor.netauction.core.model;

/**
 * 作用	确认取消出价后的返回数据结果
 */
public class ConfirmCancelInfo {
    public int resultCode;
    public String resultMessage;
    public String endTime;
    public String chanceNum;
}
