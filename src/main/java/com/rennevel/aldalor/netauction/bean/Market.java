/*
 * Two public String fields, read and written directly with no accessors.
 */
package com.rennevel.aldalor.netauction.bean;

/**
 * 市场
 */
public class Market {
    public String marketName;
    public String marketCode;
}
