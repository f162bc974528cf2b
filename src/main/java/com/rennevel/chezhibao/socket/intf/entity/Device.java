package com.rennevel.chezhibao.socket.intf.entity;

import java.io.Serializable;

/**
 * 设备信息
 */
public class Device implements Serializable{

	private static final long serialVersionUID = 8771082527490009292L;

	/**
	 * A login request built by NettyMessageFactory fills this from its sid argument.
	 */
	private Integer appId;
	
	private String channelId;
	
	/**
	 * The field name is spelled this way in the JSON as well, since getter and setter share it;
	 * renaming changes the wire key.
	 */
	private String devicdId;
	
	/**
	 * A boolean field named isOnLine gets the accessors isOnLine and setOnLine, so the bean
	 * property is "onLine".
	 */
	private boolean isOnLine;
	
	private String nodeAddress;
	
	/**
	 * @return the appId
	 */
	public Integer getAppId() {
		return appId;
	}
	/**
	 * @param appId the appId to set
	 */
	public void setAppId(Integer appId) {
		this.appId = appId;
	}
	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}
	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	/**
	 * @return the devicdId
	 */
	public String getDevicdId() {
		return devicdId;
	}
	/**
	 * @param devicdId the devicdId to set
	 */
	public void setDevicdId(String devicdId) {
		this.devicdId = devicdId;
	}
	/**
	 * @return the isOnLine
	 */
	public boolean isOnLine() {
		return isOnLine;
	}
	/**
	 * @param isOnLine the isOnLine to set
	 */
	public void setOnLine(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}
	
	public String getNodeAddress() {
		return nodeAddress;
	}
	public void setNodeAddress(String nodeAddress) {
		this.nodeAddress = nodeAddress;
	}
	@Override
	public String toString() {
		// The field order here differs from the declaration order.
		return "Device [appId=" + appId + ", channelId=" + channelId + ", devicdId=" + devicdId + ", nodeAddress="
				+ nodeAddress + ", isOnLine=" + isOnLine + "]";
	}

	
}
