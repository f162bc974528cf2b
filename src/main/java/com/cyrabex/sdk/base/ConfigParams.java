/*
 * Holds process-wide mutable static settings: payment and operation lists, order and user tokens,
 * and default share title, description, link and icon, readable and writable from anywhere.
 */
package com.cyrabex.sdk.base;

import java.util.List;

public class ConfigParams {
	public static List<String> paymentList;
	public static List<String> oprationList;
	public static String qtOrderId = "";
	public static String userToken = "";
	public static String prePayOrderToken = "";
	public static String weixin_share_title = "示例好商户";
	public static String weixin_share_description = "亲们，快来看看我的店，求围观求赞求好评求分享啦";
	public static String weixin_share_url = "http://shop.payservice.example/merchant/";
	public static String weixin_share_icom_url = "";
	public static byte[] shareIcon;
}
