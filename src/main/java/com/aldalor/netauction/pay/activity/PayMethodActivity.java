/*
 * Shows a payment-method picker for one amount and submits the payment through whichever method
 * the user selects. The static starters pack the amount, titles, pay kind and order data into
 * Intent extras. onCreate reads those extras and builds the five payment helpers, binds the views
 * with every method row hidden, then asks the server which methods are enabled for this pay kind.
 * updatePayMethodVisibility reveals the enabled rows and preselects a default. Row clicks and the
 * next button then share the selectedPayType field, and submitPay dispatches on it to the matching
 * helper or dialog.
 */
package com.aldalor.netauction.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.CheckTransferInfoActivity2;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.logistics.activity.LogisticsOrderDetailActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.aldalor.netauction.pay.model.Agreement;
import com.aldalor.netauction.pay.model.PayMethodInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlipayPayment;
import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.BankCardPayment;
import unnamed.AppDialog;
import unnamed.ErrorHandler;
import unnamed.PreferenceKeys;
import unnamed.OnlinePayment;
import unnamed.PayPasswordDialog;
import unnamed.PaymentDialog;
import unnamed.QposPayController;
import unnamed.ResponseCallback;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.WxPayController;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ClickTracker;
import unnamed.TextFormatter;
import unnamed.Md5Util;
import unnamed.BuyerApi;

public class PayMethodActivity extends BaseActionBarActivity implements View.OnClickListener {
	private TextView orderMoneyText;
	private RelativeLayout quickPaymentLayout;
	private ImageView quickPayIcon, alipayIcon, weixinIcon;
	private ImageView bankPayIcon, qposIcon, storeIcon, eBankIcon;
	private RelativeLayout bankPayLayout, qposLayout, storeLayout, eBankLayout, bankTransferLayout;
	/**
	 * Selected method code: 1 QPOS, 2 bank pay (onlinePayment), 3 store, 4 e-bank, 5 Alipay, 6
	 * quick pay (bankCardPayment), 7 WeChat, 8 bank transfer, 9 car-funds account. -1 means
	 * nothing is selected yet, and the server response uses that value to decide whether to pick a
	 * default.
	 */
	private int selectedPayType = -1;

	private String carId;
	private String goodsName;
	/**
	 * Amount in yuan. It is read from the Intent and may later be replaced by the amount confirmed
	 * in paymentDialog before submitPay pushes it into the chosen helper.
	 */
	private double payment;
	private String payMethodTitle;
	private String payTitle;
	private int payKind;
	private String payDes;
	private String busiPartner;
	private int useBalance;
	private int useBuyerGold;
	private String orderId;
	private PayOrderRequest<?> payOrderRequest;
	private TextView payDesText;
	private TextView payDesSubText;
	private String fromWhichPage;
	private String realCarId;
	private Context context;

	private String payDesSub;

	QposPayController qposPayController;
	private ImageView qposHelpIcon;
	OnlinePayment onlinePayment;
	BankCardPayment bankCardPayment;
	private AlipayPayment alipayPayment;

	private ImageView bankTransferIcon;

	PayMethodInfo payMethodInfo;
	private RelativeLayout alipayLayout, weixinLayout;
	private WxPayController wxPayController;
	private LoadingDialog loadingDialog;
	private ToastHelper toastHelper;
	private Transaction transaction;
	/**
	 * Set to 1 to make the next button ask for a confirmed amount first. It is only carried by
	 * startPayPage, so launches through startPayPageWithPaths leave it at 0.
	 */
	private int needAdjustPay;
	private PaymentDialog paymentDialog;
	private TextView carFundsDesText;
	private ImageView carFundsIcon;
	private RelativeLayout carFundsLayout;
	private ProgressLayout progressLayout;

	/**
	 * Starts a car-price payment that carries a Transaction. isSrc picks the deposit title,
	 * otherwise the plain car-price title. The same text is passed as both method title and pay
	 * title, so isCarPayment is true either way.
	 */
	public static void startWithTransaction(Context context, String carid, String goodName, double payment,
											Transaction transaction, int useBalance, int useBuyerGold, boolean isSrc,
											String orderId, PayOrderRequest payOrderRequest, int needAdjustPay) {
		String title = isSrc ? "支付车款定金" : "支付车款";
		startPayPage(
				context,
				carid,
				goodName,
				payment,
				title,
				title,
				"订单金额",
				0,
				getPayCode(),
				useBalance,
				useBuyerGold, orderId, payOrderRequest, transaction, needAdjustPay);
	}

	public static void startPay(Context context, String carid, String goodName, double payment, String title,
								String pay_title, String payDes, int pay_kind, String busiPartner, int useBalance,
								int useBuyerGold, String orderId, PayOrderRequest payOrderRequest) {
		startPayPage(context, carid, goodName, payment, title, pay_title, payDes, pay_kind, busiPartner, useBalance,
				useBuyerGold, orderId, payOrderRequest, null, 0);
	}

