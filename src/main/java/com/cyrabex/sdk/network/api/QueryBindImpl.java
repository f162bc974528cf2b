/*
 * Parses a paged coupon list. count, page_total, page_size and page go into the inherited dataMap
 * as ints. Each element of coupons becomes a Coupon, and the list is stored under coupons. Every
 * field is optional at both levels, and absent ones are skipped.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryBindImpl extends NormalStringResponseListener {

	public QueryBindImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(jsonResult);
		if (jsonObject.has("count")) {
			dataMap.put("count", jsonObject.getInt("count"));
		}
		if (jsonObject.has("page_total")) {
			dataMap.put("page_total", jsonObject.getInt("page_total"));
		}
		if (jsonObject.has("page_size")) {
			dataMap.put("page_size", jsonObject.getInt("page_size"));
		}
		if (jsonObject.has("page")) {
			dataMap.put("page", jsonObject.getInt("page"));
		}
		// The list is stored only when coupons is present, so callers must handle a missing key as
		// well as an empty list.
		if (jsonObject.has("coupons")) {
			JSONArray jsonArray = jsonObject.getJSONArray("coupons");
			List<Coupon> list = new ArrayList<Coupon>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element makes getJSONObject throw, which aborts the whole parse
				// rather than skipping that element.
				JSONObject obj = jsonArray.getJSONObject(i);
				// Fields are copied only when present. status, amt and type are read as ints and
				// the rest as strings, so missing fields keep Coupon's defaults.
				Coupon coupon = new Coupon();
				if (obj.has("status")) {
					coupon.setStatus(obj.getInt("status"));
				}
				if (obj.has("use_rule")) {
					coupon.setUse_rule(obj.getString("use_rule"));
				}
				if (obj.has("title")) {
					coupon.setTitle(obj.getString("title"));
				}
				if (obj.has("start_time")) {
					coupon.setStart_time(obj.getString("start_time"));
				}
				if (obj.has("mchnt_name")) {
					coupon.setMchnt_name(obj.getString("mchnt_name"));
				}
				if (obj.has("amt")) {
					coupon.setAmt(obj.getInt("amt"));
				}
				if (obj.has("content")) {
					coupon.setContent(obj.getString("content"));
				}
				if (obj.has("coupon_code")) {
					coupon.setCoupon_code(obj.getString("coupon_code"));
				}
				if (obj.has("create_time")) {
					coupon.setCreate_time(obj.getString("create_time"));
				}
				if (obj.has("expire_time")) {
					coupon.setExpire_time(obj.getString("expire_time"));
				}
				if (obj.has("type")) {
					coupon.setType(obj.getInt("type"));
				}
				if (obj.has("id")) {
					coupon.setId(obj.getString("id"));
				}

				list.add(coupon);
			}
			dataMap.put("coupons", list);
		}

	}

}
