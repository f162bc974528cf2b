/*
 * Serializable record of one video with plain accessors: file name, position type code, duration
 * and thumbnail name.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class DfsVideoModel implements Serializable {

	/**
	 * Changing it breaks deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = 7974199577590571985L;
	/** 视频文件名 */
	private String videoName;
	
	/** 位置类型(101外观检测、102事故、103现场) */
	private int positionType;
	
	/** 视频时长(ms) */
	private int length;
	
	/** 视频缩略图名称 */
	private String thumbnailName;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public int getPositionType() {
		return positionType;
	}

	/**
	 * Accepts any int; the listed codes are not enforced.
	 */
	public void setPositionType(int positionType) {
		this.positionType = positionType;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	/**
	 * Static accessor for the serialization constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
