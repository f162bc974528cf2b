/*
 * Plain data holder for a province: id, pid, name and its City list.
 */
package com.aldalor.netauction.core.widget.address.model;

import java.util.List;

/**
 * 省市地址model
 */
public class Province {
    public int id;
    public String pid;
    public String name;
    public List<City> cityList;
}
