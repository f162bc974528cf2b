/*
 * Reads balance as an int into the inherited dataMap. A missing field leaves the map empty; a
 * non-numeric one throws out of parseJsonDate.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class QueryBalance extends NormalStringResponseListener {

	public QueryBalance(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();

		JSONObject jsonObject = new JSONObject(jsonResult);

		if (jsonObject.has("balance")) {
			dataMap.put("balance", jsonObject.getInt("balance"));
		}
	}

}
