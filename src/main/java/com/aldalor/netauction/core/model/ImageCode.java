/*
 * Holds a single img string, which is stored and returned unchanged through its getter and setter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ImageCode implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
