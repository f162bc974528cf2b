/*
 * Serializable pair of strings, title and content, with plain accessors only; nothing requires
 * either to be set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class ProtocolContentData implements Serializable {
    private String title;
    private String content;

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
}
