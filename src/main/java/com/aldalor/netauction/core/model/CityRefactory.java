/*
 * Groups regions under one index letter, together with a count of the cities that share that
 * letter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class CityRefactory implements Serializable {
    private String letter;
    private List<Region> regions;
    /**
     * Passed in rather than computed from regions, so it can differ from regions.size() when
     * either is set separately.
     */
    private int sameLetterCitiesSum;

    public CityRefactory() {
    }

    /**
     * regions must be non-null here, because the ArrayList copy constructor throws a
     * NullPointerException on null. The default constructor leaves regions null.
     */
    public CityRefactory(String letter, List<Region> regions, int sameLetterCitiesSum) {
        this.letter = letter;
        // a copy: the letter grouping hands in one list that it clears for the next letter
        this.regions = new java.util.ArrayList<>(regions);
        this.sameLetterCitiesSum = sameLetterCitiesSum;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * Unlike the constructor, this stores the given list itself, so later changes made by the
     * caller show through.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public int getSameLetterCitiesSum() {
        return sameLetterCitiesSum;
    }

    public void setSameLetterCitiesSum(int sameLetterCitiesSum) {
        this.sameLetterCitiesSum = sameLetterCitiesSum;
    }
}
