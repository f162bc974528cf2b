/*
 * Holds the answers of one credit application as plain strings: bank card details, three contact
 * slots, two numbered groups of address parts, native place, residence, income and work details,
 * and rejection reasons. Each field has a matching getter and setter that only read or assign it,
 * with no parsing, trimming or validation, so null and empty values pass straight through. The
 * fields carry no access modifier, so other classes in this package can also read and write them
 * directly, without the accessors. Only telRelation1 starts with a value; every other field is
 * null until set.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives the version from the
 * class shape; adding, removing or retyping a field changes it and stops copies serialized earlier
 * from reading back.
 */
public class ApplyCreditInfo implements Serializable {
	String id;
	String registerStatus;

	/**
	 * Bank card group; PayBankCardInfo has fields with the same three names and types, but this
	 * class does not convert to or from it.
	 */
	String openBankName;
	String bankChName;
	String creditCard;

	/**
	 * Contact slots are numbered 1 to 3, each with a name, a contact value and a relation; the
	 * slots are separate fields, so code that walks them must name each number itself.
	 */
	String telName1;
	String emergencyContact1;
	/**
	 * The only preset field: a new object reports "DIRECT" for the first relation even if it was
	 * never filled in, while telRelation2 and telRelation3 stay null.
	 */
	String telRelation1 = "DIRECT";
	String telName2;
	String emergencyContact2;
	String telRelation2;
	String telName3;
	String emergencyContact3;
	String telRelation3;

	/**
	 * Company address in four parts, but only the first three have an ID field; companyAddress4
	 * has no ID partner.
	 */
	String companyAddress1;
	String companyAddressID1;
	String companyAddress2;
	String companyAddressID2;
	String companyAddress3;
	String companyAddressID3;
	String companyAddress4;

	/**
	 * Same four-part layout as the company address: parts 1 to 3 have ID fields and part 4 does
	 * not.
	 */
	String jzAddress1;
	String jzAddressID1;
	String jzAddress2;
	String jzAddressID2;
	String jzAddress3;
	String jzAddressID3;
	String jzAddress4;

	String nativePlace1;
	String nativePlace2;

	/**
	 * Stored as an unparsed string, like the year, income and phone fields below; any date or
	 * number format is decided by whoever fills it in and reads it.
	 */
	String residentDate;

	String phoneAreaCode;
	String companyPhone;
	String mobileP;
	String localPeople;
	String inComeYear;
	String isLocalHouse;

	String marryStatus;

	String creditImt;
	String serviceYear;

	/**
	 * CreditPreInfo has its own rejectReasons field; nothing here copies one into the other.
	 */
	String rejectReasons;

	String cpAnIncome;
	String cpPaperId;
	String cpPaperName;

	/**
	 * Kept apart from id; setting one never touches the other.
	 */
	String buyerId;

	String addrType;
	String corpPost;
	String workCorp;
	String workKind;
	String titleSign;

	String workCorpP;

	/**
	 * Each getter returns exactly the last value passed to its setter, or the field's initial
	 * value if the setter was never called.
	 */
	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getLocalPeople() {
		return localPeople;
	}

