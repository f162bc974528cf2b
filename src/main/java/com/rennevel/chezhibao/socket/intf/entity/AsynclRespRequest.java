/*
 * Request payload that adds one field to BaseRequest: a list of NettyPushResonse items. The
 * ParamKeyName annotation marks the list under the key "list" with R.OPTIONAL. toString prints
 * only that list.
 */
package com.rennevel.chezhibao.socket.intf.entity;

import com.rennevel.chezhibao.authcall.annotation.ParamKeyName;
import com.rennevel.chezhibao.authcall.annotation.R;
import com.rennevel.chezhibao.authcall.entity.BaseRequest;

import java.util.List;

/**
 * 异步汇报请求
 */
public class AsynclRespRequest extends BaseRequest{

	private static final long serialVersionUID = -156896268326611568L;
	
	@ParamKeyName(name="list",param=R.OPTIONAL)
	List<NettyPushResonse> list;

	public List<NettyPushResonse> getList() {
		return list;
	}

	public void setList(List<NettyPushResonse> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "AsynclRespRequest [list=" + list + "]";
	}

}
