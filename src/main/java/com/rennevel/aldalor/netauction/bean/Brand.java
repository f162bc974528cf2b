/*
 * Brand record mapped to the t_brand table through the framework's @Table and @Id annotations,
 * with name as the id field. Logo file name, code and letter are plain Strings.
 */
package com.rennevel.aldalor.netauction.bean;

import com.rennevel.aldalor.netauction.framework.annotation.sqlite.Id;
import com.rennevel.aldalor.netauction.framework.annotation.sqlite.Table;

/** 品牌 */

@Table(name = "t_brand")
public class Brand {
	/** 品牌名 */
	@Id
	private String name;
	/** 品牌Logo文件名 */
	private String logofilename;
	/** 品牌编码 */
	private String extcode;
	private String letter;

	
	/**
	 * The empty constructor leaves every field null; the values are filled in through the setters.
	 */
	public Brand(){
		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogofilename() {
		return logofilename;
	}
	public void setLogofilename(String logofilename) {
		this.logofilename = logofilename;
	}
	public String getExtcode() {
		return extcode;
	}
	public void setExtcode(String extcode) {
		this.extcode = extcode;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
