/*
 * A serializable wrapper around one topSearchs object that carries layout counts and three string
 * lists. The counts default to cols 3, displayCount 9 and labelDisplayCount 3. Each list starts as
 * an empty ArrayList, so the getters return a non-null list unless a setter stores null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuctionTopSearchs implements Serializable {

    /**
     * Null until setTopSearchs is called; the constructor does not create one.
     */
    private AuctionTopSearchs.topSearchs topSearchs;
    public AuctionTopSearchs() {
        super();
    }
    public topSearchs getTopSearchs() {
        return topSearchs;
    }

    public void setTopSearchs(topSearchs topSearchs) {
        this.topSearchs = topSearchs;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * AuctionTopSearchs, and Java serialization writes that outer object along with it.
     */
    public class topSearchs implements Serializable {
        private int cols = 3;
        private int displayCount = 9;
        private int labelDisplayCount = 3;

        public int getLabelDisplayCount() {
            return labelDisplayCount;
        }

        public void setLabelDisplayCount(int labelDisplayCount) {
            this.labelDisplayCount = labelDisplayCount;
        }

        private List<String> topSearchList = new ArrayList<>();

        public List<String> getCollectCarLabelTopSearchs() {
            return collectCarLabelTopSearchs;
        }

        public void setCollectCarLabelTopSearchs(List<String> collectCarLabelTopSearchs) {
            this.collectCarLabelTopSearchs = collectCarLabelTopSearchs;
        }

        private List<String> collectCarLabelTopSearchs = new ArrayList<>();
        private List<String> hallLabelTopSearchs = new ArrayList<>();

        public List<String> getHallLabelTopSearchs() {
            return hallLabelTopSearchs;
        }

        public void setHallLabelTopSearchs(List<String> hallLabelTopSearchs) {
            this.hallLabelTopSearchs = hallLabelTopSearchs;
        }

        public int getCols() {
            return cols;
        }

        public void setCols(int cols) {
            this.cols = cols;
        }

        public int getDisplayCount() {
            return displayCount;
        }

        public void setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
        }

        public List<String> getTopSearchList() {
            return topSearchList;
        }

        /**
         * Stores the given list itself rather than a copy, so later changes by the caller show
         * through the getter.
         */
        public void setTopSearchList(List<String> topSearchList) {
            this.topSearchList = topSearchList;
        }
    }
}
