/*
 * Wraps a list of past price-check records. Each record is a ListBean carrying brand, series and
 * model ids and names, the city, the car's age and mileage as text, a date string and an
 * AuctionPriceResult. The outer object only holds the list. Every record is a plain serializable
 * bean with no checks or conversions, so a whole history can be passed between components.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class CheckPriceHistory implements Serializable {
    /**
     * Null until setList is called, so an unset history and an empty one are distinct cases for
     * callers.
     */
    private List<ListBean> list;

    /**
     * Static nested type, so records can be created and serialized without an enclosing
     * CheckPriceHistory.
     */
    public static class ListBean implements Serializable {
        /**
         * Ids are held as strings alongside their display names. Nothing ties an id to its name,
         * so both must be set together.
         */
        private String brandId;
        private String brandName;
        private String seriesId;
        private String seriesName;
        private String modelId;
        private String modelName;
        private String productCt;
        private String cityId;
        private String cityName;
        /**
         * Age and mileage are kept as given text, and no unit or format is enforced here.
         */
        private String carAge;
        private String miles;
        private String dj;
        /**
         * Stored as a plain string, with no date parsing or validation in this class.
         */
        private String evaluateDate;
        /**
         * A nested result object. When it is non-null, serializing a ListBean also serializes it,
         * so AuctionPriceResult must itself be serializable for that to succeed.
         */
        private AuctionPriceResult evaluateResult;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getProductCt() {
            return productCt;
        }

        public void setProductCt(String productCt) {
            this.productCt = productCt;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCarAge() {
            return carAge;
        }

        public void setCarAge(String carAge) {
            this.carAge = carAge;
        }

        public String getMiles() {
            return miles;
        }

        public void setMiles(String miles) {
            this.miles = miles;
        }

        public String getDj() {
            return dj;
        }

        public void setDj(String dj) {
            this.dj = dj;
        }

        public String getEvaluateDate() {
            return evaluateDate;
        }

        public void setEvaluateDate(String evaluateDate) {
            this.evaluateDate = evaluateDate;
        }

        public AuctionPriceResult getEvaluateResult() {
            return evaluateResult;
        }

        public void setEvaluateResult(AuctionPriceResult evaluateResult) {
            this.evaluateResult = evaluateResult;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
