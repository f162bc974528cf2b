/*
 * A plain holder of counts and amounts with getters and setters only; it does not implement
 * Serializable. Every field defaults to 0, and no method derives one value from another, so
 * totalCount is not computed from bidCount or the other counts.
 */
package com.aldalor.netauction.core.model;

public class BidAnalysisModel {
    private int bidCount;
    /**
     * Each count has a double beside it: maxCount with maxDouble, minCount with minDouble and
     * notTrnCount with notTrnDouble. The class keeps no rule between a pair.
     */
    private int maxCount;
    private double maxDouble;
    private int minCount;
    private double minDouble;
    private int notTrnCount;
    private double notTrnDouble;
    private int totalCount;

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public double getMaxDouble() {
        return maxDouble;
    }

    public void setMaxDouble(double maxDouble) {
        this.maxDouble = maxDouble;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public double getMinDouble() {
        return minDouble;
    }

    public void setMinDouble(double minDouble) {
        this.minDouble = minDouble;
    }

    public int getNotTrnCount() {
        return notTrnCount;
    }

    public void setNotTrnCount(int notTrnCount) {
        this.notTrnCount = notTrnCount;
    }

    public double getNotTrnDouble() {
        return notTrnDouble;
    }

    public void setNotTrnDouble(double notTrnDouble) {
        this.notTrnDouble = notTrnDouble;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
