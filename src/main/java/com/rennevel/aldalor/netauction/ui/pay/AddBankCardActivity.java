/*
 * Collects a bank card number, checks it through the payment presenter and submits the card if it
 * is accepted. The presenter arrives as a serializable intent extra written by start. With it
 * comes a firstPay flag that decides whether the screen shows the order amount or the user's
 * contact name. While the user types, CardNumberWatcher regroups the digits into blocks of four
 * and keeps the next button enabled only while text is present. Pressing next strips the spaces
 * and calls presenter.queryCard. The result is delivered through showCardInfo, which shows the
 * card's limits and calls presenter.pay only for a supported card.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Bank;
import com.rennevel.aldalor.netauction.bean.BankCard;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

import unnamed.PayPresenter;
import unnamed.AddCardHandler;
import unnamed.BankTitleCallback;
import unnamed.BankTitleClickListener;
import unnamed.CardNumberVerifyCallback;
import unnamed.AddCardSubmitCallback;
import unnamed.AppSettings;

public class AddBankCardActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Static, so all instances share it. Each onCreate reloads it from AppSettings, and it is
     * later passed to presenter.isSupported.
     */
    private static List<Bank> bankList;

    /**
     * Handed to presenter.pay in submitCard, together with the submit callback.
     */
    private Handler handler = new AddCardHandler(this);

    private EditText bankNumEdit;

    private double amount;
    private String title;
    private PayPresenter presenter;
    /**
     * Read from the intent with a default of true, so a start without the extra behaves as an
     * order payment.
     */
    private boolean firstPay;

    private Button nextButton;
    private TextView cardMsgView;// 银行卡信息描述

    private Toast toast;
    private LoadingDialog loadingDialog;

    public static LoadingDialog getLoadingDialog(AddBankCardActivity activity) {
        return activity.loadingDialog;
    }

    public static PayPresenter getPresenter(AddBankCardActivity activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Leaves before initData, which reads the presenter and the flag from the intent.
        if (getIntent() == null) {
            this.finish();
            return;
        }
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        presenter = (PayPresenter) getIntent().getSerializableExtra(
                "ll_pay_presenter");
        // Attaches this activity to the presenter before its title, amount or queries are used.
        presenter.attach(this);
        firstPay = getIntent().getBooleanExtra("firstPay", true);
        title = presenter.getTitle();
        amount = presenter.getAmount();
        bankList = AppSettings.getSupportedBanks(this
                .getApplicationContext());
    }

    private void initViews() {
        toast = new Toast(this);
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog,
                null);
        initTitleBar();
        // 初始化信息显示
        if (firstPay) {// 如果是首次支付（订单支付） 显示订单信息
            findViewById(R.id.card_user_line).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.pay_order_money_tv)).setText(AppSettings.formatMoney(amount) + "元");
        } else {// 如果是添加银行卡 显示客户信息
            findViewById(R.id.first_pay_order_line).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.select_bank_name_tv))
                    .setText(AppSettings.getUserInfo(this).getContacts());
        }
        nextButton = (Button) findViewById(R.id.next_button);
        findViewById(R.id.next_button).setOnClickListener(this);
        bankNumEdit = (EditText) findViewById(R.id.bank_num_et);
        bankNumEdit.requestFocus();
        bankNumEdit.setCursorVisible(true);
        cardMsgView = (TextView) findViewById(R.id.card_msg);

        bankNumEdit.addTextChangedListener(new CardNumberWatcher());
        // Shows the keyboard for the card field, passing AppSettings a new Handler created on the
        // main thread.
        AppSettings.showSoftInput(new Handler(), bankNumEdit);
        // Called once here so the button starts disabled while the field is empty.
        refreshNextButton();
    }

    // 将输入的卡号按每四位一组用空格分隔
    class CardNumberWatcher implements TextWatcher {
        int prevLength = 0;
        int curLength = 0;
        /**
         * Guards against re-entry. afterTextChanged calls setText, which runs this watcher again.
         * In that nested pass onTextChanged finds changing already true and resets it to false, so
         * the nested afterTextChanged skips the reformatting.
         */
        boolean changing = false;
        int cursor = 0;
        /**
         * Holds the full text after each change. It is cleared in beforeTextChanged and refilled
         * in onTextChanged, so it never builds up across edits.
         */
        private StringBuffer buffer = new StringBuffer();
        int spaceCount = 0;
        private char[] chars;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            curLength = s.length();
            buffer.append(s.toString());
            // Reformatting runs only when the length changed and the text has at least four
            // characters, since shorter input needs no space.
            if (curLength != prevLength && curLength > 3 && !changing) {
                changing = true;
            } else {
                changing = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            prevLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            // Number of spaces before the edit. afterTextChanged compares it with the spaces after
            // regrouping to move the cursor.
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                final char c = s.charAt(i);
                if (c == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (changing) {
                cursor = bankNumEdit.getSelectionEnd();

                // The index advances only when nothing was removed, so runs of consecutive spaces
                // are all deleted.
                for (int i = 0; i < buffer.length();) {
                    final char c = buffer.charAt(i);
                    if (c == ' ') {
                        buffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                int spaceCountNow = 0;
                for (int j = 0; j < buffer.length(); j++) {
                    // Each insertion grows the buffer by one, so positions 4, 9, 14 and 19 fall
                    // between groups of four digits. For example, "12345678" becomes "1234 5678",
                    // and sixteen digits become "1234 5678 9012 3456". At most four spaces are
                    // added.
                    if (j == 4 || j == 9 || j == 14 || j == 19) {
                        buffer.insert(j, ' ');
                        spaceCountNow++;
                    }
                }

                // Example: typing a fifth digit turns "1234" (no space) into "1234 5" (one space),
                // so the cursor moves one place right and stays after the new digit.
                if (spaceCountNow > spaceCount) {
                    cursor += (spaceCountNow - spaceCount);
                }
                chars = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), chars, 0);
                String str = buffer.toString();
                // Keeps the cursor inside the new text, because setSelection needs a position
                // within its bounds.
                if (cursor > str.length()) {
                    cursor = str.length();
                } else if (cursor < 0) {
                    cursor = 0;
                }
                // This call re-enters the watcher; the changing flag stops it from reformatting
                // twice.
                bankNumEdit.setText(str);
                Selection.setSelection(bankNumEdit.getText(), cursor);
                changing = false;
            }
            // Runs on every edit, including the nested one caused by setText.
            if (s != null)
                refreshNextButton();
        }
    }

    private void refreshNextButton() {
        if (TextUtils.isEmpty(bankNumEdit.getText())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    // 初始化标题栏
    private void initTitleBar() {
        if (firstPay) {
            setTitleBar(title, 0, "支持银行", 0);
        } else {
            setTitleBar("添加银行卡", 0, "支持银行", 0);
        }
        setBackClickListener(new BankTitleCallback(this));
        setActionButtonListeners(null, new BankTitleClickListener(this), null);
    }

    public static void start(Activity context, boolean firstPay,
                             PayPresenter presenter) {
        // The presenter and flag travel as extras; the started activity reads them back in
        // initData and calls attach on the presenter.
        Intent intent = new Intent(context, AddBankCardActivity.class);
        intent.putExtra("ll_pay_presenter", presenter);
        intent.putExtra("firstPay", firstPay);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v); switch (v.getId()) {
            case R.id.next_button:
                if (TextUtils.isEmpty(bankNumEdit.getText())) {
                    toast.show("银行卡号不能为空");
                    return;
                }
                // The length counts the grouping spaces too. For example, 13 digits show as "1234
                // 5678 9012 3" (16 characters) and pass, while 12 digits show as 14 characters and
                // are rejected.
                if (bankNumEdit.getText().length() < 15) {
                    toast.show("银行卡号位数不正确");
                    return;
                }

                AppSettings.hideSoftInput(this);
                // Spaces are stripped so the presenter receives digits only.
                verifyCardNumber(bankNumEdit.getText().toString().replaceAll(" ", ""));
                break;
        }
    }


    // 验证银行卡号
    private void verifyCardNumber(String cardNum) {
        presenter.queryCard(new CardNumberVerifyCallback(this), cardNum);
    }

    // 展示银行卡信息
    public static void showCardInfo(AddBankCardActivity activity,BankCard card) {
        activity.showCardInfo(card);
    }
    private void showCardInfo(BankCard card) {

        // A missing card and a card whose type equals "3" both get the red unsupported message,
        // and nothing is submitted.
        if (card == null
                || String.valueOf(3).equals(card.getCardType())) {
            cardMsgView.setText("暂不支持此银行卡请换银行卡号");
            cardMsgView.setTextColor(getResources().getColor(
                    R.color.red));

            return;
        }

        // 判断支持支付的银行
        if (presenter.isSupported(card, bankList)) {
            // Builds the limits text from whichever fields are non-empty. For example, bank name
            // "Bank", single limit 5000 and daily limit 20000 give "Bank
            // 该卡单笔支付额度5000元，每日支付额度20000元".
            StringBuilder msg = new StringBuilder();
            if (!TextUtils.isEmpty(card.getBankName())) {
                msg.append(card.getBankName() + " ");
            }
            if (!TextUtils.isEmpty(card.getSingleAmt())) {
                msg.append("该卡单笔支付额度");
                msg.append(card.getSingleAmt() + "元");
            }

            if (!TextUtils.isEmpty(card.getDayAmt())) {
                msg.append("，每日支付额度");
                msg.append(card.getDayAmt() + "元");
            }

            if (!TextUtils.isEmpty(card.getMonthAmt())) {
                msg.append("，每月支付额度");
                msg.append(card.getMonthAmt() + "元");
            }
            // The colour is reset here because an earlier rejected card may have left the message
            // red.
            cardMsgView.setTextColor(getResources().getColor(
                    R.color.text_pay_bank_card_msg));
            cardMsgView.setText(msg.toString());
            // 提交添加银行卡
            submitCard(card);
        } else {
            // The card was found, but presenter.isSupported rejected it against bankList.
            cardMsgView.setText("暂不支持此银行卡请换银行卡号");
            cardMsgView.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void submitCard(BankCard card) {
        // presenter.pay receives the submit callback and this activity's AddCardHandler along with
        // the card.
        presenter.pay(new AddCardSubmitCallback(this), handler, card);
    }

}
