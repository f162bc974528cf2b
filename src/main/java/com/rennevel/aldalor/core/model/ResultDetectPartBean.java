/*
 * Mutable record for one part in a detection result. It holds ids that tie it to the detection and
 * classification, plus name, code, score, remark, order, catalog letter and condition code. It
 * also keeps counts of green, yellow and red child faults and an optional list of child items. The
 * counts are stored values, set through the constructor or setters and never computed from childs,
 * so the caller must keep them consistent with the list. No accessor validates its input.
 */
package com.rennevel.aldalor.core.model;

import java.util.List;

/**
 * 检测结果基础项 列表
 */
public class ResultDetectPartBean {

    /**
     * A boxed Long that stays null until set, unlike the int fields, which default to 0.
     */
    private Long _id;

    /**
     * 检测id
     */
    private int did;

    /**
     * 检测项id
     */
    private int classifyId;

    /**
     * 所属基础项id
     */
    private int partId;

    /**
     * 检测项名称
     */
    private String partName;

    /**
     * 检测项编码
     */
    private String partCode;

    /**
     * 评份
     */
    private float partScore;

    /**
     * 备注
     */
    private String partRemark;

    /**
     * 序号
     */
    private int partOrder;

    /**
     * 分类 A B C D
     */
    private String partCatalog;

    /**
     * 车况描述 3,2,1,0,-1 未检测
     */
    private int cd = -1;

    /**
     * 绿色故障子节点个数
     */
    private int green;

    /**
     * 黄色故障子结点个数;
     */
    private int yellow;

    /**
     * 红色故障子结点个数;
     */
    private int red;
    /**
     * 子故障项
     */
    private List<ResultDetectPartItemBean> childs;

    /**
     * Leaves cd at -1 and every other numeric field at 0, with the Strings and childs null.
     */
    public ResultDetectPartBean() {

    }

    /**
     * Fills fourteen fields but not childs, which stays null until setChilds is called.
     */
    public ResultDetectPartBean(Long _id, int did, int classifyId, int partId, String partName, String partCode, float partScore, String partRemark, int partOrder, String partCatalog, int cd, int green, int yellow, int red) {
        this._id = _id;
        this.did = did;
        this.classifyId = classifyId;
        this.partId = partId;
        this.partName = partName;
        this.partCode = partCode;
        this.partScore = partScore;
        this.partRemark = partRemark;
        this.partOrder = partOrder;
        this.partCatalog = partCatalog;
        this.cd = cd;
        this.green = green;
        this.yellow = yellow;
        this.red = red;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public float getPartScore() {
        return partScore;
    }

    public void setPartScore(float partScore) {
        this.partScore = partScore;
    }

    public String getPartRemark() {
        return partRemark;
    }

    public void setPartRemark(String partRemark) {
        this.partRemark = partRemark;
    }

    public int getPartOrder() {
        return partOrder;
    }

    public void setPartOrder(int partOrder) {
        this.partOrder = partOrder;
    }

    public String getPartCatalog() {
        return partCatalog;
    }

    public void setPartCatalog(String partCatalog) {
        this.partCatalog = partCatalog;
    }

    /**
     * Returns the stored code unchanged; setCd accepts any int.
     */
    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    /**
     * 获取子级别数据
     */
    public List<ResultDetectPartItemBean> getChilds() {
        // May be null, since neither constructor sets it; callers must check before iterating.
        return childs;
    }

    /**
     * 设置子级别数据
     *
     * @param childs
     */
    public void setChilds(List<ResultDetectPartItemBean> childs) {
        // Stores the caller's list reference as given; green, yellow and red are not updated.
        this.childs = childs;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getRed() {
        return red;
    }

    /**
     * The fault counts accept any int, and nothing keeps them non-negative.
     */
    public void setRed(int red) {
        this.red = red;
    }
}
