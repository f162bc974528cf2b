/*
 * Four public strings set and read directly, with no accessors.
 */
package com.aldalor.netauction.core.model;

public class RegionModel {
	// 区域id
	public String common;
	// 正式服务器client
	public  String client;
	// 正式服务器server
	public  String server;
	// 测试服务器client
	public  String testClient;
}
