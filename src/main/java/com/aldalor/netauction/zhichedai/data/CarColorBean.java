/*
 * Serializable pair of strings, name and color, with plain accessors; nothing checks the color's
 * format.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class CarColorBean implements Serializable {
    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
