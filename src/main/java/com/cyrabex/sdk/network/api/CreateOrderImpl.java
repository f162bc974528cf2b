/*
 * Parses the create-order response into the inherited dataMap. order_id and pay_type come from the
 * top level. The payment fields pay_params, partnerid, package, prepayid, timestamp, noncestr,
 * appid and sign come from the nested channel object.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateOrderImpl extends NormalStringResponseListener {

	public CreateOrderImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		// A fresh map for each parse, so keys from an earlier response never carry over; absent
		// keys are left out rather than stored as null.
		dataMap = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(jsonResult);
		if (jsonObject.has("order_id")) {
			dataMap.put("order_id", jsonObject.getString("order_id"));
		}
		if (jsonObject.has("pay_type")) {
			dataMap.put("pay_type", jsonObject.getString("pay_type"));
		}
		// getJSONObject throws if channel is present but not an object, and the exception leaves
		// parseJsonDate. Every channel value is stored as a string, timestamp included.
		if(jsonObject.has("channel")){
			JSONObject jsonObject2=jsonObject.getJSONObject("channel");
			if(jsonObject2.has("pay_params")){
				dataMap.put("pay_params", jsonObject2.getString("pay_params"));
			}
			if(jsonObject2.has("partnerid")){
				dataMap.put("partnerid", jsonObject2.getString("partnerid"));
			}
			if(jsonObject2.has("package")){
				dataMap.put("package", jsonObject2.getString("package"));
			}
			if(jsonObject2.has("prepayid")){
				dataMap.put("prepayid", jsonObject2.getString("prepayid"));
			}
			if(jsonObject2.has("timestamp")){
				dataMap.put("timestamp", jsonObject2.getString("timestamp"));
			}
			if(jsonObject2.has("noncestr")){
				dataMap.put("noncestr", jsonObject2.getString("noncestr"));
			}
			if(jsonObject2.has("appid")){
				dataMap.put("appid", jsonObject2.getString("appid"));
			}
			if(jsonObject2.has("sign")){
				dataMap.put("sign", jsonObject2.getString("sign"));
			}
			
		}
	}

}
