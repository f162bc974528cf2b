/*
 * Serializable bean holding a car's length, width and height as strings; no unit or number format
 * is enforced, and unset values are null.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;

public class CarInfo implements Serializable {
    private String length;
    private String width;
    private String height;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
