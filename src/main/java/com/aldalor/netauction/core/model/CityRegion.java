/*
 * Stores a region's name, id, grade and municipality flag as Strings, and reports that name to the
 * address selector widget.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.netauction.core.widget.AddressSelectorView;

/**
 * getCityName is the method this class supplies for AddressSelectorView.AddressItem.
 */
public class CityRegion implements AddressSelectorView.AddressItem {
    /**
     * The fields start with capitals, but getters such as getName and getIsMunicipality map to the
     * bean properties name, grade and isMunicipality.
     */
    private String IsMunicipality;
    private String Name;
    private String id;
    private String Grade;

    public String getIsMunicipality() {
        return IsMunicipality;
    }

    public void setIsMunicipality(String isMunicipality) {
        IsMunicipality = isMunicipality;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    @Override
    public String getCityName() {
        return Name;
    }
}
