/*
 * A serializable carrier of public String fields with no methods or checks: callers assign and
 * read each value directly, and numeric-looking values such as buyerId, mileage, sellPrice and the
 * location and region ids stay as text.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AddCarParam implements Serializable {
    public String env;// 环境
    public String buyerId;// 用户ID
    public String brandId;
    public String brandName;
    public String seriesId;
    public String seriesName;
    public String modelId;
    public String modelName;
    public String colour;
    public String registeTime;
    public String mileage;// 行驶里程
    public String sellPrice;// 协议价格
    public String location;// 车源城市 id
    public String region;// 车源省份id
    public String vin;
    /**
     * The names sit beside the location and region ids without being derived from them, so callers
     * set both.
     */
    public String locationName;
    public String regionName;
    public String registrationOneView;
    public String registrationTwoView;
    public String registrationThreeView;
    public String registrationFourView;
    public String frontView;
    public String leftFrontView;
    public String left45View;
    public String rightFrontView;
    public String right45View;
    public String trunkView;
    public String trailFrontView;
    public String centerControlView;

}
