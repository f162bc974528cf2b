/*
 * Serializable banner entry with a title, an image url, two separate link fields (linkUrl and url)
 * and an integer intervalTime.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    private String title;
    private String imgUrl;
    private String linkUrl;
    private String url;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int intervalTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
