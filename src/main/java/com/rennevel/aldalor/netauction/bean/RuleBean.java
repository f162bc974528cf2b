/*
 * Serializable set of filter rules made of a version string and three integer ranges. The ranges
 * cover age, price and mileage, each as a left and right bound. The rules also hold a list of
 * brand and model pairs. Every field is a plain get/set pair, and nothing here checks or compares
 * the values.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;
import java.util.List;

public class RuleBean implements Serializable {
    private String version;
    /**
     * The left bound of the age range; ageR is the right. The same L/R naming applies to price and
     * mileage. This class never checks that L is at most R.
     */
    private int ageL;
    private int ageR;
    private int priceL;
    private int priceR;
    private int mileageL;
    private int mileageR;
    /**
     * setBrandModels keeps the caller's list reference without copying it. Later changes to that
     * list show through getBrandModels, and the list stays null until set.
     */
    private List<BrandAndModel> brandModels;

    /**
     * A static nested class, so each entry can be created and serialized without a RuleBean
     * instance. It must itself be Serializable, or serializing a RuleBean with a non-empty list
     * fails.
     */
    public static class BrandAndModel implements Serializable {
        private String brand;
        /**
         * Brand and model each come as a display string plus a separate id string. Both are stored
         * independently and are never checked against each other.
         */
        private String brandid;
        private String model;
        private String modelid;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrandid() {
            return brandid;
        }

        public void setBrandid(String brandid) {
            this.brandid = brandid;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModelid() {
            return modelid;
        }

        public void setModelid(String modelid) {
            this.modelid = modelid;
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAgeL() {
        return ageL;
    }

    public void setAgeL(int ageL) {
        this.ageL = ageL;
    }

    public int getAgeR() {
        return ageR;
    }

    public void setAgeR(int ageR) {
        this.ageR = ageR;
    }

    public int getPriceL() {
        return priceL;
    }

    public void setPriceL(int priceL) {
        this.priceL = priceL;
    }

    public int getPriceR() {
        return priceR;
    }

    public void setPriceR(int priceR) {
        this.priceR = priceR;
    }

    public int getMileageL() {
        return mileageL;
    }

    public void setMileageL(int mileageL) {
        this.mileageL = mileageL;
    }

    public int getMileageR() {
        return mileageR;
    }

    public void setMileageR(int mileageR) {
        this.mileageR = mileageR;
    }

    public List<BrandAndModel> getBrandModels() {
        return brandModels;
    }

    public void setBrandModels(List<BrandAndModel> brandModels) {
        this.brandModels = brandModels;
    }
}
