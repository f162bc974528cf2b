/*
 * Mutable holder for a purchase order's vehicle criteria. Brand, model and type each appear as a
 * display string beside a numeric id, alongside year, mileage and price ranges, an expiry date and
 * the order id. Every getter returns its field and every setter overwrites it without validation.
 * Nothing ties a string to its id, so they agree only if callers set both together.
 */
package com.aldalor.netauction.core.model;

public class PurchaseOrder{

	public String getYearRange() {
		return yearRange;
	}

	public void setYearRange(String yearRange) {
		this.yearRange = yearRange;
	}

	/**
	 * 车型品牌Id
	 */
	private int carbrandid;

	public String getCarbrand() {
		return carbrand;
	}

	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}

	/**
	 * The year range, like the mileage, price and expiry values below, is an unparsed string, so
	 * its format is whatever the producer supplies.
	 */
	private String yearRange;
	private String carbrand;
	/**
	 * Returns 0 when the id was never set, because int fields default to zero. Callers cannot tell
	 * that apart from a real id of 0; the same holds for carmodelid and cartypeid.
	 */
	public int getCarbrandid() {
		return carbrandid;
	}
	public void setCarbrandid(int carbrandid) {
		this.carbrandid = carbrandid;
	}
	public String getCarmodel() {
		return carmodel;
	}
	public void setCarmodel(String carmodel) {
		this.carmodel = carmodel;
	}


	public int getCarmodelid() {
		return carmodelid;
	}
	public void setCarmodelid(int carmodelid) {
		this.carmodelid = carmodelid;
	}


	public String getCartype() {
		return cartype;
	}
	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public int getCartypeid() {
		return cartypeid;
	}

	public void setCartypeid(int cartypeid) {
		this.cartypeid = cartypeid;
	}

	/**
	 * 车型Id
	 */
	private int carmodelid;
	/**
	 * 车型系列
	 */
	private String carmodel;
	/**
	 * 车型系列Id
	 */
	private int cartypeid;
	/**
	 * 车型类型
	 */
	private String cartype;
	
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	private String expiryDate;
	
	public String getMileageRange() {
		return mileageRange;
	}
	public void setMileageRange(String mileageRange) {
		this.mileageRange = mileageRange;
	}
	private String mileageRange;
	public String getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	private String priceRange;
	public int getPurchaseOrderId() {
		return purchaseOrderId;
	}
	public void setPurchaseOrderId(int purchaseOrderId) {
		this.purchaseOrderId = purchaseOrderId;
	}

	/**
	 * Also reads 0 until setPurchaseOrderId is called.
	 */
	private int purchaseOrderId;
}
