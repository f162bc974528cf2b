/*
 * Holds six int reward counters behind plain accessors, all 0 until set. The first three names
 * match the public fields of StatusInfo.PerfectByTypeReward, but the two classes share no type, so
 * values must be copied field by field.
 */
package com.aldalor.netauction.core.model;

public class UploadReward {

	private int bidAllPoints;
	private int continueBidPoints;
	private int continueSiginPoints;
	private int growp;
	/**
	 * An int like the counters, so it reads 0 when never set.
	 */
	private int memberSwitch;
	private int points;

	public int getBidAllPoints() {
		return bidAllPoints;
	}

	public void setBidAllPoints(int bidAllPoints) {
		this.bidAllPoints = bidAllPoints;
	}

	public int getContinueBidPoints() {
		return continueBidPoints;
	}

	public void setContinueBidPoints(int continueBidPoints) {
		this.continueBidPoints = continueBidPoints;
	}

	public int getContinueSiginPoints() {
		return continueSiginPoints;
	}

	public void setContinueSiginPoints(int continueSiginPoints) {
		this.continueSiginPoints = continueSiginPoints;
	}

	public int getGrowp() {
		return growp;
	}

	public void setGrowp(int growp) {
		this.growp = growp;
	}

	public int getMemberSwitch() {
		return memberSwitch;
	}

	public void setMemberSwitch(int memberSwitch) {
		this.memberSwitch = memberSwitch;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

}
