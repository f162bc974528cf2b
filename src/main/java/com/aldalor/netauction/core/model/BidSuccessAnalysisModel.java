/*
 * Serializable analysis answer with a total, a winRateOver80Percent count and a list of ListBean
 * entries. Each ListBean is an Auction that adds a path, a recommendType and its own list of
 * further Auction cars.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class BidSuccessAnalysisModel implements Serializable {
    private int total;
    private int winRateOver80Percent;
    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<ListBean> list;

    /**
     * Inherits every Auction field and adds three. newRecommendCars holds plain Auction objects,
     * not ListBean, so the nesting stops after one level.
     */
    public static class ListBean extends Auction {
        private String path;
        private int recommendType;
        private List<Auction> newRecommendCars;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getRecommendType() {
            return recommendType;
        }

        public void setRecommendType(int recommendType) {
            this.recommendType = recommendType;
        }

        public List<Auction> getNewRecommendCars() {
            return newRecommendCars;
        }

        public void setNewRecommendCars(List<Auction> newRecommendCars) {
            this.newRecommendCars = newRecommendCars;
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getWinRateOver80Percent() {
        return winRateOver80Percent;
    }

    public void setWinRateOver80Percent(int winRateOver80Percent) {
        this.winRateOver80Percent = winRateOver80Percent;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
