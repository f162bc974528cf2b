package com.rennevel.aldalor.core.model;

import java.util.List;

/**
 * City row with its county children and its picker positions.
 */
public class RegionCityBean {

	private Long _id;
	
	/**
	 * 基础表id
	 */
	private int id;
	
	/**
	 * Pid
	 */
	private int pid;
	
	/**
	 * 名称
	 */
	private String name = "";
	
	/**
	 * 字母
	 */
	private String letter;
	
	/**
	 * city位置
	 */
	private int cityPos = 0;
	
	/**
	 * 省份位置
	 */
	private int provincePos = 0;

	public RegionCityBean() {
		
	}

	/**
	 * @param _id
	 * @param id
	 * @param name
	 * @param pid
	 * @param letter
	 */
	public RegionCityBean(Long _id, int id, String name, int pid, String letter) {
		
		this._id = _id;
		this.id = id;
		this.name = name;
		this.pid = pid;
		this.letter = letter;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the pid
	 */
	public int getPid() {
		return pid;
	}

	/**
	 * @param pid the pid to set
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * @return the _id
	 */
	public Long get_id() {
		return _id;
	}

	/**
	 * @param _id the _id to set
	 */
	public void set_id(Long _id) {
		this._id = _id;
	}

	/**
	 * @return the letter
	 */
	public String getLetter() {
		return letter;
	}

	/**
	 * @param letter the letter to set
	 */
	public void setType(String letter) {
		this.letter = letter;
	}

	/**
	 * @param letter the letter to set
	 */
	public void setLetter(String letter) {
		this.letter = letter;
	}
	
	/**
	 * 城市child数据
	 */
	private List<CityCountyBean> children;

	/**
	 * 获取城市child数据
	 */
	public List<CityCountyBean> getChildren() {
		// Null until setChildren is called. Returns the stored list itself, not a copy.
		return children;
	}

	/**
	 * 获取城市位置
	 */
	public int getCityPos() {
		return cityPos;
	}

	/**
	 * 设置城市位置
	 *
	 * @param cityPos
	 */
	public void setCityPos(int cityPos) {
		// Defaults to 0, the first index.
		this.cityPos = cityPos;
	}

	/**
	 * 获取省份位置
	 */
	public int getProvincePos() {
		return provincePos;
	}

	/**
	 * 设置省份位置
	 *
	 * @param provincePos
	 */
	public void setProvincePos(int provincePos) {
		this.provincePos = provincePos;
	}

	/**
	 * 设置城市child数据
	 *
	 * @param children
	 */
	public void setChildren(List<CityCountyBean> children) {
		this.children = children;
	}
	
	
}
