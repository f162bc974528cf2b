/*
 * Plain data holder for a city: numeric id, pid and name.
 */
package com.aldalor.netauction.core.widget.address.model;

/**
 * 省市地址model
 */
public class City {
    public int id;
    public String pid;
    public String name;
}
