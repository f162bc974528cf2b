// Stand-in for Easemob EaseUI (com.easemob.easeui): not served by Maven Central; no Easemob server can be reached.
package com.easemob.easeui.domain;

/**
 * One emoticon: its icon, its big picture (BIG_EXPRESSION), name and identity code.
 */
public class EaseEmojicon {

    public enum Type {
        NORMAL, BIG_EXPRESSION
    }

    private int icon;
    private int bigIcon;
    private String emojiText;
    private String name;
    private String identityCode;
    private Type type;

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
