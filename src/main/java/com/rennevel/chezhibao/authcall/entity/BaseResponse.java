/*
 * Holds the outcome of a call as a success flag, a numeric return code and a message, with a
 * toString that prints all three for logging.
 */
package com.rennevel.chezhibao.authcall.entity;

import java.io.Serializable;

public class BaseResponse implements Serializable{

    private static final long serialVersionUID = -926773542755107433L;
    private boolean isSucess;
    private int returnCode;
    private String returnMsg;
    
    
    /**
     * Leaves isSucess false, returnCode 0 and returnMsg null until the setters fill them in.
     */
    public BaseResponse() {
		super();
	}
    
    public BaseResponse(boolean isSucess, int returnCode, String returnMsg) {
		super();
		this.isSucess = isSucess;
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
	}
    
	public boolean isSucess() {
		return isSucess;
	}
	public void setSucess(boolean isSucess) {
		this.isSucess = isSucess;
	}
	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
    
	@Override
	public String toString() {
		return "BaseResponse [isSucess=" + isSucess + ", returnCode=" + returnCode + ", returnMsg=" + returnMsg + "]";
	}
    
}