	/**
	 * Builds the Intent used by the transaction-aware starters. Unlike startPayPageWithPaths it
	 * puts pay_transaction and pay_needAdjustPay but not fromWhichPage, realCarId or payDesSub.
	 * Without a transaction, the bank-transfer and car-funds rows stay hidden.
	 */
	public static void startPayPage(Context context, String carId, String goodName, double payment, String title,
									String payTitle, String payDes, int payKind, String busiPartner, int useBalance,
									int useBuyerGold, String orderId, PayOrderRequest payOrderRequest,
									Transaction transaction, int needAdjustPay) {
		Intent intent = new Intent(context, PayMethodActivity.class);
		intent.putExtra("carid", carId);
		intent.putExtra("goodName", goodName);
		intent.putExtra("payment", payment);
		intent.putExtra("pay_method_title", title);
		intent.putExtra("pay_title", payTitle);
		intent.putExtra("pay_kind", payKind);
		intent.putExtra("pay_des", payDes);
		intent.putExtra("ll_bussi_partner", busiPartner);
		intent.putExtra("useBalance", useBalance);
		intent.putExtra("useBuyerGoldCan", useBuyerGold);
		intent.putExtra("orderId", orderId);
		intent.putExtra("pay_infos", payOrderRequest);
		intent.putExtra("pay_transaction", transaction);
		intent.putExtra("pay_needAdjustPay", needAdjustPay);
		context.startActivity(intent);
	}

	/**
	 * Returns the first business code only when both AppConfig.isDebug and
	 * AppConfig.virtualBusiness are set, and the second code in every other case.
	 */
	private static String getPayCode() {
		if (AppConfig.isDebug && AppConfig.virtualBusiness) {
			return "101001";
		} else {
			return "109001";
		}
	}

	/**
	 * With isSrc true the title is the plain car-price title, so isCarPayment holds and e-bank (4)
	 * can become the default selection. Otherwise the title is the adjustment-amount text.
	 */
	public static void startDepositPage(Context context, String carid, String goodName, double payment, int useBalance,
										int useBuyerGold, boolean isSrc, String orderId,
										PayOrderRequest payOrderRequest) {
		String title = isSrc ? "支付车款" : "支付调整金额";
		startPay(context, carid, goodName, payment, title, title, "订单金额", 0, getPayCode(), useBalance, useBuyerGold,
				orderId, payOrderRequest);
	}

	public static void startFirstPayment(Context context, String carid, String goodName, double payment,
										 int useBalance, int useBuyerGold, String orderId,
										 PayOrderRequest payOrderRequest) {
		String title = "支付首付款";
		startPay(context, carid, goodName, payment, title, title, "订单金额", 0, getPayCode(), useBalance, useBuyerGold,
				orderId, payOrderRequest);
	}

	public static void startGuaranteeRecharge(Context context, double payment) {
		String str = context.getResources().getString(R.string.charge_balance);
		String goodsName = "鼎行诚信保证金";
		startGuaranteeDeposit(context, payment, goodsName);
	}

	/**
	 * Deposit top-up with no car or order: carId "0", pay kind 1, no balance or buyer gold, and a
	 * null order request. The titles are the charge_balance string resource followed by the
	 * deposit suffix.
	 */
	public static void startGuaranteeDeposit(Context context, double payment, String goodsName) {
		String str = context.getResources().getString(R.string.charge_balance);
		String orderId = "";
		startPay(context, "0", goodsName, payment, str + "保证金", str + "保证金", str + "金额", 1, getPayCode(), 0, 0,
				orderId, null);
	}

	/**
	 * Order payment with an empty orderId. The goods name doubles as both titles, and payUseFor
	 * becomes the pay kind that decides which methods the server enables.
	 */
	public static void startPayOrder(Context context, String carId, double realtotal, String goodsName, String payDes,
									 int payUseFor, PayOrderRequest<?> mOrderRequest) {
		String orderId = "";
		startPayPageWithPaths(context, carId, goodsName, realtotal, goodsName, goodsName, payDes, payUseFor,
				getPayCode(), 0, 0, orderId, mOrderRequest, "", "");
	}

	public static void startTransactionPay(Context context, double realtotal, String goodsName, String payDes,
										   int payKind, String payDesSub, PayOrderRequest<?> mOrderRequest) {
		startPayPageWithPaths(context, "0", goodsName, realtotal, goodsName, goodsName, payDes, payKind, getPayCode(),
				0, 0, "", mOrderRequest, "", "", payDesSub);
	}

	/**
	 * Overload that forwards with an empty payDesSub, so the sub-description line is hidden.
	 */
	public static void startPayPageWithPaths(Context context, String carId, String goodName, double payment,
											 String title, String pay_title, String payDes, int pay_kind,
											 String busi_partner, int use_balance, int use_buyer_gold, String orderId,
											 PayOrderRequest<?> payOrderRequest, String fromWhichPage,
											 String realCarId) {
		startPayPageWithPaths(context, carId, goodName, payment, title, pay_title, payDes, pay_kind, busi_partner,
				use_balance, use_buyer_gold, orderId, payOrderRequest, fromWhichPage, realCarId, "");
	}

