/*
 * Order data extending OrderBase with an int status, a double bid price and start, end and current
 * times. All values are set and read only through plain getters and setters. The three times are
 * kept as strings exactly as received; nothing here parses or compares them.
 */
package com.rennevel.aldalor.netauction.bean;

public class Auction extends OrderBase {
    private int status;
    /**
     * A primitive double, so an auction whose price is never set reads 0.0.
     */
    private double bidprice;
    private String starttime;
    private String endtime;
    /**
     * Stored alongside starttime and endtime as a string in the same form; any comparison between
     * them is up to the caller.
     */
    private String currenttime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getBidprice() {
        return bidprice;
    }

    public void setBidprice(double bidprice) {
        this.bidprice = bidprice;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }
}
