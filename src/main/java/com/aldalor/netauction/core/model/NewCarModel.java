/*
 * Holds one car model entry with brand and model ids and names, a letter, an extra code, count
 * text and an int hideNum, all exposed through plain accessors.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class NewCarModel implements Serializable {
    private String letter;
    private String brandID;
    private String brandName;
    private String modelId;
    private String modelName;
    private String modelExtCode;
    private String productCt;
    /**
     * sum and productCt are Strings, so counts arrive as text and must be parsed before any
     * arithmetic.
     */
    private String sum;
    private int hideNum;

    /**
     * Leaves every String null and hideNum 0; it is needed alongside the other constructor for
     * code that creates the class without arguments.
     */
    public NewCarModel() {
    }

    /**
     * Sets only modelName; every other field stays null or 0, so for example new
     * NewCarModel(x).getBrandID() returns null.
     */
    public NewCarModel(String modelName) {
        this.modelName = modelName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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

    public String getModelExtCode() {
        return modelExtCode;
    }

    public void setModelExtCode(String modelExtCode) {
        this.modelExtCode = modelExtCode;
    }

    public String getProductCt() {
        return productCt;
    }

    public void setProductCt(String productCt) {
        this.productCt = productCt;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public int getHideNum() {
        return hideNum;
    }

    public void setHideNum(int hideNum) {
        this.hideNum = hideNum;
    }
}