	/**
	 * Builds the Intent for the path-aware starters. It carries fromWhichPage and realCarId, which
	 * the back key and back view use to reopen a logistics order detail. It carries no transaction
	 * and no needAdjustPay extra.
	 */
	public static void startPayPageWithPaths(Context context, String carId, String goodName, double payment,
											 String title, String pay_title, String payDes, int pay_kind,
											 String busi_partner, int use_balance, int use_buyer_gold, String orderId,
											 PayOrderRequest<?> payOrderRequest, String fromWhichPage, String realCarId,
											 String payDesSub) {
		Intent intent = new Intent(context, PayMethodActivity.class);
		intent.putExtra("carid", carId);
		intent.putExtra("goodName", goodName);
		intent.putExtra("payment", payment);
		intent.putExtra("pay_method_title", title);
		intent.putExtra("pay_title", pay_title);
		intent.putExtra("pay_kind", pay_kind);
		intent.putExtra("pay_des", payDes);
		intent.putExtra("ll_bussi_partner", busi_partner);
		intent.putExtra("useBalance", use_balance);
		intent.putExtra("useBuyerGoldCan", use_buyer_gold);
		intent.putExtra("orderId", orderId);
		intent.putExtra("pay_infos", payOrderRequest);
		intent.putExtra("fromWhichPage", fromWhichPage);
		intent.putExtra("realCarId", realCarId);
		intent.putExtra("payDesSub", payDesSub);
		context.startActivity(intent);
	}

	/**
	 * Pay kind 7 makes isGuaranteeRecharge true here, which lets Alipay and WeChat appear if the
	 * server enables them. The carid argument is sent as the goods name, carId is "0" and recId
	 * becomes the orderId extra.
	 */
	public static void startOrderPay(Context context, PayOrderRequest<?> payOrderRequest, String payowner, String carid,
									 double paymoney, String recId, String fromWhichPage, String realCarId) {
		startPayPageWithPaths(context, "0", carid, paymoney, payowner, payowner, "订单金额", 7, getPayCode(), 0, 0,
				recId, payOrderRequest, fromWhichPage, realCarId);
	}

	/**
	 * Pay kind 21 matches isExtendedWarranty, so Alipay and WeChat are eligible.
	 */
	public static void startExtendInsurance(Context context, double paymoney, String payowner,
											PayOrderRequest<?> payOrderRequest) {
		startPayPageWithPaths(context, "0", "鼎行延保费用", paymoney, payowner, payowner, "延保金额", 21, getPayCode(), 0,
				0, "", payOrderRequest, "", "");
	}

	/**
	 * The pay kind is derived from mOrderRequest.payFundType by TextFormatter.toPayKind, so
	 * mOrderRequest must not be null here.
	 */
	public static void startPayFundType(Context context, double realtotal, String title, String goodName,
										PayOrderRequest<?> mOrderRequest) {
		startPayPageWithPaths(context, "0", goodName, realtotal, title, title, goodName,
				TextFormatter.toPayKind(mOrderRequest.payFundType), getPayCode(), 0, 0, "", mOrderRequest, "", "");
	}

	/**
	 * The order matters: initIntentData looks up progressLayout, so it runs after setContentView.
	 * bindViews reads payment, payDes and payDesSub, so it runs after initIntentData, and it ends
	 * by starting the method-list request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_method);
		initIntentData();
		setTitleBar("选择支付方式", 0, null, 0);
		bindViews();
		initListeners();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	/**
	 * Detaches every helper created in initIntentData so that they drop their reference to this
	 * activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		qposPayController.onDetach();
		onlinePayment.onDetach();
		bankCardPayment.onDetach();
		alipayPayment.onDetach();
		wxPayController.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		TextFormatter.trackPageEnd(AppConfig2.PageNames.PAYMENT_METHOD_PAGE);
	}

	@Override
	public void onResume() {
		super.onResume();
		TextFormatter.trackPageStart(AppConfig2.PageNames.PAYMENT_METHOD_PAGE);
	}

	/**
	 * True for the car-price title or the car-price deposit title. It only adds the e-bank
	 * fallback default in updatePayMethodVisibility.
	 */
	private boolean isCarPayment() {
		return "支付车款".equals(payTitle) || "支付车款定金".equals(payTitle);
	}

