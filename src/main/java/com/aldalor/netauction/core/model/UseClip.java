package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class UseClip implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
