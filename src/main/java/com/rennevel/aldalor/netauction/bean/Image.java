/*
 * Defect subclass adding a description string and an int section, which defaults to 0. It is
 * Serializable through Defect, which is what lets CarDetailPagerAdapter pass a list of Image
 * objects to BrowseImageActivity.
 */
package com.rennevel.aldalor.netauction.bean;

public class Image extends Defect {
    private String description;
    private int section;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
