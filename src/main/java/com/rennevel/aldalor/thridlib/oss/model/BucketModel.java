/*
 * Serializable holder for three strings (dev, zip, secret) with getter and setter pairs and no
 * validation; each field stays null until it is set.
 */
package com.rennevel.aldalor.thridlib.oss.model;

import java.io.Serializable;

public class BucketModel implements Serializable {
    private String dev;
    private String zip;
    private String secret;

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
