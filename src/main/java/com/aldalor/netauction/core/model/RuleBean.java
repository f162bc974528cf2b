/*
 * Describes a subscription rule: id, version, rating, env text, an optional accident value, L and
 * R pairs for age, price, mileage and year, and a list of brand and model entries. Most fields are
 * public and also have getters and setters, so direct field access and the accessors read and
 * write the same storage. reset restores the filter fields to fixed values and leaves
 * subscriptionId and version untouched.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RuleBean implements Serializable {
    public String subscriptionId;
    public String version;
    public String carRating;
    public String env;
    /**
     * Boxed so that reset can clear it to null; the other numeric fields are primitives and can
     * only be reset to numbers.
     */
    public Integer accidentCar;
    /**
     * Each L and R pair is set independently; nothing here checks their relative order.
     */
    public int ageL;
    public int ageR;
    public int priceL;
    public int priceR;
    public int mileageL;
    public int mileageR;
    public int yearL;
    public int yearR;
    /**
     * brandModels is the only private field and stays null until set or reset, so getBrandModels
     * can return null on a new instance.
     */
    private List<BrandAndModel> brandModels;

    /** 恢复为不限条件 */
    public void reset() {
        carRating = null;
        env = null;
        accidentCar = null;
        ageL = 0;
        // ageR, mileageR and yearR reset to 11 while priceR resets to 0, so the price pair ends as
        // 0 and 0 and the others as 0 and 11.
        ageR = 11;
        priceL = 0;
        priceR = 0;
        mileageL = 0;
        mileageR = 11;
        yearL = 0;
        yearR = 11;
        // Assigns a fresh empty list rather than clearing the old one, so a list obtained earlier
        // from getBrandModels keeps its entries after reset.
        brandModels = new ArrayList<>();
    }

    /**
     * Static nested entry whose fields are independent: brandId and brandid, and modelId and
     * modelid, are distinct fields, so setting one leaves the other null.
     */
    public static class BrandAndModel implements Serializable {
        private String brand;
        private String brandId;
        private String brandid;
        private String brandName;
        private String model;
        private String modelId;
        private String modelid;
        private String modelName;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandid() {
            return brandid;
        }

        public void setBrandid(String brandid) {
            this.brandid = brandid;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelid() {
            return modelid;
        }

        public void setModelid(String modelid) {
            this.modelid = modelid;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }

    /**
     * Accessor names follow the public fields, so setSubscriptionId(x) and assigning
     * subscriptionId directly have the same effect.
     */
    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCarRating() {
        return carRating;
    }

    public void setCarRating(String carRating) {
        this.carRating = carRating;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    /** 0 when the rule has no accident condition (null: not sent, see reset). */
    public int getAccidentCar() {
        return accidentCar == null ? 0 : accidentCar;
    }

    public void setAccidentCar(Integer accidentCar) {
        this.accidentCar = accidentCar;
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

    public int getYearL() {
        return yearL;
    }

    public void setYearL(int yearL) {
        this.yearL = yearL;
    }

    public int getYearR() {
        return yearR;
    }

    public void setYearR(int yearR) {
        this.yearR = yearR;
    }

    public List<BrandAndModel> getBrandModels() {
        return brandModels;
    }

    public void setBrandModels(List<BrandAndModel> brandModels) {
        this.brandModels = brandModels;
    }
}
