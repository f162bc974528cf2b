/*
 * Builds the service endpoint URLs by appending fixed paths to a host that can be changed.
 */
package com.base;

public class UrlConst {

	/**
	 * Every getter builds on HOST, so setHOST affects them from the next call.
	 */
	private static String HOST = "https://api.company.example";

	public static String getHOST() {
		return HOST;
	}

	/**
	 * The value is used as given, so a host that ends in a slash gives a double slash before each
	 * path.
	 */
	public static void setHOST(String HOST) {
		UrlConst.HOST = HOST;
	}

	public static String getRegisterUrl() {
		return HOST + "/mybankv21/phpauc/auc/authorize/register";
	}

	public static String getFaceCheckConfig(){
		return HOST + "/mybankv21/faceui/config/face";
	}

	public static String getUploadFaceDataUrl(){
		return HOST + "/mybankv21/faceui/upload/chunk";
	}

	public static String getFaceCheckByIDNo(){
		return HOST + "/mybankv21/faceui/face/check-by-idno";
	}

	public static String getUploadImageUrl(){
		return HOST + "/mybankv21/upload/partImage";
	}
}
