/*
 * Wraps a single String flag with a plain getter and setter.
 */
package com.rennevel.aldalor.netauction.bean;

public class LoanRet {
	String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
    
    
}
