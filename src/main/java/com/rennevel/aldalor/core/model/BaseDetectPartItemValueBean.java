/*
 * Holds one value record with a boxed id, an int itemId and level, desc text, a float score and
 * three int flags. It has empty and all-field constructors, and nothing is checked or derived.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class BaseDetectPartItemValueBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    /**
     * itemId is an int while BaseDetectPartItemBean's id is a Long, so comparing them needs a
     * conversion.
     */
    private int itemId;
    private int level;
    private String desc;
    private float score;
    /**
     * isAccident, isSpecial and requiredImg are ints, not booleans, so any int is stored, and this
     * class gives no meaning to particular values.
     */
    private int isAccident;
    private int isSpecial;
    private int requiredImg;

    public BaseDetectPartItemValueBean() {
    }

    /**
     * Parameters are positional, and itemId, level, isAccident, isSpecial and requiredImg are all
     * ints, so a misordered call still compiles and stores the values in the wrong fields.
     */
    public BaseDetectPartItemValueBean(Long id, int itemId, int level, String desc, float score, int isAccident, int isSpecial, int requiredImg) {
        this.id = id;
        this.itemId = itemId;
        this.level = level;
        this.desc = desc;
        this.score = score;
        this.isAccident = isAccident;
        this.isSpecial = isSpecial;
        this.requiredImg = requiredImg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getIsAccident() {
        return isAccident;
    }

    public void setIsAccident(int isAccident) {
        this.isAccident = isAccident;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    public int getRequiredImg() {
        return requiredImg;
    }

    public void setRequiredImg(int requiredImg) {
        this.requiredImg = requiredImg;
    }
}
