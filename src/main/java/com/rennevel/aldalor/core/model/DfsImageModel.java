/*
 * Serializable description of one image, with plain accessors: file name, type, description text,
 * base item id, item value code, kind, and the previous node's item value code.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class DfsImageModel implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7974199577590571985L;
	
	/** 图片文件名 */
	private String imageName;
	
	/** 图片类型 111 */
	private String type;
	
	/** 描述信息 */
	private String ms;
	
	/** 对应基础项id */
	private int valueId;
	
	/** 对应dfs-hd上的itemvaluecode */
	private String itemvaluecode;
	
    private String kind;
    
    /** 上一个节点的itemvaluecode */
    private String lastLtemvaluecode;


	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMs() {
		return ms;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	public String getItemvaluecode() {
		return itemvaluecode;
	}

	public void setItemvaluecode(String itemvaluecode) {
		this.itemvaluecode = itemvaluecode;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public int getValueId() {
		return valueId;
	}

	/**
	 * valueId is an int, so it reads 0 when never set, while the String fields read null.
	 */
	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

	public String getLastLtemvaluecode() {
		return lastLtemvaluecode;
	}

	public void setLastLtemvaluecode(String lastLtemvaluecode) {
		this.lastLtemvaluecode = lastLtemvaluecode;
	}

	@Override
	public String toString() {
		// Lists every field except lastLtemvaluecode, so logged output does not show it.
		return "DfsImageModel [imageName=" + imageName + ", type=" + type
				+ ", ms=" + ms + ", valueId=" + valueId
				+ ", itemvaluecode=" + itemvaluecode
				+ ", kind=" + kind + "]";
	}
	
    
}
