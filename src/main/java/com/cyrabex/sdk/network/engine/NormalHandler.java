/*
 * Turns the Message posted by NormalStringResponseListener into callbacks on this Handler's
 * thread. A what of 1 with a "json_return" key leads to onSuccess when respCode is "0000", and
 * otherwise to the data-error or no-code hook. Every other what value goes to onError. Subclasses
 * supply onSuccess and onError, and both hooks default to onError.
 */
package com.cyrabex.sdk.network.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrabex.sdk.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求后的处理器
 *
 */
public abstract class NormalHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
		Bundle bundler = msg.getData();
		Map<String, String> errMap = null;
		// A what of 1 whose bundle lacks "json_return" triggers no callback at all.
		if(msg.what == 1){
			if(bundler != null && bundler.containsKey("json_return")){
				String respcd = bundler.getString("respCode");
				String resperr = bundler.getString("resperr");
				if(respcd != null && respcd.equals("0000")){
					// msg.obj is the listener's dataMap, which stays null unless a subclass filled
					// it while parsing.
					Map<String, Object> map = (HashMap<String, Object>) msg.obj;
					T.d("handle中的map"+map);
					onSuccess(map);
				}else{
					if (respcd != null){
						errMap = new HashMap<String, String>();
						errMap.put("respCode", respcd);
						errMap.put("resperr", resperr);
						onReturnOkDataError(errMap);
					}else{
						onReturnOKNoErrorCode();
					}
				}
			}
		}else {
			// errMap is never assigned on this path, so onError always receives null here.
			onError(errMap);
		}
	}

	public abstract void onSuccess(Map<String, Object> map);

	public abstract void onError(Map<String, String> errMap);

	public void onReturnOKNoErrorCode() {
		onError(null);
	}

	/**
	 *  接口返回200业务数据有问题。如返回响应码不是0000
	 * @param errMap 包含respCode和resperr
	 */
	public void onReturnOkDataError(Map<String, String> errMap) {
		onError(errMap);
	}
}
