/*
 * Serializable holder of four user strings, read and written through plain accessors with no
 * checks. Each starts as null, and because none is transient, all four, including the token, are
 * written by default Java serialization.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String buyerId;
    private String name;
    private String token;
    private String env;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
