/*
 * Lists the server environments the SDK can target, each pairing a name with its base API URL.
 * getUrl scans the constants in declaration order and returns the URL of the first one whose name
 * equals the given string, or null when none matches.
 */
package com.cyrabex.sdk.common;

public enum QTEnviroment {
	WORK("WORK", "https://api.pay.example"),
	SANDBOX("SANDBOX", "https://sandbox.pay.example"),
	QA("QA", "http://203.0.113.10:6200"),
	DEV("DEV", "http://203.0.113.11:10006")
	;
	
	private String envName;
	private String envUrl;
	
	private QTEnviroment(String _envName, String _envUrl){
		this.envName = _envName;
		this.envUrl = _envUrl;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getEnvUrl() {
		return envUrl;
	}

	public void setEnvUrl(String envUrl) {
		this.envUrl = envUrl;
	}
	
	public static String getUrl(String _envName){
		for(QTEnviroment qtEnv : QTEnviroment.values()){
			if(_envName.equals(qtEnv.getEnvName())){
				return qtEnv.getEnvUrl();
			}
		}
		return null;
	}
}
