/*
 * Serializable bean with three strings: a backdrop image, an element image and a url. Each is read
 * and written through a plain getter and setter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AdImageBean implements Serializable {
    private String backdropImg;
    private String elementImg;
    private String url;

    public String getBackdropImg() {
        return backdropImg;
    }

    public void setBackdropImg(String backdropImg) {
        this.backdropImg = backdropImg;
    }

    public String getElementImg() {
        return elementImg;
    }

    public void setElementImg(String elementImg) {
        this.elementImg = elementImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
