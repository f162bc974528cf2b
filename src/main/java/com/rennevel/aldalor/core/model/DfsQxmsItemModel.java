/*
 * Holds three private String fields and declares no methods or constructors of its own.
 */
package com.rennevel.aldalor.core.model;

/**
 * 双盲机会点检测项
 */
public class DfsQxmsItemModel {

	private String itemId;
	
	private String pid;
	
	private String vaule;

}
