/*
 * Request type that extends NettyRequest with one boolean flag, which toString prints.
 */
package com.rennevel.chezhibao.socket.intf.entity;

/**
 * 暂停服务请求
 */
public class NettyPauseRequest extends NettyRequest {

	private static final long serialVersionUID = 7204786910462960040L;
	
	private boolean on;

	@Override
	public String toString() {
		return "NettyPauseRequest [on=" + on + "]";
	}

}
