/*
 * Mutable record for one uploaded file: its owning record via did, bucket and object key, chunk
 * count and progress, checksum, and separate upload and notify status codes. Each accessor only
 * stores or returns its field. No method checks status values or derives one field from another.
 */
package com.rennevel.aldalor.core.model;

/**
 * 单文件上传表
 */
public class DFSBean {
    /**
     * Has no default, so it stays null until the full constructor or setBucketName sets it.
     */
    private String bucketName;
    /**
     * 主键 自增
     */
    private Long _id;

    private int id;
    /**
     * 意见反馈或检测档案表的id
     */
    private int did;
    /**
     * 文件id
     */

    private String fileName;
    /**
     * 上传的状态 4暂停  3等待 2上传 1完成 0分块完成 -1未开始
     */
    private int status = -1;
    /**
     * 上传的文件总分块数
     */
    private int rangeCount;
    /**
     * 文件上传的进度
     */
    private double rangeProgress;
    /**
     * 文件的md5值
     */
    private String md5;
    /**
     * 通知开眼是否成功  1 没通知 2通知失败 3通知暂停 4通知成功
     */
    private int notifyStatus = 1;

    /**
     * 是否是视频文件 0是图片
     */
    private int isVideoUpload;

    /**
     * 自增变量 for  notifyFileStoreSuccess
     */
    private int notifyRetryCount=0;
    /**
     * 用于判断是否需要reconfig
     */
    private int isModify = 0;

    public  String getBucketName(){
        return this.bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Object key
     */
    private String objectKey;



    /**
     * Keeps the field defaults: status -1, notifyStatus 1, notifyRetryCount and isModify 0, and
     * every String and _id null.
     */
    public DFSBean() {

    }

    /**
     * Takes all fourteen fields in an order that differs from the declarations, with bucketName,
     * objectKey and isModify last, so positional callers must follow this signature.
     */
    public DFSBean(Long _id, int id, int did, String fileName, int status, int rangeCount, double rangeProgress, String md5, int notifyStatus, int isVideoUpload,int notifyRetryCount,String bucketName,String objectKey,int isModify) {
        this._id = _id;
        this.id = id;
        this.did = did;
        this.fileName = fileName;
        this.status = status;
        this.rangeCount = rangeCount;
        this.rangeProgress = rangeProgress;
        this.md5 = md5;
        this.notifyStatus = notifyStatus;
        this.isVideoUpload = isVideoUpload;
        this.notifyRetryCount=notifyRetryCount;
        this.bucketName=bucketName;
        this.objectKey=objectKey;
        this.isModify=isModify;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }



    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; nothing here limits it to the codes listed on the field or orders the
     * transitions.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getRangeCount() {
        return rangeCount;
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }

    public double getRangeProgress() {
        return rangeProgress;
    }

    /**
     * Stored as given with no clamping; the code does not fix its scale.
     */
    public void setRangeProgress(double rangeProgress) {
        this.rangeProgress = rangeProgress;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public int getIsVideoUpload() {
        return isVideoUpload;
    }

    public void setIsVideoUpload(int isVideoUpload) {
        this.isVideoUpload = isVideoUpload;
    }

    public int getNotifyRetryCount() {
        return notifyRetryCount;
    }

    /**
     * Plain setter: any increment happens in the caller, and this class never changes the count
     * itself.
     */
    public void setNotifyRetryCount(int notifyRetryCount) {
        this.notifyRetryCount = notifyRetryCount;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getIsModify() {
        return isModify;
    }

    public void setIsModify(int isModify) {
        this.isModify = isModify;
    }
}
