/*
 * Holds two label sets of the same shape, one for collect-car labels and one for hall labels. Each
 * set is split into a multi-select list and a single-selection list of strings.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class FilterLabel implements Serializable {
    private CollectCarLabelsBean collectCarLabels;
    /**
     * Reuses CollectCarLabelsBean, so both sets share one nested type, and any field added there
     * applies to both.
     */
    private CollectCarLabelsBean hallLabels;

    public static class CollectCarLabelsBean implements Serializable {
        /**
         * Both lists are null until set, and the same label may appear in both because nothing
         * here checks overlap.
         */
        private List<String> multiSelect;
        private List<String> singleSelection;

        public List<String> getMultiSelect() {
            return multiSelect;
        }

        public void setMultiSelect(List<String> multiSelect) {
            this.multiSelect = multiSelect;
        }

        public List<String> getSingleSelection() {
            return singleSelection;
        }

        public void setSingleSelection(List<String> singleSelection) {
            this.singleSelection = singleSelection;
        }
    }

    public CollectCarLabelsBean getCollectCarLabels() {
        return collectCarLabels;
    }

    public void setCollectCarLabels(CollectCarLabelsBean collectCarLabels) {
        this.collectCarLabels = collectCarLabels;
    }

    public CollectCarLabelsBean getHallLabels() {
        return hallLabels;
    }

    public void setHallLabels(CollectCarLabelsBean hallLabels) {
        this.hallLabels = hallLabels;
    }
}
