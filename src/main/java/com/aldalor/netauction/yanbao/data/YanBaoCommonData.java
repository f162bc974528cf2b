package com.aldalor.netauction.yanbao.data;

/**
 * Holds a single showEwTag string, which is null until set.
 */
public class YanBaoCommonData {

    private String showEwTag;

    public String getShowEwTag() {
        return showEwTag;
    }

    public void setShowEwTag(String showEwTag) {
        this.showEwTag = showEwTag;
    }
}
