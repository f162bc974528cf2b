/*
 * Response type that adds no fields of its own to BaseResponse.
 */
package com.rennevel.chezhibao.socket.intf.entity;

import com.rennevel.chezhibao.authcall.entity.BaseResponse;

public class AsynclRespResponse extends BaseResponse {
	private static final long serialVersionUID = 3955673559752263059L;
}
