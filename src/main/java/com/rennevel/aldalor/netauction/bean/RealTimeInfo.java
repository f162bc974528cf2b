/*
 * Carries one live bid snapshot: the bid price, the bid time as text, the bidder's code and the
 * auction end time as a Long.
 */
package com.rennevel.aldalor.netauction.bean;

public class RealTimeInfo {
    private Double bidprice;

    private String bidtime;

    private String buyercode;

    private Long auctionendtime;

    public String getBuyercode() {
        return buyercode;
    }

    public void setBuyercode(String buyercode) {
        this.buyercode = buyercode;
    }

    public Double getBidprice() {
        return bidprice;
    }

    public void setBidprice(Double bidprice) {
        this.bidprice = bidprice;
    }

    public String getBidtime() {
        return bidtime;
    }

    public void setBidtime(String bidtime) {
        this.bidtime = bidtime;
    }

    /**
     * Returns null, not zero, when no end time has been set, so a caller that unboxes it must
     * check first.
     */
    public Long getAuctionendtime() {
        return auctionendtime;
    }

    public void setAuctionendtime(Long auctionendtime) {
        this.auctionendtime = auctionendtime;
    }

}
