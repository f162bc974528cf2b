package com.aldalor.netauction.core.model;

public class ShareData {
	public String title;

	public String description;
	
	public String imgUrl;
	
	public String weburl;
	
	public String tip; //分享注释
	public String title2;

	/**
	 * -1 means no share source has been recorded; set it with setWitchPath.
	 */
	public int witchPath = -1;// 从哪统计的分享
	
	/**
	 * All three share targets start as shown; set a flag to false to hide that target.
	 */
	public boolean isShareQQShow = true; //是否显示qq
	public boolean isShareWXShow = true; //是否显示微信
	public boolean isShareWXMoment = true; //是否显示朋友圈


	/**
	 * Leaves every text field null and keeps the default flags.
	 */
	public ShareData(){
		
	}
	
	/**
	 * 
	 * @param title 文件名， 可选
	 * @param description 描述  可选
	 * @param imgUrl 最好不要为空  选填
	 * @param weburl   weburl
	 * @param title2 微信分享title
	 */
	public ShareData(String title,String description,String imgUrl,String weburl,String title2){
		// tip is not taken by this constructor and stays null unless assigned later.
		this.title = title;
		this.description = description;
		this.imgUrl = imgUrl;
		this.weburl = weburl;
		this.title2 = title2;
	}

	public int getWitchPath() {
		return witchPath;
	}
	
	
	public void setWitchPath(int witchPath){
		this.witchPath = witchPath;
	}
	
}
