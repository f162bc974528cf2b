/*
 * Serializable message record with an integer id, a title, a content text and a long publish time.
 * Each field is reached through a plain getter and setter, with no checks.
 */
package com.aldalor.netauction.account.mycenter.model;

import java.io.Serializable;

public class Message implements Serializable {
    private int id;
    private String title;
    private String content;
    private long pubTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }
}
