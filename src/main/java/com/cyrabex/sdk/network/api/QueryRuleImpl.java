/*
 * Parses a paged list of balance rules. page_size, page_total, count and page are stored as ints.
 * Each element of balances becomes a Balance in a list stored under balances in the inherited
 * dataMap. Missing keys at either level are skipped rather than stored.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.entity.Balance;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryRuleImpl extends NormalStringResponseListener {

	public QueryRuleImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(jsonResult);

		if (jsonObject.has("page_size")) {
			dataMap.put("page_size", jsonObject.getInt("page_size"));
		}
		if (jsonObject.has("page_total")) {
			dataMap.put("page_total", jsonObject.getInt("page_total"));
		}
		if (jsonObject.has("count")) {
			dataMap.put("count", jsonObject.getInt("count"));
		}
		if (jsonObject.has("page")) {
			dataMap.put("page", jsonObject.getInt("page"));
		}
		// No balances key means no balances entry at all, while an empty array gives an empty
		// list.
		if (jsonObject.has("balances")) {
			List<Balance> list = new ArrayList<Balance>();
			JSONArray jsonArray = jsonObject.getJSONArray("balances");
			for(int i=0;i<jsonArray.length();i++){
				// A non-object element throws and aborts the whole parse.
				JSONObject jObject=jsonArray.getJSONObject(i);
				// status, award, amt and type are read with getInt and the others as strings.
				// getInt also accepts numeric strings such as "5" but throws on text that is not a
				// number. Absent fields keep Balance's defaults.
				Balance balance=new Balance();
				if(jObject.has("status")){
					balance.setStatus(jObject.getInt("status"));
				}
				if(jObject.has("update_time")){
					balance.setUpdate_time(jObject.getString("update_time"));
				}
				if(jObject.has("title")){
					balance.setTitle(jObject.getString("title"));
				}
				if(jObject.has("start_time")){
					balance.setStart_time(jObject.getString("start_time"));
				}
				if(jObject.has("award")){
					balance.setAward(jObject.getInt("award"));
				}
				if(jObject.has("amt")){
					balance.setAmt(jObject.getInt("amt"));
				}
				if(jObject.has("content")){
					balance.setContent(jObject.getString("content"));
				}
				if(jObject.has("create_time")){
					balance.setCreate_time(jObject.getString("create_time"));
				}
				if(jObject.has("mchnt_name")){
					balance.setMchnt_name(jObject.getString("mchnt_name"));
				}
				if(jObject.has("expire_time")){
					balance.setExpire_time(jObject.getString("expire_time"));
				}
				if(jObject.has("mchnt_id")){
					balance.setMchnt_id(jObject.getString("mchnt_id"));
				}
				if(jObject.has("type")){
					balance.setType(jObject.getInt("type"));
				}
				if(jObject.has("id")){
					balance.setId(jObject.getString("id"));
				}
				list.add(balance);
			}
			dataMap.put("balances", list);
		}
	}

}
