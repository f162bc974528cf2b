/*
 * Reads the settings object of a settings response. It copies the pay_seq and open_feature arrays,
 * each element turned into a string, into the inherited dataMap under payment_list and
 * opration_list.
 */
package com.cyrabex.sdk.network.api;

import com.cyrabex.sdk.network.engine.NormalHandler;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsImpl extends NormalStringResponseListener {

	public SettingsImpl(NormalHandler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();
		
		JSONObject jsonObject = new JSONObject(jsonResult);
		
		
		// settings is required: getJSONObject throws when it is missing, so the parse fails
		// instead of returning an empty map. Each of the two arrays is optional.
		if(jsonObject.getJSONObject("settings").has("pay_seq")){
			JSONArray jsonArray = jsonObject.getJSONObject("settings").getJSONArray("pay_seq");
			List<String> list=new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// toString turns non-string elements into text, e.g. the number 1 becomes "1".
				list.add(jsonArray.get(i).toString());
			}
			dataMap.put("payment_list", list);
		}
		if(jsonObject.getJSONObject("settings").has("open_feature")){
			List<String> list=new ArrayList<String>();
			JSONArray jsonArray2 = jsonObject.getJSONObject("settings").getJSONArray("open_feature");
			for (int i = 0; i < jsonArray2.length(); i++) {
				list.add(jsonArray2.get(i).toString());
			}
			dataMap.put("opration_list", list);
		}
	}

}
