/*
 * Serializable holder for a named option and its checked flag. The name is set in the constructor,
 * and both fields can be changed later through setters.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Origin implements Serializable {
    private String name;
    /**
     * Starts false. Only setChecked changes it.
     */
    private boolean checked;

    public Origin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
