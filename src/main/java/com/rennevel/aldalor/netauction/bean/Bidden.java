/*
 * Bean for an order still in bidding. It adds the bid price and the bid-reward eligibility, both
 * kept as Strings, to the order fields inherited from OrderBase.
 */
package com.rennevel.aldalor.netauction.bean;

/**
 * 竞拍中Bean
 */
public class Bidden extends OrderBase {

    /**
     * 出价
     */
    private String bidprice;
    /**
     * 出价奖励资格
     */
    private String firstbid;

    public String getBidprice() {
		return bidprice;
	}

	public void setBidprice(String bidprice) {
		this.bidprice = bidprice;
	}

	public String getFirstbid() {
        return firstbid;
    }

    public void setFirstbid(String firstbid) {
        this.firstbid = firstbid;
    }
}
