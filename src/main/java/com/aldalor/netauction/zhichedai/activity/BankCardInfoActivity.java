/*
 * Lets the user view and bind bank cards, one main card plus any number of other cards. On start
 * it loads the bound cards and the list of banks from BuyerApi. Binding runs in a fixed order:
 * local checks, then a request that verifies the card number and phone, then a save request. Each
 * card that is loaded or saved gets a card view inflated into the main-card or other-card
 * container. addCardView fills that view and records the card in bankInfoList, which the duplicate
 * check reads. Card numbers can also come from a camera scanner, whose result arrives through
 * onActivityResult and the shared transport store.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welvarex.bankcard.LFBankCard;

import com.rennevel.aldalor.netauction.R;
import com.welvarex.bankcard.BankCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.zhichedai.data.AccreditData;
import com.aldalor.netauction.zhichedai.data.BankData;
import com.aldalor.netauction.zhichedai.data.BankInfoDO;
import com.aldalor.netauction.zhichedai.data.BankInfoData;
import com.aldalor.netauction.zhichedai.data.BankListData;
import com.aldalor.netauction.zhichedai.data.LFBankCardViewData;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankDataAdapter;
import unnamed.CardRecognitionMapper;
import unnamed.CreditSuccessDialog;
import unnamed.AppContext;
import unnamed.SingleWheelPopup;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ToastHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.DialogUtils;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.Logger;

/**
 * 填写银行卡
 */

