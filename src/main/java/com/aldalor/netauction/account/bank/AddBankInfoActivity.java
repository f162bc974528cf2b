/*
 * Lets the signed-in user add a bank card for refunds. It shows the user's name and a masked ID
 * number, and looks up the issuing bank once the card number reaches 15 characters. It sends an
 * SMS code to the entered phone, then submits card, code, phone and bank name after a confirmation
 * dialog. The card number and bank can also come from a camera scanner, whose result is read from
 * a shared transport store and run through a recognizer before it reaches the form. One 61-second
 * countdown timer keeps the send button disabled between requests; the send handler, its failure
 * callbacks and onDestroy all use it.
 */
package com.aldalor.netauction.account.bank;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welvarex.bankcard.LFBankCard;

import com.rennevel.aldalor.netauction.R;
import com.welvarex.bankcard.BankCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.RefundList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.zhichedai.data.LFBankCardViewData;

import java.io.Serializable;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.BankCardRecognizer;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PermissionUtils;
import unnamed.ResponseCallback;
import unnamed.StringHelper;
import unnamed.ToastHelper;
import unnamed.ToastUtil;
import unnamed.AppContext;

public class AddBankInfoActivity extends BaseActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing wraps the whole creation, so inflation, binding and initViews all count toward
        // the measured onCreate time.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard_info);
        // Binding must come before initViews, which writes to the bound views; this call fills the
        // @BindView fields and wires the @OnClick handler.
        ButterKnife.bind(this);
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Kept as a field so the confirm and cancel listeners made in applyRedTheme can dismiss their
     * own dialog; each valid submit tap replaces it with a new one.
     */
    private Dialog confirmDialog;
    @BindView(R.id.bankcard_num)
    EditText bankcardNumTv;
    @BindView(R.id.register_bank)
    TextView registerBankInfo;
    @BindView(R.id.send_check_num)
    TextView sendCheckNumTv;
    @BindView(R.id.card_owner_name_info)
    TextView ownerName;
    @BindView(R.id.phone_num)
    EditText phoneNumET;
    @BindView(R.id.check_num)
    EditText checkNum;
    @BindView(R.id.indenty_card_num)
    TextView indentyNum;
    /**
     * Shared by the send handler, the failure paths of sendCheckCode and onDestroy; calling cancel
     * and then onFinish is how each of them ends the countdown early and restores the send button.
     */
    private CountDownTimer sendCodeTimer;
    private LoadingDialog loadingDialog;
    private BankCardRecognizer cardRecognizer;


    private void initViews() {
        setTitleBar("添加银行卡", 0, "支持银行", 0);
        loadingDialog = LoadingDialog.create(this);
        ownerName.setText(AppContext.getInstance().getUser().getContacts());
        String identy = AppContext.getInstance().getUser().getContactCard();

        // The ID number is masked only when it is longer than 11 characters: the first 3 and last
        // 3 stay, with 14 asterisks between, so an 18-character number is shown as 20 characters.
        // A null or shorter value leaves the view's layout text in place.
        if (identy != null) {
            if (identy.length() > 11) {
                identy = identy.substring(0, 3) + "**************" + identy.substring(identy.length() - 3);
                indentyNum.setText(identy);
            }
        }

        // Only the second of the three listener slots is set; tapping it opens
        // SupplyBanklistActivity.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                startActivity(new Intent(AddBankInfoActivity.this, SupplyBanklistActivity.class));
            }
        }, null);


        cardRecognizer = new BankCardRecognizer();

        // 61000 ms with 1000 ms ticks: the first tick arrives with just under 61000 ms left, which
        // integer division turns into 60, matching the 60S label set before start(); later ticks
        // count down from there.
        sendCodeTimer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long l) {
                if (l >= 0) {
                    sendCheckNumTv.setText("重新获取" + l / 1000 + "S");
                } else {
                    sendCodeTimer.cancel();
                    sendCodeTimer.onFinish();
                }
            }

            @Override
            public void onFinish() {
                sendCheckNumTv.setText("重新发送");
                sendCheckNumTv.setEnabled(true);
                sendCheckNumTv.setTextColor(getResources().getColor(R.color.selectMainTabText));
            }
        };

        bankcardNumTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bank name is cleared only when the field becomes empty; a shorter non-empty
                // number keeps any earlier lookup result.
                if (TextUtils.isEmpty(s)) {
                    registerBankInfo.setText("");
                }
                // From 15 characters on, every edit starts a new bank lookup, so typing a 19-digit
                // number sends five requests, one each at lengths 15 to 19. A successful reply
                // fills registerBankInfo, which the send-code check requires to be non-empty.
                if (s != null && s.length() >= 15) {
                    BuyerApi.getInstance().getOpenBankByCardNumber(AddBankInfoActivity.class.getSimpleName(), s.toString(), new ResponseCallback<Result<AccountListModel>>() {
                        @Override
                        public void onResult(Result<AccountListModel> result) {
                            if (null != result && 0 == result.getResultCode()) {
                                registerBankInfo.setText(result.getResultData().getAccountBank());
                            } else
                                AppUtils.handleErrorResult(result, getContext());
                        }

                        @Override
                        public void onError(Throwable e, int errorType, String msg) {
                            ErrorHandler.showError(e, errorType, msg);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * register_bank and more_bank are bound but do nothing: register_bank breaks out of the switch
     * and more_bank falls to default.
     */
    @OnClick({R.id.btn_to_upload, R.id.more_bank, R.id.scan_image, R.id.register_bank, R.id.send_check_num})
    public void onViewClicked(View view) {
        ClickTracker.logViewClick(view);
        switch (view.getId()) {
            case R.id.register_bank:
                break;
            case R.id.scan_image:
                getPageKey();
                return;
            case R.id.send_check_num:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: card present, card length 15 to 19, bank name already looked up, phone
                // present, phone valid. A 14-character card, for example, fails on length before
                // the phone is read.
                String num = phoneNumET.getText().toString();
                String s = bankcardNumTv.getText().toString();
                if (StringHelper.isEmpty(s)) {
                    ToastHelper.showToast("请输入银行卡号", AddBankInfoActivity.this);
                    return;
                }
                if (s.length() < 15 || s.length() > 19) {
                    ToastHelper.showToast("请输入正确的银行卡号", AddBankInfoActivity.this);
                    return;
                }
                if (TextUtils.isEmpty(registerBankInfo.getText().toString())) {
                    ToastHelper.showToast("开户行为空", AddBankInfoActivity.this);
                    return;
                }
                if (StringHelper.isEmpty(num)) {
                    ToastHelper.showToast("请输入手机号", AddBankInfoActivity.this);
                    return;
                }
                if (!AppUtils.isMobileNumber(num)) {
                    ToastHelper.showToast("请输入正确的手机号", AddBankInfoActivity.this);
                    return;
                }
                // The button is disabled and the countdown started without waiting for the send
                // result. If sending fails, sendCheckCode stops the countdown and re-enables it.
                sendCheckCode(num);
                sendCheckNumTv.setTextColor(getResources().getColor(R.color.gray));
                sendCheckNumTv.setText("重新获取60S");
                sendCheckNumTv.setEnabled(false);

                sendCodeTimer.start();
                checkNum.requestFocus();
                return;
            case R.id.btn_to_upload:
                applyRedTheme();
                return;
            default:
                return;
        }
    }

    /**
     * A success toast is shown here. On failure the error is shown and the send button is reset.
     */
    private void sendCheckCode(String num) {
        // A null result or any non-zero result code counts as failure, the same as a transport
        // error.
        BuyerApi.getInstance().sendBankBindingMsg(AddBankInfoActivity.class.getSimpleName(), num, new ResponseCallback<Result>() {
            @Override
            public void onResult(Result result) {
                if (null != result && 0 == result.getResultCode()) {
                    ToastUtil.makeText(AddBankInfoActivity.this, "验证码发送成功");
                } else {
                    AppUtils.handleErrorResult(result, AddBankInfoActivity.this);
                    sendCodeTimer.cancel();
                    sendCodeTimer.onFinish();
                }
            }

            @Override
            public void onError(Throwable e, int errorType, String msg) {
                ErrorHandler.showError(e, errorType, msg);
                sendCodeTimer.cancel();
                sendCodeTimer.onFinish();
            }
        });
    }

    /**
     * Values are read into finals once, at the tap, so the confirm listener submits exactly what
     * the dialog shows. Checks stop at the first failure: card present, card length 15 to 19,
     * phone present and valid, code present and at least 4 characters long. Longer codes, such as
     * 6 digits, also pass.
     */
    private void applyRedTheme() {
        final String name = ownerName.getText().toString();
        final String bankName = registerBankInfo.getText().toString();
        final String bankCardNum = bankcardNumTv.getText().toString();
        final String checkCode = checkNum.getText().toString();
        final String num = phoneNumET.getText().toString();
        if (StringHelper.isEmpty(bankCardNum)) {
            ToastHelper.showToast("请输入银行卡号", AddBankInfoActivity.this);
            return;
        }
        if (bankCardNum.length() < 15 || bankCardNum.length() > 19) {
            ToastHelper.showToast("请输入正确的银行卡号", AddBankInfoActivity.this);
            return;
        }
        if (StringHelper.isEmpty(num)) {
            ToastHelper.showToast("请输入手机号", AddBankInfoActivity.this);
            return;
        }
        if (!AppUtils.isMobileNumber(num)) {
            ToastHelper.showToast("请输入正确的手机号", AddBankInfoActivity.this);
            return;
        }
        if (StringHelper.isEmpty(checkCode)) {
            ToastHelper.showToast("请输入验证码", AddBankInfoActivity.this);
            return;
        }
        if (checkCode.length() < 4) {
            ToastHelper.showToast("请输入4位验证码", AddBankInfoActivity.this);
            return;
        }

        View confirmView = View.inflate(this, R.layout.dialog_sure_add, null);
        confirmDialog = AppDialog.showCenterDialog(this, confirmView);
        TextView cancel = (TextView) confirmView.findViewById(R.id.cancel);
        TextView sure = (TextView) confirmView.findViewById(com.rennevel.aldalor.R.id.sure);
        TextView nameTV = (TextView) confirmView.findViewById(com.rennevel.aldalor.R.id.name);
        TextView bankNameTV = (TextView) confirmView.findViewById(R.id.bank_name);
        TextView bankNumTV = (TextView) confirmView.findViewById(R.id.bank_num);
        bankNameTV.setText("开户银行：" + bankName);
        bankNumTV.setText("银行卡号：" + bankCardNum);
        nameTV.setText("姓名：" + name);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.logViewClick(view);
                // The dialog closes before the request starts, so the loading dialog shown in
                // onStart is the only one left on screen.
                confirmDialog.dismiss();
                submitBankCard(bankCardNum, checkCode, num, bankName);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.logViewClick(view);
                confirmDialog.dismiss();
            }
        });

    }

    /**
     * The loading dialog is shown in onStart and dismissed first in both onResult and onError, so
     * it closes whatever the outcome.
     */
    private void submitBankCard(String bankCardNum, String checkCode, String num, String bankName) {
        BuyerApi.getInstance().addRefundAccountWithCode(AddBankInfoActivity.class.getSimpleName(), bankCardNum, checkCode, num, bankName, new ResponseCallback<Result<RefundList>>() {
            @Override
            public void onError(Throwable e, int errorType, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, errorType, msg);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onResult(Result<RefundList> result) {
                loadingDialog.dismiss();
                // On result code 0, the account list goes back to the caller under the extra key
                // List, with result code 1, and this screen closes. The cast to Serializable
                // requires the returned list to be serializable at runtime.
                if (result.getResultCode() == 0) {
                    RefundList refundList = result.getResultData();
                    List<AccountListModel> list = refundList.getList();
                    Intent intent = new Intent();
                    intent.putExtra("List", (Serializable) list);
                    AddBankInfoActivity.this.setResult(1, intent);
                    AddBankInfoActivity.this.finish();
                } else {
                    AppUtils.handleErrorResult(result, AddBankInfoActivity.this);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendCodeTimer.cancel();
        sendCodeTimer.onFinish();
    }

    /**
     * On Android 6.0 and later, the scanner starts only if camera permission is already granted;
     * otherwise a permission request is made with request code 0 and nothing is launched in this
     * call. Earlier versions grant permissions at install time, so the scanner starts at once.
     */
    private void getPageKey() {
        if (PermissionUtils.isAtLeastMarshmallow()) {
            // 验证是否许可权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                // 请求权限
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            }
            // 已有权限
            else {
                notifyActivityFinished();
            }
        } else {
            // 隐式授权
            notifyActivityFinished();
        }
    }

    /**
     * 启动Activity
     */
    private void notifyActivityFinished() {
        // REQUEST_CODE_SCAN (100) is the code that handleScanResult checks before it reads a
        // result.
        startActivityForResult(buildScanIntent(), REQUEST_CODE_SCAN);
    }

    private static final int REQUEST_CODE_SCAN = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //解析结果
        switch (resultCode) {
            case 0:
                ToastHelper.showToast("扫描被取消", this);
                break;
            case 1: // 正常
                handleScanResult(requestCode, data);
                break;
            case 2:
                ToastHelper.showToast("相机权限获取失败或权限被拒绝", this);
                break;
            case 3:
                ToastHelper.showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误",
                        this);
                break;
            case 4:
                ToastHelper.showToast("扫描被取消",
                        this);
                break;
            default:
                ToastHelper.showToast("未知结果", this);
                break;
        }

    }

    /**
     * 处理扫描结果
     */
    private void handleScanResult(int requestCode, Intent data) {
        // Only results for REQUEST_CODE_SCAN are read; any other request code is ignored without a
        // message.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                readScanResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * 获取扫描结果
     */
    private void readScanResult(Intent data) {
        // The result comes from the LFIntentTransportData singleton under a fixed key, not from
        // the returned Intent. A missing result shows a toast and finishes this whole screen.
        LFBankCard result = (LFBankCard) getTransportData("com.welvarex.card.scanResult");
        if (result != null) {
            cardRecognizer.recognizeBankCard(result, new BankCardRecognizer.BankCardCallback() {
                @Override
                public void onBankCardRecognized(LFBankCardViewData bankCardViewData) {
                    showCardInfo(bankCardViewData);
                }
            });
        } else {
            ToastHelper.showToast("解析数据失败", this);
            finish();
        }
    }

    /**
     * 通过LFIntentTransportData获取扫描结果
     */
    private Object getTransportData(String key) {
        // Read and remove, so a stored scan result is handed out only once and a later read cannot
        // pick up an older card.
        LFIntentTransportData transportData = LFIntentTransportData.getInstance();
        Object object = transportData.getData(key);
        transportData.removeData(key);
        return object;
    }


    /**
     * 显示识别结果
     */
    private void showCardInfo(final LFBankCardViewData data) {
        // runOnUiThread makes the view writes run on the main thread, whichever thread delivers
        // the recognizer callback. Only a card whose type equals the debit-card label fills the
        // form; any other type leaves both fields unchanged. Setting a number of 15 or more
        // characters also fires the text watcher, and a successful lookup from it replaces the
        // recognized bank name.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(data.getCardType(), "借记卡")) {
                    bankcardNumTv.setText(data.getNumber());
                    registerBankInfo.setText(data.getBankName());
                } else {
                    ToastHelper.showToast("只支持借记卡", AddBankInfoActivity.this);
                }
            }
        });
    }

    /**
     * 构建银行卡扫描Intent
     */
    private Intent buildScanIntent() {
        Intent intent = new Intent(AddBankInfoActivity.this, BankCardActivity.class);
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

}