	public void setLocalPeople(String localPeople) {
		this.localPeople = localPeople;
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

	public String getCreditImt() {
		return creditImt;
	}

	public void setCreditImt(String creditImt) {
		this.creditImt = creditImt;
	}

	public String getCpPaperName() {
		return cpPaperName;
	}

	public void setCpPaperName(String cpPaperName) {
		this.cpPaperName = cpPaperName;
	}

	public String getCpPaperId() {
		return cpPaperId;
	}

	public void setCpPaperId(String cpPaperId) {
		this.cpPaperId = cpPaperId;
	}

	public String getCpAnIncome() {
		return cpAnIncome;
	}

	public void setCpAnIncome(String cpAnIncome) {
		this.cpAnIncome = cpAnIncome;
	}

	public String getInComeYear() {
		return inComeYear;
	}

	public void setInComeYear(String inComeYear) {
		this.inComeYear = inComeYear;
	}

	public String getResidentDate() {
		return residentDate;
	}

	public void setResidentDate(String residentDate) {
		this.residentDate = residentDate;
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

	public String getBankChName() {
		return bankChName;
	}

	public void setBankChName(String bankChName) {
		this.bankChName = bankChName;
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

	public String getTelName1() {
		return telName1;
	}

	public void setTelName1(String telName1) {
		this.telName1 = telName1;
	}

	public String getEmergencyContact1() {
		return emergencyContact1;
	}

	public void setEmergencyContact1(String emergencyContact1) {
		this.emergencyContact1 = emergencyContact1;
	}

	/**
	 * Returns "DIRECT" on a new object; after setTelRelation1(null) it returns null, because the
	 * setter overwrites the preset with no fallback.
	 */
	public String getTelRelation1() {
		return telRelation1;
	}

	public void setTelRelation1(String telRelation1) {
		this.telRelation1 = telRelation1;
	}

	public String getTelName2() {
		return telName2;
	}

	public void setTelName2(String telName2) {
		this.telName2 = telName2;
	}

	public String getEmergencyContact2() {
		return emergencyContact2;
	}

	public void setEmergencyContact2(String emergencyContact2) {
		this.emergencyContact2 = emergencyContact2;
	}

	public String getTelRelation2() {
		return telRelation2;
	}

	public void setTelRelation2(String telRelation2) {
		this.telRelation2 = telRelation2;
	}

	public String getTelName3() {
		return telName3;
	}

	public void setTelName3(String telName3) {
		this.telName3 = telName3;
	}

	public String getEmergencyContact3() {
		return emergencyContact3;
	}

	public void setEmergencyContact3(String emergencyContact3) {
		this.emergencyContact3 = emergencyContact3;
	}

	public String getTelRelation3() {
		return telRelation3;
	}

	public void setTelRelation3(String telRelation3) {
		this.telRelation3 = telRelation3;
	}

	/**
	 * Address ID accessors exist only for indexes 1 to 3, matching the fields; there is no ID
	 * getter for part 4.
	 */
	public String getJzAddressID1() {
		return jzAddressID1;
	}

	public void setJzAddressID1(String jzAddressID1) {
		this.jzAddressID1 = jzAddressID1;
	}

	public String getJzAddressID2() {
		return jzAddressID2;
	}

	public void setJzAddressID2(String jzAddressID2) {
		this.jzAddressID2 = jzAddressID2;
	}

	public String getJzAddressID3() {
		return jzAddressID3;
	}

	public void setJzAddressID3(String jzAddressID3) {
		this.jzAddressID3 = jzAddressID3;
	}

	public String getCompanyAddressID1() {
		return companyAddressID1;
	}

	public void setCompanyAddressID1(String companyAddressID1) {
		this.companyAddressID1 = companyAddressID1;
	}

	public String getCompanyAddressID2() {
		return companyAddressID2;
	}

	public void setCompanyAddressID2(String companyAddressID2) {
		this.companyAddressID2 = companyAddressID2;
	}

	public String getCompanyAddressID3() {
		return companyAddressID3;
	}

	public void setCompanyAddressID3(String companyAddressID3) {
		this.companyAddressID3 = companyAddressID3;
	}

	public String getIsLocalHouse() {
		return isLocalHouse;
	}

	public void setIsLocalHouse(String isLocalHouse) {
		this.isLocalHouse = isLocalHouse;
	}

	public String getRejectReasons() {
		return rejectReasons;
	}

	public void setRejectReasons(String rejectReasons) {
		this.rejectReasons = rejectReasons;
	}

	public String getAddrType() {
		return addrType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public String getCorpPost() {
		return corpPost;
	}

	public void setCorpPost(String corpPost) {
		this.corpPost = corpPost;
	}

	public String getWorkCorp() {
		return workCorp;
	}

	public void setWorkCorp(String workCorp) {
		this.workCorp = workCorp;
	}

	public String getWorkKind() {
		return workKind;
	}

	public void setWorkKind(String workKind) {
		this.workKind = workKind;
	}

	public String getTitleSign() {
		return titleSign;
	}

	public void setTitleSign(String titleSign) {
		this.titleSign = titleSign;
	}

	public String getMobileP() {
		return mobileP;
	}

	public void setMobileP(String mobileP) {
		this.mobileP = mobileP;
	}

	public String getWorkCorpP() {
		return workCorpP;
	}

	public void setWorkCorpP(String workCorpP) {
		this.workCorpP = workCorpP;
	}

}
