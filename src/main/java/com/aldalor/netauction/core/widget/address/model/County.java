/*
 * Plain data holder for a county: numeric id, name and code.
 */
package com.aldalor.netauction.core.widget.address.model;

/**
 * 省市地址model
 */
public class County {
    public int id;
    public String name;
    public String code;
}
