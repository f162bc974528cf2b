/*
 * Holds the service base addresses for four environments, endpoint paths, payment and network
 * result codes, and resource type names. Endpoint paths start with a slash and the bases end
 * without one, so appending a path to a base gives a single separator.
 */
package com.cyrabex.sdk.base;

public class ConstValue {
	
	
	//正式环境
	public static final String api = "https://api.payservice.example";
	//沙箱环境
	public static final String sandbox = "https://sandbox.payservice.example";
	//开发环境
	public static final String DEV = "http://203.0.113.151:10006";
	//测试环境
	public static final String QA = "http://203.0.113.169:6200";

	public static final String JSON_RETURN = "json_return";
	public static final String API_URL="API_URL";
	public static final String PRE_CREATE_ORDER="/order/v1/pre_create";
	public static final String CREATE_ORDER="/order/v1/create";
	public static final String ORDER_CLOSE="/order/v1/close";
	public static final String QUERY_ORDER="/order/v1/query";
	public static final String QUERY_BIND="/coupon/v1/query_bind";
	
	public static final String QUERY_RULE="/balance/v1/query_rule";
	public static final String QUERY_BALANCE="/balance/v1/query";
	public static final String RECHARGE="/order/v1/recharge";
	public static final String MATCH_RULE="/balance/v1/match_rule";
	public static final String SET_RESULT="/order/v1/set_result";
	public static final String SHARE="/coupon/v1/activity/share";
	public static final String PAY_SETTINGS="/setting/v1/get";
	//share
	public static final String SHARE_PIC_NAME="shareIcon";
	/**
	 * Status values for a JSON result: 1 for success, -1 for failure.
	 */
	public static final int JSON_SUCCESS = 1;
	public static final int JSON_FAILED = -1;
	//paylist
	public static final String COUPON="coupon";
	public static final String BALANCE="balance";	
	/**
	 * Payment methods come as paired String and int constants with the same digit, such as WECHAT
	 * "2" and WECHAT_PAY 2; a change to one must be mirrored in the other. NOCARD has no int pair.
	 */
	public static final String WECHAT="2";
	public static final int WECHAT_PAY = 2;
	public static final int ALI_PAY = 1;
	public static final String ALIPAY="1";
	public static final String QPOS="4";
	public static final int QPOS_PAY=4;
	public static final String BACKCARD="6";
	public static final int BANKCARD_PAY=6;
	public static final String MONEY="5";
	public static final int MONEY_PAY=5;
	public static final String NOCARD="3";
	//请求网络返回结果
	public static final int NET_RETURN_SUCCESS = 1;
	/**
	 * Network outcome codes run from 1 to 8 without gaps, with 1 meaning success.
	 */
	public static final int NET_RETURN_NO_CONNECT = 2;
	public static final int NET_RETURN_TIMEOUT = 3;
	public static final int NET_RETURN_HTTP = 4;
	public static final int NET_RETURN_ERROR = 5;	//sdk 返回结果错误
	public static final int NET_RETURN_CANCEL = 6;
	public static final int NET_RETURN_PARAMETER = 7;	//商户请求参数错误
	public static final int NET_CONNECT_SERVER_ERROR = 8;//服务端内部错误

	public static final String WECHAT_WEB_PAGE_TITLE = "title";
	public static final String WECHAT_WEB_PAGE_URL = "webPageUrl";
	public static final String WECHAT_PAGE_DESCRIPTION = "description";
	
	/**
	 * The only non-final value here, so any code can change it at runtime.
	 */
	public static  int offlineTimeOut = 60;
	
	public static final String ROOT_DIR = "qiantai";
	
	/**
	 * These names match the type argument of R.id and R.ids, which compare it with the nested
	 * class name of the app's R, e.g. "layout" selects R$layout.
	 */
	public static final String STYLEABLE = "styleable";
	public static final String COLOR = "color";
	public static final String STRING = "string";
	public static final String DIMEN = "dimen";
	public static final String LAYOUT = "layout";
	public static final String ANIM = "anim";
	public static final String ID = "id";
	public static final String STYLE = "style";
	public static final String DRAWABLE = "drawable";

	public static final String WECHAT_THUMB_ID = "thumbId";
	public static final String WECHAT_CORNER_ID = "thumbCornerID";

	public static final String PIC_DIR = "pictures";
	public static final String CUSTOMERS_INFOR="/customer/v1/info";

}
