/*
 * Plain mutable record linking a base-table id, an item value id, a link id and a template id. Its
 * constructors and accessors only store and return values, with no validation.
 */
package com.rennevel.aldalor.core.model;

/**
 * 基础表与模板关联表
 */
public class BaseDetectRelationBean {

    /**
     * A boxed Long, so unlike the int fields it stays null when the no-arg constructor is used.
     */
    private Long _id;

    /**
     * 基础表id
     */
    private int id;

    /**
     * 基础照片id
     */
    private String desc = "";

    /**
     * 基础项id
     */
    private int itemValueId;

    private String linkId;

    /**
     * 模板id
     */
    private int templateId;

    public BaseDetectRelationBean() {

    }

    /**
     * Copies every argument as given, so desc can become null here although the no-arg constructor
     * starts it as an empty string.
     */
    public BaseDetectRelationBean(Long _id, int id, String desc, int itemValueId, String linkId, int templateId) {
        this._id = _id;
        this.id = id;
        this.desc = desc;
        this.itemValueId = itemValueId;
        this.linkId = linkId;
        this.templateId = templateId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getItemValueId() {
        return itemValueId;
    }

    public void setItemValueId(int itemValueId) {
        this.itemValueId = itemValueId;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
