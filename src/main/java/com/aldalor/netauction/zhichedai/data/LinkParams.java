/*
 * Request parameters that always start with api_id and api_secret entries.
 */
package com.aldalor.netauction.zhichedai.data;

import unnamed.RequestParams4;

public class LinkParams extends RequestParams4 {

	public LinkParams() {
		put("api_id","YOUR_API_ID");
		put("api_secret","YOUR_API_SECRET");
	}

}
