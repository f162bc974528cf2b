/*
 * String key constants plus public display fields for one module entry. The class itself never
 * reads the constants.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ModuleEntry implements Serializable {

    public static final String AUCTIONHOUSE = "auctionHouse";
    public static final String GUJIA = "auctionEvaluate";
    public static final String WEIZHANGH = "weizhang";
    public static final String WOYAOMAICHE = "woyaomaiche";//我要卖车
    public static final String REDPACKET = "hongbao";//我的抢红包
    public static final String FINANCE = "finance";//汽车金融
    public static final String INSURANCE = "insurance";//汽车保险
    public static final String WAITADDPRICE = "waitAddPrice";//等我加价
    public static final String TUTORIAL = "tutorial";
    public static final String XIANQIAN = "xianqian";//闲钱计划
    public static final String SHIFT = "shift";
    public static final String BUYERRANK = "buyerRank";
    public static final String LOGISTICS = "logistics";
    public static final String WEIBAO = "weibao";

    public String name;
    public String imgUrl;
    public String linkUrl;
    /**
     * hotFlag is a String, not a boolean, so any text is stored as given.
     */
    public String hotFlag;

    /**
     * title and url are separate from name and linkUrl, and nothing copies one pair into the
     * other.
     */
    public String title;
    public String url;
}
