package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * 物流地址
 */
public class LogisticAddress implements Serializable{
    /**
     * 服务商存车城市
     */
    public int cityId;
    /**
     * 服务商存车城市名称
     */
    public String cityName;
    /**
     * 服务商存车地址
     */
    public String storeAddress;
    /**
     * 服务商存车地址id
     */
    public int storeId;
    /**
     * 服务商名称
     */
    public String storeName;
}
