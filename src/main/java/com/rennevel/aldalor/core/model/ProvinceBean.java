package com.rennevel.aldalor.core.model;

import java.util.List;

/**
 * Holds a province with its child cities and the picker positions.
 */
public class ProvinceBean {

    private Long _id;

    /**
     * 基础表id
     */
    private int id;

    /**
     * 名称
     */
    private String name = "";

    /**
     * 父级ID
     */
    private int pid;

    /**
     * 终端类型(直辖市，地级市，县级市，地区)
     */
    private String letter;

    public ProvinceBean() {

    }

    /**
     * position1 goes to cityPos and position2 to provincePos. _id stays null, pid 0 and letter
     * null.
     */
    public ProvinceBean(int id, String name, int position1, int position2) {

        this.id = id;
        this.name = name;
        this.cityPos = position1;
        this.provincePos = position2;
    }

    /**
     * @param _id
     * @param id
     * @param name
     * @param pid
     * @param letter
     */
    public ProvinceBean(Long _id, int id, String name, int pid, String letter) {

        this._id = _id;
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.letter = letter;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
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
     * @return the letter
     */
    public String getLetter() {
        return letter;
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
    private List<RegionCityBean> children;

    /**
     * 获取城市child数据
     */
    public List<RegionCityBean> getChildren() {
        // Returns the stored list itself, so callers' changes show here. It is null until
        // setChildren.
        return children;
    }

    /**
     * 设置城市child数据
     *
     * @param children
     */
    public void setChildren(List<RegionCityBean> children) {
        this.children = children;
    }

    /**
     * 获取位置
     */
    public int getPosition() {
        // Separate from cityPos and provincePos. No setter here updates it together with them.
        return position;
    }

    /**
     * 设置位置
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 当前城市位置
     */
    private int cityPos = 0;

    /**
     * 当前省位置
     */
    private int provincePos = 0;

    /**
     * 当前位置
     */
    private int position;


    /**
     * 设置当前省市对象位置
     *
     * @param cityPosition     当前市位置
     * @param provincepistions 当前省位置
     */
    public void setPositionData(int cityPosition, int provincepistions) {

        // Argument order is city first, then province.
        this.cityPos = cityPosition;
        this.provincePos = provincepistions;
    }

    /**
     * @return the cityPos
     */
    public int getCityPos() {

        return cityPos;
    }

    /**
     * @param cityPos the cityPos to set
     */
    public void setCityPos(int cityPos) {

        this.cityPos = cityPos;
    }

    /**
     * @return the provincePos
     */
    public int getProvincePos() {

        return provincePos;
    }

    /**
     * @param provincePos the provincePos to set
     */
    public void setProvincePos(int provincePos) {

        this.provincePos = provincePos;
    }

}