	/**
	 * Back key: for the two known source pages it reopens the logistics order detail. realCarId
	 * goes in the third argument for "TransactionPresenter" and in the fourth for
	 * "LogisticsListAcitivity". It then closes the confirm and other-car-source screens and
	 * finishes. The back view listener in bindViews repeats these steps, so keep the two in step.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("TransactionPresenter".equals(fromWhichPage)) {
				LogisticsOrderDetailActivity.start(context, null, realCarId, null);
			} else if ("LogisticsListAcitivity".equals(fromWhichPage)) {
				LogisticsOrderDetailActivity.start(context, null, null, realCarId);
			}
			TextFormatter.finishActivity(LogisticsConfirmActivity.class);
			TextFormatter.finishActivity(OtherCarSourceOrderActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Matches either the deposit top-up title or pay kind 7. Along with the other pay-kind checks,
	 * it gates whether Alipay and WeChat may be shown.
	 */
	private boolean isGuaranteeRecharge() {
		return "充值保证金".equals(payTitle) || 7 == payKind;
	}

	private boolean isExtendedWarranty() {
		return "购买延保".equals(payTitle) || 21 == payKind;
	}

	private boolean isPayKind24() {
		return 24 == payKind;
	}

	private boolean isPayKind27() {
		return 27 == payKind;
	}

	private boolean isPayKind26() {
		return 26 == payKind;
	}

	private boolean isPayKind22() {
		return 22 == payKind;
	}

	/**
	 * Reads every extra and builds the helpers with the values at launch. If the Intent is
	 * missing, it returns before any helper is created. Amounts that change later are pushed into
	 * the helpers by the setters in submitPay.
	 */
	private void initIntentData() {
		this.context = this;
		// Looked up here instead of in bindViews because loadPayMethods, started from bindViews,
		// needs it to show progress.
		this.progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		carId = intent.getStringExtra("carid");
		payOrderRequest = (PayOrderRequest<?>) intent.getSerializableExtra("pay_infos");

		goodsName = intent.getStringExtra("goodName");
		payment = intent.getDoubleExtra("payment", 0);
		payMethodTitle = intent.getStringExtra("pay_method_title");
		payTitle = intent.getStringExtra("pay_title");
		payKind = intent.getIntExtra("pay_kind", 0);
		payDes = intent.getStringExtra("pay_des");
		orderId = intent.getStringExtra("orderId");
		busiPartner = getIntent().getStringExtra("ll_bussi_partner");
		useBalance = getIntent().getIntExtra("useBalance", 0);
		useBuyerGold = getIntent().getIntExtra("useBuyerGoldCan", 0);

		fromWhichPage = intent.getStringExtra("fromWhichPage");
		realCarId = intent.getStringExtra("realCarId");
		payDesSub = intent.getStringExtra("payDesSub");

		transaction = (Transaction) intent.getSerializableExtra("pay_transaction");
		needAdjustPay = intent.getIntExtra("pay_needAdjustPay", 0);

		// QPOS helper, used for selection 1. Its result arrives through onActivityResult with
		// request code 101.
		qposPayController = new QposPayController(this, carId, goodsName, payment, payKind, useBalance, useBuyerGold);
		qposPayController.setPayInfos(payOrderRequest);

		// Bank-pay helper for selection 2. payByBankCard checks its limit and queries its
		// agreements.
		onlinePayment = new OnlinePayment(this, carId, goodsName, payment, payKind, busiPartner, payTitle, useBalance,
				useBuyerGold);
		onlinePayment.setPayOrderRequest(payOrderRequest);

		// Quick-pay helper for selection 6. It is the only helper given the orderId.
		bankCardPayment = new BankCardPayment(this, carId, goodsName, payment, payKind, busiPartner, payTitle,
				useBalance, useBuyerGold, orderId);

		if (isGuaranteeRecharge()) {
		}

		alipayPayment = new AlipayPayment(this, carId, goodsName, payment, payKind, useBalance, useBuyerGold, 0);
		alipayPayment.setPayOrderRequest(payOrderRequest);

		// The WeChat helper receives the launch amount as a string, for example 1500.0 becomes
		// "1500.0". submitPay later sets the current amount with setTotalAmount.
		wxPayController = new WxPayController(getActivity(),
				WxPayController.createArguments(goodsName, 0, payKind, goodsName, "" + payment, payOrderRequest));

		// The amount-confirmation dialog used by the next button when needAdjustPay is 1. It is
		// given the transaction, which may be null.
		paymentDialog = new PaymentDialog(this, this);
		paymentDialog.setTransaction(transaction);
	}

