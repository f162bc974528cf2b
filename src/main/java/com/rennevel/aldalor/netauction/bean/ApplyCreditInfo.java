/*
 * Collects a buyer's credit application details as plain String fields, each read and written
 * through a getter and setter pair. Nothing here parses, validates or trims values, so
 * numeric-looking entries such as income or years of service stay as text. Every field is a
 * String, so the whole object can be written with Java serialization. The fields are
 * package-private, so classes in this package can read or change them without going through the
 * setters.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class ApplyCreditInfo implements Serializable{

	/**
	 * Identifies the applying buyer. It is kept separately from id, and neither value is derived
	 * from the other.
	 */
	String buyerId;
	/**
	 * Separate from buyerId. It is only set through setId.
	 */
	String id;
	/**
	 * 信贷卡号
	 */
	String creditCard;
	/**
	 * 开户行名称
	 */
	String openBankName;
	/**
	 * 婚姻状态
	 */
	String marryStatus;
	/**
	 * 公司名称
	 */
	String companyName;
	/**
	 * 民族
	 */
	String nation;
	/**
	 * 工作经验
	 */
	String serviceYear;
	/**
	 * 公司电话
	 */
	String companyPhone;
	/**
	 * 现公司地址1
	 */
	String companyAddress1;
	/**
	 * 工作类型
	 */
	String careerId;
	/**
	 * 现公司地址2
	 */
	String companyAddress2;
	/**
	 * 现公司地址3
	 */
	String companyAddress3;
	/**
	 * 现公司地址4
	 */
	String companyAddress4;
	/**
	 * 证件类型
	 */
	String registerStatus;
	/**
	 * 籍贯1
	 */
	String nativePlace1;
	/**
	 * 籍贯2
	 */
	String nativePlace2;
	/**
	 * 工作年薪
	 */
	String inComeYear;
	/**
	 * 户籍1
	 */
	String hjAddress1;
	/**
	 * 户籍2
	 */
	String hjAddress2;
	/**
	 * 户籍3
	 */
	String hjAddress3;
	/**
	 * 户籍4
	 */
	String hjAddress4;
	/**
	 * 居住地址1
	 */
	String jzAddress1;
	/**
	 * 居住地址2
	 */
	String jzAddress2;
	/**
	 * 居住地址3
	 */
	String jzAddress3;
	/**
	 * 居住地址4
	 */
	String jzAddress4;	
	/**
	 * 手机地区码
	 */
	String teleAreaCode;
	/**
	 * 手机地区码
	 */
	String phoneAreaCode;
	/**
	 * 手机
	 */
	String telephone;

	/**
	 * Each getter returns the stored reference unchanged, and each setter accepts any value,
	 * including null or an empty string, without any checks.
	 */
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getNativePlace1() {
		return nativePlace1;
	}
	public void setNativePlace1(String nativePlace1) {
		this.nativePlace1 = nativePlace1;
	}
	public String getNativePlace2() {
		return nativePlace2;
	}
	public void setNativePlace2(String nativePlace2) {
		this.nativePlace2 = nativePlace2;
	}
	public String getMarryStatus() {
		return marryStatus;
	}
	public void setMarryStatus(String marryStatus) {
		this.marryStatus = marryStatus;
	}
	public String getServiceYear() {
		return serviceYear;
	}
	public void setServiceYear(String serviceYear) {
		this.serviceYear = serviceYear;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCareerId() {
		return careerId;
	}
	public void setCareerId(String careerId) {
		this.careerId = careerId;
	}
	/**
	 * Returned as text; a caller that needs a number must parse it and handle a blank or malformed
	 * value.
	 */
	public String getInComeYear() {
		return inComeYear;
	}
	public void setInComeYear(String inComeYear) {
		this.inComeYear = inComeYear;
	}
	/**
	 * teleAreaCode and phoneAreaCode are independent fields: setting one never changes the other.
	 */
	public String getTeleAreaCode() {
		return teleAreaCode;
	}
	public void setTeleAreaCode(String teleAreaCode) {
		this.teleAreaCode = teleAreaCode;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getPhoneAreaCode() {
		return phoneAreaCode;
	}
	public void setPhoneAreaCode(String phoneAreaCode) {
		this.phoneAreaCode = phoneAreaCode;
	}
	public String getCompanyPhone() {
		return companyPhone;
	}
	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}
	/**
	 * The registered-residence address is split into four separate parts; each part is stored on
	 * its own and none is checked against the others.
	 */
	public String getHjAddress1() {
		return hjAddress1;
	}
	public void setHjAddress1(String hjAddress1) {
		this.hjAddress1 = hjAddress1;
	}
	public String getHjAddress2() {
		return hjAddress2;
	}
	public void setHjAddress2(String hjAddress2) {
		this.hjAddress2 = hjAddress2;
	}
	public String getHjAddress3() {
		return hjAddress3;
	}
	public void setHjAddress3(String hjAddress3) {
		this.hjAddress3 = hjAddress3;
	}
	public String getHjAddress4() {
		return hjAddress4;
	}
	public void setHjAddress4(String hjAddress4) {
		this.hjAddress4 = hjAddress4;
	}
	/**
	 * The current-residence address uses the same four-part split as the registered-residence
	 * address, with each part set independently.
	 */
	public String getJzAddress1() {
		return jzAddress1;
	}
	public void setJzAddress1(String jzAddress1) {
		this.jzAddress1 = jzAddress1;
	}
	public String getJzAddress2() {
		return jzAddress2;
	}
	public void setJzAddress2(String jzAddress2) {
		this.jzAddress2 = jzAddress2;
	}
	public String getJzAddress3() {
		return jzAddress3;
	}
	public void setJzAddress3(String jzAddress3) {
		this.jzAddress3 = jzAddress3;
	}
	public String getJzAddress4() {
		return jzAddress4;
	}
	public void setJzAddress4(String jzAddress4) {
		this.jzAddress4 = jzAddress4;
	}
	/**
	 * The company address uses the same four-part split, again with no link between the parts.
	 */
	public String getCompanyAddress1() {
		return companyAddress1;
	}
	public void setCompanyAddress1(String companyAddress1) {
		this.companyAddress1 = companyAddress1;
	}
	public String getCompanyAddress2() {
		return companyAddress2;
	}
	public void setCompanyAddress2(String companyAddress2) {
		this.companyAddress2 = companyAddress2;
	}
	public String getCompanyAddress3() {
		return companyAddress3;
	}
	public void setCompanyAddress3(String companyAddress3) {
		this.companyAddress3 = companyAddress3;
	}
	public String getCompanyAddress4() {
		return companyAddress4;
	}
	public void setCompanyAddress4(String companyAddress4) {
		this.companyAddress4 = companyAddress4;
	}
	public String getCreditCard() {
		return creditCard;
	}
	public void setCreditCard(String creditCard) {
		this.creditCard = creditCard;
	}
	public String getOpenBankName() {
		return openBankName;
	}
	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}
	public String getRegisterStatus() {
		return registerStatus;
	}
	public void setRegisterStatus(String registerStatus) {
		this.registerStatus = registerStatus;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
