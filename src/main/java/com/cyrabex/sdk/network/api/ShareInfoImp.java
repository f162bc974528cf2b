/*
 * Copies icon_url, content, share_url and title from a share-info response into the inherited
 * dataMap. Values are read with get(), so each keeps its JSON type instead of becoming a string,
 * and callers must cast them to match.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareInfoImp extends NormalStringResponseListener {

	public ShareInfoImp(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(jsonResult);
		if (jsonObject.has("icon_url")) {
			dataMap.put("icon_url", jsonObject.get("icon_url"));
		}
		if (jsonObject.has("content")) {
			dataMap.put("content", jsonObject.get("content"));
		}
		if (jsonObject.has("share_url")) {
			dataMap.put("share_url", jsonObject.get("share_url"));
		}
		if (jsonObject.has("title")) {
			dataMap.put("title", jsonObject.get("title"));
		}
	}
}
