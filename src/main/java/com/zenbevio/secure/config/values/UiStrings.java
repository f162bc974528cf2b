package com.zenbevio.secure.config.values;

/**
 * Texts of the tip dialogs. The formats take the service phone.
 */
public class UiStrings {

	public static String cvvTitle = "什么是CVV2？";
	public static String cvvMessageFormat = "CVV2是信用卡背面签名栏后三位数字，用于验证您的身份。如有疑问请致电客服%s";

	public static String helpTitle = "帮助";
	public static String helpMessageFormat = "请填写本人银行卡及银行预留的身份信息。如有疑问请致电客服%s";

	public static String idInfoTitle = "身份信息说明";
	public static String idInfoMessageFormat = "身份信息须与银行卡开户时预留的信息一致，有效期请按身份证背面填写，如20301231。如有疑问请致电客服%s";

}
