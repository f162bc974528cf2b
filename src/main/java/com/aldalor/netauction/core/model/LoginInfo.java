package com.aldalor.netauction.core.model;

import java.io.Serializable;

/**
 * Title:LoginInfo Description:登录信息
 */
public class LoginInfo implements Serializable {

	/**
	 * 手机号
	 */
	public String phone;

	/**
	 * 密码
	 */
	public String password;

	/**
	 * 登录方式 1为密码登录 ,2为验证码登录
	 */
	public int loginType;

	/**
	 * 账号
	 */
	public String account;
}
