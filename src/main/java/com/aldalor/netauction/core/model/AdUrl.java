/*
 * Serializable pair of an image string and a url; both fields are public, so the getters and
 * setters are only one way to reach them.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AdUrl implements Serializable {
    public String img;
    public String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
