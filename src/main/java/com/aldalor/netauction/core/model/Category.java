/*
 * Names one group and holds its list of Defects entries. The list stays null until setDefects is
 * called, and the getter returns the same reference that was set.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private String name;
    private List<Defects> defects;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Defects> getDefects() {
        return defects;
    }

    public void setDefects(List<Defects> defects) {
        this.defects = defects;
    }
}
