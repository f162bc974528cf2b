/*
 * Serializable pair of strings, img_ch_name and url, with plain accessors; nothing checks the
 * url's form.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class QualificationPhoto implements Serializable {
    private String img_ch_name;
    private String url;

    public String getImg_ch_name() {
        return img_ch_name;
    }

    public void setImg_ch_name(String img_ch_name) {
        this.img_ch_name = img_ch_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
