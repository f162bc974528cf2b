/*
 * Summarizes one detection item: its name, a star level kept as text, and counts of total parts,
 * detected parts, and normal, accident and special findings. All counts are ints that read 0 until
 * set, and nothing here checks how they relate to each other, so callers must keep them
 * consistent.
 */
package com.aldalor.netauction.core.model;

public class DetectionItem {

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Held as a String, so levels compare as text, not as numbers.
     */
    private String starLevel;
    private int specialNum;

    public int getSpecialNum() {
        return specialNum;
    }

    public void setSpecialNum(int specialNum) {
        this.specialNum = specialNum;
    }

    private String name;
    private int normalNum;
    private int accidentNum;
    private int totalPart;
    private int detectPartNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(int normalNum) {
        this.normalNum = normalNum;
    }

    public int getAccidentNum() {
        return accidentNum;
    }

    public void setAccidentNum(int accidentNum) {
        this.accidentNum = accidentNum;
    }

    public int getTotalPart() {
        return totalPart;
    }

    public void setTotalPart(int totalPart) {
        this.totalPart = totalPart;
    }

    public int getDetectPartNum() {
        return detectPartNum;
    }

    public void setDetectPartNum(int detectPartNum) {
        this.detectPartNum = detectPartNum;
    }
}
