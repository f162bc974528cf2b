/*
 * Holds one coupon record as plain mutable fields, each with a getter and setter. Nothing is
 * validated or derived, so every value reads back exactly as it was set. It is Serializable with
 * no declared serialVersionUID, so the runtime computes the stream id from the class shape.
 * Adding, removing or retyping a field therefore makes earlier serialized copies fail to load.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;

public class Coupon implements Serializable {
    private String id;
    private int type;
    private int status;
    /**
     * amt is a whole int with no unit or range enforced here, so zero or a negative value is kept
     * as given.
     */
    private int amt;
    private String title;
    private String content;
    /**
     * Field names keep their underscores, and Utils.setParamsFromObject uses field names as map
     * keys exactly, e.g. coupon_code.
     */
    private String coupon_code;
    private String use_rule;
    private String mchnt_name;
    /**
     * The three time fields are plain text that is never parsed or checked, so ordering them needs
     * parsing first.
     */
    private String start_time;
    private String expire_time;
    private String create_time;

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

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(String use_rule) {
        this.use_rule = use_rule;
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
}
