package com.rennevel.chezhibao.socket.intf.entity;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class NettyRequest implements Serializable {

	private static final long serialVersionUID = -3792545559147692210L;

	private String rid;
	
	/**
	 * Raw Map, so keys and values are untyped and callers must cast.
	 */
	private Map rdata;
	
	/**
	 * Each new request gets a fresh id. A random UUID without hyphens is 32 hex characters, for
	 * example 36 minus 4.
	 */
	public NettyRequest(){
		this.rid = newId();
	}
	
	/**
	 * Use this when a reply must carry the id of the request it answers.
	 */
	public NettyRequest(String rid){
		this.rid = rid;
	}
	
	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * @return the rid
	 */
	public String getRid() {
		return rid;
	}
	/**
	 * @return the rdata
	 */
	public Map getRdata() {
		return rdata;
	}

	/**
	 * @param rdata the rdata to set
	 */
	public void setRdata(Map rdata) {
		this.rdata = rdata;
	}

	/**
	 * @param rid the rid to set
	 */
	public void setRid(String rid) {
		this.rid = rid;
	}

	@Override
	public String toString() {
		return "NettyRequest [rid=" + rid + ", rdata=" + rdata + "]";
	}
	
}
