/*
 * Holds four home page counters as ints, each 0 until assigned.
 */
package com.aldalor.netauction.core.model;

public class HomePageHint {
    public int followCarTotal;
    public int subCarTotal;
    public int auctionCarTotal;
    public int showFollowTips;
}
