/*
 * Serializable bean describing a car brand: id, name, title, letter, a logo string and an int
 * resource id, with plain getters and setters.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;

public class CarBrand implements Serializable {
    private String id;
    private String name;
    private String title;
    /**
     * A plain string; nothing here limits it to a single character.
     */
    private String letter;
    private String logo;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int resId;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
