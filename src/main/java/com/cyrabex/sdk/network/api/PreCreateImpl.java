/*
 * Stores order_token from a pre-create response in the inherited dataMap when present; otherwise
 * the map stays empty.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class PreCreateImpl extends NormalStringResponseListener {

	public PreCreateImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(jsonResult);
		if(jsonObject.has("order_token")){
			dataMap.put("order_token", jsonObject.getString("order_token"));
		}
		
	}

}
