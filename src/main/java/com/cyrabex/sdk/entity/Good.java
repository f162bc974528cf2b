/*
 * Serializable holder for one item: name, count, amount and description, readable both as public
 * fields and through getters and setters.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;

public class Good implements Serializable {
	private static final long serialVersionUID = 8848757813267710978L;
	public String good_name;
	public int good_count;
	public int good_amount;
	public String good_des;

	public Good(String good_name, int good_count, int good_amount,
			String good_des) {
		this.good_name = good_name;
		this.good_count = good_count;
		this.good_amount = good_amount;
		this.good_des = good_des;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public int getGood_count() {
		return good_count;
	}

	public void setGood_count(int good_count) {
		this.good_count = good_count;
	}

	public int getGood_amount() {
		return good_amount;
	}

	public void setGood_amount(int good_amount) {
		this.good_amount = good_amount;
	}

	public String getGood_des() {
		return good_des;
	}

	public void setGood_des(String good_des) {
		this.good_des = good_des;
	}

	/**
	 * Leaves out good_des and labels the fields goods_name and goods_count, so the printed labels
	 * differ from the field names.
	 */
	@Override
	public String toString() {
		return "Goods [goods_name=" + good_name + ", goods_count="
				+ good_count + ", good_amount=" + good_amount + "]";
	}

	/**
	 * Exposes the serialization version id; changing that constant stops previously serialized
	 * Good objects from deserializing.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
