/*
 * Debug reply that extends NettyResponse with a debug step label, a trigger timestamp, an integer
 * cid and a device id. MessageType.DEBUG_RESP messages carry it as their body, and MsgJsonUtil
 * parses it back from JSON.
 */
package com.rennevel.chezhibao.socket.intf.entity;

import java.sql.Timestamp;

public class NettyDebugResponse extends NettyResponse {

	private static final long serialVersionUID = -5332289956440926263L;

	private String debugStep;
	
	/**
	 * Set to the moment the object is constructed, so it holds a value even if setTriggerTime is
	 * never called.
	 */
	private Timestamp triggerTime = new Timestamp(System.currentTimeMillis());
	
	private int cid;
	
	private String deviceId;
	
	public Timestamp getTriggerTime() {
		return triggerTime;
	}

	/**
	 * @return the debugStep
	 */
	public String getDebugStep() {
		return debugStep;
	}

	/**
	 * @param debugStep the debugStep to set
	 */
	public void setDebugStep(String debugStep) {
		this.debugStep = debugStep;
	}

	/**
	 * @param triggerTime the triggerTime to set
	 */
	public void setTriggerTime(Timestamp triggerTime) {
		this.triggerTime = triggerTime;
	}
	
	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String toString() {
		// Lists only the four fields declared here, not any fields inherited from NettyResponse.
		return "NettyDebugResponse [debugStep=" + debugStep + ", triggerTime=" + triggerTime + ", cid=" + cid
				+ ", deviceId=" + deviceId + "]";
	}

}
