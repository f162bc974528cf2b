/*
 * Plain serializable record of one balance entry: thirteen private fields, each reached only
 * through a getter and setter pair. There are no checks, defaults or derived values, so whatever a
 * caller or a reflective mapper sets comes back unchanged.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives the version id from the class
 * shape. Adding, removing or retyping a field makes copies serialized before that change
 * unreadable.
 */
public class Balance implements Serializable {
    private String id;
    /**
     * The int fields read 0 until set, so a stored 0 cannot be told apart from a value that was
     * never given.
     */
    private int type;
    private int status;
    private int amt;
    private int award;
    private String title;
    private String content;
    private String mchnt_id;
    private String mchnt_name;
    /**
     * The four time fields keep the text exactly as given; nothing here parses, compares or orders
     * them.
     */
    private String start_time;
    private String expire_time;
    private String create_time;
    private String update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmt() {
        return amt;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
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

    public String getMchnt_id() {
        return mchnt_id;
    }

    public void setMchnt_id(String mchnt_id) {
        this.mchnt_id = mchnt_id;
    }

    public String getMchnt_name() {
        return mchnt_name;
    }

    public void setMchnt_name(String mchnt_name) {
        this.mchnt_name = mchnt_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
