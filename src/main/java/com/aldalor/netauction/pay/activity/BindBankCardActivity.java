/*
 * Collects a phone number and SMS code to bind a bank card for quick payment and to set up the pay
 * order. start packs a serializable payment presenter and the card number, type and name into the
 * intent. onCreate first runs getPageKey, which reads those extras, fills in the holder's name,
 * masked ID and grouped card number, and wires the views. It then runs applyRedTheme, which pulls
 * the amount, merchant, pay kind and protocol number from the presenter and attaches the
 * code-field watcher. The first tap on the code button signs the card and then applies for quick
 * pay, which stores orderId; later taps go to confirmValidateCode. The next button is enabled only
 * while the agreement box is checked and a code is entered.
 */
package com.aldalor.netauction.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.pay.model.BankCard;
import com.aldalor.netauction.pay.model.BindCard;

import java.util.List;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BankCardPayment;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.Logger;
import unnamed.PaymentHelper;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class BindBankCardActivity extends BaseActionBarActivity implements
		View.OnClickListener, ToggleImageButton.OnCheckedChangeListener {

	private static final String TAG = BindBankCardActivity.class
			.getSimpleName();
	private PaymentHelper payViewHelper;
	private Button nextButton;
	/**
	 * Set only when applyQuickPay answers with result code 0. While it is empty the code button
	 * signs the card; once it is set the button calls confirmValidateCode.
	 */
	private String orderId;
	/**
	 * Mirrors the agreement toggle. Both the code watcher and onCheckedChanged read it to decide
	 * whether the next button is enabled.
	 */
	private boolean agreed;
	private TimeButton validateButton;
	private LoadingDialog progressDialog;

	/**
	 * True only around the notifyActivityFinished call in onClick; onKeyDown consumes the back key
	 * while it is set.
	 */
	private boolean payPending = false;
	private TextView bankNumTv;

	private double payAmount;
	private String payType;
	private String bankCode;
	private String carId;
	private String merchantNo;
	private BankCardPayment jiuPayPresenter;
	/**
	 * contractId comes from the signBankCard response and is sent to both applyQuickPay and
	 * resendValidateCode; payOrderId is stored from the applyQuickPay response.
	 */
	private String payOrderId, contractId;
	/**
	 * Holds the presenter's pay kind rather than a list index, and is sent to applyQuickPay as a
	 * decimal string.
	 */
	private int selectedPosition;

	private ClearEditText phoneEt;

	private ClearEditText validateEt;

	private String cardNo;

	private String cardType;

	/**
	 * Wi-Fi IP formatted by AppUtils after a successful card signing; it is passed to
	 * applyQuickPay.
	 */
	private String clientIp;

	/**
	 * Protocol number from the presenter, used to fetch the quick-pay agreement page.
	 */
	private String protocolNo;

	private List<BankCard> bankCards;
	private User user;
	private String cardName;

	private LoadingDialog loadingDialog;

	/**
	 * getPageKey must run before applyRedTheme because it assigns validateEt and nextButton, which
	 * the watcher attached in applyRedTheme uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bank_card);
		getPageKey();
		applyRedTheme();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	/**
	 * The extras use the keys read back in getPageKey and applyRedTheme. The presenter travels as
	 * a Serializable extra and is read back with getSerializableExtra.
	 */
	public static void start(Activity activity, BankCardPayment presenter,
			String cardNo, String cardType, String cardName) {
		Intent i = new Intent(activity, BindBankCardActivity.class);
		i.putExtra("Jp_pay_presenter", presenter);
		i.putExtra("CardNo", cardNo);
		i.putExtra("CardType", cardType);
		i.putExtra("CardName", cardName);
		activity.startActivity(i);
	}

	private void applyRedTheme() {
		if (getIntent() == null) {
			return;
		}
		// If the presenter extra is missing, the activity finishes before any presenter value is
		// read and before the code watcher is attached.
		jiuPayPresenter = (BankCardPayment) getIntent().getSerializableExtra(
				"Jp_pay_presenter");
		if (jiuPayPresenter == null) {
			finish();
			Logger.e(TAG, "Error! mJiuPayPresenter is null!");
			return;
		}

		jiuPayPresenter.setActivity(this);
		jiuPayPresenter.setContext(this);

		// These presenter values run after getPageKey.
		payAmount = jiuPayPresenter.getPayMoney(); // 扣款金额
		if (AppConfig.isDebug && AppConfig.enableMock) { // 模拟数据
			payAmount = 0.01;
		}
		bankCode = jiuPayPresenter.getExtraData();
		// Replaces the CarId extra read in getPageKey with the presenter's value.
		carId = jiuPayPresenter.getCarId();
		merchantNo = jiuPayPresenter.getMerchantNo();
		bankCards = jiuPayPresenter.getBankCards();
		selectedPosition = jiuPayPresenter.getPayKind();
		protocolNo = jiuPayPresenter.getProtocolNo();

		validateEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as onCheckedChanged, evaluated on every edit so that either input can
				// flip the button.
				if (s.length() > 0 && agreed) {
					nextButton.setEnabled(true);
					nextButton
							.setBackgroundResource(R.drawable.selector_btn_blue_bg);
				} else {
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(Color.parseColor("#999999"));
				}
			}
		});

	}

	private void getPageKey() {
		loadingDialog = LoadingDialog.create(this);
		progressDialog = new LoadingDialog(this,
				R.style.CustomProgressDialog, null);

		
		// Reads the extras written by start; the CarId value is replaced later in applyRedTheme.
		cardNo = getIntent().getStringExtra("CardNo");
		cardType = getIntent().getStringExtra("CardType");
		carId = getIntent().getStringExtra("CarId");
		cardName = getIntent().getStringExtra("CardName");

		setTitleBar("快捷支付", 0, "", 0);
		// The logged-in user supplies the name and ID number shown here and sent with
		// signBankCard. Its getters are called directly, so a logged-in user is required.
		user = AppUtils.getLoginUser(this);

		TextView cbMessage = (TextView) findViewById(R.id.tv_cb_message);
		TextView payOrderNameTv = (TextView) findViewById(R.id.pay_order_name_tv);
		TextView selectBankIdNoTv = (TextView) findViewById(R.id.select_bank_idno_tv);
		bankNumTv = (TextView) findViewById(R.id.bank_num_tv);
		TextView bankTypeTv = (TextView) findViewById(R.id.bank_type_tv);

		payOrderNameTv.setText(user.getContacts());
		selectBankIdNoTv.setText(maskIdNo(user.getContactCard()));
		bankNumTv.setText(formatCardNo(cardNo));
		// Card type "0" is labelled as debit; any other value, including null, is labelled as
		// credit.
		if (TextUtils.equals(cardType, "0")) {
			bankTypeTv.setText(cardName + " 借记卡");
		} else {
			bankTypeTv.setText(cardName + " 信用卡");
		}

		phoneEt = (ClearEditText) findViewById(R.id.phone_num_et);

		validateEt = (ClearEditText) findViewById(R.id.validateEt);

		validateButton = (TimeButton) findViewById(R.id.validateBtn);
		validateButton.setOnClickListener(this);
		validateButton.setEnabled(true);
		// The countdown length is 60000 ms (60 seconds). startCountdown is called only after a
		// successful applyQuickPay or resend.
		validateButton.setTextAfter("s").setTextBefore("获取").setTextRetry("重新获取").setLength(60000L);

		nextButton = (Button) findViewById(R.id.next_button);
		// Starts disabled and grey until the agreement is checked and a code is typed.
		nextButton.setEnabled(false);
		nextButton.setBackgroundColor(Color.parseColor("#999999"));
		nextButton.setOnClickListener(this);

		ToggleImageButton cbAgree = (ToggleImageButton) findViewById(R.id.cb_agree);
		cbAgree.setOnCheckedChangeListener(this);

		// onClick treats a tap anywhere on this view as a request to fetch and open the agreement
		// page.
		cbMessage.setText(Html
				.fromHtml("已阅读并同意<font color=blue><a href='/'>《快捷支付服务协议》</a></font>"));
		cbMessage.setOnClickListener(this);

		payViewHelper = new PaymentHelper(this, this);
	}

	// 第11到14位显示为*，按3、3、4、4位分组
	public String maskIdNo(String idNo) {
		// Masks indices 10 to 13 and inserts a space after indices 2, 5, 9 and 13. For example,
		// "123456789012345678" becomes "123 456 7890 **** 5678" and "12345" becomes "123 45"; null
		// yields an empty string.
		StringBuilder sb = new StringBuilder();
		if (idNo != null) {
			int maxLen = idNo.length() / 4;
			for (int i = 0; i < idNo.length(); i++) {
				char ch = idNo.charAt(i);
				if (i >= 10 && i <= 13) {
					ch = '*';
				} else {
					ch = idNo.charAt(i);
				}
				sb.append(ch);
				if (i == 2 || i == 5 || i == 9 || i == 13) {
					sb.append(" ");
				}
			}
		}
		return sb.toString();
	}

	// 每4位加一个空格
	public String formatCardNo(String cardNo) {
		// Adds a space after every fourth character, so "1234567890123456" becomes "1234 5678 9012
		// 3456 ", with a trailing space when the length is a multiple of four; null yields an
		// empty string.
		StringBuilder sb = new StringBuilder();
		if (cardNo != null) {
			for (int i = 0; i < cardNo.length(); i++) {
				char ch = cardNo.charAt(i);
				sb.append(ch);
				if ((i + 1) % 4 == 0) {
					sb.append(" ");
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void onCheckedChanged(ToggleImageButton toggleImageButton,
			boolean checked) {
		switch (toggleImageButton.getId()) {
		case R.id.cb_agree:

			// Stores the new state so the code-field watcher sees it on the next edit.
			agreed = checked;
			if (agreed
					&& !TextUtils.isEmpty(validateEt.getText().toString()
							.trim())) {
				nextButton.setEnabled(true);
				nextButton
						.setBackgroundResource(R.drawable.selector_btn_blue_bg);
			} else {
				nextButton.setEnabled(false);
				nextButton.setBackgroundColor(Color.parseColor("#999999"));
			}
			break;
		}
	}

	/**
	 * 请求快捷支付协议的h5网页
	 */
	public void initViews() {
		// Fetches the agreement HTML for protocolNo. On result code 0 the returned data goes to
		// WebActivity with request code 1; otherwise the error result is shown. The loading dialog
		// is shown on start and dismissed on every outcome.
		BuyerApi.getInstance().appStaticHtmlByType(getClass().getName(),
				"quickPayProtocol", protocolNo,
				new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						handleResult((Result<String>) result);
					}

					@Override
					public void onStart() {
						loadingDialog.show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						loadingDialog.dismiss();
						ErrorHandler.showError(t, errorNo, strMsg);

					}

					public void handleResult(Result<String> result) {
						loadingDialog.dismiss();

						if (result.getResultCode() == 0) {
							WebActivity.startForResult(BindBankCardActivity.this, 1,
									result.getResultData(), "快捷支付协议");
						} else {
							AppUtils.handleErrorResult(result, BindBankCardActivity.this);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		// Debounces per view id, so quick repeated taps on the same control are dropped before any
		// request is sent.
		if (AppUtils.isFastClick(String.valueOf(v.getId()))) {
			return;
		}
		switch (v.getId()) {

		case R.id.tv_cb_message: {
			initViews();
			break;
		}

		case R.id.validateBtn: {
			// Both signing and resending need a phone number.
			if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
				ToastHelper.showToast("手机号码不能为空", this);
				return;
			}
			// Once applyQuickPay has produced orderId, tapping the button resends a code for the
			// existing order instead of signing again.
			if (!TextUtils.isEmpty(orderId)) {
				confirmValidateCode();
			} else {
				sendValidateCode();
			}

			break;
		}

		case R.id.next_button:
			// An empty code turns the hint red and stops; nothing proceeds without orderId either.
			if (TextUtils.isEmpty(validateEt.getText().toString().trim())) {
				validateEt.setHintTextColor(this.getResources().getColor(
						R.color.register_first_hint_red));
				ToastHelper.showToast("请输入验证码", this);
				return;
			}

			// orderId exists only after applyQuickPay succeeded. payPending makes onKeyDown
			// swallow the back key until notifyActivityFinished has returned.
			if (!TextUtils.isEmpty(orderId)) {
				payPending = true;
				notifyActivityFinished();
				payPending = false;
			}
			break;

		default:
			break;
		}
	}

	private void notifyActivityFinished() {
		AppContext.getInstance().getUser().getContacts();
		AppContext.getInstance().getUser().getContactCard();
	}

	private void sendValidateCode() {
		// First step of a chain that signs the card with the card number, the user's ID number,
		// phone and name. On result code 0 it records the Wi-Fi IP and contractId and immediately
		// calls applyQuickPay.
		BuyerApi.getInstance().signBankCard(getClass().getName(), cardNo,
				user.getContactCard(),
				phoneEt.getText().toString().trim(), user.getContacts(), "1",
				user.getUserId(),
				new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						handleResult((Result<BankCard>) result);
					}

					@Override
					public void onStart() {
						loadingDialog.show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						loadingDialog.dismiss();
						ErrorHandler.showError(t, errorNo, strMsg);

					}

					public void handleResult(Result<BankCard> result) {
						loadingDialog.dismiss();

						if (result.getResultCode() == 0) {
							WifiManager wifiManager = (WifiManager) getApplicationContext()
									.getSystemService(Context.WIFI_SERVICE);
							WifiInfo wifiInfo = wifiManager
									.getConnectionInfo();
							int ipAddress = wifiInfo.getIpAddress();
							clientIp = AppUtils.formatIpAddress(ipAddress);
							contractId = result.getResultData().getContractId();

							// Plain concatenation of the double, so 0.01 gives "0.01" and 100
							// gives "100.0".
							String orderAmount = payAmount + "";
							// This inner request overrides neither onStart nor onFailure, so it
							// shows no loading dialog and its failures are left to
							// RequestCallback's own onFailure.
							BuyerApi.getInstance()
									.applyQuickPay(BindBankCardActivity.this.getClass().getName(), payType,
											orderAmount, carId, cardNo, "3",
											clientIp, contractId, merchantNo,
											merchantNo, selectedPosition + "",
											AppUtils.getLoginUser(BindBankCardActivity.this)
													.getUserId(), "1", phoneEt
													.getText().toString().trim(),
											new RequestCallback() {
												@Override
												public void onSuccess(Object result) {
													handleResult((Result<BindCard>) result);
												}

												public void handleResult(Result<BindCard> result) {
													// The phone field is locked as soon as applyQuickPay
													// answers, whether or not the result code is 0.
													phoneEt.setEnabled(false);
													if (result.getResultCode() == 0) {
														// Only a successful apply starts the countdown and
														// records orderId, which switches later code-button
														// taps to confirmValidateCode.
														validateButton
																.startCountdown();

														BindCard bc = result
																.getResultData();

														orderId = bc
																.getOrderId();
														payOrderId = bc
																.getPayOrderId();
													} else {
														AppUtils.handleErrorResult(result,
																BindBankCardActivity.this);
													}
												}
											});
						} else {
							AppUtils.handleErrorResult(result, BindBankCardActivity.this);
						}

					}
				});

	}

	private void confirmValidateCode() {
		// Asks the server to resend the code for the existing orderId and contractId; on success
		// the countdown restarts.
		BuyerApi.getInstance().resendValidateCode(getClass().getName(), orderId, contractId,
				user.getUserId(), new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						handleResult((Result<BindCard>) result);
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						loadingDialog.dismiss();
						ErrorHandler.showError(t, errorNo, strMsg);

					}

					public void handleResult(Result<BindCard> result) {
						loadingDialog.dismiss();
						if (result.getResultCode() == 0) {
							validateButton.startCountdown();
							BindCard bc = result.getResultData();

							// 绑定的手机号
							bc.getPhone();
						} else {
							AppUtils.handleErrorResult(result, BindBankCardActivity.this);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown started by a successful request.
		validateButton.stopCountdown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while payPending is true; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && payPending) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
