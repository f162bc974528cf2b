/*
 * Describes one defect with a name, a value, a caption, two image fields and an int cd. It plugs
 * into ImageInfo by overriding the path and description getters to read its own fields.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Shown by ImagePagerAdapter3 as an ImageInfo: the picture is img, the caption ms.
 */
public class Defect extends ImageInfo implements Serializable {
    private String name;
    private String value;
    private String ms;
    private String img;
    /**
     * Kept separately from img, and it is not what getPath returns.
     */
    private String imgs;
    private int cd;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    /**
     * Returns img instead of the inherited path field, so setPath on a Defect has no effect on
     * what getPath reports.
     */
    @Override
    public String getPath() {
        return img;
    }

    /**
     * Likewise for the caption: setDes writes the inherited field, but ms is what gets read.
     */
    @Override
    public String getDes() {
        return ms;
    }
}