public class BankCardInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Title row inside the main card's view, looked up from that view and hidden so the main card
     * shows no other-card heading.
     */
    private LinearLayout otherCardTitle;
    /**
     * Counter for the view ids of other cards. It is pre-incremented before each use, so the first
     * other card gets id 1 and the main card always gets id 0.
     */
    private int cardId = 0;
    /**
     * The card view inflated most recently. Both loadBankCards and bindBankCard reuse this field
     * before passing the view to addCardView.
     */
    private View newCardView;
    /**
     * Every card view passed to addCardView, in the order it was added.
     */
    private List<View> cardViews;
    /**
     * One holder per entry in cardViews, added in the same order.
     */
    private List<CardViewHolder> mCardViewHolderList;

    /**
     * Request code for the scanner. handleScanResult compares against it to route the returned
     * data.
     */
    private static final int REQ_SCAN_BANKCARD = 100;
    private Button addCardButton, bankInfoSaveBtn;
    private ImageView scanBankCardImg;
    private LinearLayout copyLayout;
    private TextView userNameText, idCardText, addCardText, addMoreCardText;
    private LinearLayout addMainCardLayout;
    private EditText bankCardNumText, bankCardNameText, bankPhoneNumText, verifyCaptcha;
    /**
     * Fields that hasEmptyFields checks, in the order it checks them, so the first empty one in
     * this order supplies the toast text.
     */
    private EditText[] checkEtArray;
    private Context context;
    private View addCardLayout, bankCardInfoLayout;
    private LoadingDialog progressDialog;
    private CreditSuccessDialog mDialog;
    /**
     * Known cards for the duplicate check. It is replaced by the server list in loadBankCards and
     * appended to by addCardView after each successful bind.
     */
    private List<BankInfoData> bankInfoList;
    private User user;
    private View creditSupplementTips;
    /**
     * Becomes true once a main card is loaded or bound. Other cards, the save button and the
     * RESULT_OK in onKeyDown all depend on it.
     */
    private boolean hasMainCard = false;
    /**
     * Set by the add_card and add_more_card clicks, then read by bindBankCard as the debit flag
     * and for where to place the new view.
     */
    private boolean addMainCard = false;//判断是否是添加经营流水主卡
    /**
     * Read from the "applyStatus" intent extra. When true, the add controls are disabled and card
     * details are shown through DialogUtils helpers.
     */
    private boolean isApplyStatus = false;

    /**
     * Banks returned by loadBankList, which feed the wheel picker.
     */
    private List<BankData> bankList = new ArrayList<BankData>();
    /**
     * Bank picker. It stays null until loadBankList succeeds, and until then tapping the bank name
     * field only shows a toast.
     */
    private SingleWheelPopup mWheelPopup;
    /**
     * Turns a raw scanner result into LFBankCardViewData, which is delivered through a callback.
     */
    private CardRecognitionMapper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing starts before super.onCreate so it covers the whole setup, including the two
        // requests that applyRedTheme starts.
        TimingTracker
            .startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_info_main);
        // Kept for the toasts and inflaters used inside the anonymous callbacks.
        context = this;
        showTitle("银行卡");
        bankInfoList = new ArrayList<>();
        // May be null. initSubViews then leaves the name and ID text views unset.
        user = AppContext.getInstance().getUser();
        helper = new CardRecognitionMapper();
        // Must run before applyRedTheme, which relies on the views and progressDialog that this
        // call creates.
        initSubViews();
        applyRedTheme();
        TimingTracker
            .stopActivityTiming(this, "onCreate");
    }

    /**
     * 展示标题
     */
    private void showTitle(String title) {
        // 配置title
        setTitleBar(title, 0, "", 0);
        //back
        setBackClickListener(this);
    }

    /**
     * Finds and wires the views, creates the success and progress dialogs, and builds the field
     * array used for validation.
     */
    @SuppressWarnings("deprecation")
    private void initSubViews() {
        addCardLayout = findViewById(R.id.bank_card_info_add_layout);
        bankCardInfoLayout = findViewById(R.id.bank_card_info_layout);
        addCardText = (TextView) findViewById(R.id.add_card);
        addMoreCardText = (TextView) findViewById(R.id.add_more_card);
        addCardText.setOnClickListener(this);
        addMoreCardText.setOnClickListener(this);
        bankInfoSaveBtn = (Button) findViewById(R.id.bank_info_save_button);
        bankInfoSaveBtn.setOnClickListener(this);
        addCardButton = (Button) findViewById(R.id.bank_card_add_button);
        addCardButton.setOnClickListener(this);
        scanBankCardImg = (ImageView) findViewById(R.id.scan_bank_card);
        scanBankCardImg.setOnClickListener(this);

        userNameText = (TextView) findViewById(R.id.user_name_tv);
        idCardText = (TextView) findViewById(R.id.id_card_tv);
        // The name and ID shown here are later copied into each newly bound card and into its
        // bankInfoList record.
        if (null != user) {
            userNameText.setText(user.getContacts());
            idCardText.setText(user.getContactCard());
        }

        bankCardNumText = (EditText) findViewById(R.id.bank_card_tv);
        // Success dialog. Its button finishes the activity, and it is shown only from the save
        // button once a main card exists.
        mDialog = new CreditSuccessDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                finish();
            }
        });
        bankCardNumText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Reacts only once the number is longer than 10 characters, and then only swaps in a
            // focus listener.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) && editable.toString().length() > 10) {
                    bankCardNumText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                        }
                    });
                }
            }
        });
        bankCardNameText = (EditText) findViewById(R.id.bank_card_name);
        // The bank name field takes no keyboard input. A click routes through onClick, which opens
        // the bank wheel picker instead.
        bankCardNameText.setCursorVisible(false);
        bankCardNameText.setFocusable(false);
        bankCardNameText.setFocusableInTouchMode(false);
        bankCardNameText.setOnClickListener(this);

        bankPhoneNumText = (EditText) findViewById(R.id.bank_phone_num);
        verifyCaptcha = (EditText) findViewById(R.id.verify_captcha);
        ((TextView) findViewById(R.id.bankcard_item_title1)).setText(Html.fromHtml(getString(R.string.bankcard_item_title1)));
        ((TextView) findViewById(R.id.bankcard_item_title2)).setText(Html.fromHtml(getString(R.string.bankcard_item_title2)));
        // The three fields required before a card can be added.
        checkEtArray = new EditText[]{
            bankCardNumText,
            bankCardNameText,
            bankPhoneNumText,
        };
        copyLayout = (LinearLayout) findViewById(R.id.bank_card_copy);
        addMainCardLayout = (LinearLayout) findViewById(R.id.add_main_card_layout);
        cardViews = new ArrayList<View>();
        mCardViewHolderList = new ArrayList<>();
        // One loading dialog shared by the load, verify and bind requests. Each request shows it
        // in onStart and dismisses it when it finishes or fails.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        creditSupplementTips = findViewById(R.id.credit_supplement_tips);
    }

    /**
     * 根据绑定状态展示银行卡绑定
     */
    private void applyRedTheme() {
        // The supplement tips appear only when the pre-info flag equals 1 and the bank card status
        // equals 0.
        boolean isNeedRetry = AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1;
        if (isNeedRetry && AppContext.getInstance().getCreditStatus()
                                    .getBankCardStatus() == 0) {
            creditSupplementTips.setVisibility(View.VISIBLE);
        }
        //是否为申请进入页面
        Intent bankCardInfo = getIntent();
        // An "applyStatus" extra of true puts the page into display mode: the add buttons are
        // disabled, and addCardView later routes details through DialogUtils helpers.
        if (bankCardInfo != null) {
            isApplyStatus =
                    bankCardInfo.getBooleanExtra("applyStatus",
                            false);
            if (isApplyStatus) {
                disableAddButtons();
            }
        }

        // The cards request and the bank list request are sent one after the other without
        // waiting, so their callbacks can arrive in either order.
        loadBankCards();

        loadBankList();
    }

    @Override
    public void onClick(View v) {
        // Every click is logged before dispatch, including the back button.
        StatService2.logViewClick(v);

        switch (v.getId()) {
            // The back button id comes from a different R class than the rest of this switch.
            case com.rennevel.aldalor.R.id.ib_action_back:
                BankCardInfoActivity.this.finish();
                break;

            // Switches to the entry form to add a main card. The back action is overridden so it
            // returns to the card list instead of leaving the page, and the override is cleared
            // with null once used.
            case R.id.add_card://添加主卡
                addMainCard = true;
                addCardLayout.setVisibility(View.VISIBLE);
                bankCardInfoLayout.setVisibility(View.GONE);
                setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        addCardLayout.setVisibility(View.GONE);
                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                        setBackClickListener((View.OnClickListener) null);
                    }
                });
                break;
            case R.id.add_more_card://如果有主卡添加其他卡
                // Other cards need a main card first. Without one, only a toast appears and the
                // form stays hidden.
                if (!hasMainCard) {
                    ToastHelper.showToast("请先添加经营流水卡主卡");
                    return;
                }
                addMainCard = false;
                addCardLayout.setVisibility(View.VISIBLE);
                bankCardInfoLayout.setVisibility(View.GONE);
                setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        addCardLayout.setVisibility(View.GONE);
                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                        setBackClickListener((View.OnClickListener) null);
                    }
                });
                break;

            case R.id.scan_bank_card:
                getPageKey();
                break;

            case R.id.bank_card_add_button:
                // The checks short-circuit in order: repeated-click guard, then empty fields, then
                // duplicates. A repeated tap therefore skips validation and its toasts entirely.
                if (!AppUtils.isRepeatClick("save_bankcard") && !hasEmptyFields() && !isDuplicateCard()) {
                    notifyActivityFinished();
                }
                break;

            case R.id.bank_card_name:
                AppUtils.hideSoftInput(BankCardInfoActivity.this);
                // Without a loaded bank list there is no picker, and the user is asked to refresh.
                if (mWheelPopup != null) {
                    mWheelPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    ToastHelper.showToast("数据有问题，请刷新当前页面");
                }
                break;

            case R.id.bank_info_save_button:
                // No request is sent here. The success dialog's button finishes the page, which
                // relies on the cards already bound individually.
                if (hasMainCard) {
                    mDialog.show();
                } else {
                    ToastHelper.showToast("经营流水卡主卡不能为空", context);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 动态权限  适配android6.0
     */
    private void getPageKey() {
        //实现6。0动态权限
        if (DialogUtils.isAtLeastMarshmallow()) {
            //获取是否有权限
            int checkPermisstion = checkSelfPermission(Manifest.permission.CAMERA);
            //判断达到的权限
            if (checkPermisstion != PackageManager.PERMISSION_GRANTED) {
                //该权限是否拒绝过
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                // Without camera permission this only asks for it, with request code 0. The
                // scanner opens on a later tap, once the check reaches the else branch.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                //有权限直接进行扫描
                startScanActivity();
            }
        } else {
            // Below Marshmallow the permission is granted at install time, so the scanner starts
            // directly.
            startScanActivity();
        }

    }

    /**
     * First step of binding: verifies the card number and phone with the server. Only a status of
     * "OK" reaches handleVerifyResult, which calls bindBankCard on success.
     */
    private void notifyActivityFinished() {
        //验证信息
        BuyerApi.getInstance()
                .verifyIdNameBankcardPhone(bankCardNumText.getText().toString(), bankPhoneNumText.getText().toString(),
                        new RequestCallback() {
                            @Override
                            public void onStart() {
                                progressDialog.show();
                            }

                            @Override
                            public void onError(Throwable e, int resultCode, String message) {
                                ErrorHandler.showError(e, resultCode, message);
                                DialogUtils.dismissSafely(progressDialog);

                            }

                            @Override
                            public void onSuccess(final Object resultObj) {
                                handleResult((Result<AccreditData>) resultObj);
                            }

                            @SuppressWarnings("unchecked")
                            public void handleResult(final Result<AccreditData> ret) {

                                // A result code of 0 with status "OK" passes the verification
                                // result on. A status other than "OK" shows the server's reason. A
                                // non-zero code goes to the generic error handler.
                                if (ret.getResultCode() == 0) {
                                    if (ret.getResultData() != null && ret.getResultData().getStatus().equals("OK")) {
                                        handleVerifyResult(ret.getResultData().getResult());
                                    } else if (ret.getResultData() != null) {
                                        ToastHelper.showToast(ret.getResultData().getReason(), context);
                                    }
                                } else {
                                    AppUtils.handleResultError(ret, context);
                                }
                                // The dialog is dismissed after the branch, so it closes on every
                                // path through handleResult.
                                DialogUtils.dismissSafely(progressDialog);
                            }
                        });
    }


    /**
     * 根据接口三要素验证 返回网络结果
     */
    private void handleVerifyResult(String result) {
        // Only "1" continues to bindBankCard. The listed codes each show their own message, and
        // any other value is silently ignored, leaving the form as it is.
        switch (result) {
            case "1":
                //验证通过
                bindBankCard();
                break;
            case "2":
                ToastHelper.showToast("银行卡不匹配", context);
                break;
            case "30":
                ToastHelper.showToast("未开通无卡支付", context);
                break;
            case "31":
                ToastHelper.showToast("此卡被没收", context);
                break;
            case "32":
                ToastHelper.showToast("无效卡号", context);
                break;
            case "33":
                ToastHelper.showToast("此卡无对应发卡行", context);
                break;
            case "34":
                ToastHelper.showToast("此卡未初始化或睡眠卡", context);
                break;
            case "35":
                ToastHelper.showToast("作弊卡、吞卡", context);
                break;
            case "36":
                ToastHelper.showToast("此卡已挂失", context);
                break;
            case "37":
                ToastHelper.showToast("此卡已过期", context);
                break;
            case "38":
                ToastHelper.showToast("密码错误次数超限", context);
                break;
            case "39":
                ToastHelper.showToast("发卡行不支持此交易，请联系发卡行", context);
                break;
            case "40":
                ToastHelper.showToast("受限制的卡，建议换卡操作", context);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard() {
        // The server's debit flag follows the button that opened the form: "1" for add_card and
        // "0" for add_more_card.
        String ifDebitCard = addMainCard ? "1" : "0";
        BuyerApi.getInstance()
                .saveBankCardsInformation(bankCardNumText.getText().toString(), bankPhoneNumText.getText().toString(),
                        ifDebitCard, bankCardNameText.getText().toString(),
                        new RequestCallback() {
                            @Override
                            public void onStart() {
                                //显示圆形等待框
                                progressDialog.show();
                            }

                            @Override
                            public void onError(Throwable e, int resultCode, String message) {
                                ErrorHandler.showError(e, resultCode, message);
                                DialogUtils.dismissSafely(progressDialog);
                            }

                            @Override
                            public void onSuccess(final Object resultObj) {
                                handleResult((Result<AccreditData>) resultObj);
                            }

                            @SuppressWarnings("unchecked")
                            public void handleResult(final Result<AccreditData> ret) {

                                // On success the list view returns and a new card view is
                                // inflated. It goes into the main-card container with id 0 or into
                                // copyLayout with the next cardId, the same way loadBankCards
                                // places each card.
                                if (ret.getResultCode() == 0) {
                                    if (TextUtils.equals(ret.getResultData()
                                                            .getStatus(), "OK")) {
                                        addCardLayout.setVisibility(View.GONE);
                                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                                        //将填写数据保存添加到view
                                        newCardView = LayoutInflater.from(context).inflate(R.layout.activity_add_bank_card_view, null);
                                        if (addMainCard) {
                                            //设置id
                                            newCardView.setId(0);
                                            addMainCardLayout.addView(newCardView);
                                            addCardText.setVisibility(View.GONE);
                                            otherCardTitle = (LinearLayout) newCardView.findViewById(R.id.other_card_title);
                                            otherCardTitle.setVisibility(View.GONE);
                                            hasMainCard = true;
                                        } else {
                                            ++cardId;
                                            //设置id
                                            newCardView.setId(cardId);
                                            copyLayout.addView(newCardView);
                                        }
                                        // A null BankInfoData makes addCardView copy from the form
                                        // fields, record the card in bankInfoList and clear the
                                        // form.
                                        addCardView(newCardView, null);
                                        ToastHelper.showToast("银行卡添加成功", context);
                                    } else {
                                        ToastHelper.showToast(ret.getResultData()
                                                                 .getReason(), context);
                                    }
                                } else {
                                    AppUtils.handleResultError(ret, context);
                                }
                                DialogUtils.dismissSafely(progressDialog);
                            }

                        });
    }

    /**
     * 查询银行卡信息
     * 完成并初始化卡片view
     */
    private void loadBankCards() {
        // Fetches the cards already bound and builds one view per card. The result nests two
        // Result objects, and only the inner one's code and data are checked.
        BuyerApi.getInstance().getBankCardInformation("", new RequestCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e, int resultCode, String message) {
                ErrorHandler.showError(e, resultCode, message);
                DialogUtils.dismissSafely(progressDialog);
            }

            @Override
            public void onSuccess(final Object resultObj) {
                handleResult((Result<Result<BankInfoDO>>) resultObj);
            }

            @SuppressWarnings("unchecked")
            public void handleResult(final Result<Result<BankInfoDO>> ret) {
                // Dismissed up front, so the dialog closes even on the early return for empty
                // data.
                DialogUtils.dismissSafely(progressDialog);
                if (ret.getResultData() != null && ret.getResultData().getResultCode() == 0) {
                    if (ret.getResultData().getResultData() == null) {
                        return;
                    }

                    // The server list replaces bankInfoList, and addCardView below does not append
                    // to it again because it receives non-null data.
                    bankInfoList = ret.getResultData()
                                      .getResultData()
                                      .getBankInfoDO();
                    for (BankInfoData bankInfoData : bankInfoList) {
                        newCardView = LayoutInflater.from(context).inflate(R.layout.activity_add_bank_card_view, null);
                        // A card with isDebitCard equal to 1 becomes the main card. For example, a
                        // list of main, other, other gives view ids 0, 1 and 2.
                        if (bankInfoData.getIsDebitCard() == 1) {
                            //设置id
                            newCardView.setId(0);
                            addMainCardLayout.addView(newCardView);
                            addCardText.setVisibility(View.GONE);
                            otherCardTitle = (LinearLayout) newCardView.findViewById(R.id.other_card_title);
                            otherCardTitle.setVisibility(View.GONE);
                            hasMainCard = true;
                        } else {
                            ++cardId;
                            //设置id
                            newCardView.setId(cardId);
                            copyLayout.addView(newCardView);
                        }
                        addCardView(newCardView, bankInfoData);
                    }
                } else {
                    AppUtils.handleResultError(ret, context);
                }

            }
        });
    }

    /**
     * 查询银行列表
     */
    private void loadBankList() {
        // Loads the bank names for the picker without a progress dialog. Failures only show an
        // error, and mWheelPopup stays null.
        BuyerApi.getInstance().getBankList("", new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e, int resultCode, String message) {
                ErrorHandler.showError(e, resultCode, message);
            }

            @Override
            public void onSuccess(final Object resultObj) {
                handleResult((Result<Result<BankListData>>) resultObj);
            }

            @SuppressWarnings("unchecked")
            public void handleResult(final Result<Result<BankListData>> ret) {
                if (ret.getResultData() != null && ret.getResultData().getResultCode() == 0) {
                    if (ret.getResultData().getResultData() == null) {
                        return;
                    }

                    bankList = ret.getResultData()
                                  .getResultData().bankList;
                    // The picker writes the chosen bank name into the bank name field.
                    mWheelPopup = createBankPicker(bankList, bankCardNameText);
                } else {
                    AppUtils.handleResultError(ret, context);
                }
            }
        });
    }

    /**
     * The result comes back through onActivityResult under REQ_SCAN_BANKCARD.
     */
    private void startScanActivity() {
        Intent intent = buildScanIntent();
        startActivityForResult(intent, REQ_SCAN_BANKCARD);
    }

    /**
     * 构造扫描intent
     */
    private Intent buildScanIntent() {
        // Configures the scanner screen through string extras: title, back icon, guide colour,
        // scan tips, scan line, orientation, image and a time-out value of 30.
        Intent intent = new Intent(BankCardInfoActivity.this, BankCardActivity.class);
        intent.putExtra("com.welvarex.card.title", "请拍摄银行卡");
        intent.putExtra("com.welvarex.card.backDrawable", com.aldalor.framework.R.drawable.back);
        intent.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FF0000"));
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("com.welvarex.card.orientation", true);
        intent.putExtra("com.welvarex.card.scanTips", "请将银行卡放入扫描框内");
        intent.putExtra("com.welvarex.card.scan.line.status", true);
        intent.putExtra("com.welvarex.card.scan.time.out", 30);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the scanner's result code rather than the request code. Only code 1 carries
        // a scan. Codes 0 and 4 both mean cancelled, codes 2 and 3 report permission or SDK
        // failures, and any other code shows "unknown result".
        switch (resultCode) {
            case 2:
                ToastHelper.showToast("相机权限获取失败或权限被拒绝", context);

                break;
            case 3:
                ToastHelper.showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", context);
                break;
            case 1:
                handleScanResult(requestCode, data);
                break;
            case 0:
                ToastHelper.showToast("扫描被取消", context);
                break;
            case 4:
                ToastHelper.showToast("扫描被取消", context);
                break;
            default:
                ToastHelper.showToast("未知结果", context);
                break;
        }
    }

    /**
     * 处理扫描结果
     */
    private void handleScanResult(int requestCode, Intent data) {
        // Only the bank card request is handled. Any other request code with result 1 is ignored.
        switch (requestCode) {
            case REQ_SCAN_BANKCARD:
                handleScanCard(data);
                break;
            default:
                break;
        }
    }

    /**
     * 拍照结果处理
     */
    private void handleScanCard(Intent data) {
        // The scan arrives through the shared transport store under the scanResult key, not in the
        // intent extras. A missing scan finishes the whole activity after the toast.
        LFBankCard lfBankCard = (LFBankCard) getTransportData("com.welvarex.card.scanResult");
        if (lfBankCard != null) {
            helper.recognizeBankCard(lfBankCard, new CardRecognitionMapper.BankCardCallback() {
                @Override
                public void onBankCardRecognized(LFBankCardViewData bankCard) {
                    fillCardNumber(bankCard);
                }
            });
        } else {
            ToastHelper.showToast("解析数据失败", context);
            finish();
        }
    }

    /**
     * Reads a value and removes it at once, so each stored scan can be consumed only once.
     */
    private Object getTransportData(String key) {
        Object data = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return data;
    }

    private void fillCardNumber(final LFBankCardViewData bankCard) {
        // The field is updated on the UI thread, whatever thread the recognition callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a card type of "借记卡" (debit card) fills the field, with the cursor placed
                // after the last digit. Any other type leaves the field unchanged.
                if (TextUtils.equals(bankCard.getCardType(), "借记卡")) {
                    bankCardNumText.setText(bankCard.getNumber());
                    bankCardNumText.setSelection(bankCard.getNumber()
                                                        .length());
                } else {
                    ToastHelper.showToast("只支持借记卡", context);
                }
            }
        });
    }

    /**
     * 判断本次绑定的卡是否存在
     */
    private boolean isDuplicateCard() {
        // Builds a record from the form, but only its card number is compared.
        BankInfoData mInfo = new BankInfoData();
        mInfo.setIsDebitCard(hasMainCard ? 1 : 0);
        mInfo.setApplyName(userNameText.getText()
                                       .toString());
        mInfo.setIdCard(idCardText.getText()
                                  .toString());
        mInfo.setCreditCard(bankCardNumText.getText()
                                           .toString());
        mInfo.setOpenBankName(bankCardNameText.getText()
                                              .toString());
        mInfo.setBankMobileNo(bankPhoneNumText.getText()
                                              .toString());
        if (bankInfoList.size() >= 1) {
            for (BankInfoData bankInfo : bankInfoList) {
                Logger.debug("BankCardCheck", "binfo=" + bankInfo.getCreditCard() + ", mInfo=" +
                    mInfo.getCreditCard());
                // An exact string match against any known card number, loaded or added, rejects
                // the bind and shows a toast.
                if (bankInfo.getCreditCard()
                            .equals(mInfo.getCreditCard())) {
                    ToastHelper.showToast("该银行卡已存在", context);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 绑定银行卡成功后添加view到view list
     */
    private void addCardView(final View cardView, final BankInfoData bankInfoData) {
        // Fills a card view from server data, or from the form when bankInfoData is null.
        CardViewHolder cardViewHolder = new CardViewHolder();
        cardViewHolder.cardId = cardView.getId();
        // These lookups search the whole activity by layout id. Renaming the views to cardId below
        // keeps earlier cards' text views from carrying those layout ids, so the next lookup can
        // reach the views of the card just added.
        cardViewHolder.userNameView = (TextView) this.findViewById(R.id.user_name_add);
        cardViewHolder.idCardView = (TextView) this.findViewById(R.id.user_card_id_add);
        cardViewHolder.bankNumView = (TextView) this.findViewById(R.id.user_bank_num_add);
        cardViewHolder.bankNameView = (TextView) this.findViewById(R.id.user_bank_name_add);
        cardViewHolder.bankPhoneView = (TextView) this.findViewById(R.id.user_bank_phone_add);
        mCardViewHolderList.add(cardViewHolder);
        cardViews.add(cardView);
        cardViewHolder.userNameView.setId(cardViewHolder.cardId);
        cardViewHolder.idCardView.setId(cardViewHolder.cardId);
        cardViewHolder.bankNumView.setId(cardViewHolder.cardId);
        cardViewHolder.bankNameView.setId(cardViewHolder.cardId);
        cardViewHolder.bankPhoneView.setId(cardViewHolder.cardId);

        if (bankInfoData != null) {
            cardViewHolder.userNameView.setText(bankInfoData.getApplyName());
            // In display mode, the ID number, card number and phone each go through a DialogUtils
            // helper before they are shown. The name and bank name are shown as they are.
            if (isApplyStatus) {
                cardViewHolder.idCardView.setText(DialogUtils.maskFromSecondChar(bankInfoData.getIdCard()));
            } else {
                cardViewHolder.idCardView.setText(bankInfoData.getIdCard());
            }
            if (isApplyStatus) {
                cardViewHolder.bankNumView.setText(DialogUtils.maskExceptLast4(bankInfoData.getCreditCard()));
            } else {
                cardViewHolder.bankNumView.setText(bankInfoData.getCreditCard());
            }
            cardViewHolder.bankNameView.setText(bankInfoData.getOpenBankName());
            if (isApplyStatus) {
                cardViewHolder.bankPhoneView.setText(DialogUtils.maskCardNumber(bankInfoData.getBankMobileNo()));
            } else {
                cardViewHolder.bankPhoneView.setText(bankInfoData.getBankMobileNo());
            }
            // Cards loaded from the server are drawn in the gray annotation colour. Cards added
            // from the form keep the layout's default colour.
            cardViewHolder.userNameView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
            cardViewHolder.idCardView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
            cardViewHolder.bankNumView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
            cardViewHolder.bankNameView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
            cardViewHolder.bankPhoneView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        } else {
            cardViewHolder.userNameView.setText(userNameText.getText()
                                                           .toString());
            cardViewHolder.idCardView.setText(idCardText.getText()
                                                        .toString());
            cardViewHolder.bankNumView.setText(bankCardNumText.getText()
                                                              .toString());
            cardViewHolder.bankNameView.setText(bankCardNameText.getText()
                                                                .toString());
            cardViewHolder.bankPhoneView.setText(bankPhoneNumText.getText()
                                                                 .toString());
            // Records the newly bound card so that isDuplicateCard catches a second attempt with
            // the same number.
            BankInfoData mInfo = new BankInfoData();
            // addMainCard decides the debit flag recorded for this card.
            mInfo.setIsDebitCard(addMainCard ? 1 : 0);
            mInfo.setApplyName(userNameText.getText()
                                           .toString());
            mInfo.setIdCard(idCardText.getText()
                                      .toString());
            mInfo.setCreditCard(bankCardNumText.getText()
                                               .toString());
            mInfo.setOpenBankName(bankCardNameText.getText()
                                                  .toString());
            mInfo.setBankMobileNo(bankPhoneNumText.getText()
                                                  .toString());
            // The form is cleared only after its values are copied into the view and the record.
            bankCardNumText.setText("");
            bankCardNameText.setText("");
            bankPhoneNumText.setText("");
            // Appended after the form is cleared, but mInfo already holds the copied values.
            bankInfoList.add(mInfo);
        }
    }

    /**
     * Holds one card's five text views and the id they share.
     */
    class CardViewHolder {
        private TextView userNameView;
        private TextView idCardView;
        private TextView bankNumView;
        private TextView bankNameView;
        private TextView bankPhoneView;
        /**
         * Holds -1 until addCardView overwrites it with the card view's id.
         */
        private int cardId = -1;
    }

    /**
     * 判断view未填内容 提示并显示提示文字
     */
    private boolean hasEmptyFields() {

        // Every empty field gets a red hint, but only the first empty one is toasted. For example,
        // with only the number filled in, both other hints turn red, the bank name hint is
        // toasted, and the method returns true.
        boolean hasEmpty = false;

        for (int i = 0; i < checkEtArray.length; i++) {
            // Trimming makes a field holding only spaces count as empty.
            if (TextUtils.isEmpty(checkEtArray[i].getText()
                                                 .toString()
                                                 .trim())) {
                checkEtArray[i].setHintTextColor(getResources().getColor(
                    R.color.register_first_hint_red));
                if (!hasEmpty) {
                    ToastHelper.showToast(checkEtArray[i].getHint()
                                                         .toString(), context);
                    hasEmpty = true;
                }
            }
        }
        return hasEmpty;
    }

    /**
     * 禁用银行卡绑定button
     */
    private void disableAddButtons() {
        // In display mode both add entries are disabled and the save button is hidden, so no bind
        // can start from this page.
        addCardText.setEnabled(false);
        addMoreCardText.setEnabled(false);
        addMoreCardText.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        bankInfoSaveBtn.setVisibility(View.INVISIBLE);
    }

    private SingleWheelPopup createBankPicker(final List<BankData> bankList, final TextView textView) {

        // Each selection sets the picker's target text and marks it with the selected-value
        // colour.
        return new SingleWheelPopup(this, new BankDataAdapter<BankData>(bankList), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String wheelText, int position) {

                textView.setText(wheelText);
                textView.setTextColor(getResources().getColor(R.color.apply_credit_value_select));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // RESULT_OK is set on any key press once a main card exists, before the default handling,
        // so a back press returns it to the caller.
        if (hasMainCard) {
            setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The success dialog is closed when the activity is destroyed, which avoids a leaked
        // window if the activity is destroyed while it is showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
