/*
 * Holds a list of text messages with two timing integers, displaySecond and internal, both
 * starting at 0.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicMessage implements Serializable{

    private int displaySecond = 0;
    private int internal = 0;
    /**
     * Starts as an empty list, so getMessages is non-null until setMessages stores null; the list
     * is returned as is, not copied.
     */
    private List<String> messages = new ArrayList<String>();

    public int getDisplaySecond() {
        return displaySecond;
    }

    public void setDisplaySecond(int displaySecond) {
        this.displaySecond = displaySecond;
    }

    public int getInternal() {
        return internal;
    }

    public void setInternal(int internal) {
        this.internal = internal;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }


}