	/**
	 * Asks the server which payment methods are enabled for this user and pay kind. Result code 0
	 * stores payMethodInfo and refreshes the rows. Any other code goes to the shared error handler
	 * and leaves the rows as they were. A network failure shows the error view, whose refresh
	 * listener calls this method again.
	 */
	private void loadPayMethods() {
		String userId = TextFormatter.getUserInfo(this).getUserId();
		BuyerApi.getInstance().getPayFlag(getClass().getName(), userId, payKind, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				onResult((Result<PayMethodInfo>) response);
			}

			@Override
			public void onStart() {
				progressLayout.showProgress();
			}

			public void onResult(Result<PayMethodInfo> result) {
				progressLayout.showContent();
				if (result.getResultCode() == 0) {
					payMethodInfo = result.getResultData();
					updatePayMethodVisibility();
				} else {
					TextFormatter.handleError(result, PayMethodActivity.this);
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String errorResponse) {
				progressLayout.showDefaultError(true);

				ErrorHandler.showError(error, statusCode, errorResponse);
			}
		});
	}

	/**
	 * Binds the views, wires the row clicks to onClick, hides the fixed method rows and starts
	 * loading. The bank-transfer and car-funds rows are not hidden here; their visibility is set
	 * only once the method list arrives.
	 */
	private void bindViews() {
		loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
		orderMoneyText = (TextView) findViewById(R.id.pay_order_money_tv);
		payDesSubText = (TextView) findViewById(R.id.tv_pay_des_sub);
		// The sub-description line shows only for a non-empty payDesSub. Null or "" hides it.
		if (!TextUtils.isEmpty(payDesSub)) {
			payDesSubText.setVisibility(View.VISIBLE);
			payDesSubText.setText(payDesSub);
		} else {
			payDesSubText.setVisibility(View.GONE);
		}

		orderMoneyText.setText(TextFormatter.formatAmount(payment) + "元");

		payDesText = (TextView) findViewById(R.id.payDesTV);
		payDesText.setText(payDes);

		quickPaymentLayout = (RelativeLayout) findViewById(R.id.rl_quick_payment);
		quickPaymentLayout.setOnClickListener(this);
		quickPayIcon = (ImageView) findViewById(R.id.iv_quick_pay);

		alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay_pay);
		alipayLayout.setOnClickListener(this);
		weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
		weixinLayout.setOnClickListener(this);
		bankPayLayout = (RelativeLayout) findViewById(R.id.rl_bank_pay);
		bankPayLayout.setOnClickListener(this);
		bankPayIcon = (ImageView) findViewById(R.id.iv_ll_bank_pay);
		qposLayout = (RelativeLayout) findViewById(R.id.rl_qpos_pay);
		qposLayout.setOnClickListener(this);
		qposIcon = (ImageView) findViewById(R.id.iv_qpos_pay);
		storeLayout = (RelativeLayout) findViewById(R.id.rl_store_pay);
		eBankLayout = (RelativeLayout) findViewById(R.id.rl_ebank_pay);
		storeLayout.setOnClickListener(this);
		eBankLayout.setOnClickListener(this);
		storeIcon = (ImageView) findViewById(R.id.iv_store_pay);
		eBankIcon = (ImageView) findViewById(R.id.iv_ebank_pay);
		alipayIcon = (ImageView) findViewById(R.id.iv_alipay_pay);
		weixinIcon = (ImageView) findViewById(R.id.iv_weixin_pay);
		qposHelpIcon = (ImageView) findViewById(R.id.iv_qpos_pay_help);

		bankTransferLayout = (RelativeLayout) findViewById(R.id.rl_bank_transfer);
		bankTransferLayout.setOnClickListener(this);
		bankTransferIcon = (ImageView) findViewById(R.id.iv_toggle_bank_transfer);

		toastHelper = new ToastHelper(this);

		carFundsIcon = (ImageView) findViewById(R.id.iv_car_funds_pay_toggle);
		carFundsDesText = (TextView) findViewById(R.id.tv_car_funds_pay_des);

		carFundsLayout = (RelativeLayout) findViewById(R.id.rl_car_funds_pay);
		carFundsLayout.setOnClickListener(this);

		// The retry action on the error view re-requests the method list.
		progressLayout.setOnRefreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.logViewClick(v);
				loadPayMethods();
			}
		});

		// Mirrors the back-key handling in onKeyDown so that both exits reopen the same source
		// page and close the same screens.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.logViewClick(v);
				if ("TransactionPresenter".equals(fromWhichPage)) {
					LogisticsOrderDetailActivity.start(context, null, realCarId, null);
				} else if ("LogisticsListAcitivity".equals(fromWhichPage)) {
					LogisticsOrderDetailActivity.start(context, null, null, realCarId);
				}
				TextFormatter.finishActivity(LogisticsConfirmActivity.class);
				TextFormatter.finishActivity(OtherCarSourceOrderActivity.class);
				finish();
			}
		});

		// Every fixed method row starts hidden until the server response says which ones are
		// enabled.
		alipayLayout.setVisibility(View.GONE);
		weixinLayout.setVisibility(View.GONE);
		quickPaymentLayout.setVisibility(View.GONE);
		bankPayLayout.setVisibility(View.GONE);
		qposLayout.setVisibility(View.GONE);
		storeLayout.setVisibility(View.GONE);
		eBankLayout.setVisibility(View.GONE);

		loadPayMethods();
	}

	/**
	 * Shows each row the server enables and picks a default selection. The first enabled method in
	 * this order wins: Alipay (5), WeChat (7), quick pay (6), bank pay (2), QPOS (1), store (3).
	 * For example, pay kind 26 with Alipay off and WeChat on selects 7. A selection the user
	 * already made is never overwritten.
	 */
	private void updatePayMethodVisibility() {
		if (payMethodInfo == null) {
			return;
		}

		// Alipay needs both the server flag and one of the deposit, warranty or pay kinds 22, 24
		// and 27. WeChat below also allows pay kind 26.
		if (payMethodInfo.alipayEnable()
				&& (isGuaranteeRecharge() || isExtendedWarranty() || isPayKind22() || isPayKind24() || isPayKind27())) {
			alipayLayout.setVisibility(View.VISIBLE);
			if (-1 == selectedPayType) {
				selectedPayType = 5;
			}
		} else {
			alipayLayout.setVisibility(View.GONE);
		}

		if (payMethodInfo.wxPayEnable()
				&& (isGuaranteeRecharge() || isExtendedWarranty() || isPayKind22() || isPayKind24() || isPayKind26()
				|| isPayKind27())) {
			weixinLayout.setVisibility(View.VISIBLE);
			if (-1 == selectedPayType) {
				selectedPayType = 7;
			}
		} else {
			weixinLayout.setVisibility(View.GONE);
		}

		if (payMethodInfo.quickpayEnable()) {
			quickPaymentLayout.setVisibility(View.VISIBLE);
			if (-1 == selectedPayType) {
				selectedPayType = 6;
			}
		} else {
			quickPaymentLayout.setVisibility(View.GONE);
		}

		if (payMethodInfo.llBankPayEnable()) {
			bankPayLayout.setVisibility(View.VISIBLE);
			if (-1 == selectedPayType) {
				selectedPayType = 2;
			}
		} else {
			bankPayLayout.setVisibility(View.GONE);
		}

		if (payMethodInfo.qposEnable()) {
			qposLayout.setVisibility(View.VISIBLE);
			if (-1 == selectedPayType) {
				selectedPayType = 1;
			}
		} else {
			qposLayout.setVisibility(View.GONE);
		}

		if (payMethodInfo.storePayEnable()) {
			storeLayout.setVisibility(View.VISIBLE);
			if (-1 == selectedPayType) {
				selectedPayType = 3;
			}
		} else {
			storeLayout.setVisibility(View.GONE);
		}

		// Runs only when no earlier method was chosen. E-bank becomes the car-payment default even
		// if its row ends up hidden by the next check.
		if (isCarPayment() && -1 == selectedPayType) {
			selectedPayType = 4;
		}
		if (payMethodInfo.eBankEnable()) {
			eBankLayout.setVisibility(View.VISIBLE);
		} else {
			eBankLayout.setVisibility(View.GONE);
		}

		// Bank transfer and car funds are never preselected. They also need a Transaction, because
		// their handlers read the transaction id from it.
		if (payMethodInfo.bankTransferEnable() && transaction != null) {
			bankTransferLayout.setVisibility(View.VISIBLE);
		} else {
			bankTransferLayout.setVisibility(View.GONE);
		}

		if (payMethodInfo.carFundsEnable() && transaction != null) {
			carFundsLayout.setVisibility(View.VISIBLE);

			// The car-funds row shows the remaining virtual account balance, which also caps the
			// amount dialog for selection 9.
			String amountStr = TextFormatter.formatMoney(payMethodInfo.getVirtualAccountAmount());
			carFundsDesText.setText(String.format("（剩余%s元)", amountStr));
		} else {
			carFundsLayout.setVisibility(View.GONE);
		}

		// Keeps the check icons in line with the default chosen above.
		refreshPayIcons();
	}

	private void initListeners() {
		qposHelpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.logViewClick(v);
				TextFormatter.showHelpDialog(PayMethodActivity.this, "QPOS支付说明", getString(R.string.qpos_help_des));
			}
		});

		findViewById(R.id.next_button).setOnClickListener(this);
	}

	/**
	 * Request code 101 carries the QPOS outcome. Its out_sn and status_code extras go to the QPOS
	 * controller. With no data, only a toast with the result code is shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (data != null) {
				String statusCode = data.getStringExtra("status_code");
				String outSn = data.getStringExtra("out_sn");
				qposPayController.onPayResult(outSn, statusCode);
			} else {
				toastHelper.showToast("resultCode" + resultCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Row clicks only change selectedPayType and repaint the icons. Nothing is paid until the next
	 * button is pressed.
	 */
	@Override
	public void onClick(View view) {
		ClickTracker.logViewClick(view);
		switch (view.getId()) {
			case R.id.rl_quick_payment:
				selectedPayType = 6;
				refreshPayIcons();
				break;
			case R.id.rl_alipay_pay:
				selectedPayType = 5;
				refreshPayIcons();
				break;
			case R.id.rl_weixin_pay:
				selectedPayType = 7;
				refreshPayIcons();
				break;
			case R.id.rl_qpos_pay:
				selectedPayType = 1;
				refreshPayIcons();
				break;
			case R.id.rl_bank_pay:
				selectedPayType = 2;
				refreshPayIcons();
				break;
			case R.id.rl_store_pay:
				selectedPayType = 3;
				refreshPayIcons();
				break;
			case R.id.rl_ebank_pay:
				selectedPayType = 4;
				refreshPayIcons();
				break;
			case R.id.rl_bank_transfer:
				selectedPayType = 8;
				refreshPayIcons();
				break;
			case R.id.rl_car_funds_pay:
				selectedPayType = 9;
				refreshPayIcons();
				break;
			case R.id.next_button:
				// 非银行转账且需要调整金额时，弹出确认支付金额窗口
				if (selectedPayType != 8 && needAdjustPay == 1) {
					double maximumAdjustableAmount = selectedPayType == 9 ? payMethodInfo.getVirtualAccountAmount() : 0;
					paymentDialog.showPayDialog(useBalance, useBuyerGold, maximumAdjustableAmount,
							new PaymentDialog.OnAmountConfirmedListener() {
								@Override
								public void onAmountConfirmed(double amount) {
									payment = amount;
									submitPay();
								}
							});
				} else {
					submitPay();
				}
				break;
		}
	}

	/**
	 * Pushes the current payment into the helper that matches the selection, then starts that
	 * flow. The mapping is 2 to onlinePayment and 6 to bankCardPayment. A PAY_METHOD event is
	 * recorded only when a method name was set. A selection of -1 shows the no-payment-method
	 * toast instead.
	 */
	private void submitPay() {
		String payName = "";
		if (selectedPayType == 1) {
			qposPayController.setTotalAmount(payment);
			payByQpos();
			payName = "QPOS支付";
		} else if (selectedPayType == 2) {
			onlinePayment.setPayMoney(payment);
			payByBankCard();
			payName = "银行卡支付";
		} else if (selectedPayType == 3) {
			showStorePayTip();
			payName = "门店支付";
		} else if (selectedPayType == 4) {

		} else if (selectedPayType == 5) {
			alipayPayment.setTotalAmount(payment);
			payByAlipay();
			payName = "支付宝";
		} else if (selectedPayType == 6) {
			bankCardPayment.setPayMoney(payment);
			payByJiuPai();
			payName = "九派支付";
		} else if (selectedPayType == 7) {
			wxPayController.setTotalAmount(payment);
			payByWeixin();
			payName = "微信支付";
		} else if (selectedPayType == 8) {
			goToTransferAccount();
			payName = "银行转账";
		} else if (selectedPayType == 9) {
			showCarFundsWithdrawDialog();
			payName = "车款账户支付";
		} else {
			ToastHelper.showToast("没有可用的支付方式", getApplicationContext());
		}

		if (!TextUtils.isEmpty(payName)) {
			Map<String, String> map = new HashMap<>();
			map.put("支付业务", payMethodTitle);
			TextFormatter.recordEvent(PreferenceKeys.Event.PAY_METHOD, payName);
		}
	}

	/**
	 * Asks for the pay password before a car-funds payment. The confirmed type, id and password
	 * are passed straight to submitWithdraw.
	 */
	private void showCarFundsWithdrawDialog() {
		PayPasswordDialog passwordDialog = new PayPasswordDialog(this, "车款账户提现", 2, 1,
				transaction.getTransactionId());
		passwordDialog.show(new PayPasswordDialog.OnPasswordConfirmedListener() {
			@Override
			public void onPasswordConfirmed(String type, String id, String password) {
				submitWithdraw(type, id, password);
			}
		});
	}

	/**
	 * A non-empty password is sent as its upper-case MD5 hex. Null or "" is passed unchanged. The
	 * amount is sent as the double's string form, for example 2000.0 becomes "2000.0". The loading
	 * dialog shows on start and closes on both success and failure.
	 */
	private void submitWithdraw(final String type, final String id, final String password) {
		String md5Password = !TextUtils.isEmpty(password) ? Md5Util.md5(password).toUpperCase() : password;

		BuyerApi.getInstance().submitWithdraw(getClass().getSimpleName(), (payment + ""),
				transaction.getTransactionId(), md5Password, type, useBalance, useBuyerGold, new ResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						onResult((Result<Object>) response);
					}

					public void onResult(Result<Object> result) {
						loadingDialog.dismiss();
						if (result != null && result.getResultCode() == 0) {
							ToastHelper.showToast("提交成功");
						} else {
							TextFormatter.handleError(result, PayMethodActivity.this.getApplicationContext());
						}
					}

					@Override
					public void onFailure(Throwable error, int statusCode, String errorResponse) {
						loadingDialog.dismiss();
						ErrorHandler.showError(error, statusCode, errorResponse);
					}

					@Override
					public void onStart() {
						loadingDialog.show();
					}
				});
	}

	/**
	 * Opens the transfer-info screen with ids taken from the transaction. This is reachable only
	 * when a Transaction exists, because the bank-transfer row is hidden otherwise.
	 */
	private void goToTransferAccount() {
		String transactionId = transaction.getTransactionId();
		String orderId = transaction.getOrderId() + "";
		Intent intent = new Intent(this, CheckTransferInfoActivity2.class);
		intent.putExtra("transactionId", transactionId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("carId", transaction.getCarId());
		startActivity(intent);
	}

	/**
	 * Wraps the Alipay request in the loading dialog. On success this activity only closes the
	 * dialog, and it shows the error on failure.
	 */
	private void payByAlipay() {
		alipayPayment.pay(new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				onResult((Result) response);
			}

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String errorResponse) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error, statusCode, errorResponse);
			}

			public void onResult(Result result) {
				loadingDialog.dismiss();
			}
		});
	}

	private void payByWeixin() {
		wxPayController.pay(new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				onResult((Result) response);
			}

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String errorResponse) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error, statusCode, errorResponse);
			}

			public void onResult(Result result) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Sets the selected image on the single icon that matches selectedPayType and the unselected
	 * image on all others. With -1, every icon shows as unselected.
	 */
	private void refreshPayIcons() {
		bankPayIcon.setImageResource(2 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		qposIcon.setImageResource(1 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		storeIcon.setImageResource(3 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		eBankIcon.setImageResource(4 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		alipayIcon.setImageResource(5 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		weixinIcon.setImageResource(7 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		quickPayIcon.setImageResource(6 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		bankTransferIcon.setImageResource(8 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
		carFundsIcon.setImageResource(9 == selectedPayType ? R.drawable.paymethod_selected
				: R.drawable.paymethod_unselected);
	}

	/**
	 * Same loading-dialog wrapping for QPOS. The payment outcome itself arrives later through
	 * onActivityResult.
	 */
	private void payByQpos() {
		qposPayController.pay(new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				onResult((Result) response);
			}

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String errorResponse) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error, statusCode, errorResponse);
			}

			public void onResult(Result result) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Enforces the bank-pay limit before querying agreements. The server maximum is divided by 100
	 * before the comparison; for example, 5000000 gives 50000, so a payment of 60000 shows the
	 * limit dialog and stops. A maximum of 0 or a missing payMethodInfo skips the check.
	 */
	private void payByBankCard() {
		if (payMethodInfo != null && payMethodInfo.getMaxBankPayAmount() != 0) {
			if (payment > payMethodInfo.getMaxBankPayAmount() / 100) {
				onlinePayment.showOnlineLimitDialog(payMethodInfo.getMaxBankPayAmount() / 100,
						payMethodInfo.getExceedBankPayMethod());
				return;
			}
		}
		// Clears cached bank cards so the agreement query starts from fresh data.
		onlinePayment.setBankCards(null);
		onlinePayment.queryAgreements(new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				onResult((Result) response);
			}

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String errorResponse) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error, statusCode, errorResponse);
			}

			public void onResult(Result result) {
				loadingDialog.dismiss();
				// For result codes 20120 and 20112 nothing further happens here. Any other code
				// continues into the payment flow.
				if (result.getResultCode() == 20120
						|| result.getResultCode() == 20112) {

				} else {
					onlinePayment.startPayment();
				}
			}
		});
	}

	/**
	 * Quick-pay flow for selection 6. It clears the cached cards, queries agreements, and starts
	 * payment unless the result code is 20120 or 20112.
	 */
	private void payByJiuPai() {
		bankCardPayment.setBankCards(null);
		bankCardPayment.queryAgreements(new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				onResult((Result<Agreement>) response);
			}

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String errorResponse) {
				loadingDialog.dismiss();
				ErrorHandler.showError(error, statusCode, errorResponse);
			}

			public void onResult(Result<Agreement> result) {
				loadingDialog.dismiss();
				if (result.getResultCode() == 20120
						|| result.getResultCode() == 20112) {

				} else {
					bankCardPayment.startPayment();
				}
			}
		});
	}

	/**
	 * Store payment is not made in the app: a dialog shows a highlighted phone number, and its
	 * confirm button dials through TextFormatter.callPhone.
	 */
	private void showStorePayTip() {
		TextView contentView = AppDialog.createContentTextView(this, 10, 0, 10, 0);
		contentView.setText(Html
				.fromHtml("请前往鼎行门店刷卡支付，如有疑问请拨打：\n<font color=#207ddc><u>400-1234-567</u></font>"));
		contentView.setGravity(Gravity.CENTER);
		AppDialog.showViewDialog(this, true, "温馨提示", contentView, "确认拨打", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.logViewClick(v);
				TextFormatter.callPhone(PayMethodActivity.this);
			}
		});
	}
}
