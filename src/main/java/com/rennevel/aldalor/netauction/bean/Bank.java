/*
 * Serializable holder for a bank's name and logo string, each null until set.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Bank implements Serializable {
    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
