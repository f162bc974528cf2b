/*
 * Serializable price answer: a carRating, a price with its minimum and maximum, and three nested
 * price tiers. CommonlyBean, GoodBean and FineBean add nothing to BasePriceBean and differ only in
 * type. Each tier field therefore has its own class, while all three share price, minPrice and
 * maxPrice. Every value is a string, so arithmetic or comparison needs parsing first.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AuctionPriceResult implements Serializable {
    private String carRating;
    private String price;
    /**
     * The top level uses priceMin and priceMax, while the tiers use minPrice and maxPrice; the
     * accessor names differ the same way.
     */
    private String priceMin;
    private String priceMax;
    private CommonlyBean commonly;
    private GoodBean good;
    private FineBean fine;

    /**
     * Shared shape of the three tiers; because it is static and nested, it needs no outer
     * instance.
     */
    public static class BasePriceBean implements Serializable {
        private String price;
        private String minPrice;
        private String maxPrice;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }
    }

    /**
     * Empty subclass; only its type tells this tier apart from GoodBean and FineBean.
     */
    public static class CommonlyBean extends BasePriceBean {
    }

    public static class GoodBean extends BasePriceBean {
    }

    public static class FineBean extends BasePriceBean {
    }

    public String getCarRating() {
        return carRating;
    }

    public void setCarRating(String carRating) {
        this.carRating = carRating;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public CommonlyBean getCommonly() {
        return commonly;
    }

    public void setCommonly(CommonlyBean commonly) {
        this.commonly = commonly;
    }

    public GoodBean getGood() {
        return good;
    }

    public void setGood(GoodBean good) {
        this.good = good;
    }

    public FineBean getFine() {
        return fine;
    }

    public void setFine(FineBean fine) {
        this.fine = fine;
    }
}
