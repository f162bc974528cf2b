/*
 * Extracts balance_id, amt and award from a match-rule response into the inherited dataMap.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class MatchRuleImpl extends NormalStringResponseListener {

	public MatchRuleImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		JSONObject jsonObject = new JSONObject(jsonResult);
		dataMap = new HashMap<String, Object>();

		if (jsonObject.has("balance_id")) {
			dataMap.put("balance_id", jsonObject.getString("balance_id"));
		}
		// amt is read with getString, so a numeric 100 is stored as the string "100".
		if (jsonObject.has("amt")) {
			dataMap.put("amt", jsonObject.getString("amt"));
		}
		if (jsonObject.has("award")) {
			dataMap.put("award", jsonObject.getString("award"));
		}

	}
}
