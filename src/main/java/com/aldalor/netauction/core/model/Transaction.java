/*
 * Extends Bidden with the state of one auction transaction: prices and fees, payment and refund
 * progress, proof and signing statuses, and many int flags that decide which actions to show.
 * Every member is a field with a plain getter and setter, and nothing here computes or
 * cross-checks values, so amounts such as finalPrice, paidAmount and toPayAmount agree only if
 * whoever fills the object makes them agree. Money is held as double, float, int or String
 * depending on the field, so arithmetic across fields needs explicit conversion. A few fields
 * start with non-zero defaults, noted where they apply.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class Transaction extends Bidden {

    private int isShowZhiFenQi;
    private String newCarId;

	public String getNewCarId() {
		return newCarId;
	}

	public void setNewCarId(String newCarId) {
		this.newCarId = newCarId;
	}

	public String getIsShowResell() {
		return isShowResell;
	}

	public void setIsShowResell(String isShowResell) {
		this.isShowResell = isShowResell;
	}

	/**
	 * Declared after its accessors. Unlike the neighbouring int flags it is a String, so it is
	 * null until set and must be compared as text.
	 */
	private String isShowResell;
    /**
     * 用于标识是否是我出价的车源0、默认值为竞标金额信息|1、为我出价信息
     */
    private int type;
    /**
     * 是否显示购车返现
     */
    private int isShowButtonForRefund;
    /**
     * 是否显示我要促成按钮
     */
    private int isShowButtonForOffer;
    /**
     * 输流费用变更按钮状态 -1、未上升没有按钮|0、未确认需要显示按钮|1、已确认需显示已确认按钮
     */
    private int feeChangeButtonStatus;
    /**
     * 我出价时是否显示申请退款按钮
     */
    private int isShowApplyRefund;
    /**
     * 竞标信息  是否显示已完成过户按钮 0 不显示 1显示
     */
    private int isShowCompleteTransfer;
    /**
     * 竞标信息  是否显示已完成提车按钮 0 不显示 1显示
     */
    private int isShowFinishPickCar;
    private int bidBuyerId;//获取绩效的用户ID、用于购车返现
    private String desOrderId;//创单时生成的交易Id
    private String getCarTime;//提车日期
    /**
     * endDate, endTime and startTime are all unparsed strings, so their format is whatever the
     * setter was given, and comparing them needs parsing first.
     */
    private String endDate;//截止日期(过户完成时调用车源详情接口，需要关闭车源)
    /*返回新车*/
    private List<Auction> newRecommendCars;
    private double income;
    private int confirmOrderFlag;// 是否已经提交出价报告
    
    // 支付结果
    private int payResult = -2; // （0： 支付成功  1：支付取消  -1：支付失败）
    private String applyStatus;// 退款状态，null为未申请
    private double firstPayBal;    
    private String endTime;
    private String startTime;
    
    private int status;
    private String statusName;
    
    private double finalPrice;
    private  double transactionPrice; //定金 ；车源的交易价格
    
    /**
     * Fees use int and float while the prices above use double, so sums mix precisions. A float
     * keeps about seven significant digits, so 12345678.9f is stored as 12345679.
     */
    private int logisticFee;//输流费用
    private int isBuyerRePromise;    
    private float mentionFee;//金融费用
    private int priceSpread;
    private float otherPrice; //代办费用
    
    // 资金证明 1:待上传，2:待审核，3:已通过，4:不通过', 
    private int proofStatus;
    /**
	 * 备用车资金证明状态 spare_car_status 0：未申请, 1:待上传，2:待审核，3:已通过，4:不通过
     */
    private int rpStatus;
    /**
     * Because this is a String, compare it with equals rather than ==, and allow for null before
     * it is set.
     */
    private String loanStatus;// 全额是0；分期是1,
    private int paidAmount;// 已支付金额, 
    //支付状态 1 已经支付首付，2 待支付尾款，3 完成， 10 已经过期
    private String payStatus = "0";
    /**
     * minPayAmount, paidAmount and toPayAmount are independent ints. Nothing here keeps paidAmount
     * plus toPayAmount equal to any total, so a caller that updates one must update the others.
     */
    private int minPayAmount;// 最低首付额
    private int toPayAmount; // 待支付尾款, 
    
    private int breachCount;// 全额下爽约次数,
    private int isSigned;//签署状态
    private int lmsType;//流程状态 ,  1,2(这两个是分期的状态) 0(待出价报告或者已经过户完成)   3 全款
    private int isInWarehouse;// 是否续提车单车源 1 是 0 不是'  》车源
    private String carSourceId; //  车源id   》》车源 
    private String signUrl; //   合同url /已经连接空格
    /**
     * Both amounts are text, unlike the numeric logisticFee, so they must be parsed before they
     * are compared with it, and they are null until set.
     */
    private String changedAmount;//输流费用变更后的价格
    private String totalPaymentAmount;//分期总金额
    /**
     * Reads 0 when never set, which is outside the two listed order types.
     */
    private int lmsOrderType;//车源--" 1：E证购车 2：快速退款
    private String countDownTime;//倒计时
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before it
     * is set; passing null to the setter removes that guarantee.
     */
    private String creditButtonType = "";//button类型
    
    private  int showCollectionFlag;//申领资金证明状态
    private  int showRefundQueryFlag;//购车返现退款申请状态
    /**
     * Defaults to 1, the only type the note names, so a new object counts as that type until
     * setTransType changes it.
     */
    private  int transType = 1;//1是金融车源，其他类型暂无
    private  int iWantBaoYou; //我要交易

	private int useBalance;//使用账户余额1:使用0:不使用
    //加价字段
	double addPrice;//加价价格
    String addPriceTypeName;//加价类型
    String addPriceAfter;//加价之后的价格

    public int getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(int useBalance) {
        this.useBalance = useBalance;
    }

    public String getDesOrderId() {
        return desOrderId;
    }

    public void setDesOrderId(String desOrderId) {
        this.desOrderId = desOrderId;
    }

    public String getGetCarTime() {
        return getCarTime;
    }

    public void setGetCarTime(String getCarTime) {
        this.getCarTime = getCarTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public List<Auction> getNewRecommendCars() {
        return newRecommendCars;
    }

    public void setNewRecommendCars(List<Auction> newRecommendCars) {
        this.newRecommendCars = newRecommendCars;
    }
    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    /**
     * Overload for int arguments. Every int fits exactly in a double, so setIncome(5) stores 5.0.
     * A long or float argument selects the double overload instead.
     */
    public void setIncome(int income) {
        this.income = income;
    }

    public int getIsShowZhiFenQi() {
        return isShowZhiFenQi;
    }

    public void setIsShowZhiFenQi(int isShowZhiFenQi) {
        this.isShowZhiFenQi = isShowZhiFenQi;
    }

    public int getConfirmOrderFlag() {
		return confirmOrderFlag;
	}

	public void setConfirmOrderFlag(int confirmOrderFlag) {
		this.confirmOrderFlag = confirmOrderFlag;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public double getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(double finalPrice) {
		this.finalPrice = finalPrice;
	}

	public int getPayResult() {
		return payResult;
	}

	public void setPayResult(int payResult) {
		this.payResult = payResult;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public double getFirstPayBal() {
		return firstPayBal;
	}

	public void setFirstPayBal(double firstPayBal) {
		this.firstPayBal = firstPayBal;
	}

	public double getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(double transactionPrice) {
		this.transactionPrice = transactionPrice;
	}

	public int getLogisticFee() {
		return logisticFee;
	}

	public int getIsBuyerRePromise() {
		return isBuyerRePromise;
	}

	public void setIsBuyerRePromise(int isBuyerRePromise) {
		this.isBuyerRePromise = isBuyerRePromise;
	}

	public void setLogisticFee(int logisticFee) {
		this.logisticFee = logisticFee;
	}

	public float getOtherPrice() {
		return otherPrice;
	}

	public void setOtherPrice(float otherPrice) {
		this.otherPrice = otherPrice;
	}

	public float getMentionFee() {
		return mentionFee;
	}

	public void setMentionFee(float mentionFee) {
		this.mentionFee = mentionFee;
	}

	public int getPriceSpread() {
		return priceSpread;
	}

	public void setPriceSpread(int priceSpread) {
		this.priceSpread = priceSpread;
	}

	/**
	 * payStatus starts as the string "0", which is none of the documented codes, so an unset
	 * status is never null and matches no listed state.
	 */
	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public int getToPayAmount() {
		return toPayAmount;
	}

	public void setToPayAmount(int toPayAmount) {
		this.toPayAmount = toPayAmount;
	}

	public int getMinPayAmount() {
		return minPayAmount;
	}

	public void setMinPayAmount(int minPayAmount) {
		this.minPayAmount = minPayAmount;
	}

	public int getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(int paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getLoanStatus() {
		return loanStatus;
	}

	public void setLoanStatus(String loanStatus) {
		this.loanStatus = loanStatus;
	}

	public int getRpStatus() {
		return rpStatus;
	}

	public void setRpStatus(int rpStatus) {
		this.rpStatus = rpStatus;
	}

	/**
	 * Reads 0 when never set, which lies outside the documented 1 to 4, so an unset proof status
	 * matches none of them.
	 */
	public int getProofStatus() {
		return proofStatus;
	}

	public void setProofStatus(int proofStatus) {
		this.proofStatus = proofStatus;
	}

	public int getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(int isSigned) {
		this.isSigned = isSigned;
	}

	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}

	public int getBreachCount() {
		return breachCount;
	}

	public void setBreachCount(int breachCount) {
		this.breachCount = breachCount;
	}

	public int getLmsType() {
		return lmsType;
	}

	public void setLmsType(int lmsType) {
		this.lmsType = lmsType;
	}

	public String getCarSourceId() {
		return carSourceId;
	}

	public void setCarSourceId(String carSourceId) {
		this.carSourceId = carSourceId;
	}

	public int getIsInWarehouse() {
		return isInWarehouse;
	}

	public void setIsInWarehouse(int isInWarehouse) {
		this.isInWarehouse = isInWarehouse;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsShowButtonForRefund() {
		return isShowButtonForRefund;
	}

	public void setIsShowButtonForRefund(int isShowButtonForRefund) {
		this.isShowButtonForRefund = isShowButtonForRefund;
	}

	public int getIsShowButtonForOffer() {
		return isShowButtonForOffer;
	}

	public void setIsShowButtonForOffer(int isShowButtonForOffer) {
		this.isShowButtonForOffer = isShowButtonForOffer;
	}

	/**
	 * The field reads 0 when never set, not -1, so an untouched object reports the code for an
	 * unconfirmed change with a visible button.
	 */
	public int getFeeChangeButtonStatus() {
		return feeChangeButtonStatus;
	}

	public void setFeeChangeButtonStatus(int feeChangeButtonStatus) {
		this.feeChangeButtonStatus = feeChangeButtonStatus;
	}

	public int getIsShowApplyRefund() {
		return isShowApplyRefund;
	}

	public void setIsShowApplyRefund(int isShowApplyRefund) {
		this.isShowApplyRefund = isShowApplyRefund;
	}

	public int getIsShowCompleteTransfer() {
		return isShowCompleteTransfer;
	}

	public void setIsShowCompleteTransfer(int isShowCompleteTransfer) {
		this.isShowCompleteTransfer = isShowCompleteTransfer;
	}

	public int getIsShowFinishPickCar() {
		return isShowFinishPickCar;
	}

	public void setIsShowFinishPickCar(int isShowFinishPickCar) {
		this.isShowFinishPickCar = isShowFinishPickCar;
	}

	public int getBidBuyerId() {
		return bidBuyerId;
	}

	public void setBidBuyerId(int bidBuyerId) {
		this.bidBuyerId = bidBuyerId;
	}
	
	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}
	
	public int getiWantBaoYou() {
		return iWantBaoYou;
	}

	public void setiWantBaoYou(int iWantBaoYou) {
		this.iWantBaoYou = iWantBaoYou;
	}

	public String getChangedAmount() {
		return changedAmount;
	}

	public void setChangedAmount(String changedAmount) {
		this.changedAmount = changedAmount;
	}

	public String getTotalPaymentAmount() {
		return totalPaymentAmount;
	}

	public void setTotalPaymentAmount(String totalPaymentAmount) {
		this.totalPaymentAmount = totalPaymentAmount;
	}

	public int getLmsOrderType() {
		return lmsOrderType;
	}

	public void setLmsOrderType(int lmsOrderType) {
		this.lmsOrderType = lmsOrderType;
	}

	public String getCountDownTime() {
		return countDownTime;
	}

	public void setCountDownTime(String countDownTime) {
		this.countDownTime = countDownTime;
	}

	public String getCreditButtonType() {
		return creditButtonType;
	}

	public void setCreditButtonType(String creditButtonType) {
		this.creditButtonType = creditButtonType;
	}
	
	
	public double getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(double addPrice) {
		this.addPrice = addPrice;
	}
	public String getAddPriceTypeName() {
		return addPriceTypeName;
	}

	public void setAddPriceTypeName(String addPriceTypeName) {
		this.addPriceTypeName = addPriceTypeName;
	}
	public String getAddPriceAfter() {
		return addPriceAfter;
	}

	public void setAddPriceAfter(String addPriceAfter) {
		this.addPriceAfter = addPriceAfter;
	}

	/**
	 * Returns the stored int as it is; despite the is prefix, callers compare the result with a
	 * number, not a boolean.
	 */
	public int isShowCollectionFlag() {
		return showCollectionFlag;
	}

	public void setShowCollectionFlag(int showCollectionFlag) {
		this.showCollectionFlag = showCollectionFlag;
	}

	/**
	 * Same pattern as isShowCollectionFlag: an int returned as stored, 0 until set.
	 */
	public int isShowRefundQueryFlag() {
		return showRefundQueryFlag;
	}

	public void setShowRefundQueryFlag(int showRefundQueryFlag) {
		this.showRefundQueryFlag = showRefundQueryFlag;
	}
}
