/*
 * Wraps one recommended price as an Integer, so an absent value stays null, not 0.
 */
package com.aldalor.netauction.core.model;

public class GetRecommendPrice {
    private Integer recommendPrice;

    public Integer getRecommendPrice() {
        return recommendPrice;
    }

    public void setRecommendPrice(Integer recommendPrice) {
        this.recommendPrice = recommendPrice;
    }
}
