/*
 * Serializable record with public fields only; bidTime and bidTimeFormat are set independently,
 * and neither is derived from the other.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * 竞价记录model
 *
 */
public class BidPriceInfo implements Serializable {
    public int id;
    public String bidTimeFormat;
    /** 竞价时间戳 如1450748065680 */
    public String bidTime;
    /** 买家账号，邀标是真实账号 */
    public String buyer;
    /** 竞价价格 */
    public double bidPrice;
}
