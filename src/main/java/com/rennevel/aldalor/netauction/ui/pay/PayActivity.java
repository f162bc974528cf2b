/*
 * Confirms a payment with one of the user's saved bank cards. The presenter arrives as an intent
 * extra from start and supplies the title, amount and card list, and the first card is shown by
 * default. Tapping the card area opens SelectBankActivity with request code 1001 and the current
 * index, and onActivityResult swaps in the chosen card. The next button hands the selected card to
 * presenter.pay together with a PayHandler bound to this activity.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.BankCard;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.PayPresenter;
import unnamed.PayHandler;
import unnamed.PayTitleCallback;
import unnamed.PaySubmitCallback;
import unnamed.AppSettings;

public class PayActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private double amount;
	private String title;
	/**
	 * Card list taken from the presenter in initData. onActivityResult indexes into it with the
	 * position returned by the selection screen.
	 */
	private List<BankCard> cards;
	private PayPresenter presenter;

	private Button nextButton;
	private RelativeLayout bankInfoLayout;

	private ImageView bankLogo;
	private TextView bankNameView;
	private TextView cardTypeView;
	// 银行卡信息描述
	private TextView cardMsgView;
	// 订单的支付的总金额
	private TextView orderMoneyView;

	private LoadingDialog loadingDialog;
	/**
	 * The card the next button submits. showCard updates it, so it matches the card on screen.
	 */
	private BankCard selectedCard;
	/**
	 * Position of selectedCard in cards. It starts at 0 to match the first card shown in
	 * initViews.
	 */
	private int selectedIndex;

	private Handler handler = new PayHandler(this);

	public static LoadingDialog getLoadingDialog(PayActivity activity) {
		return activity.loadingDialog;
	}

	public static PayPresenter getPresenter(PayActivity activity) {
		return activity.presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initData();
		// initData has to run first, because the title comes from the presenter.
		setTitleBar(title, 0, "", 0);
		initViews();
		initListeners();

	}

	private void initData() {
		presenter = (PayPresenter) getIntent().getSerializableExtra(
				"ll_pay_presenter");
		// Attaches this activity to the presenter before its amount, title and cards are read.
		presenter.attach(this);
		amount = presenter.getAmount();
		title = presenter.getTitle();
		cards = presenter.getBankCards();
	}

	public static void start(Activity context, PayPresenter presenter) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("ll_pay_presenter", presenter);
		context.startActivity(intent);
	}

	private void initViews() {
		orderMoneyView = (TextView) findViewById(R.id.pay_order_money_tv);
		cardMsgView = (TextView) findViewById(R.id.card_msg);
		nextButton = (Button) findViewById(R.id.next_button);
		bankInfoLayout = (RelativeLayout) findViewById(R.id.pay_second_bank_info_rl);
		bankLogo = (ImageView) findViewById(R.id.bank_logon);
		bankNameView = (TextView) findViewById(R.id.bank_name);
		cardTypeView = (TextView) findViewById(R.id.card_type);

		orderMoneyView.setText(AppSettings.formatMoney(amount) + "元");
		loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog,
				null);
		bankInfoLayout.setOnClickListener(this);
		// The presenter's card list must not be empty, since get(0) throws on an empty list.
		selectedCard = presenter.getBankCards().get(0);
		showCard(selectedCard);
	}

	private void initListeners() {
		setActionButtonListeners(null, new PayTitleCallback(this), null);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void showCard(BankCard card) {
		selectedCard = card;
		bankNameView.setText(card.getBankName());
		// Shows the card number after a fixed label, followed by the type name that AppSettings
		// maps from the card type.
		cardTypeView.setText("尾号 " + card.getCardNo() + " "
				+ AppSettings.getCardTypeName(card.getCardType()));

		orderMoneyView.setText(AppSettings.formatMoney(amount) + "元");
		// If the card has no single limit, the message view is cleared.
		if (!TextUtils.isEmpty(card.getSingleAmt())) {
			// The colour is set only in this branch; the empty branch leaves it unchanged.
			cardMsgView.setTextColor(getResources().getColor(
					R.color.text_pay_bank_card_msg));
			cardMsgView.setText("该卡本次可支付" + card.getSingleAmt() + "元");
		} else {
			cardMsgView.setText("");
		}

		InputStream is;
		try {
			is = getAssets().open("banklogo/" + card.getLogo() + ".png");
			// The path is "banklogo/" plus the card's logo field plus ".png". If the file cannot
			// be opened, the error is printed and the previous image stays.
			bankLogo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v); switch (v.getId()) {
		case R.id.pay_second_bank_info_rl:
			// Passes selectedIndex so the selection screen knows the current card. Its answer
			// comes back to onActivityResult under request code 1001.
			SelectBankActivity.launchForResult(this, 1001, selectedIndex,presenter);
			break;
		case R.id.next_button:
			submitPayment(selectedCard);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Cancelled or empty results are ignored, and the current card stays.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1001:
				// A missing extra defaults to 0. For example, picking position 2 while card 0 is
				// shown sets selectedIndex to 2 and redraws cards.get(2). Picking the current card
				// again does nothing.
				int selected = data.getIntExtra("selected_pos", 0);
				if (selected != selectedIndex) {
					selectedIndex = selected;
					BankCard card = cards.get(selectedIndex);
					showCard(card);
				}
				break;
			}
		}
	}

	private void submitPayment(BankCard c) {
		// Submits the card last passed to showCard, handing presenter.pay the submit callback and
		// this activity's PayHandler.
		presenter.pay(new PaySubmitCallback(this), handler, c);
	}

}
