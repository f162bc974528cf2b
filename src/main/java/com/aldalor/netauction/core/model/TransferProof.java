/*
 * Serializable record of a transfer proof: a status code, a deny reason, three document URLs and a
 * note, each behind plain accessors with no checks.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class TransferProof implements Serializable {
	/**
	 * Nothing here ties the deny reason to proofStatus, so a reason may be present whatever the
	 * status is.
	 */
	private String denyReasonDesc;
	/**
	 * Reads 0 when unset. A test for status == 3 treats 0 and every other value alike.
	 */
	private int proofStatus;// 提非正券条件 status == 3
	private String transferProofUrl;// 转款证明URL
	private String regPageOneTwoUrl;// 登记证第一二页URL
	private String regTransferUrl;// 产权转让证明URL
	private String proofNote;//Web说明

	public String getDenyReasonDesc() {
		return denyReasonDesc;
	}
	
	public void setDenyReasonDesc(String denyReasonDesc) {
		this.denyReasonDesc = denyReasonDesc;
	}
	
	public int getProofStatus() {
		return proofStatus;
	}
	
	public void setProofStatus(int proofStatus) {
		this.proofStatus = proofStatus;
	}
	
	public String getTransferProofUrl() {
		return transferProofUrl;
	}
	
	public void setTransferProofUrl(String transferProofUrl) {
		this.transferProofUrl = transferProofUrl;
	}

	public String getRegPageOneTwoUrl() {
		return regPageOneTwoUrl;
	}

	public void setRegPageOneTwoUrl(String regPageOneTwoUrl) {
		this.regPageOneTwoUrl = regPageOneTwoUrl;
	}

	public String getRegTransferUrl() {
		return regTransferUrl;
	}

	public void setRegTransferUrl(String regTransferUrl) {
		this.regTransferUrl = regTransferUrl;
	}

	public String getProofNote() {
		return proofNote;
	}

	public void setProofNote(String proofNote) {
		this.proofNote = proofNote;
	}
}
