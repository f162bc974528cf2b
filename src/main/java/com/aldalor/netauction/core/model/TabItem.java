/*
 * Plain tab descriptor; both constructors leave count at 0.
 */
package com.aldalor.netauction.core.model;

/**
 * 选项卡
 */
public class TabItem {
	/**
	 * 选项卡标题
	 */
	public String title;

	/**
	 * 选项卡附加数字
	 */
	public int count;

	public TabItem() {
	}

	public TabItem(String title) {
		this.title = title;
	}
}
