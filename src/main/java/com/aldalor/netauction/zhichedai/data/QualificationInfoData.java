/*
 * Serializable result container holding up to five QualificationResult entries in fixed, numbered
 * slots, alongside an integer result code and a message string. Each accessor reads or writes one
 * field directly, without copying or checks, so callers get back exactly the objects they stored.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class QualificationInfoData implements Serializable {

	private QualificationResult result1;
	private QualificationResult result2;
	private QualificationResult result3;
	private QualificationResult result4;
	private QualificationResult result5;
	/**
	 * This is a primitive int, so it reads 0 until setResultCode is called, while the five slots
	 * and the message are references and read null instead.
	 */
	private int resultCode;
	private String resultMessage;


	public QualificationResult getResult1() {
		return result1;
	}

	public void setResult1(QualificationResult result1) {
		this.result1 = result1;
	}

	public QualificationResult getResult2() {
		return result2;
	}

	public void setResult2(QualificationResult result2) {
		this.result2 = result2;
	}

	public QualificationResult getResult3() {
		return result3;
	}

	public void setResult3(QualificationResult result3) {
		this.result3 = result3;
	}

	public QualificationResult getResult4() {
		return result4;
	}

	public void setResult4(QualificationResult result4) {
		this.result4 = result4;
	}

	public QualificationResult getResult5() {
		return result5;
	}

	public void setResult5(QualificationResult result5) {
		this.result5 = result5;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}
