/*
 * Turns the customer-info response into a single CustomerInfo stored under customer_info in the
 * inherited dataMap. It fills point, balance and a list of Coupon objects built from the coupons
 * array. The entry is stored even when none of these fields is present, so an empty JSON object
 * yields a CustomerInfo holding only its defaults.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CustomerInfoImpl extends NormalStringResponseListener {

	public CustomerInfoImpl(Handler handler) {
		super(handler);
	}

	@Override
	public void parseJsonDate(String jsonResult) throws Exception {
		dataMap = new HashMap<String, Object>();
		
		CustomerInfo info=new CustomerInfo();
		JSONObject jsonObject = new JSONObject(jsonResult);
		if(jsonObject.has("point")){
			info.setPoint(jsonObject.getInt("point"));
		}
		// Without coupons, setCoupons is never called; an empty array gives an empty list.
		if(jsonObject.has("coupons")){
			List<Coupon> coupons=new ArrayList<Coupon>();
			// The array is fetched again on each pass; each lookup returns the same array.
			for (int i = 0; i < jsonObject.getJSONArray("coupons").length(); i++) {
				// Each coupon field is copied only when present, so missing ones keep Coupon's
				// defaults. amt, type and status go through getInt, which throws on text that is
				// not a number.
				Coupon coupon=new Coupon();
				JSONObject jsonObject2=jsonObject.getJSONArray("coupons").getJSONObject(i);
				if(jsonObject2.has("amt")){
					coupon.setAmt(jsonObject2.getInt("amt"));
				}
				if(jsonObject2.has("title")){
					coupon.setTitle(jsonObject2.getString("title"));
				}
				if(jsonObject2.has("mchnt_name")){
					coupon.setMchnt_name(jsonObject2.getString("mchnt_name"));
				}
				if(jsonObject2.has("use_rule")){
					coupon.setUse_rule(jsonObject2.getString("use_rule"));
				}
				if(jsonObject2.has("coupon_code")){
					coupon.setCoupon_code(jsonObject2.getString("coupon_code"));
				}
				if(jsonObject2.has("type")){
					coupon.setType(jsonObject2.getInt("type"));
				}
				if(jsonObject2.has("id")){
					coupon.setId(jsonObject2.getString("id"));
				}
				if(jsonObject2.has("status")){
					coupon.setStatus(jsonObject2.getInt("status"));
				}
				if(jsonObject2.has("start_time")){
					coupon.setStart_time(jsonObject2.getString("start_time"));
				}
				if(jsonObject2.has("content")){
					coupon.setContent(jsonObject2.getString("content"));
				}
				if(jsonObject2.has("create_time")){
					coupon.setCreate_time(jsonObject2.getString("create_time"));
				}
				if(jsonObject2.has("expire_time")){
					coupon.setExpire_time(jsonObject2.getString("expire_time"));
				}
				coupons.add(coupon);
			}
			info.setCoupons(coupons);
		}
		if(jsonObject.has("balance")){
			info.setBalance(jsonObject.getInt("balance"));
		}
		dataMap.put("customer_info", info);
	}

}
