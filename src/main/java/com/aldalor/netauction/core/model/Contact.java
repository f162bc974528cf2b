package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class Contact implements Serializable {
    private String name;
    private String userPhone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
