/*
 * Groups ModuleEntry items under a title and column count, and nests further groups through
 * moreList.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleEntrance implements Serializable {

    private Integer column;
    private String groupTitle;

    private List<ModuleEntry> groupList = new ArrayList<>();

    private List<ModuleEntrance> moreList = new ArrayList<>();

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public List<ModuleEntry> getGroupList() {
        // Recreates an empty list if the field is null, so callers always get a non-null list
        // back.
        if (this.groupList == null) {
            this.groupList = new ArrayList<>();
        }

        return groupList;
    }

    // Appends to the current list instead of replacing it
    public void setGroupList(List<ModuleEntry> groupList) {
        // A null argument changes nothing. Otherwise entries are copied in, so a current [a, b]
        // plus [c] gives [a, b, c], and passing the same list twice adds its entries twice.
        if (groupList != null) {
            if (this.groupList == null) {
                this.groupList = new ArrayList<>();
            }
            this.groupList.addAll(groupList);
        }

    }

    public List<ModuleEntrance> getMoreList() {
        return moreList;
    }

    /**
     * Unlike setGroupList, this replaces the list and accepts null, so getMoreList can then return
     * null.
     */
    public void setMoreList(List<ModuleEntrance> moreList) {
        this.moreList = moreList;
    }


}
