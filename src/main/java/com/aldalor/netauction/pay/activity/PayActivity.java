/*
 * Confirms a card payment by showing the amount and the chosen bound card, then starting payment
 * through one of two serializable payment presenters. The intent's "tag" picks the branch: 1 uses
 * the OnlinePayment presenter and its payByCard, and any other value uses the BankCardPayment
 * presenter. onCreate runs initViews (Wi-Fi IP and presenter data), sets the title, runs
 * applyRedTheme (views, selected card, first draw), then runs getPageKey (button listeners). A
 * different card chosen elsewhere comes back through onActivityResult with request code 1001 and
 * is redrawn via showBankCard. Payment results arrive as handler messages and are passed to the
 * matching presenter's handlePayResult.
 */
package com.aldalor.netauction.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.model.BankCard;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BankCardPayment;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.Logger;
import unnamed.OnlinePayment;
import unnamed.PaymentHelper;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class PayActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private static final String TAG = PayActivity.class.getSimpleName();

	private RelativeLayout bankInfoLayout;
	private ImageView bankLogo;
	private TextView bankNameTv, cardTypeTv, payMoneyTv, cardMsgTv;
	private Button nextButton;
	private BankCard selectedCard;
	private double payAmount; // 支付金额
	public String clientIp; // 手机ip地址
	private OnlinePayment llPayPresenter;
	private BankCardPayment jiuPayPresenter;
	private List<BankCard> bankCards; // 绑定的银行卡列表
	/**
	 * selectedPosition is an index into the presenter's bank card list. payTag is 1 for the
	 * OnlinePayment flow and 2 when started through startWithJiuPay.
	 */
	private int selectedPosition, payTag;
	private String payOrderNo; // 订单号
	private String payMerchantNo; // 下游商户号
	private int payChannel; // 支付渠道
	private String payTitle;
	
	private boolean loading = false;
	private LoadingDialog progressDialog;
	private PaymentHelper payViewHelper;

	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must come before setTitleBar, because it sets payTitle. It must also come
		// before applyRedTheme, which uses payTag, payAmount and the presenter.
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initViews();
		setTitleBar(payTitle, 0, "", 0);
		applyRedTheme();
		getPageKey();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}
	

	/**
	 * WIFI获得ip地址，读取支付参数
	 */
	private void initViews() {
		// The IP is read before the intent check, so clientIp is set even when there is no intent.
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		clientIp = AppUtils.formatIpAddress(ipAddress);

		if (getIntent() == null) {
			return;
		}

		// A missing tag defaults to 0, which takes the BankCardPayment branch just as tag 2 does.
		payTag = getIntent().getIntExtra("tag", 0);
		if (payTag == 1) {
			llPayPresenter = (OnlinePayment) getIntent().getSerializableExtra(
					"ll_pay_presenter");
			if (llPayPresenter == null) {
				finish();
				Logger.e(TAG, "Error! mLlPayPresenter is null!");
				return;
			}
			selectedPosition = getIntent().getIntExtra("selectedPosition", 0); // 选中的下标
			llPayPresenter.setActivity(this);
			llPayPresenter.setContext(this);

			payAmount = llPayPresenter.getPayMoney();
			payTitle = llPayPresenter.getExtraData();
			bankCards = llPayPresenter.getBankCards();
		} else { // 九付
			jiuPayPresenter = (BankCardPayment) getIntent().getSerializableExtra(
					"Jp_pay_presenter");
			if (jiuPayPresenter == null) {
				finish();
				Logger.e(TAG, "Error! mJiuPayPresenter is null!");
				return;
			}
			selectedPosition = getIntent().getIntExtra("selectedPosition", 0); // 选中的下标
			jiuPayPresenter.setActivity(this);
			jiuPayPresenter.setContext(this);

			payAmount = jiuPayPresenter.getPayMoney();
			payTitle = jiuPayPresenter.getExtraData();
			payOrderNo = jiuPayPresenter.getPayInfo();
			payChannel = jiuPayPresenter.getPayKind();
			payMerchantNo = jiuPayPresenter.getMerchantNo();
			bankCards = jiuPayPresenter.getBankCards();
		}
	}

	
	/**
	 * Sets tag 1 so that initViews reads the OnlinePayment presenter under ll_pay_presenter.
	 */
	public static void startWithLlPay(Activity activity, OnlinePayment jd,
			int selectedPos) {

		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("ll_pay_presenter", jd);
		intent.putExtra("selectedPosition", selectedPos);
		intent.putExtra("tag", 1);
		activity.startActivity(intent);
	}

	/**
	 * Sets tag 2; any tag other than 1 selects the BankCardPayment presenter under
	 * Jp_pay_presenter.
	 */
	public static void startWithJiuPay(Activity activity, BankCardPayment jd,
			int selectedPos) {

		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("Jp_pay_presenter", jd);
		intent.putExtra("selectedPosition", selectedPos);
		intent.putExtra("tag", 2);
		activity.startActivity(intent);
	}

	/**
	 * 控件设置相关和监听
	 */
	private void applyRedTheme() {
		loadingDialog = LoadingDialog.create(this);
		
		payMoneyTv = (TextView) findViewById(R.id.pay_order_money_tv);
		cardMsgTv = (TextView) findViewById(R.id.card_msg);
		nextButton = (Button) findViewById(R.id.next_button);

		bankInfoLayout = (RelativeLayout) findViewById(R.id.pay_second_bank_info_rl);
		bankLogo = (ImageView) findViewById(R.id.bank_logon);
		bankNameTv = (TextView) findViewById(R.id.bank_name);
		cardTypeTv = (TextView) findViewById(R.id.card_type);

		if (AppConfig.isDebug && AppConfig.enableMock) { // 模拟数据
			payAmount = 0.01;
		}

		// The amount is also rewritten in showBankCard, so the mock amount shows in both places.
		payMoneyTv.setText(AppUtils.formatAmount(payAmount) + "元");
		progressDialog = new LoadingDialog(this,
				R.style.CustomProgressDialog, null);

		bankInfoLayout.setOnClickListener(this);

		if (payTag == 1) {
			// An out-of-range position leaves selectedCard null, and showBankCard then returns
			// without drawing any card details.
			if (selectedPosition >= 0
					&& selectedPosition < llPayPresenter.getBankCards().size()) {
				selectedCard = llPayPresenter.getBankCards().get(selectedPosition);
			}
		} else { // 九付
			if (selectedPosition >= 0
					&& selectedPosition < jiuPayPresenter.getBankCards().size()) {
				selectedCard = jiuPayPresenter.getBankCards().get(selectedPosition);
			}
		}

		payViewHelper = new PaymentHelper(this, this);

		// 显示银行图标、支付提示
		showBankCard(selectedCard);
	}

	private void getPageKey() {

		// The action button opens BankActivity with "pay" for tag 1 and "jiupay" otherwise.
		setActionButtonListeners(null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				if (payTag == 1) {
					BankActivity.start(PayActivity.this, "pay");
				} else {
					BankActivity.start(PayActivity.this, "jiupay");
				}
			}
		}, null);

		nextButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 把银行的名字显示在上方，从assets读取图标显示在左侧。
	 */
	private void showBankCard(BankCard bankCard) {
		// A null card leaves the current display unchanged.
		if (bankCard == null) {
			return;
		}

		this.selectedCard = bankCard;

		bankNameTv.setText(bankCard.getBankName());
		// cardNo needs at least four characters; for "1234567812345678", lastFourNo is "5678".
		String cardNo = bankCard.getCardNo();
		String lastFourNo = cardNo.substring(cardNo.length() - 4,
				cardNo.length());
		String type = " 信用卡";

		// Card type "0" reads as debit and anything else as credit. The OnlinePayment flow takes
		// its label from AppUtils.getCardTypeLabel instead.
		if (TextUtils.equals("0", bankCard.getCardType())) {
			type = " 借记卡";
		}

		if (payTag == 1) {
			cardTypeTv.setText("尾号 " + lastFourNo
					+ AppUtils.getCardTypeLabel(bankCard.getCardType()));
		} else {
			cardTypeTv.setText("尾号 " + lastFourNo + type);
		}

		payMoneyTv.setText(AppUtils.formatAmount(payAmount) + "元");
		// The per-card limit line is written only when singleAmt is non-empty; otherwise it is
		// cleared.
		if (!TextUtils.isEmpty(bankCard.getSingleAmt())) {
			cardMsgTv.setTextColor(getResources().getColor(
					R.color.text_pay_bank_card_msg));
			cardMsgTv.setText("该卡本次可支付" + bankCard.getSingleAmt() + "元");
			cardMsgTv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.card_msg_ic_grey, 0, 0, 0);
		} else {
			cardMsgTv.setText("");
			cardMsgTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// The asset path is banklogo/ plus getLogo (tag 1) or getBankAbbr (otherwise) plus .png. A
		// missing asset throws IOException, which is printed and leaves the previous logo in
		// place.
		try {
			InputStream in = null;
			if (payTag == 1) {
				in = getAssets().open(
						"banklogo/" + bankCard.getLogo() + ".png");
			} else { // 九付
				in = getAssets().open(
						"banklogo/" + bankCard.getBankAbbr() + ".png");
			}
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			bankLogo.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		// Debounces per view id, so quick repeated taps on the same control are ignored.
		if (AppUtils.isFastClick(String.valueOf(v.getId()))) {
			return;
		}

		switch (v.getId()) {

		case R.id.pay_second_bank_info_rl:

			if (payTag == 1) {
				SelectBankActivity.startWithLlPresenter(PayActivity.this, 0, llPayPresenter);
			} else {
				SelectBankActivity.startWithJpPresenter(PayActivity.this, 0, jiuPayPresenter);
			}
			break;

		case R.id.next_button:
			// Tag 1 pays with selectedCard through requestPay; other tags go to
			// notifyActivityFinished.
			if (payTag == 1) {
				requestPay(selectedCard);
			} else {
				notifyActivityFinished();
			}

			break;
		}

	}

	private void notifyActivityFinished() {
		AppContext.getInstance().getUser().getContacts();
		AppContext.getInstance().getUser().getContactCard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		switch (requestCode) {
		case 1001: // 银行卡选择器选择了银行，更新选择的银行卡，更新界面
			// A missing selected_pos defaults to 0. The card is redrawn only when the position
			// changed, taking it from the bankCards list that initViews loaded.
			int position = data.getIntExtra("selected_pos", 0);
			if (position != selectedPosition) {
				selectedPosition = position;
				showBankCard(bankCards.get(selectedPosition));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求支付
	 */
	private void requestPay(BankCard bankCard) {
		// Hands the callback, resultHandler and card to the presenter. The callback only manages
		// the progress dialog and errors; the outcome arrives through resultHandler.
		llPayPresenter.payByCard(new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				handleResult((Result) result);
			}

			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				progressDialog.dismiss();
				ErrorHandler.showError(t, errorNo, strMsg);

			}

			public void handleResult(Result result) {
				progressDialog.dismiss();

			}
		}, resultHandler, bankCard);
	}

	/**
	 * Message what 1 carries the response string in obj and goes to the presenter matching payTag;
	 * other codes are ignored.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String resp = (String) msg.obj;
			switch (msg.what) {
			case 1: // success
				if (payTag == 1) {
					llPayPresenter.handlePayResult(resp);
				} else {
					jiuPayPresenter.handlePayResult(resp);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
