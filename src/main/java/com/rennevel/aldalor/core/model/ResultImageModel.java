/*
 * Holds one image entry as a serializable bean, with identifiers, an image path, a status, several
 * int markers and a string of further image paths. Callers either use the no-argument constructor,
 * which keeps the initialisers, or the eleven-argument one, which sets the core fields and leaves
 * isRequired, listImagePaths, isUpdate and isDrivingLicenseUpdate at their initial values.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class ResultImageModel implements Serializable {
    /**
     * Fixed at 42L so serialized instances keep matching this class; changing it makes previously
     * serialized objects fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 42L;
    private Long _id;
    private String carNo;
    private int type;
    private String ms;
    private int valueId;
    private String itemvaluecode;
    private int kind;
    private String imgPath;
    /**
     * status starts at -1 only through the no-argument constructor; the full constructor
     * overwrites it with its argument.
     */
    private int status = -1;
    private int did;
    /**
     * isRequired starts at 1, while isUpdate and isDrivingLicenseUpdate start at 0; no constructor
     * argument sets any of them.
     */
    private int isRequired = 1;
    private String listImagePaths;
    private int isUpdate = 0;
    private int isDrivingLicenseUpdate =0;

    public String getLastLtemvaluecode() {
        return lastLtemvaluecode;
    }

    public void setLastLtemvaluecode(String lastLtemvaluecode) {
        this.lastLtemvaluecode = lastLtemvaluecode;
    }

    /**
     * Declared after its own accessors, which has no effect on behaviour; it is null until set.
     */
    private String lastLtemvaluecode;

    public ResultImageModel() {
    }

    /**
     * status and did are adjacent int parameters, so swapping them compiles and stores each in the
     * other's field; listImagePaths is not a parameter and stays null.
     */
    public ResultImageModel(Long _id, String carNo, int type, String ms, int valueId, String itemvaluecode, int kind, String imgPath, int status,int did,String lastLtemvaluecode) {
        this._id = _id;
        this.carNo = carNo;
        this.type = type;
        this.ms = ms;
        this.valueId = valueId;
        this.itemvaluecode = itemvaluecode;
        this.kind = kind;
        this.imgPath = imgPath;
        this.status = status;
        this.did = did;
        this. lastLtemvaluecode = lastLtemvaluecode;

    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public int getValueId() {
        return valueId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    public String getItemvaluecode() {
        return itemvaluecode;
    }

    public void setItemvaluecode(String itemvaluecode) {
        this.itemvaluecode = itemvaluecode;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getIsDrivingLicenseUpdate() {
        return isDrivingLicenseUpdate;
    }

    public void setIsDrivingLicenseUpdate(int isDrivingLicenseUpdate) {
        this.isDrivingLicenseUpdate = isDrivingLicenseUpdate;
    }

    public String getListImagePaths() {
        return listImagePaths;
    }

    public void setListImagePaths(String listImagePaths) {
        this.listImagePaths = listImagePaths;
    }

}
