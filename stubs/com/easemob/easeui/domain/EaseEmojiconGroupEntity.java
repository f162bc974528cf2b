// Stand-in for Easemob EaseUI (com.easemob.easeui): not served by Maven Central; no Easemob server can be reached.
package com.easemob.easeui.domain;

import java.util.List;

/**
 * A page of emoticons in the input bar: its emoticons, its tab icon and their type.
 */
public class EaseEmojiconGroupEntity {
    private List<EaseEmojicon> emojiconList;
    private int icon;
    private EaseEmojicon.Type type;

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }
}
