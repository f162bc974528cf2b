/*
 * Serializable holder pairing a range string with an integer bid value.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

//出价规则对象
public class BidRule implements Serializable {

    public String range;
    public int value;
}
