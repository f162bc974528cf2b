/*
 * Two public string fields, id and name, with no accessors or checks.
 */
package com.aldalor.netauction.core.model;

public class Market {

    public String id;
    public String name;

}
