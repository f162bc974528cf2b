/*
 * Holds bid values for one auction as plain fields with getter and setter pairs and no logic.
 * Start time, end time and countdown are longs, while currenttime and prebiddingattempts are
 * Strings. Comparing currenttime with the long times therefore needs parsing first.
 */
package com.rennevel.aldalor.netauction.bean;

import java.util.List;

public class BidInformation {
    /**
     * The fields have no access modifier, so other classes in the bean package can read and write
     * them directly, bypassing the accessors.
     */
    long auctionendtime;
    long auctionstarttime;
    long countdown;
    int intebalance;
	/**
	 * select stays null until setSelect is called, and the list is stored as passed, not copied.
	 */
	List<Logistics> select;
    String prebiddingattempts;
	/**
	 * bidprice and the two service-charge values are doubles, unlike the int intebalance and
	 * logisticstype.
	 */
	double bidprice;
	double buyerServiceCharge;
	double maxServiceCharge;
	int logisticstype;
    /**
     * iswin is an int with no named constants here, so callers compare it against raw numbers.
     */
    int iswin;
    String currenttime;

	public long getAuctionendtime() {
		return auctionendtime;
	}
	public void setAuctionendtime(long auctionendtime) {
		this.auctionendtime = auctionendtime;
	}
	public long getAuctionstarttime() {
		return auctionstarttime;
	}
	public void setAuctionstarttime(long auctionstarttime) {
		this.auctionstarttime = auctionstarttime;
	}
	public long getCountdown() {
		return countdown;
	}
	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}
	public int getIntebalance() {
		return intebalance;
	}
	public void setIntebalance(int intebalance) {
		this.intebalance = intebalance;
	}
	public List<Logistics> getSelect() {
		return select;
	}
	public void setSelect(List<Logistics> select) {
		this.select = select;
	}

	public String getPrebiddingattempts() {
		return prebiddingattempts;
	}
	public void setPrebiddingattempts(String prebiddingattempts) {
		this.prebiddingattempts = prebiddingattempts;
	}

    public double getBidprice() {
        return bidprice;
    }

    public void setBidprice(double bidprice) {
        this.bidprice = bidprice;
    }

	public double getBuyerServiceCharge() {
		return buyerServiceCharge;
	}

	public void setBuyerServiceCharge(double buyerServiceCharge) {
		this.buyerServiceCharge = buyerServiceCharge;
	}

	public double getMaxServiceCharge() {
		return maxServiceCharge;
	}

	public void setMaxServiceCharge(double maxServiceCharge) {
		this.maxServiceCharge = maxServiceCharge;
	}

	public int getLogisticstype() {
		return logisticstype;
	}

	public void setLogisticstype(int logisticstype) {
		this.logisticstype = logisticstype;
	}

    public int getIswin() {
        return iswin;
    }

    public void setIswin(int iswin) {
        this.iswin = iswin;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }
}
