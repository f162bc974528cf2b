/*
 * Carries a request's payload as a map of serializable values, sent as the optional form parameter
 * named data.
 */
package com.rennevel.chezhibao.authcall.entity;

import com.rennevel.chezhibao.authcall.annotation.ParamKeyName;
import com.rennevel.chezhibao.authcall.annotation.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest implements Serializable{

	private static final long serialVersionUID = 716156987820610006L;

	/**
	 * Keeping the values Serializable lets the whole request object stay serializable.
	 */
	@ParamKeyName(name="data", param=R.OPTIONAL)
	private Map<String, Serializable> data = new HashMap<String, Serializable>();

	public Map<String, Serializable> getData() {
		return data;
	}

	public void setData(Map<String, Serializable> data) {
		this.data = data;
	}
	
	/**
	 * Writes into whichever map setData last installed; a repeated key replaces the earlier value.
	 */
	public void putData(String key, Serializable value) {
		this.data.put(key, value);
	}
	
	public Object getData(String key) {
		return this.data.get(key);
	}
	
}
