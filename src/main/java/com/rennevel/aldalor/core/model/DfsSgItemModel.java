package com.rennevel.aldalor.core.model;

/**
 * 事故 传给 dfs后台的 事故部位
 */
public class DfsSgItemModel {

	/** 检测项id, 将事故id传过去*/
	private String itemId;
	
	/** 事故值id  */
	private String vauleId;
	

	/**
	 * The only member besides the two private fields.
	 */
	@Override
	public String toString() {
		return "DfsSgItemModel {" +
				"itemId='" + itemId +
				"', vauleId=" + vauleId +
				'}';
	}
}
