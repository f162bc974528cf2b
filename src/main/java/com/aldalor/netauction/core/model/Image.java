package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class Image implements Serializable {
    private String img;
    private String description;

    public Image() {
    }

    public Image(String img, String description) {
        this.img = img;
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
