/*
 * Reduces a payment-result response to a trade_state flag in the inherited dataMap, plus errmsg
 * when the server sent one.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;
import com.cyrabex.sdk.utils.T;

import java.util.HashMap;

import org.json.JSONObject;

public class SetResultImpl extends NormalStringResponseListener {

	public SetResultImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		T.d(jsonResult.toString());
		JSONObject jsonObject = new JSONObject(jsonResult);
		dataMap = new HashMap<String, Object>();

		// order_info is checked after errmsg, so a response with both ends with trade_state true
		// while errmsg stays in the map. With neither key, trade_state is absent.
		if (jsonObject.has("errmsg")) {
			dataMap.put("trade_state", false);
			dataMap.put("errmsg", jsonObject.get("errmsg"));
		}
		if (jsonObject.has("order_info")) {
			dataMap.put("trade_state", true);
		}
	}

}
