package com.aldalor.netauction.core.model;

/**
 * 购买者流拍原因对象
 */
public class DealoutRuleCause {
    /**
     * 说明
     */
    public String reason;
    /**
     * 说明id
     */
    public String id;
}
