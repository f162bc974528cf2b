/*
 * Holds the home page bid summary; its two Integer counts may be null.
 */
package com.aldalor.netauction.core.model;

/**
 * 首页竞买信息
 */

public class HomeBidInfo {
    /**
     * 顶部信息
     */
    public String topMsg;
    public Integer bidCarNum;
    public Integer winRateOver80Percent;
}
