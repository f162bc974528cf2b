/*
 * A holder that Gson can fill, with getters and setters only; unlike most models here it is not
 * Serializable. bidChanceNum and recommendType start at -1 and isFirstBuyer and firstBid at 0, so
 * a value missing from the input keeps that default.
 */
package com.aldalor.netauction.core.model;

import com.google.gson.annotations.SerializedName;

public class BidRet {

	String message;

	int status;

	/**
	 * -1 stays when nothing sets the field, which keeps it apart from a supplied 0.
	 */
	private int bidChanceNum=-1;

	private String path;

	private int recommendType = -1;

	private int winRate;

	private String carDesc;

	String endTime;//竞价结束时间
	private String rankText;

	public String getRankUrl() {
		return rankUrl;
	}

	public void setRankUrl(String rankUrl) {
		this.rankUrl = rankUrl;
	}

	private String rankUrl;

	//0按老逻辑，1走新逻辑（先展示再确认）
	private int isFirstBuyer = 0;

	public int getFirstBid() {
		return firstBid;
	}

	public void setFirstBid(int firstBid) {
		this.firstBid = firstBid;
	}

	/**
	 * Gson reads this field from either the key firstBid or firtBid and writes it back under
	 * firstBid.
	 */
	@SerializedName(alternate = {"firtBid"},value = "firstBid")
	private int firstBid = 0;

    /**
     * An explicit no-argument constructor lets Gson build the object through it, so field
     * initializers such as -1 apply.
     */
    public BidRet() {
		super();
	}

	public String getRankText() {
		return rankText;
	}

	public void setRankText(String rankText) {
		this.rankText = rankText;
	}

	public int getIsFirstBuyer() {
		return isFirstBuyer;
	}

	public void setIsFirstBuyer(int isFirstBuyer) {
		this.isFirstBuyer = isFirstBuyer;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBidChanceNum() {
		return bidChanceNum;
	}

	public void setBidChanceNum(int bidChanceNum) {
		this.bidChanceNum = bidChanceNum;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public int getWinRate() {
		return winRate;
	}

	public void setWinRate(int winRate) {
		this.winRate = winRate;
	}

	public String getCarDesc() {
		return carDesc;
	}

	public void setCarDesc(String carDesc) {
		this.carDesc = carDesc;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
