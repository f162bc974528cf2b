/*
 * Describes a car brand with an id, a name, an index letter and further display fields, plus two
 * lists of NewCarModel entries. Objects are built empty, from id and name, or from id, name and
 * letter, and are then filled through setters. The class holds no logic beyond storing values.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Brand implements Serializable {
    private String id;
    private String name;
    private String letter;
    private String url;
    private String title;
    private int resId;
    private String extCode;
    private String ctyline;
    /**
     * Stays null until setModelList is called, so callers must check it before iterating.
     */
    private ArrayList<NewCarModel> modelList;
    /**
     * Public and created empty with each instance, so it can be added to directly without a null
     * check. It has no getter or setter and is kept apart from modelList.
     */
    public ArrayList<NewCarModel> selectmodelList = new ArrayList<>();

    public Brand() {
    }

    public Brand(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Delegates id and name to the two-argument constructor, then adds the letter. Fields that are
     * not passed stay null, and resId stays 0.
     */
    public Brand(String id, String name, String letter) {
        this(id, name);
        this.letter = letter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getExtCode() {
        return extCode;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    public String getCtyline() {
        return ctyline;
    }

    public void setCtyline(String ctyline) {
        this.ctyline = ctyline;
    }

    public ArrayList<NewCarModel> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<NewCarModel> modelList) {
        this.modelList = modelList;
    }
}
