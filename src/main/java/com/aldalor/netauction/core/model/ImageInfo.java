/*
 * Base image entry with public path and description fields. Image and Defect override its getters
 * to read their own fields.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String path;
    public String des;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
