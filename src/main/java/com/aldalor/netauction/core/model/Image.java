/*
 * Pairs an image reference with a description and exposes both through ImageInfo's path and
 * description getters.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Shown by ImagePagerAdapter3 as an ImageInfo: the picture is img, the caption description.
 */
public class Image extends ImageInfo implements Serializable {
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

    /**
     * Returns img rather than the inherited path field, so setPath does not change what getPath
     * reports.
     */
    @Override
    public String getPath() {
        return img;
    }

    /**
     * Likewise returns description and ignores the inherited des field.
     */
    @Override
    public String getDes() {
        return description;
    }
}
