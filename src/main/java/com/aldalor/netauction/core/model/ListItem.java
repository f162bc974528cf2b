/*
 * Carries an int flag with a name and id string.
 */
package com.aldalor.netauction.core.model;

public class ListItem {
    public int flag;
    public String name;
    public String id;
}
