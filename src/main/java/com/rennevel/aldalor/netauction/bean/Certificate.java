/*
 * Serializable bean holding four certificate dates, jqx, ns, ccsrq and ym, with plain accessors.
 */
package com.rennevel.aldalor.netauction.bean;

public class Certificate implements java.io.Serializable {

	/**
	 * { “jqx”:“”, 缴费起止日期 “ns”:“”, 年审日期 “ccsrq”:”“, 初次登记日期 “ym”:”“ 验车年月 }
	 */

	String jqx;
	/**
	 * Like jqx, these are Strings, so dates stay in whatever text form they arrive in; nothing
	 * here parses or checks them.
	 */
	String ns;
	String ccsrq;
	String ym;

	public String getJqx() {
		return jqx;
	}

	public void setJqx(String jqx) {
		this.jqx = jqx;
	}

	public String getNs() {
		return ns;
	}

	public void setNs(String ns) {
		this.ns = ns;
	}

	public String getCcsrq() {
		return ccsrq;
	}

	public void setCcsrq(String ccsrq) {
		this.ccsrq = ccsrq;
	}

	public String getYm() {
		return ym;
	}

	public void setYm(String ym) {
		this.ym = ym;
	}

	
}
