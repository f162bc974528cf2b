/*
 * Serializable status record with public fields; infoHasCompleted starts at -1, so an unset value
 * differs from 0 or 1.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class StatusInfo implements Serializable{
	
	public int status;
	public String transferNow;
	// 登录个人信息是否完善
	public int infoHasCompleted = -1;

	public PerfectByTypeReward perfectByTypeReward;
    
	/**
	 * A non-static inner class, so each instance needs an enclosing StatusInfo to construct.
	 */
	public class PerfectByTypeReward extends MemberLoginReward{
		public int bidAllPoints;
		public int continueBidPoints;
		public int continueSiginPoints;
	}

	public String payGuide;
}
