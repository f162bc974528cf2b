/*
 * Carries three text values, a value description, a des field and an image URL string, each with a
 * plain getter and setter and no validation or format check.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class PartItemInterpretation implements Serializable {
    private String valueDesc;
    private String des;
    private String imgUrl;

    public String getValueDesc() {
        return valueDesc;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
