/*
 * Runs a credit application screen in steps: an SMS code check that leads to step 2 (personal,
 * housing, work, marriage and bank details), step 3 (three emergency contacts) and step 4
 * (authorization with the phone service password). showStep records currentStep, which the title
 * bar's back and save handlers read, and toggles the step layouts. buildCreditInfo and
 * buildContactInfo turn the views into one ApplyCreditInfo, leniently for saving or strictly for
 * moving on; wheel popups and region pickers fill TextViews whose text is later mapped back to
 * server codes through the same adapters. Submitting the password requests a token, then polls a
 * collection status under a shared two-minute CountDownTimer, reacting to process codes with
 * captcha or query-password dialogs. A second polling loop on the same timer and token fields
 * resets the service password, and supplementMode from the Intent decides titles, the first page
 * shown, the post-success path and whether pausing finishes the screen.
 */
package com.aldalor.netauction.credit.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.ApplyCollectJson;
import com.aldalor.netauction.core.model.ApplyCollectResponseJson;
import com.aldalor.netauction.core.model.ApplyResponseJson;
import com.aldalor.netauction.core.model.ApplyWebJson;
import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.Contact;
import com.aldalor.netauction.core.model.LoanCounty;
import com.aldalor.netauction.core.model.Province;
import com.aldalor.netauction.core.model.QueryCreditData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.service.ScheduleService;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.credit.model.ApplyCreditInfo;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.pay.activity.BankActivity;
import com.aldalor.netauction.pay.utils.BankTextWatcher;

import java.util.Arrays;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.CaptchaInputDialog;
import unnamed.ClickableTextSpan;
import unnamed.CreditLoanManager;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.Logger;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PairWheelAdapter;
import unnamed.PermissionChecker2;
import unnamed.RegionPickerPopup;
import unnamed.RequestCallback;
import unnamed.SingleWheelPopup;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;
import unnamed.TransactionPresenter;

/**
 * 申请开通置车贷/补充授信信息的页面
 */

public class ApplyCreditActivity extends BaseActionBarActivity implements View.OnClickListener,
        ToggleImageButton.OnCheckedChangeListener {
    /**
     * Passed as the request tag to the BuyerApi calls here and to showCreditProtocol;
     * queryCollectStatus is the one call that receives an empty string in its place.
     */
    public static final String TAG = "ApplyCreditActivity";
    int headerLayoutId = R.layout.activity_apply_credit_fill_info_header;
    TextView nationPlace; // 籍贯

    /******* 补充授信信息页面组件 *********/
    TextView jzAddress; // 居住地址
    ClearEditText jzAddressDetail; // 居住地址详细地址
    ClearEditText residentDate; // 居住年限
    ClearEditText corpPost;
    ClearEditText creditImt; // 目前借款
    TextView companyAddress; // 单 位
    ClearEditText companyAddressDetail; // 单 位 详细地址
    ClearEditText companyPhone; // 单 位 电话
    ClearEditText workCorp; // 工作单位
    ClearEditText mobileP; // 手 机
    ClearEditText workCorpP; // 配偶单位电话
    ClearEditText serviceYears; // 工作年限
    ClearEditText annualIncome; // 年收入（万元）
    TextView marryState;
    ClearEditText payBankCard; // 还款银行卡
    TextView openBankName;
    TextView registerStatus; // 现住状况

    ToggleImageButton applyCreditCheckbox;
    TextView applyCreditDesc;
    Button applyCreditBtn;

    View applyErrorLayout;
    TextView applyErrorDesc;

    Button moreInfoNextBtn;

    /*******
     * 填写联系人界面
     *********/
    ClearEditText name1;
    EditText phone1;
    TextView relation1;

    ClearEditText name2;
    EditText phone2;
    TextView relation2;

    ClearEditText name3;
    EditText phone3;
    TextView relation3;

    Button lastStepBtn;

    TextView workKind; // 工作性质
    TextView titleSign; // 职位（职称）标志

    TextView localPeople; // 是否本地户籍
    TextView localHouseTv; // 本地是否有房
    TextView addrType; // 居住地址性质

    LoadingDialog loadingDialog;

    SingleWheelPopup localPeopleSelector;
    SingleWheelPopup localHouseSelector;
    SingleWheelPopup addrTypeSelector;
    SingleWheelPopup workKindSelector;
    SingleWheelPopup titleSignSelector;
    SingleWheelPopup registerStatusSelector;
    SingleWheelPopup marryStateSelector;
    SingleWheelPopup relation2Selector;
    SingleWheelPopup relation3Selector;

    boolean applySuccess;

    /**
     * The four arrays below are filled in notifyActivityFinished: hintLabels[i] is the placeholder
     * text of hintViews[i], so a view whose text still equals its label counts as not chosen;
     * fillEditTexts and contactEditTexts list the inputs that get empty-field checks and
     * clear-icon hiding.
     */
    String[] hintLabels;
    String[] relationHints;
    TextView[] hintViews;
    TextView[] relationViews;
    ClearEditText[] fillEditTexts;
    ClearEditText[] contactEditTexts;

    RegionPickerPopup nativePlacePicker;
    RegionPickerPopup addressPicker;

    // 是否本地人
    List<String> yesNoTexts = Arrays.asList("是", "否");
    /**
     * Display texts and server codes are paired by index inside PairWheelAdapter, so each text
     * list and its value list must keep the same length and order; picking 否 here stores NO, and a
     * stored NO is shown as 否 when a saved record is restored.
     */
    List<String> yesNoValues = Arrays.asList("YES", "NO");

    // 本地是否有房
    List<String> yesNoTexts2 = Arrays.asList("是", "否");
    /**
     * Same pairs as the list above but kept separately, because each SingleWheelPopup gets its own
     * adapter built from the lists passed to createSelector.
     */
    List<String> yesNoValues2 = Arrays.asList("YES", "NO");

    // 居住地址性质
    List<String> addrTypeTexts = Arrays.asList("店里", "单租", "合租", "亲友", "住宅", "办公", "注册",
            "通讯", "生产", "其他");
    /**
     * Ten texts match ten codes by position; the code sent to the server is whatever sits at the
     * chosen text's index in this list.
     */
    List<String> addrTypeValues = Arrays.asList("SHOP", "SINGLE_RENT", "JOINT_RENT", "RELATION",
            "HOUSE", "OFFICE", "REGISTER", "COMMUNICATION", "RPODUCTION", "OTHER");

    // 工作性质
    List<String> workKindTexts = Arrays.asList("经营业主", "个体户", "公司经理", "公司部门经理", "公司高级经理",
            "一般员工", "高级领导", "中级领导", "未知", "其他");
    /**
     * Ten work kinds map to ten codes by index; both lists must grow together or the lookup in
     * buildCreditInfo returns the wrong code.
     */
    List<String> workKindValues = Arrays.asList("BUSINESSMAN", "SALER", "MANAGER", "DEMANAGER",
            "PRIMANAGER", "EMPLOYEE", "PRILEADER", "MIDLEADER", "UNKNOW", "OTHER");

    // 职位（职称）标志
    List<String> titleSignTexts = Arrays.asList("高级", "中级", "初级", "一般员工", "未知");
    /**
     * Five title levels; note that 一般员工 maps to NO here, while the same text in workKindTexts maps
     * to EMPLOYEE, because each selector resolves against its own lists.
     */
    List<String> titleSignValues = Arrays.asList("SENIOR", "MEDIUM", "JUNIOR", "NO", "UNKNOW");

    // 婚姻状态
    List<String> marryStateTexts = Arrays.asList("未婚", "已婚", "离异", "其他");
    /**
     * isMarried compares the shown text with 已婚, so renaming that entry also changes when the
     * spouse section and spouse validation apply; the stored code for it is 1.
     */
    List<String> marryStateValues = Arrays.asList("0", "1", "2", "3");

    List<String> registerStatusTexts = Arrays.asList("自购", "按揭", "借宿亲属", "集体宿舍", "租房", "共有住宅",
            "其他");
    /**
     * Codes are not the index plus one for every entry: 其他 maps to 0, so restoring a saved 0 shows
     * 其他.
     */
    List<String> registerStatusValues = Arrays.asList("1", "2", "3", "4", "5", "6", "0"); // 现住状况

    // 联系人关系
    List<String> relationTexts2 = Arrays.asList("同学", "同事", "朋友");
    /**
     * Contact 2 may only be a classmate, colleague or friend; contact 3 below additionally allows
     * a relative (DIRECT).
     */
    List<String> relationValues2 = Arrays.asList("CLASSMATE", "COLLEAGUE", "FRIEND");

    List<String> relationTexts3 = Arrays.asList("亲属", "同学", "同事", "朋友");
    List<String> relationValues3 = Arrays.asList("DIRECT", "CLASSMATE", "COLLEAGUE", "FRIEND");

    /**
     * Set once in applyRedTheme and reused by showStep, which rebuilds the title bar with this
     * text on every step change.
     */
    String statusText = ""; // 标题文字

    /**
     * Holds 2, 3 or 4 once showStep has run and stays 0 before that; the back handler and the save
     * button visibility in setupTitleBarWithSave branch on it.
     */
    private int currentStep;
    private String sessionKey;
    /**
     * Starts as the record passed in the Intent, then is replaced by buildCreditInfo results and
     * by server copies from refreshCreditInfo; buildContactInfo writes contact fields straight
     * into whatever object it holds at that moment.
     */
    private ApplyCreditInfo creditInfo = null;
    /**
     * When false, the title reads 补充授信信息, the apply button says next step, pausing finishes the
     * activity and a confirmed credit result is handed to transPresenter instead of showing the
     * success page.
     */
    private boolean supplementMode = true; // true为申请开通流程，false为补充授信信息
    private ImageView stateImage;
    private TextView applyingText;
    private Button okButton;
    private ScrollView fillInfoScroll;
    private View applyingLayout;
    private View fillInfoHeaderLayout;
    private ToggleImageButton applyCb;
    private TextView applyDesc;
    private View grantCreditLayout;
    private TextView phoneNum;
    private EditText phonePwd;
    private TransactionPresenter transPresenter;

    private User user;

    /**
     * Closes alertDialog, the error dialog shown when a contact picked from the address book has
     * no valid mobile number; onActivityResult posts message 1 here 3000 ms after showing it, so
     * the dialog disappears after three seconds.
     */
    private Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (alertDialog != null) {
                alertDialog.cancel();
            }
        }

    };

    private Dialog alertDialog;

    /**
     * Set by timeoutTimer.onFinish and reset to false each time the timer is restarted; both
     * polling loops check it before every request and stop with a timeout toast once it is true.
     */
    private boolean timedOut = false;

    /**
     * Runs 120000 ms with unused 1000 ms ticks; only onFinish matters. Every cancel() followed by
     * start() restarts the full two minutes, so polling may continue for up to two minutes after
     * the last submit, not after the first one.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            timedOut = true;
        }
    };

    /**
     * Together with captchaType and captchaCode below, stores what the user typed in the latest
     * dialog; handleApplyError re-sends these field values on every continue-polling round, so a
     * captcha entered once stays attached to later polls.
     */
    private String queryPassword;

    private String captchaType;

    private String captchaCode;

    /**
     * Taken from the datasource of the latest token response and passed to every collect, status
     * and reset call, so it must be set by initViews or requestCaptcha before those calls run.
     */
    private String website;

    /**
     * Replaced with a new CaptchaInputDialog for each prompt kind (new captcha, expired captcha,
     * query password); the wrong-code and wrong-query-password cases reshow whichever instance was
     * built last.
     */
    private CaptchaInputDialog captchaDialog;

    private TimeButton getCaptchaBtn;

    private View verifyInfoLayout;

    private View captchaLayout;

    /**
     * Kept for toasts and dialogs raised from network callbacks; it is the activity itself,
     * assigned in onCreate.
     */
    private Context activityContext;

    private EditText verifyCode;

    private EditText newPhonePwd;

    private TextView phoneNumTv;

    /**
     * onClick sets this just before showing a region picker so the picker listener, shared by the
     * home and company address fields, knows which TextView gets the joined names as text and the
     * joined ids as tag.
     */
    private TextView pendingAddrView; // 当前待更新的地址view
    private CreditLoanManager helper;
    private ToggleImageButton visitedCheckbox;
    private View moreInfoLayout;
    private View fillContactLayout;
    private ImageButton pickName1Btn;
    private ImageButton pickName2Btn;
    private ImageButton pickName3Btn;
    private LinearLayout relation2Layout;
    private LinearLayout relation3Layout;
    private LinearLayout coupleInfoLayout;
    private ClearEditText cpPaperName;
    private ClearEditText cpPaperId;
    private ClearEditText cpAnIncome;

    private TextView moreInfoPageBtn;

    /**
     * readIntent must run before applyRedTheme, because applyRedTheme reads user, supplementMode,
     * applySuccess and creditInfo while binding views and choosing the first page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_credit);
        trackPage = false;
        activityContext = this;
        readIntent();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * The timer is cancelled and set to null, so the null checks in the submit and reset paths
     * skip restarting it after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        validateBtn.stopCountdown();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (getCaptchaBtn != null) {
            getCaptchaBtn.stopCountdown();
        }

    }

    /**
     * Any pause counts, including one caused by this screen starting another activity such as the
     * agreement web page, so in that mode returning from such a page finds this activity finished.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!supplementMode) {
            this.finish(); // 补充授信信息时离开页面即关闭
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Used when no step is shown yet or on the success page; back first leaves the forgot-password
     * page for the authorization page and only finishes the activity if that page is not open.
     */
    private void setupTitleBar(String title) {
        setTitleBar(title, 0, "", 0);
        setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (captchaLayout != null && captchaLayout.getVisibility() == View.VISIBLE) { // 如果是忘记密码页，就返回授权页
                    grantCreditLayout.setVisibility(View.VISIBLE);
                    captchaLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Wires the save button to saveCreditInfo(true), a lenient save that never blocks on empty
     * fields, and a back handler that walks the steps backwards: 3 goes to 2, 4 goes to 3 unless
     * the forgot-password page is open, in which case the header and authorization page come back.
     */
    private void setupTitleBarWithSave(String title) {
        setActionButtonListeners(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                saveCreditInfo(true);
            }
        }, null);
        setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (3 == currentStep) { // 当前是填联系人界面，点返回按钮回到补充授信的界面2
                    showStep(2);
                } else if (4 == currentStep) { // 当前是申请授信的界面
                    // 如果是忘记密码页，就返回授权页
                    if (captchaLayout != null && captchaLayout.getVisibility() == View.VISIBLE) {
                        fillInfoHeaderLayout.setVisibility(View.VISIBLE);
                        grantCreditLayout.setVisibility(View.VISIBLE);
                        captchaLayout.setVisibility(View.GONE);
                    } else { // 回到联系人页面
                        showStep(3);
                    }
                } else {
                    if (captchaLayout != null && captchaLayout.getVisibility() == View.VISIBLE) { // 如果是忘记密码页，就返回授权页
                        grantCreditLayout.setVisibility(View.VISIBLE);
                        captchaLayout.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }
            }
        });
        // 授权页不显示保存按钮
        if (4 == currentStep) {
            setTitleBar(title, 0, "", 0);
        } else {
            setTitleBar(title, 0, "保存", 0);
        }

    }

    /**
     * The title is chosen in order: applySuccess picks the in-progress or apply text, then
     * supplementMode false overrides both, so applySuccess true with supplementMode false still
     * shows 补充授信信息. The method then binds every view, so it must follow setContentView.
     */
    private void applyRedTheme() {
        if (applySuccess) {
            statusText = "置车贷开通中";
        } else {
            statusText = "申请开通置车贷";
        }
        if (!supplementMode) {
            statusText = "补充授信信息";
        }
        setupTitleBar(statusText);
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        applyingText = (TextView) findViewById(R.id.mApplyingCreditTV);
        stateImage = (ImageView) findViewById(R.id.mStateIV);
        okButton = (Button) findViewById(R.id.mOkBtn);
        okButton.setOnClickListener(this);

        applyingLayout = findViewById(R.id.applying_layout);
        fillInfoScroll = (ScrollView) findViewById(R.id.sv_fill_info);
        // 申请授信界面的验证码界面
        verifyInfoLayout = findViewById(R.id.verify_info_layout);
        // 补充授信信息的界面1
        moreInfoLayout = findViewById(R.id.more_info_layout);
        // 填写联系人界面
        fillContactLayout = findViewById(R.id.fill_contact_layout);
        applyName = (TextView) findViewById(R.id.apply_name);
        // user comes from AppUtils.getUser in readIntent and is dereferenced here without a check,
        // as are its phone and ID card values below.
        applyName.setText(user.getContacts());

        userPhone = (TextView) findViewById(R.id.tv_user_phone);
        // Shows masked copies of the phone number and ID card; see maskedPhone and maskedIdCard
        // for the masking rule.
        userPhone.setText(maskedPhone());
        idCard = (TextView) findViewById(R.id.id_card);
        idCard.setText(maskedIdCard());

        // 补充信息相关
        validateEt = (ClearEditText) findViewById(R.id.validateEt);

        validateBtn = (TimeButton) findViewById(R.id.validateBtn);
        visitedCheckbox = (ToggleImageButton) findViewById(R.id.visited_checkbox);
        visitedCheckbox.setOnCheckedChangeListener(this);
        validateBtn.setOnClickListener(this);
        validateBtn.setEnabled(true);
        // 设置文本
        validateBtn.setTextAfter("秒后重新发").setTextBefore("发送验证码").setLength(60000);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);

        // 补充授信信息的界面1
        localPeople = (TextView) findViewById(R.id.localPeople);
        localHouseTv = (TextView) findViewById(R.id.tv_is_local_house);
        addrType = (TextView) findViewById(R.id.tv_addr_type);
        workKind = (TextView) findViewById(R.id.tv_work_kin);
        titleSign = (TextView) findViewById(R.id.tv_title_sign);
        nationPlace = (TextView) findViewById(R.id.nation_place);
        jzAddress = (TextView) findViewById(R.id.jz_address);
        jzAddressDetail = (ClearEditText) findViewById(R.id.jz_address_detail);
        residentDate = (ClearEditText) findViewById(R.id.resident_date_input);
        corpPost = (ClearEditText) findViewById(R.id.et_corp_post);
        creditImt = (ClearEditText) findViewById(R.id.credit_imt);
        companyAddress = (TextView) findViewById(R.id.company_address);
        companyAddressDetail = (ClearEditText) findViewById(R.id.company_address_detail);
        companyPhone = (ClearEditText) findViewById(R.id.company_phone);
        workCorp = (ClearEditText) findViewById(R.id.et_work_corp);
        mobileP = (ClearEditText) findViewById(R.id.et_mobile_p);
        workCorpP = (ClearEditText) findViewById(R.id.et_work_corp_p);
        serviceYears = (ClearEditText) findViewById(R.id.service_years);
        annualIncome = (ClearEditText) findViewById(R.id.annual_income);
        marryState = (TextView) findViewById(R.id.marry_state);
        payBankCard = (ClearEditText) findViewById(R.id.pay_bank_card);
        // fillFromCreditInfo inserts spaces into a restored card number and readTextField removes
        // all spaces before the number is validated or sent, so spacing in this field never
        // reaches the server.
        payBankCard.addTextChangedListener(new BankTextWatcher(payBankCard));
        openBankName = (TextView) findViewById(R.id.open_bank_name);

        applyCreditCheckbox = (ToggleImageButton) findViewById(R.id.apply_credit_checkbox);
        applyCreditCheckbox.setOnCheckedChangeListener(this);
        applyCreditDesc = (TextView) findViewById(R.id.apply_credit_desc);

        registerStatus = (TextView) findViewById(R.id.registerStatus);

        applyErrorLayout = findViewById(R.id.apply_error_layout);
        applyErrorDesc = (TextView) findViewById(R.id.apply_error_desc);

        moreInfoNextBtn = (Button) findViewById(R.id.btn_more_info_next_step);
        moreInfoNextBtn.setOnClickListener(this);

        // 补充信息的界面2
        name1 = (ClearEditText) findViewById(R.id.et_name1);
        phone1 = (EditText) findViewById(R.id.et_phone1);
        relation1 = (TextView) findViewById(R.id.tv_relation1);
        name2 = (ClearEditText) findViewById(R.id.et_name2);
        phone2 = (EditText) findViewById(R.id.et_phone2);
        relation2 = (TextView) findViewById(R.id.tv_relation2);
        name3 = (ClearEditText) findViewById(R.id.et_name3);
        phone3 = (EditText) findViewById(R.id.et_phone3);
        relation3 = (TextView) findViewById(R.id.tv_relation3);

        lastStepBtn = (Button) findViewById(R.id.btn_last_step);
        lastStepBtn.setOnClickListener(this);
        applyCreditBtn = (Button) findViewById(R.id.btn_apply_credit);
        applyCreditBtn.setOnClickListener(this);

        // 选择联系人关系
        relation2Layout = (LinearLayout) findViewById(R.id.ll_contact_relation2);
        relation2Layout.setOnClickListener(this);
        relation3Layout = (LinearLayout) findViewById(R.id.ll_contact_relation3);
        relation3Layout.setOnClickListener(this);
        // 配偶相关控件
        coupleInfoLayout = (LinearLayout) findViewById(R.id.ll_couple_info);
        cpPaperName = (ClearEditText) findViewById(R.id.et_cp_paper_name); // 配偶姓名
        cpPaperId = (ClearEditText) findViewById(R.id.et_cp_paper_id); // 配偶身份证
        cpAnIncome = (ClearEditText) findViewById(R.id.et_cp_an_income); // 配偶年收入
        // 激活通讯录按钮设置
        pickName1Btn = (ImageButton) findViewById(R.id.ib_name1);
        pickName2Btn = (ImageButton) findViewById(R.id.ib_name2);
        pickName3Btn = (ImageButton) findViewById(R.id.ib_name3);
        pickName1Btn.setOnClickListener(this);
        pickName2Btn.setOnClickListener(this);
        pickName3Btn.setOnClickListener(this);

        grantCreditLayout = findViewById(R.id.grant_credit_layout);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        phoneNum.setText(user.getPhone());
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        phonePwd = (EditText) findViewById(R.id.phone_pwd);
        Button applyActionBtn = (Button) findViewById(R.id.apply_button);
        if (!supplementMode) {
            applyActionBtn.setText(getString(R.string.btn_next_step));
        }
        applyActionBtn.setOnClickListener(this);

        // 表头信息
        fillInfoHeaderLayout = findViewById(R.id.apply_credit_fill_info_header_layout);

        applyCb = (ToggleImageButton) findViewById(R.id.applyCb); // 同意协议勾选框
        applyDesc = (TextView) findViewById(R.id.applydesc);
        applyDesc.setText(Html.fromHtml(getString(R.string.apply_credit_desc)));
        applyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // Only a Spannable text is rewritten: the result of applyClickableSpans, carrying a span
        // whose click asks the server for the credit protocol, replaces the displayed text.
        CharSequence text = applyDesc.getText();
        if (text instanceof Spannable) {
            SpannableStringBuilder style = AppUtils.applyClickableSpans(text, new ClickableSpan[]{new ClickableTextSpan(this, com.rennevel.aldalor.R.color.blue, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    BuyerApi.getInstance().showCreditProtocol(TAG, new RequestCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            handleProtocol((ApplyWebJson) response);
                        }

                        public void handleProtocol(final ApplyWebJson json) {
                            // This response carries its result code as a String, unlike the int
                            // codes checked elsewhere; only "0" opens WebActivity, with the
                            // returned message appended to the APPLY_CONTRACT page key.
                            if (json.getResultCode().equals("0")) {
                                WebActivity.startWithTitle(ApplyCreditActivity.this,
                                        "APPLY_CONTRACT?" + json.getResultData().getMessage(),
                                        getString(R.string.credit_protocol));
                            }
                        }
                    });
                }
            })});
            applyDesc.setText(style);
        }

        // Builds the parallel hint and input arrays; it must run after all views above are found
        // and before showSupplementPage, whose fillFromCreditInfo loops over them.
        notifyActivityFinished();
        setupAgreementLink();
        // Must precede showSupplementPage as well, since fillFromCreditInfo turns stored codes
        // into texts through these selectors' adapters.
        initSelectors();

        getPageKey();

        // 获取验证码相关
        captchaLayout = findViewById(R.id.get_captchar_layout);
        verifyCode = (EditText) findViewById(R.id.verify_code);
        newPhonePwd = (EditText) findViewById(R.id.new_phone_pwd);
        findViewById(R.id.reset_button).setOnClickListener(this);
        phoneNumTv = (TextView) findViewById(R.id.phone_num_tv);
        phoneNumTv.setText(user.getPhone());
        getCaptchaBtn = (TimeButton) findViewById(R.id.get_captchar);
        getCaptchaBtn.setEnabled(true);
        getCaptchaBtn.setOnClickListener(this);
        // 设置文本
        getCaptchaBtn.setTextAfter("s后重发").setTextBefore(getString(R.string.get_captcha))
                .setTextRetry(getString(R.string.get_captcha)).setLength(60000);


        // supplementMode true opens either the success page (applySuccess) or the form; false
        // skips the form and header and shows the authorization page with the agreement checkbox
        // right away.
        if (supplementMode) {
            if (applySuccess) { // 申请成功，显示开通中
                showApplySuccess();
            } else {
                showSupplementPage();
            }
        } else {
            fillInfoScroll.setVisibility(View.VISIBLE);
            applyingLayout.setVisibility(View.GONE);
            fillInfoHeaderLayout.setVisibility(View.GONE);
            verifyInfoLayout.setVisibility(View.GONE);
            grantCreditLayout.setVisibility(View.VISIBLE);
            applyCb.setVisibility(View.VISIBLE);
            applyDesc.setVisibility(View.VISIBLE);
        }
        // 给不能输入设为不让输入
        name1.setEnabled(false);
        name2.setEnabled(false);
        name3.setEnabled(false);

    }

    /**
     * Gives the five numeric inputs their unit suffix behaviour: income and loan fields in 万元,
     * residence and service durations in 年.
     */
    private void getPageKey() {
        bindUnitSuffix(annualIncome, "万元");
        bindUnitSuffix(cpAnIncome, "万元");
        bindUnitSuffix(creditImt, "万元");
        bindUnitSuffix(residentDate, "年");
        bindUnitSuffix(serviceYears, "年");
    }

    /**
     * On focus the unit is stripped so only the number is edited; on blur a non-empty value
     * without the unit gets it appended. Example: 12万元 becomes 12 while focused, and typing 15
     * then leaving shows 15万元.
     */
    private void bindUnitSuffix(final ClearEditText editText, final String unit) {
        editText.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String basePrice = editText.getText().toString();
                if (hasFocus) {
                    editText.setText(basePrice.replace(unit, ""));
                } else {
                    if (!TextUtils.isEmpty(basePrice) && !basePrice.contains(unit)) {
                        editText.setText(basePrice + unit);
                    }
                    // Hides the clear icon whenever the field loses focus, even when the text was
                    // empty.
                    editText.setClearIconVisible(false);
                }
            }
        });
    }

    /**
     * hintLabels and hintViews both hold 11 entries in the same order, so label i is the
     * placeholder for view i. relationHints holds three identical strings, but the loops that read
     * it run over relationViews.length, which is 2.
     */
    private void notifyActivityFinished() {
        hintLabels = new String[]{getString(R.string.local_people_hint),
                getString(R.string.is_local_house),
                getString(R.string.addr_type),
                getString(R.string.work_kin),
                getString(R.string.title_sign),
                getString(R.string.nation_place_hint),
                getString(R.string.register_status_hint),
                getString(R.string.jz_address_hint),
                getString(R.string.company_address_hint),
                getString(R.string.marry_state_hint),
                getString(R.string.open_bank_name_hint)};
        hintViews = new TextView[]{localPeople, localHouseTv, addrType, workKind, titleSign,
                nationPlace, registerStatus, jzAddress, companyAddress, marryState, openBankName};
        fillEditTexts = new ClearEditText[]{
                jzAddressDetail, residentDate, corpPost, creditImt, companyAddressDetail,
                companyPhone, workCorp, mobileP, workCorpP,
                serviceYears, annualIncome, payBankCard, cpAnIncome, cpPaperId, cpPaperName};

        contactEditTexts = new ClearEditText[]{name1, name2, name3};
        relationHints = new String[]{getString(R.string.relation_hint),
                getString(R.string.relation_hint),
                getString(R.string.relation_hint),};

        relationViews = new TextView[]{relation2, relation3};
    }

    /**
     * Builds the 我已同意《授权确认书》 line and attaches AuthorizationSpan, whose click opens the document
     * with request code 1546; a RESULT_OK return ticks applyCreditCheckbox in onActivityResult.
     */
    private void setupAgreementLink() {
        applyCreditDesc.setText(Html.fromHtml("我已同意" + "<font color=blue><a href='/'>《授权确认书》</a></font>"));
        applyCreditDesc.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = applyCreditDesc.getText();
        if (text instanceof Spannable) {
            SpannableStringBuilder style = AppUtils.applyClickableSpans(text, new ClickableSpan[]{new AuthorizationSpan()});
            applyCreditDesc.setText(style);
        }

    }

    /****
     * 显示失败原因，多条原因以“|”分隔
     */
    private void showRejectReasons(String rejectReasons) {
        // A null reason string leaves the error area hidden; any other string, even an empty one,
        // shows it.
        if (rejectReasons == null) {
            return;
        }
        applyErrorLayout.setVisibility(View.VISIBLE);
        String resultDesc = "";
        // Entries are numbered by their split index and empty entries are skipped, so a|b gives
        // 1、a and 2、b, while a||b gives 1、a and 3、b. Without a bar the whole string is one
        // numbered line.
        if (rejectReasons.contains("|")) {
            String[] reasons = rejectReasons.split("\\|");
            resultDesc += "<font color=red>";
            for (int i = 0; i < reasons.length; i++) {
                if (!TextUtils.isEmpty(reasons[i])) {
                    resultDesc += (i + 1) + "、" + reasons[i] + "<br>";
                }
            }
        } else {
            resultDesc += "<font color=red>";
            resultDesc += "1、" + rejectReasons;
        }
        resultDesc += "</font>";
        applyErrorDesc.setText(Html.fromHtml("您提交的以下信息有误，请重新填写：<br>"
                + resultDesc));

        // Scrolls to the top so the error block, which sits above the form, is visible after a
        // failed submit.
        fillInfoScroll.smoothScrollTo(0, 0);
        // 下边框显示
        findViewById(R.id.more_info_top_divider).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(ToggleImageButton view, boolean checked) {
        switch (view.getId()) {
            case R.id.apply_credit_checkbox: // 授权协议勾选框
                moreInfoNextBtn.setEnabled(checked);
                break;
            case R.id.visited_checkbox: // 短信验证码授权协议
                nextBtn.setEnabled(checked);
                break;
        }
    }

    /**
     * Keeps the first 3 and last 4 characters: 13800001234 becomes 138***1234. A value of 4 or
     * fewer characters, or null, shows an empty string.
     */
    private String maskedPhone() {
        String p = user.getPhone();
        if (p != null && p.length() > 4) {
            return p.substring(0, 3) + "***" + p.substring(p.length() - 4, p.length());
        }
        return "";
    }

    /**
     * Keeps the first 5 and last 4 characters of the ID card, so an 18-character number shows 5
     * characters, three asterisks and the final 4; 5 or fewer characters give an empty string.
     */
    private String maskedIdCard() {
        String ic = user.getContactCard();
        if (ic != null && ic.length() > 5) {
            return ic.substring(0, 5) + "***" + ic.substring(ic.length() - 4, ic.length());
        }
        return "";
    }

    /**
     * With a saved record, an empty reject reason opens step 2 and a non-empty one opens step 3
     * and lists the reasons; without a record showStep is not called here and the layouts keep
     * their inflated visibility. The spouse block is refreshed last so it matches the restored
     * marriage status.
     */
    private void showSupplementPage() { //补充授信信息或申请授信那种需要填写一堆界面的情况
        applyingLayout.setVisibility(View.GONE);
        fillInfoScroll.setVisibility(View.VISIBLE);
        moreInfoPageBtn = (TextView) findViewById(R.id.more_info_page_btn);
        moreInfoPageBtn.setOnClickListener(this);
        if (creditInfo != null) {
            if (TextUtils.isEmpty(creditInfo.getRejectReasons())) {
                showStep(2);
            } else {
                showStep(3);
                showRejectReasons(creditInfo.getRejectReasons());
            }
            fillFromCreditInfo();
        }

        // 按婚姻状态显示配偶信息
        refreshMarriedSection();
    }

    /**
     * Restores each view from creditInfo: free-text fields are copied, coded fields go through the
     * selector adapters from code back to display text, and addresses go through
     * fillAddressFields. Afterwards every chosen field is recoloured as selected and the clear
     * icons are hidden.
     */
    private void fillFromCreditInfo() { //为重新修改提供之前填写的信息
        ApplyCreditInfo info = creditInfo;
        if (info.getCpPaperName() != null) {
            cpPaperName.setText(info.getCpPaperName());
        }
        fillAddressFields(info.getCompanyAddress1(), info.getCompanyAddress2(),
                info.getCompanyAddress3(), info.getCompanyAddress4(), info.getCompanyAddressID1(),
                info.getCompanyAddressID2(), info.getCompanyAddressID3(), companyAddress,
                companyAddressDetail);
        if (info.getCompanyPhone() != null) {
            companyPhone.setText(info.getCompanyPhone());
        }
        if (info.getCreditCard() != null) {
            // Spaces are removed first so a value that already holds spaces is not grouped twice;
            // insertSeparator then gets a space and a group size of 4.
            String card_with_spaces = AppUtils.insertSeparator(info.getCreditCard().replace(" ", ""), ' ', 4);
            payBankCard.setText(card_with_spaces);
        }
        setAmountText(info.getInComeYear(), annualIncome, "万元");
        fillAddressFields(info.getJzAddress1(), info.getJzAddress2(), info.getJzAddress3(),
                info.getJzAddress4(), info.getJzAddressID1(), info.getJzAddressID2(),
                info.getJzAddressID3(), jzAddress, jzAddressDetail);

        if (info.getMarryStatus() != null) {
            marryState.setText(marryStateSelector.getAdapter().getDataForSubData(
                    info.getMarryStatus()));
        }

        if (info.getLocalPeople() != null) {
            localPeople.setText(localPeopleSelector.getAdapter().getDataForSubData(
                    info.getLocalPeople()));
        }
        if (info.getIsLocalHouse() != null) {
            localHouseTv.setText(localHouseSelector.getAdapter().getDataForSubData(
                    info.getIsLocalHouse()));
        }
        if (info.getAddrType() != null) {
            addrType.setText(addrTypeSelector.getAdapter().getDataForSubData(info.getAddrType()));
        }
        if (info.getWorkKind() != null) {
            workKind.setText(workKindSelector.getAdapter().getDataForSubData(info.getWorkKind()));
        }
        if (info.getTitleSign() != null) {
            titleSign.setText(titleSignSelector.getAdapter().getDataForSubData(info.getTitleSign()));
        }
        // Joins province and city with a single space, the same format the native-place picker
        // writes and that buildCreditInfo splits on; a record with only a province shows just that
        // name.
        String nativePlaceText = "";
        if (info.getNativePlace1() != null) {
            nativePlaceText += info.getNativePlace1();
        }
        if (info.getNativePlace2() != null) {
            nativePlaceText += " " + info.getNativePlace2();
        }
        if (!TextUtils.isEmpty(nativePlaceText)) {
            nationPlace.setText(nativePlaceText);
        }
        setAmountText(info.getServiceYear(), serviceYears, "年");
        setAmountText(info.getResidentDate(), residentDate, "年");
        setAmountText(info.getCpAnIncome(), cpAnIncome, "万元");
        if (!TextUtils.isEmpty(info.getCorpPost())) {
            corpPost.setText(info.getCorpPost());
        }
        if (info.getWorkCorp() != null) {
            workCorp.setText(info.getWorkCorp());
        }
        if (info.getMobileP() != null) {
            mobileP.setText(info.getMobileP());
        }
        if (info.getWorkCorpP() != null) {
            workCorpP.setText(info.getWorkCorpP());
        }
        if (info.getCpPaperName() != null) {
            cpPaperName.setText(info.getCpPaperName());
        }
        if (info.getCpPaperId() != null) {
            cpPaperId.setText(info.getCpPaperId());
        }
        setAmountText(info.getCreditImt(), creditImt, "万元");
        if (info.getRegisterStatus() != null) {
            String fillRegisterStatus = registerStatusSelector.getAdapter().getDataForSubData(
                    info.getRegisterStatus());
            if (fillRegisterStatus != null) {
                registerStatus.setText(fillRegisterStatus);
            }
        }

        if (info.getBankChName() != null) {
            openBankName.setText(info.getBankChName());
            // Text holds the bank's display name and the tag its code; buildCreditInfo sends only
            // the tag, so a view with text but no tag sends no bank code.
            openBankName.setTag(info.getOpenBankName());
        }

        if (info.getTelName1() != null) {
            name1.setText(info.getTelName1());
        }
        if (info.getEmergencyContact1() != null) {
            phone1.setText(info.getEmergencyContact1());
        }
        if (info.getTelName2() != null) {
            name2.setText(info.getTelName2());
        }
        if (info.getEmergencyContact2() != null) {
            phone2.setText(info.getEmergencyContact2());
        }
        if (info.getTelRelation2() != null) {
            String fillRelation = relation2Selector.getAdapter().getDataForSubData(
                    info.getTelRelation2());
            if (!TextUtils.isEmpty(fillRelation)) {
                relation2.setText(fillRelation);
            }
        }
        if (info.getTelName3() != null) {
            name3.setText(info.getTelName3());
        }
        if (info.getEmergencyContact3() != null) {
            phone3.setText(info.getEmergencyContact3());
        }
        if (info.getTelRelation3() != null) {
            String fillRelation = relation3Selector.getAdapter().getDataForSubData(
                    info.getTelRelation3());
            if (!TextUtils.isEmpty(fillRelation)) {
                relation3.setText(fillRelation);
            }
        }

        // A view is coloured as selected only if its text differs from its own placeholder label,
        // so views that stayed empty keep the hint colour.
        for (int i = 0; i < hintViews.length; i++) {
            if (!hintLabels[i].equals(hintViews[i].getText().toString())) {
                hintViews[i].setTextColor(getResources().getColor(
                        R.color.apply_credit_value_select));
            }
        }
        // 联系人关系
        for (int j = 0; j < relationViews.length; j++) {
            if (!relationHints[j].equals(relationViews[j].getText().toString())) {
                relationViews[j].setTextColor(getResources().getColor(
                        R.color.apply_credit_value_select));
            }
        }

        // Filling with setText happens outside focus changes, so the clear icons are explicitly
        // hidden on every input here.
        for (int i = 0; i < fillEditTexts.length; i++) {
            fillEditTexts[i].setClearIconVisible(false);
        }
        for (int i = 0; i < contactEditTexts.length; i++) {
            contactEditTexts[i].setClearIconVisible(false);
        }

    }

    // 去掉“.0”后加上单位显示
    private void setAmountText(String amount, ClearEditText amountEt, final String unit) {
        if (amountEt != null && amount != null && !amount.equals("0.0")) {
            if (amount.endsWith(".0")) {
                amount = amount.substring(0, amount.length() - 2);
            }
            amountEt.setText(amount + unit);
        }

    }

    /**
     * Swaps the form for the result layout and resets the title; mOkBtn on this page finishes the
     * activity because applySuccess is set before this page is shown.
     */
    private void showApplySuccess() {
        fillInfoScroll.setVisibility(View.GONE);
        applyingLayout.setVisibility(View.VISIBLE);
        applyingText
                .setText(Html.fromHtml("感谢您申请“置车贷”，开通结果将在<br><font color=blue>72小时内</font>通过短信或电话通知您"));
        stateImage.setImageResource(R.drawable.apply_loan_success);
        okButton.setText("确认");
        setupTitleBar("置车贷开通中");

    }


    private TextView applyName;
    private TextView idCard;
    private TextView userPhone;
    private ClearEditText validateEt;
    private TimeButton validateBtn;
    private Button nextBtn;

    /**
     * Reads the success flag, saved record, mode and presenter from the Intent; a missing userFlag
     * extra defaults to true. The presenter is given this activity as context and activity before
     * queryApplyResult can use it, and user, helper and sessionKey are loaded even when there is
     * no Intent.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            applySuccess = intent.getBooleanExtra("key_apply_success", false);
            creditInfo = (ApplyCreditInfo) intent
                    .getSerializableExtra("key_apply_credit_info");
            supplementMode = intent.getBooleanExtra("userFlag", true);
            transPresenter = (TransactionPresenter) intent.getSerializableExtra("transPresenter");
            if (transPresenter != null) {
                transPresenter.setContext(this);
                transPresenter.setActivity(this);
            }
        }
        user = AppUtils.getUser(this);
        helper = new CreditLoanManager(this, this);
        sessionKey = AppUtils.getSessionKey(this);
    }

    /**
     * Only the marriage selector refreshes the spouse section on pick. The native-place picker is
     * built with mode 2 and the shared home/company address picker with mode 3.
     */
    private void initSelectors() {
        localPeopleSelector = createSelector(yesNoTexts, yesNoValues, localPeople, false);
        localHouseSelector = createSelector(yesNoTexts2, yesNoValues2, localHouseTv, false);
        addrTypeSelector = createSelector(addrTypeTexts, addrTypeValues, addrType, false);
        workKindSelector = createSelector(workKindTexts, workKindValues, workKind, false);
        titleSignSelector = createSelector(titleSignTexts, titleSignValues, titleSign, false);
        registerStatusSelector = createSelector(registerStatusTexts, registerStatusValues,
                registerStatus, false);
        marryStateSelector = createSelector(marryStateTexts, marryStateValues, marryState, true);
        relation2Selector = createSelector(relationTexts2, relationValues2, relation2, false);
        relation3Selector = createSelector(relationTexts3, relationValues3, relation3, false);

        nativePlacePicker = createAddressPicker(2);
        addressPicker = createAddressPicker(3);
    }

    /**
     * Each popup writes the picked display text into its own target view and colours it as
     * selected; the code behind that text is looked up later through getAdapter when the form is
     * built.
     */
    private SingleWheelPopup createSelector(List<String> texts, List<String> values,
                                            final TextView view, final boolean refreshMarried) {
        SingleWheelPopup popup = new SingleWheelPopup(this,
                new PairWheelAdapter(texts, values, 8),
                new SingleWheelPopup.OnWheelSelectListener() {

                    @Override
                    public void onWheelSelected(String selectedData, int selectedIdx) {
                        view.setText(selectedData);
                        view.setTextColor(getResources().getColor(
                                R.color.apply_credit_value_select));
                        if (refreshMarried) {
                            refreshMarriedSection();
                        }
                    }
                });
        return popup;
    }

    /**
     * Shows the spouse block only while the marriage text reads 已婚; it runs on restore and after
     * each marriage pick.
     */
    private void refreshMarriedSection() {
        boolean isMarried = isMarried();
        coupleInfoLayout.setVisibility(isMarried ? View.VISIBLE : View.GONE);
    }

    private boolean isMarried() {
        return "已婚".equals(marryState.getText().toString());
    }

    /**
     * Joins the picked names and ids with single spaces in province, city, district order, leaving
     * out null levels. Example: province P with id 1 and city C with id 2 and no district gives
     * text P C and tag 1 2, which buildCreditInfo later splits by position.
     */
    private RegionPickerPopup createAddressPicker(int mode) {
        RegionPickerPopup popup = new RegionPickerPopup(this, mode, 2,
                new RegionPickerPopup.OnRegionSelectListener() {

                    @Override
                    public void onRegionSelected(Object[] selectedArray) {
                        if (selectedArray == null || selectedArray.length < 2) {
                            return;
                        }
                        Province province = (Province) selectedArray[0];
                        City city = (City) selectedArray[1];
                        LoanCounty district = (LoanCounty) selectedArray[2];
                        String address = province.getName();
                        String addressId = province.getId();
                        if (city != null) {
                            address = address + " " + city.getName();
                            addressId = addressId + " " + city.getId();
                        }
                        if (district != null) {
                            address = address + " " + district.getName();
                            addressId = addressId + " " + district.getId();
                        }
                        // The result goes to whichever view onClick stored in pendingAddrView; if
                        // none is set the pick is dropped.
                        if (pendingAddrView != null) {
                            pendingAddrView.setText(address);
                            pendingAddrView.setTag(addressId);
                            pendingAddrView.setTextColor(getResources().getColor(
                                    R.color.apply_credit_value_select));
                        }
                    }
                });
        return popup;
    }

    /**
     * Highlighting runs first and only marks empty fields; buildCreditInfo(false) decides whether
     * to proceed, stopping with a toast at the first missing or invalid field. On success the
     * record replaces creditInfo, step 3 opens and a silent save follows.
     */
    private void onMoreInfoNext() { // 补充信息页点击下一步
        // 判空
        highlightEmptyFields();
        ApplyCreditInfo info = buildCreditInfo(false);
        if (info != null) {
            creditInfo = info;
            showStep(3);
            saveCreditInfo(false);
        }
    }

    private void goToFillInfoStep() { // 联系人页点击上一步
        showStep(2);
    }

    /**
     * buildContactInfo writes the contacts into creditInfo itself, so the next step works with the
     * same object; step 4 opens only if every contact field passes.
     */
    private void onApplyCredit() { // 申请授信的下一步被点击
        highlightEmptyContacts();
        ApplyCreditInfo info = buildContactInfo(false);
        if (info != null) {
            showStep(4);
        }
    }

    /**
     * An empty code turns the hint red and toasts; otherwise the trimmed code is sent, and success
     * moves on to step 2.
     */
    private void onNextStep() { //下一步被点击,提交验证码
        String validateCode = validateEt.getText().toString().trim();
        if (TextUtils.isEmpty(validateCode)) {
            validateEt.setHintTextColor(getResources().getColor(R.color.register_first_hint_red));
            ToastHelper.showToast("请输入验证码", ApplyCreditActivity.this);
            return;
        } else {
            submitValidateCode(validateCode);
        }
    }

    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            // Both the password and the agreement box are checked locally before any request;
            // initViews then starts the token request and polling chain.
            case R.id.apply_button:// 校验服务密码和协议勾选后提交申请
                String pwd = phonePwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.showToast("密码不能为空", activityContext);
                    return;
                }
                if (!applyCb.isChecked()) {
                    ToastHelper.showToast("请勾选同意合同条款", activityContext);
                    return;
                }
                initViews();
                break;
            case R.id.btn_more_info_next_step: // 补充授信信息
                onMoreInfoNext();
                break;
            case R.id.btn_last_step: // 联系人页的上一步
                goToFillInfoStep();
                break;
            case R.id.btn_apply_credit: // 申请授信
                onApplyCredit();
                break;
            case R.id.ib_name1: // 从通讯录选联系人
                // Request codes 100, 101 and 102 map to contacts 1, 2 and 3 in onActivityResult,
                // and the same codes are reused by onRequestPermissionsResult.
                ContactsActivity.pickForResult(this, 100);
                break;
            case R.id.ib_name2:
                ContactsActivity.pickForResult(this, 101);
                break;
            case R.id.ib_name3:
                ContactsActivity.pickForResult(this, 102);
                break;
            case R.id.local_people_layout: // 选择是否本地人
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                localPeopleSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_is_local_house: // 本地是否有房
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                localHouseSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_addr_type: // 居住地址类型
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                addrTypeSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_work_kin: // 工作性质
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                workKindSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_title_sign: // 工作职位
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                titleSignSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.nation_place_layout: // 籍贯
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                // The target view is stored before the picker opens, so the pick lands in
                // nationPlace rather than in the last address field used.
                pendingAddrView = nationPlace;
                nativePlacePicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.jz_address_layout: // 居住地址省市区
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                pendingAddrView = jzAddress;
                addressPicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.registerStatus_layout: // 现住状况
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                registerStatusSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.company_address_layout: // 工作单位
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                pendingAddrView = companyAddress;
                addressPicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.marry_state_layout: // 婚姻状态
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                marryStateSelector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_contact_relation2:
                // 联系人2与用户的关系
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                // The relation selectors write to their own views through createSelector, so this
                // assignment only changes which view a later region pick would fill.
                pendingAddrView = relation2;
                relation2Selector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_contact_relation3:
                // 联系人3与用户的关系
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                pendingAddrView = relation3;
                relation3Selector.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.open_bank_name_layout:
                // 选择银行名称
                AppUtils.hideSoftInput(ApplyCreditActivity.this);
                // Passes the currently shown bank name to BankActivity; the pick comes back under
                // request code 1547 and sets both the name text and the bank code tag.
                BankActivity.startForResult(this, 1547,
                        "loan", openBankName.getText().toString());
                break;
            case R.id.mOkBtn: // 申请授信成功后的确认按钮
                // The confirm button has an effect only on the success page; in any other state it
                // does nothing.
                if (applySuccess) {
                    finish();
                }
                break;
            case R.id.forget_pwd: // 忘记密码
                // Hides the header and authorization page and shows the forgot-password page; the
                // title bar back handlers undo exactly these changes.
                fillInfoHeaderLayout.setVisibility(View.GONE);
                grantCreditLayout.setVisibility(View.GONE);
                captchaLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.get_captchar: // 获取验证码
                requestCaptcha();
                break;
            case R.id.reset_button: // 确认
                submitResetPassword();
                break;
            case R.id.validateBtn: //发送短信验证码
                requestValidateCode();
                break;
            case R.id.nextBtn: //短信验证码下一步
                onNextStep();
                break;
        }
    }

    /**
     * A selectable field counts as empty while its text equals its placeholder label; an input
     * counts as empty when its trimmed text is empty. Neither loop blocks navigation.
     */
    private void highlightEmptyFields() { // 有一个空的，就显示红色
        for (int i = 0; i < hintLabels.length; i++) {
            if (hintLabels[i].equals(hintViews[i].getText().toString().trim())) {
                hintViews[i].setTextColor(getResources()
                        .getColor(R.color.register_first_hint_red));
            }
        }
        for (int i = 0; i < fillEditTexts.length; i++) {
            if (TextUtils.isEmpty(fillEditTexts[i].getText().toString().trim())) {
                fillEditTexts[i].setHintTextColor(getResources().getColor(
                        R.color.register_first_hint_red));
            }
        }
    }

    /**
     * The relation check compares against the shared relation_hint string; name fields are
     * coloured by hint when empty.
     */
    private void highlightEmptyContacts() { // 先判断联系人关系
        for (int j = 0; j < relationViews.length; j++) {
            if (getString(R.string.relation_hint).equals(relationViews[j].getText().toString().trim())) {
                relationViews[j]
                        .setTextColor(getResources().getColor(R.color.register_first_hint_red));
            }
        }
        for (int i = 0; i < contactEditTexts.length; i++) {
            if (TextUtils.isEmpty(contactEditTexts[i].getText().toString().trim())) {
                contactEditTexts[i].setHintTextColor(getResources().getColor(
                        R.color.register_first_hint_red));
            }
        }
    }


    /**
     * Empty text counts as valid, so callers must check for empty input first; non-empty text is
     * accepted only by AppUtils.isMobilePhone.
     */
    private boolean isPhoneValid(final EditText editText) {
        String value = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            return AppUtils.isMobilePhone(value);
        }
        return true;
    }

    /**
     * Accepts 2, 3 or 4. currentStep must be assigned before setupTitleBarWithSave reads it. The
     * header lights up cumulatively: step 2 colours dividers 1 and 2, step 3 adds dividers 3 and 4
     * and the contact icon, step 4 colours 3 to 6 and the grant icon.
     */
    private void showStep(int step) { // 切换填写步骤：2补充信息，3联系人，4授权
        currentStep = step;
        verifyInfoLayout.setVisibility(View.GONE);
        moreInfoLayout.setVisibility(2 == step ? View.VISIBLE : View.GONE);
        fillContactLayout.setVisibility(3 == step ? View.VISIBLE : View.GONE);
        grantCreditLayout.setVisibility(4 == step ? View.VISIBLE : View.GONE);
        // An open forgot-password page is closed on any step change so it never sits over the new
        // step.
        if (captchaLayout != null && captchaLayout.getVisibility() == View.VISIBLE) {
            captchaLayout.setVisibility(View.GONE);
        }
        // 给不能输入设为不让输入
        name1.setEnabled(false);
        name2.setEnabled(false);
        name3.setEnabled(false);
        // 除了申请授信之外，都要有个保存按钮
        setupTitleBarWithSave(statusText);
        if (step == 3 || step == 4) {
            findViewById(R.id.header_divider_3).setBackgroundColor(
                    getResources().getColor(com.rennevel.aldalor.R.color.blue));
            findViewById(R.id.header_divider_4).setBackgroundColor(
                    getResources().getColor(com.rennevel.aldalor.R.color.blue));
            ((ImageView) findViewById(R.id.header_icon_contact))
                    .setImageResource(R.drawable.apply_credit_header_contact_enable);
            ((TextView) findViewById(R.id.tv_fill_contact)).setTextColor(getResources().getColor(
                    com.rennevel.aldalor.R.color.blue));
        } else {
            findViewById(R.id.header_divider_3).setBackgroundColor(
                    getResources().getColor(R.color.gray));
            findViewById(R.id.header_divider_4).setBackgroundColor(
                    getResources().getColor(R.color.gray));
            ((ImageView) findViewById(R.id.header_icon_contact))
                    .setImageResource(R.drawable.apply_credit_header_contact);
            ((TextView) findViewById(R.id.tv_fill_contact)).setTextColor(getResources().getColor(
                    R.color.gray));
        }

        // 判断顶部的点亮
        if (step == 2 || step == 3) {
            findViewById(R.id.header_divider_1).setBackgroundColor(
                    getResources().getColor(com.rennevel.aldalor.R.color.blue));
            findViewById(R.id.header_divider_2).setBackgroundColor(
                    getResources().getColor(com.rennevel.aldalor.R.color.blue));
            ((ImageView) findViewById(R.id.header_icon_more_info))
                    .setImageResource(R.drawable.apply_credit_header_more_enable);
            ((TextView) findViewById(R.id.more_info_page_btn)).setTextColor(getResources().getColor(
                    com.rennevel.aldalor.R.color.blue));
        }
        if (step == 4) {
            findViewById(R.id.header_divider_5).setBackgroundColor(
                    getResources().getColor(com.rennevel.aldalor.R.color.blue));
            findViewById(R.id.header_divider_6).setBackgroundColor(
                    getResources().getColor(com.rennevel.aldalor.R.color.blue));
            ((ImageView) findViewById(R.id.header_icon_grant))
                    .setImageResource(R.drawable.apply_credit_header_grant_enable);
            ((TextView) findViewById(R.id.tv_fill_grant)).setTextColor(getResources().getColor(
                    com.rennevel.aldalor.R.color.blue));
        } else {
            findViewById(R.id.header_divider_5).setBackgroundColor(
                    getResources().getColor(R.color.gray));
            findViewById(R.id.header_divider_6).setBackgroundColor(
                    getResources().getColor(R.color.gray));
            ((ImageView) findViewById(R.id.header_icon_grant))
                    .setImageResource(R.drawable.apply_credit_header_grant);
            ((TextView) findViewById(R.id.tv_fill_grant)).setTextColor(getResources().getColor(
                    R.color.gray));
        }

        // The scroll is posted 100 ms later so the newly shown layout is measured before scrolling
        // to the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加入延时，等布局填充完毕再滚动到顶部
                fillInfoScroll.smoothScrollTo(0, 0);
            }
        }, 100L);
        // 有定位权限时开启后台服务，否则先申请权限
        if (step == 2) {
            // Only step 2 checks location: without the permission a dialog asks for it under
            // request code 103, and onRequestPermissionsResult starts ScheduleService once
            // granted; with it the service starts here with ACTION 0.
            if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AppDialog.showTextDialog(this, false, "温馨提示",
                        "请允许开启定位访问权限，便于为您推荐车辆", "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                StatService2.logViewClick(view);
                                PermissionChecker2.requestPermissions(ApplyCreditActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        103);
                            }
                        });
            } else {
                Intent intent = new Intent(this, ScheduleService.class);
                intent.putExtra("ACTION", 0);
                startService(intent);
            }

        }

    }

    /**
     * 申请授信发送验证码
     */
    private void requestValidateCode() {
        // The send-code button starts its one-minute countdown only after a result code of 0, so a
        // failed request leaves it clickable.
        BuyerApi.getInstance().accreditAuthCode(TAG, user.getPhone(),
                new RequestCallback() {

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    public void handleResult(Result result) {
                        dismissDialog(loadingDialog);
                        if (result.getResultCode() == 0) {
                            validateBtn.startCountdown();
                        } else {
                            AppUtils.handleResultError(result, ApplyCreditActivity.this);
                        }
                    }
                });
    }

    /**
     * 申请授信提交验证码
     */
    private void submitValidateCode(final String validateCode) {
        // A correct code stops the countdown and opens step 2; any other result code is shown
        // through handleResultError and the user stays on the SMS page.
        BuyerApi.getInstance().verifyAccreditAuthCode(TAG, user.getPhone(),
                validateCode, new RequestCallback() {

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    public void handleResult(Result result) {
                        dismissDialog(loadingDialog);
                        if (result.getResultCode() == 0) {
                            validateBtn.stopCountdown();
                            showStep(2);
                        } else {
                            AppUtils.handleResultError(result, ApplyCreditActivity.this);
                        }
                    }
                });
    }

    /**
     * Called after a successful credit query. A 0 result marks the activity result OK for the
     * caller; otherwise the result data is shown as bar-separated reject reasons and the record is
     * reloaded from the server.
     */
    private void submitCreditInfo(ApplyCreditInfo creditInfo) {
        BuyerApi.getInstance().submitApplyCreditInfo(TAG, creditInfo,
                new RequestCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        ErrorHandler.showError(exception, code, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSubmitResult((Result<String>) response);
                    }

                    public void handleSubmitResult(Result<String> result) {
                        if (result.getResultCode() == 0) {
                            setResult(RESULT_OK);
                        } else {
                            showRejectReasons(result.getResultData());
                            refreshCreditInfo();
                            AppUtils.handleResultError(result, ApplyCreditActivity.this);
                        }
                    }
                });
    }

    /**
     * buildCreditInfo(true) replaces creditInfo, and buildContactInfo(true) then writes the
     * contacts into that new object, so contactInfo is the combined record that gets saved. notify
     * true shows progress and a toast and always reloads afterwards; notify false is silent and
     * reloads only on success.
     */
    private void saveCreditInfo(boolean notify) { // 保存
        creditInfo = buildCreditInfo(true);
        ApplyCreditInfo contactInfo = buildContactInfo(true);
        loadingDialog.setMessage("保存中...");
        if (notify) {
            BuyerApi.getInstance().saveApplyCreditInfo(TAG, contactInfo, new RequestCallback() {

                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onError(Throwable exception, int code, String msg) {
                    dismissDialog(loadingDialog);
                    ErrorHandler.showError(exception, code, msg);
                }

                @Override
                public void onSuccess(Object response) {
                    handleResult((Result) response);
                }

                public void handleResult(Result result) {
                    dismissDialog(loadingDialog);
                    if (result.getResultCode() == 0) {
                        ToastHelper.showToast("保存成功", ApplyCreditActivity.this);
                    } else {
                        AppUtils.handleResultError(result, ApplyCreditActivity.this);
                    }
                    refreshCreditInfo();
                }
            });
        } else {
            BuyerApi.getInstance().saveApplyCreditInfo(TAG, contactInfo, new RequestCallback() {

                @Override
                public void onSuccess(Object response) {
                    handleResult((Result) response);
                }

                @Override
                public void onError(final Throwable exception, final int code, final String msg) {
                    ErrorHandler.showError(exception, code, msg);
                }

                public void handleResult(Result result) {
                    if (result.getResultCode() == 0) {
                        refreshCreditInfo();
                    } else {
                        AppUtils.handleResultError(result, ApplyCreditActivity.this);
                    }
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Stores the pre-credit data in AppContext for other screens; network errors are ignored here,
     * while non-zero result codes are reported.
     */
    private void fetchCreditPreInfo() {
        BuyerApi.getInstance().getCreditPreInfo(TAG, AppUtils.getUser(this).getUserId(),
                new RequestCallback() {

                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onError(Throwable exception, int code, String msg) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result<CreditPreInfo>) response);
                    }

                    public void handleResult(Result<CreditPreInfo> result) {
                        if (result.getResultCode() == 0) {
                            AppContext.getInstance().setCreditPreInfo(result.getResultData());
                        } else {
                            AppUtils.handleResultError(result, ApplyCreditActivity.this);

                        }
                    }
                });
    }

    /**
     * infoOnly true collects whatever is present and never returns null, because each check that
     * can return null requires infoOnly to be false. With infoOnly false the method returns null
     * at the first empty or invalid field after a toast, so the field order below sets which
     * problem the user hears about first.
     */
    private ApplyCreditInfo buildCreditInfo(boolean infoOnly) { // 构建授信信息
        ApplyCreditInfo creditInfo = new ApplyCreditInfo();
        creditInfo.setBuyerId(user.getUserId() + "");
        // Copies the id from the current record, so a rebuilt record refers to the same server
        // entry.
        if (this.creditInfo != null && !TextUtils.isEmpty(this.creditInfo.getId())) {
            creditInfo.setId(this.creditInfo.getId());
        }
        String bankCode = null;
        String value;

        // 籍贯
        if (infoOnly || isValueChanged(nationPlace, getString(R.string.nation_place_hint))) {
            // Splits on single spaces: P C gives province P and city C, and a lone P sets only the
            // province.
            String[] nativePlaceArray = nationPlace.getText().toString().split(" ");
            if (nativePlaceArray.length > 0) { // 籍贯省
                creditInfo.setNativePlace1(nativePlaceArray[0]);
                if (nativePlaceArray.length > 1) { // 籍贯市
                    creditInfo.setNativePlace2(nativePlaceArray[1]);
                }
            }
        } else {
            return null;
        }

        if (infoOnly || isValueChanged(localHouseTv, getString(R.string.is_local_house))) { // 本地是否有房
            creditInfo.setIsLocalHouse(localHouseSelector.getAdapter().getSubDataForData(
                    localHouseTv.getText().toString()));
        } else {
            return null;
        }
        if (infoOnly || isValueChanged(registerStatus, getString(R.string.register_status_hint))) { // 现住状况
            creditInfo.setRegisterStatus(registerStatusSelector.getAdapter().getSubDataForData(
                    registerStatus.getText().toString()));
        } else {
            return null;
        }

        // In strict mode the address text must differ from its hint; the ids come only from the
        // view tag, so text without a string tag sends names and ids for none of the levels.
        if (!infoOnly && !isValueChanged(jzAddress, getString(R.string.jz_address_hint))) {
            return null;
        }
        value = jzAddress.getText().toString(); // 居住地址
        if (jzAddress.getTag() instanceof String) {
            String addrId = (String) jzAddress.getTag();
            if (value != null && addrId != null) {
                String[] addrArray = value.split(" ");
                String[] addrIdArray = addrId.split(" ");
                // Names and ids are paired by position and a level is set only when both arrays
                // reach it: text P C D with tag 1 2 sets province and city but no district.
                if (addrArray.length >= 1 && addrIdArray.length >= 1) { // 居住地址省
                    creditInfo.setJzAddress1(addrArray[0]);
                    creditInfo.setJzAddressID1(addrIdArray[0]);
                }
                if (addrArray.length >= 2 && addrIdArray.length >= 2) { // 居住地址市
                    creditInfo.setJzAddress2(addrArray[1]);
                    creditInfo.setJzAddressID2(addrIdArray[1]);
                }
                if (addrArray.length >= 3 && addrIdArray.length >= 3) { // 居住地址县区
                    creditInfo.setJzAddress3(addrArray[2]);
                    creditInfo.setJzAddressID3(addrIdArray[2]);
                }
            }
        }

        value = readTextField(infoOnly, jzAddressDetail, "", false); // 详细
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setJzAddress4(value);
        }

        if (infoOnly || isValueChanged(localPeople, getString(R.string.local_people_hint))) { // 是否本地户籍
            creditInfo.setLocalPeople(localPeopleSelector.getAdapter().getSubDataForData(
                    localPeople.getText().toString()));
        } else {
            return null;
        }

        value = readTextField(infoOnly, residentDate, "年", true); // 居住年限
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setResidentDate(value);
        }

        if (infoOnly || isValueChanged(addrType, getString(R.string.addr_type))) { // 居住地址性质
            creditInfo.setAddrType(addrTypeSelector.getAdapter().getSubDataForData(
                    addrType.getText().toString()));
        } else {
            return null;
        }

        value = readTextField(infoOnly, corpPost, "", true);
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setCorpPost(value);
        }

        if (!infoOnly && !isValueChanged(companyAddress, getString(R.string.company_address_hint))) {
            return null;
        }
        value = companyAddress.getText().toString(); // 单位地址
        if (companyAddress.getTag() instanceof String) {
            String addrId = (String) companyAddress.getTag();
            if (value != null && addrId != null) {
                String[] addrArray = value.split(" ");
                String[] addrIdArray = addrId.split(" ");
                if (addrArray.length >= 1 && addrIdArray.length >= 1) { // 单位地址省
                    creditInfo.setCompanyAddress1(addrArray[0]);
                    creditInfo.setCompanyAddressID1(addrIdArray[0]);
                }
                if (addrArray.length >= 2 && addrIdArray.length >= 2) { // 单位地址市
                    creditInfo.setCompanyAddress2(addrArray[1]);
                    creditInfo.setCompanyAddressID2(addrIdArray[1]);
                }
                if (addrArray.length >= 3 && addrIdArray.length >= 3) { // 单位地址县区
                    creditInfo.setCompanyAddress3(addrArray[2]);
                    creditInfo.setCompanyAddressID3(addrIdArray[2]);
                }
            }
        }

        value = readTextField(infoOnly, companyAddressDetail, "", false); // 单位详细地址
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setCompanyAddress4(value);
        }

        value = readTextField(infoOnly, companyPhone, "", true); // 单位电话
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!infoOnly && !AppUtils.isPhoneNumber(value)) { // 座机或手机
            ToastHelper.showToast("单位电话输入有误", this);
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setCompanyPhone(value);
        }

        value = readTextField(infoOnly, workCorp, "", false); // 工作单位
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setWorkCorp(value);
        }

        if (infoOnly || isValueChanged(workKind, getString(R.string.work_kin))) { // 工作性质
            creditInfo.setWorkKind(workKindSelector.getAdapter().getSubDataForData(
                    workKind.getText().toString()));
        } else {
            return null;
        }
        if (infoOnly || isValueChanged(titleSign, getString(R.string.title_sign))) { // 职位（职称）标志
            creditInfo.setTitleSign(titleSignSelector.getAdapter().getSubDataForData(
                    titleSign.getText().toString()));
        } else {
            return null;
        }

        value = readTextField(infoOnly, serviceYears, "年", true); // 工作年限
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setServiceYear(value);
        }

        value = readTextField(infoOnly, annualIncome, "万元", true); // 年收入
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setInComeYear(value);
        }

        value = readTextField(infoOnly, creditImt, "万元", true); // 目前借款
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setCreditImt(value);
        }

        if (infoOnly || isValueChanged(marryState, getString(R.string.marry_state_hint))) { // 婚姻状态
            creditInfo.setMarryStatus(marryStateSelector.getAdapter().getSubDataForData(
                    marryState.getText().toString()));
        } else {
            return null;
        }
        // Spouse fields are required only while the marriage text reads 已婚; for any other status
        // they are sent as empty strings so previously stored spouse data is blanked.
        if (isMarried()) {
            value = readTextField(infoOnly, cpPaperName, "", true); // 配偶姓名
            if (!infoOnly && TextUtils.isEmpty(value)) {
                return null;
            } else if (!TextUtils.isEmpty(value)) {
                creditInfo.setCpPaperName(value);
            }
            value = readTextField(infoOnly, cpPaperId, "", true); // 配偶身份证号
            if (!infoOnly && TextUtils.isEmpty(value)) {
                return null;
            } else if (!infoOnly && !AppUtils.isIdCardNumber(value)) { // 验证身份证号是否有效
                ToastHelper.showToast("配偶身份证输入有误", this);
                return null;
            } else if (!TextUtils.isEmpty(value)) {
                // Uppercasing makes a lowercase x check character in an ID card number become X
                // before it is sent.
                creditInfo.setCpPaperId(value.toUpperCase());
            }
            value = readTextField(infoOnly, cpAnIncome, "万元", true); // 配偶年收入
            if (!infoOnly && TextUtils.isEmpty(value)) {
                return null;
            } else if (!TextUtils.isEmpty(value)) {
                creditInfo.setCpAnIncome(value);
            }
            value = readTextField(infoOnly, mobileP, "", true); // 配偶手机号码
            if (!infoOnly && TextUtils.isEmpty(value)) {
                return null;
            } else if (!infoOnly && !isPhoneValid(mobileP)) { // 验证手机号是否有效
                ToastHelper.showToast("配偶手机输入有误", this);
                return null;
            } else if (!TextUtils.isEmpty(value)) {
                creditInfo.setMobileP(value);
            }
            value = readTextField(infoOnly, workCorpP, "", true); // 配偶工作单位电话
            if (!infoOnly && TextUtils.isEmpty(value)) {
                return null;
            } else if (!TextUtils.isEmpty(value)) {
                creditInfo.setWorkCorpP(value);
            }
        } else { //如果不是已婚，就把配偶相关信息都重置为默认值
            creditInfo.setCpAnIncome("");
            creditInfo.setCpPaperId("");
            creditInfo.setCpPaperName("");
            creditInfo.setMobileP("");
            creditInfo.setWorkCorpP("");
        }

        value = readTextField(infoOnly, payBankCard, "", true); // 还款银行卡
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!infoOnly && !AppUtils.isBankCardNumber(value)) { // 验证银行卡有效
            ToastHelper.showToast("借记卡信息输入有误", this);
            return null;
        } else {
            // In lenient mode this branch also runs when the field is empty, so the card number is
            // then set to null.
            creditInfo.setCreditCard(value);
        }

        if (infoOnly || isValueChanged(openBankName, getString(R.string.open_bank_name_hint))) { // 银行名称
            Object tag = openBankName.getTag();
            // The bank code comes only from the view tag, set by a BankActivity pick or by
            // fillFromCreditInfo; a missing or empty tag leaves openBankName unset.
            if (tag instanceof String) { // 设置银行缩写
                bankCode = (String) tag;
            }
            if (!TextUtils.isEmpty(bankCode)) {
                creditInfo.setOpenBankName(bankCode);
            }
        } else {
            return null;
        }

        return creditInfo;
    }

    /**
     * Writes into this.creditInfo rather than a new object and returns it, so callers get the same
     * record buildCreditInfo last stored; contact 1 has no relation field and relation1 is never
     * read.
     */
    private ApplyCreditInfo buildContactInfo(boolean infoOnly) { // 构建联系人信息
        String value = readTextField(infoOnly, name1, "", true); // 联系人1-姓名
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setTelName1(value);
        }

        value = readTextField(infoOnly, phone1, "", true); // 联系人1-电话
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!infoOnly && !isPhoneValid(phone1)) {
            ToastHelper.showToast("第一紧急联系人手机输入有误", this);
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setEmergencyContact1(value);
        }

        value = readTextField(infoOnly, name2, "", true); // 联系人2-姓名
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setTelName2(value);
        }

        value = readTextField(infoOnly, phone2, "", true); // 联系人2-电话
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!infoOnly && !isPhoneValid(phone2)) {
            ToastHelper.showToast("第二紧急联系人手机输入有误", this);
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setEmergencyContact2(value);
        }

        // The relation text is mapped back to its code through relation2Selector; an empty code
        // blocks strict mode with a toast, while lenient mode simply skips it.
        value = lookupCode(relation2Selector, relation2.getText().toString()); // 联系人2-关系
        if (!infoOnly) {
            if (TextUtils.isEmpty(value)) {
                ToastHelper.showToast("请选择第二紧急联系人关系", this);
                return null;
            } else {
                creditInfo.setTelRelation2(value);
            }
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setTelRelation2(value);
        }

        value = readTextField(infoOnly, name3, "", true); // 联系人3-姓名
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setTelName3(value);
        }

        value = readTextField(infoOnly, phone3, "", true); // 联系人3-电话
        if (!infoOnly && TextUtils.isEmpty(value)) {
            return null;
        } else if (!infoOnly && !isPhoneValid(phone3)) {
            ToastHelper.showToast("第三紧急联系人手机输入有误", this);
            return null;
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setEmergencyContact3(value);
        }

        value = lookupCode(relation3Selector, relation3.getText().toString()); // 联系人3-关系
        if (!infoOnly) {
            if (TextUtils.isEmpty(value)) {
                ToastHelper.showToast("请选择第三紧急联系人关系", this);
                return null;
            } else {
                creditInfo.setTelRelation3(value);
            }
        } else if (!TextUtils.isEmpty(value)) {
            creditInfo.setTelRelation3(value);
        }

        return creditInfo;
    }

    /**
     * Converts a display text to its server code using the adapter of the given popup.
     */
    private String lookupCode(SingleWheelPopup popup, String desc) {
        return popup.getAdapter().getSubDataForData(desc);
    }

    /**
     * A field counts as set when its text is non-empty and differs from the hint; otherwise the
     * hint itself is shown as a toast. Example: a view still reading its placeholder returns false
     * and toasts that placeholder.
     */
    private boolean isValueChanged(TextView textView, String hint) {
        String value = textView.getText().toString();
        boolean changed = (hint != null
                && !TextUtils.isEmpty(textView.getText().toString()) && !hint.equals(value));

        if (!changed && hint != null) {
            ToastHelper.showToast(hint, this);
        }
        return changed;
    }

    /**
     * Returns null for blank input, toasting in strict mode; bank card and company phone get fixed
     * messages and other fields show their own hint. Otherwise the text is trimmed, spaces are
     * removed when allowEmptySpace is true, and the unit is stripped: 1 2万元 with unit 万元 gives 12.
     */
    private String readTextField(boolean infoOnly, EditText editText, String unit,
                                 boolean allowEmptySpace) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            if (!infoOnly) { // 有为空的，就提示谁为空
                if (editText == payBankCard) {
                    ToastHelper.showToast("请输入还款银行卡", this);
                } else if (editText == companyPhone) {
                    ToastHelper.showToast("请输入单位电话", this);
                } else {
                    ToastHelper.showToast(editText.getHint().toString(), this);
                }
            }
            return null;
        }
        String value = editText.getText().toString().trim();
        if (allowEmptySpace) {
            value = value.replace(" ", "");
        }
        value = value.replace(unit, "");
        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data == null) {
                    return;
                }
                // The phone is normalised before validation: +86 138-0000-1234 loses spaces and
                // dashes, then the +86 prefix, giving 13800001234. An invalid number shows an
                // error dialog that timeoutHandler closes after three seconds and leaves the
                // fields untouched.
                Contact contact1 = data.getParcelableExtra("contact");
                String contact1Phone = contact1.getUserPhone();
                contact1Phone = contact1Phone.replace(" ", "").replace("-", "");
                if (contact1Phone.startsWith("+86")) {
                    contact1Phone = contact1Phone.substring(3);
                }
                contact1.setUserPhone(contact1Phone);
                if (AppUtils.isMobilePhone(contact1.getUserPhone())) {
                    name1.setText(contact1.getName());
                    // The name field becomes editable only after a valid pick; the next showStep
                    // call disables it again.
                    name1.setEnabled(true);
                    phone1.setText(contact1.getUserPhone());
                } else {
                    alertDialog = DialogUtils.showErrorDialog(this);
                    timeoutHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            case 101:
                if (data == null) {
                    return;
                }
                Contact contact2 = data.getParcelableExtra("contact");
                String contact2Phone = contact2.getUserPhone();
                contact2Phone = contact2Phone.replace(" ", "").replace("-", "");
                if (contact2Phone.startsWith("+86")) {
                    contact2Phone = contact2Phone.substring(3);
                }
                contact2.setUserPhone(contact2Phone);
                if (AppUtils.isMobilePhone(contact2.getUserPhone())) {
                    name2.setText(contact2.getName());
                    name2.setEnabled(true);
                    phone2.setText(contact2.getUserPhone());
                } else {
                    alertDialog = DialogUtils.showErrorDialog(this);
                    timeoutHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            case 102:
                if (data == null) {
                    return;
                }
                Contact contact3 = data.getParcelableExtra("contact");
                String contact3Phone = contact3.getUserPhone();
                contact3Phone = contact3Phone.replace(" ", "").replace("-", "");
                if (contact3Phone.startsWith("+86")) {
                    contact3Phone = contact3Phone.substring(3);
                }
                contact3.setUserPhone(contact3Phone);
                if (AppUtils.isMobilePhone(contact3.getUserPhone())) {
                    name3.setText(contact3.getName());
                    name3.setEnabled(true);
                    phone3.setText(contact3.getUserPhone());
                } else {
                    alertDialog = DialogUtils.showErrorDialog(this);
                    timeoutHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            // 1546 is the request code used by AuthorizationSpan; a RESULT_OK return ticks the
            // step 2 agreement box.
            case 1546:
                if (resultCode == RESULT_OK) {
                    applyCreditCheckbox.setChecked(true);
                }
                break;
            // 1547 is the request code used for BankActivity; the returned Bank sets the visible
            // name and stores the bank code as the tag read by buildCreditInfo.
            case 1547:
                if (resultCode == RESULT_OK && data != null) {
                    Bank bank = (Bank) data.getSerializableExtra(Bank.class.getSimpleName());
                    if (bank != null) {
                        openBankName.setText(bank.getName());
                        openBankName.setTag(bank.getBankEnName());
                        openBankName.setTextColor(getResources().getColor(
                                R.color.apply_credit_value_select));
                    }
                }
                break;

        }
    }

    /**
     * Link span on the agreement line: a click fetches the authorization document address with key
     * grant and opens it in WebActivity under request code 1546.
     */
    class AuthorizationSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // 显示授权确认书
            BuyerApi.getInstance().getAgreementUrl(TAG, "grant", "",
                    new RequestCallback() {

                        @Override
                        public void onStart() {
                            loadingDialog.show();
                        }

                        @Override
                        public void onError(Throwable exception, int code, String msg) {
                            dismissDialog(loadingDialog);
                            ErrorHandler.showError(exception, code, msg);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            handleResult((Result<String>) response);
                        }

                        public void handleResult(Result<String> result) {
                            dismissDialog(loadingDialog);
                            if (result.getResultCode() == 0) {
                                WebActivity.startForResult(ApplyCreditActivity.this,
                                        1546, result.getResultData(),
                                        "授权确认书");
                            } else {
                                AppUtils.handleResultError(result, ApplyCreditActivity.this);
                            }
                        }
                    });
        }

        /**
         * Draws the link in linkcolor without the default underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.linkcolor));
            ds.setUnderlineText(false); //去掉下划线
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since requests 100-103 each ask for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Codes 100 to 102 reopen the contact picker through launchForResult with the same
            // code, so the picked contact still lands in the matching slot; 103 starts
            // ScheduleService with ACTION 0, as showStep does when permission is already granted.
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                    ContactsActivity.launchForResult(this, requestCode);
                    break;
                case 103:
                    Intent intent = new Intent(this, ScheduleService.class);
                    intent.putExtra("ACTION", 0);
                    startService(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces creditInfo with the server copy on success but does not refill the views; the next
     * build from the views still reads what is on screen.
     */
    private void refreshCreditInfo() {
        BuyerApi.getInstance().getApplyCreditInfo(TAG, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable exception, int code, String msg) {
                ErrorHandler.showError(exception, code, msg);
            }

            @Override
            public void onSuccess(Object response) {
                handleCreditInfo((Result<ApplyCreditInfo>) response);
            }

            public void handleCreditInfo(Result<ApplyCreditInfo> result) {
                if (result.getResultCode() == 0) {
                    creditInfo = result.getResultData();
                } else {
                    AppUtils.handleResultError(result, ApplyCreditActivity.this);
                }
            }

        });
    }

    /**
     * Names are joined with single spaces into addrView's text and ids into its tag, skipping
     * empty later levels. Example: P, C and empty D give P C. A null address1 with a non-empty
     * address2 yields the text null C, because string concatenation turns null into null.
     */
    private void fillAddressFields(String address1, String address2, String address3,
                                   String address4, String id1, String id2, String id3, TextView addrView,
                                   EditText detailView) {
        if (!TextUtils.isEmpty(address2)) {
            address1 += " " + address2;
        }
        if (!TextUtils.isEmpty(address3)) {
            address1 += " " + address3;
        }
        if (!TextUtils.isEmpty(address1)) {
            addrView.setText(address1);
        }

        if (!TextUtils.isEmpty(id2)) {
            id1 += " " + id2;
        }
        if (!TextUtils.isEmpty(id3)) {
            id1 += " " + id3;
        }
        if (!TextUtils.isEmpty(id1)) {
            addrView.setTag(id1);
        }

        // 详细地址
        if (address4 != null && detailView != null) {
            detailView.setText(address4);
        }
    }

    /**
     * 授权页点击申请：获取采集token后提交服务密码
     */
    public void initViews() {
        BuyerApi.getInstance().requestCollectToken(TAG, user.getContactCard(), user.getPhone(), new RequestCallback() {

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }
                    @Override
                    public void onSuccess(Object response) {
                        handleApplyResponse((ApplyResponseJson) response);
                    }

            public void handleApplyResponse(ApplyResponseJson json) {
                if (json.isSuccess()) {
                    String token = json.getData().getToken();
                    website = json.getData().getDatasource().getWebsite();
                    if (!TextUtils.isEmpty(token)) {
                        submitApplyCollect(token, "", "", "");
                    } else {
                        dismissDialog(loadingDialog);
                    }
                } else {
                    ToastHelper.showToast(json.getMessage(),activityContext);
                    dismissDialog(loadingDialog);
                }

            }
        });
    }

    /**
     * Restarts the two-minute timer and sends the token, phone, typed service password and any
     * captcha or query password. When the response reports both success and data, status polling
     * begins through submitCollectWithCode; otherwise its message is shown.
     */
    public void submitApplyCollect(final String token, final String captchaCode, final String queryPassword,
                            final String captchaType) {
        timedOut = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.start();
        }

        BuyerApi.getInstance().submitCollect(TAG,token,user.getPhone(), phonePwd.getText().toString(),captchaCode, queryPassword, captchaType, website,
                new RequestCallback() {

                    @Override
                    public void onStart() {
                        // 避免重复显示加载框
                        if (!loadingDialog.isShowing()){
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleCollect((ApplyCollectJson) response);
                    }

                    public void handleCollect(ApplyCollectJson json) {
                        Logger.debug("ding", "collect successdata=" + json.isData() + ",success="
                                + json.isSuccess());
                        if (json.isSuccess() && json.isData()) {
                            submitCollectWithCode(token, captchaCode, queryPassword, captchaType);
                        } else {
                            ToastHelper.showToast(json.getMessage(), activityContext);
                            dismissDialog(loadingDialog);
                        }
                    }
                });
    }

    /**
     * 查询采集结果
     */
    private void submitCollectWithCode(final String token, String captchaCode, String queryPassword,
                                       final String captchaType) {
        // Checked before every poll, so the loop stops with a timeout toast once two minutes pass
        // since the last submitApplyCollect, closing both dialogs.
        if (timedOut) { // 超时后不再请求
            Logger.debug("ding", "超时");
            dismissDialog(loadingDialog);
            dismissDialog(captchaDialog);
            ToastHelper.showToast("请求超时", activityContext);
            return;
        }

        BuyerApi.getInstance().queryCollectStatus("", token, user.getPhone(),
                phonePwd.getText().toString(), captchaCode, queryPassword, captchaType, website,
                new RequestCallback() {

                    @Override
                    public void onStart() {
                        if (!loadingDialog.isShowing()){
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleCollectResponse((ApplyCollectResponseJson) response);
                    }

                    public void handleCollectResponse(final ApplyCollectResponseJson json) {
                        if (json.isSuccess()) {
                            // Each successful status response is dispatched by its process code;
                            // continue codes poll again and the others show a prompt or a message.
                            handleApplyError(json.getData().getProcess_code(), json.getData()
                                    .getContent(), token);
                        } else {
                            dismissDialog(captchaDialog);
                            dismissDialog(loadingDialog);
                            ToastHelper.showToast(json.getMessage(), activityContext);
                        }
                    }
                });
    }

    /**
     * 忘记密码：获取重置密码的验证码
     */
    private void requestCaptcha() {
        // Uses user.getCard, not getContactCard as initViews does. A successful token restarts the
        // timer and is stored in captchaToken for submitResetPassword, then a reset request with
        // empty code and type starts polling through submitResetCollect.
        BuyerApi.getInstance().requestCollectToken(this.TAG,user.getCard(),user.getPhone(),new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleCollect((ApplyResponseJson) response);
                    }

                    public void handleCollect(final ApplyResponseJson json) {
                        if (json.isSuccess()) {
                            final String token = json.getData().getToken();
                            website = json.getData().getDatasource().getWebsite();
                            timedOut = false;
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                                timeoutTimer.start();
                            }
                            if (!TextUtils.isEmpty(token)) {
                                captchaToken[0] = token;
                                BuyerApi.getInstance().submitResetPasswordCollect(TAG, token,phoneNumTv.getText().toString(), newPhonePwd.getText().toString(), "", "",website,
                                        new RequestCallback() {
                                            @Override
                                            public void onSuccess(Object response) {

                                                handleCollect((ApplyCollectJson) response);
                                            }

                                            public void handleCollect(final ApplyCollectJson json1) {
                                                Logger.debug("ding", "collect successdata=" + json1.isData() + ",success="
                                                        + json1.isSuccess());
                                                if (json1.isSuccess() && json1.isData()) {
                                                    submitResetCollect(token, "", "");
                                                } else {
                                                    dismissDialog(loadingDialog);
                                                    ToastHelper.showToast(json1.getMessage(), activityContext);
                                                }
                                            }

                                        });

                            }
                        } else {
                            ToastHelper.showToast(json.getMessage(), activityContext);
                            dismissDialog(loadingDialog);
                        }
                    }
                });
    }

    /**
     * Single-slot holder for the token from the last requestCaptcha; until one arrives it stays
     * null and submitResetPassword returns after its input checks without sending anything.
     */
    final String[] captchaToken = new String[1];

    /**
     * 确认重置密码
     */
    private void submitResetPassword() {
        // Both the new password and the SMS code must be non-empty; the captcha countdown is
        // stopped before the submit.
        final String token = captchaToken[0];
        if (TextUtils.isEmpty(newPhonePwd.getText().toString())) {
            ToastHelper.showToastRes(R.string.input_passowrd, this);
            return;
        }

        if (TextUtils.isEmpty(verifyCode.getText().toString())) {
            ToastHelper.showToast(getString(R.string.input_verify_code), this);
            return;
        }
        if (getCaptchaBtn != null) {
            getCaptchaBtn.stopCountdown();
        }
        if (!TextUtils.isEmpty(token)) {
            timedOut = false;
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.start();
            }
            // Sends the code with type SUBMIT_RESET_PWD, and polling carries the same type until
            // the server reports a final code.
            BuyerApi.getInstance().submitResetPasswordCollect(TAG, token,user.getPhone(),
                    newPhonePwd.getText().toString(), verifyCode.getText().toString(), "SUBMIT_RESET_PWD",website,
                    new RequestCallback() {
                        @Override
                        public void onStart() {
                            loadingDialog.show();
                        }

                        @Override
                        public void onError(Throwable exception, int code, String msg) {
                            dismissDialog(loadingDialog);
                            ErrorHandler.showError(exception, code, msg);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            handleCollect((ApplyCollectJson) response);
                        }

                        public void handleCollect(ApplyCollectJson json) {
                            Logger.debug("ding", "collect successdata=" + json.isData() + ",success="
                                    + json.isSuccess());
                            if (json.isSuccess() && json.isData()) {
                                submitResetCollect(token, verifyCode.getText().toString(), "SUBMIT_RESET_PWD");
                            } else {
                                dismissDialog(loadingDialog);
                                ToastHelper.showToast(json.getMessage(), activityContext);
                            }
                        }
                    });

        }
    }

    /**
     * 查询重置密码的处理结果
     *
     * @param vercode       验证码
     * @param captchaType   验证码类型
     */
    private void submitResetCollect(final String token, final String vercode, final String captchaType) {
        // Same two-minute limit as the application polling, since both loops share timedOut and
        // timeoutTimer.
        if (timedOut) {
            ToastHelper.showToast(getString(R.string.collect_timeout), activityContext);
            dismissDialog(loadingDialog);
            return;
        }
        BuyerApi.getInstance().queryResetPasswordStatus(TAG, token, user.getPhone(),
                newPhonePwd.getText().toString(), vercode, captchaType,website,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleCollectResponse((ApplyCollectResponseJson) response);
                    }

                    @Override
                    public void onError(Throwable exception, int code, String msg) {
                        //隐藏加载框并提示错误
                        dismissDialog(loadingDialog);
                        ErrorHandler.showError(exception, code, msg);
                    }

                    public void handleCollectResponse(final ApplyCollectResponseJson json) {
                        if (json.isSuccess()) {
                            int process_code = json.getData().getProcess_code();
                            // Code 0 polls again at once, using the current text of verifyCode
                            // rather than the vercode argument; every other code ends the loop and
                            // closes the loading dialog below.
                            if (process_code == 0) { // 0：继续查询
                                submitResetCollect(token, verifyCode.getText().toString(), captchaType);
                            } else if (process_code == 10002) { // 10002：验证码已发送
                                if (getCaptchaBtn != null) {
                                    getCaptchaBtn.startCountdown();
                                }
                                ToastHelper.showToast(
                                        getString(R.string.verify_code_sended),
                                        activityContext);
                            } else if (process_code == 11000) { // 11000：重置密码成功
                                ToastHelper.showToast(
                                        getString(R.string.pwd_reset_success),
                                        activityContext);
                                // After a reset the user returns to the authorization page: in
                                // supplementMode through showStep(4) with the header restored,
                                // otherwise by showing the authorization layout directly.
                                if (supplementMode) {
                                    showStep(4);
                                    fillInfoHeaderLayout.setVisibility(View.VISIBLE);
                                    captchaLayout.setVisibility(View.GONE);
                                } else {
                                    grantCreditLayout.setVisibility(View.VISIBLE);
                                    captchaLayout.setVisibility(View.GONE);
                                }

                            } else if (process_code == 31000) { // 31000：重置密码失败
                                ToastHelper
                                        .showToast(
                                                getString(R.string.pwd_reset_failure),
                                                activityContext);
                            } else if (process_code == 10010) { // 10010：密码格式错误
                                ToastHelper.showToast(
                                        getString(R.string.pwd_format_error),
                                        activityContext);
                            } else if (process_code == 10007) { // 10007：密码太简单
                                ToastHelper.showToast(
                                        getString(R.string.pwd_too_simple),
                                        activityContext);
                            } else if (process_code == 10004) {//验证码错误

                                ToastHelper.showToast(getString(R.string.verify_code_error),  activityContext);

                            } else if (process_code == 10006) {//验证码失效

                                ToastHelper.showToast(getString(R.string.verify_code_invalid),  activityContext);
                            }

                            if (process_code != 0) {
                                dismissDialog(loadingDialog);
                            }
                        } else {
                            dismissDialog(loadingDialog);
                            ToastHelper.showToast(json.getMessage(), activityContext);
                        }
                    }
                });
    }

    /**
     * Maps collection process codes to actions: 0 and 20000 poll again with the stored captcha
     * fields; 10002, 10006 and 10022 build a new input dialog; 10004 and 10023 reshow the current
     * dialog; 10008 marks success and queries the credit result; 30000 shows the server message;
     * other codes close both dialogs.
     */
    private void handleApplyError(final int errorCode, String errorMsg, final String token) {
        switch (errorCode) {
            case 0:
            case 20000: // 继续查询
                submitCollectWithCode(token, captchaCode, queryPassword, captchaType);
                break;
            case 10003:// 10003：密码错误
                ToastHelper.showToast(getString(R.string.pwd_error),
                        activityContext);
                dismissDialog(loadingDialog);
                break;
            case 10004: // 10004：验证码错误
                captchaDialog.show();
                dismissDialog(loadingDialog);
                ToastHelper.showToast(
                        getString(R.string.verify_code_error),
                        activityContext);
                break;
            case 10006: // 10006：验证码已失效，提示重新输入
                captchaDialog = new CaptchaInputDialog(activityContext,
                        getString(R.string.verify_code),
                        "",
                        getResources().getString(R.string.input_new_verify_code),
                        new CaptchaInputDialog.ConfirmListener() {

                            @Override
                            public void onClick(View view, String captchaCode) {
                                if (TextUtils.isEmpty(captchaCode)) {
                                    ToastHelper.showToast(
                                            getString(R.string.verify_code_not_null), activityContext);

                                } else {
                                    // The code is stored in the field before resubmitting, so
                                    // later continue-polling rounds include it; the type
                                    // SUBMIT_CAPTCHA is stored the same way.
                                    ApplyCreditActivity.this.captchaCode = captchaCode;
                                    captchaType = "SUBMIT_CAPTCHA";
                                    submitApplyCollect(token, captchaCode, "", "SUBMIT_CAPTCHA");
                                    dismissDialog(captchaDialog);
                                }
                            }
                        });
                captchaDialog.show();
                dismissDialog(loadingDialog);
                ToastHelper.showToast(
                        getString(R.string.verify_code_invalid),
                        activityContext);
                break;
            case 10001:
                break;
            case 10002: // 10002：需要输入验证码
                captchaDialog = new CaptchaInputDialog(activityContext,
                        getString(R.string.verify_code),
                        getString(R.string.input_captcha_tips),
                        getResources().getString(R.string.input_verify_code),
                        new CaptchaInputDialog.ConfirmListener() {

                            @Override
                            public void onClick(View view, String captchaCode) {
                                if (TextUtils.isEmpty(captchaCode)) {
                                    ToastHelper.showToast(
                                            getString(R.string.verify_code_not_null), activityContext);

                                } else {
                                    ApplyCreditActivity.this.captchaCode = captchaCode;
                                    captchaType = "SUBMIT_CAPTCHA";
                                    submitApplyCollect(token, captchaCode, "", "SUBMIT_CAPTCHA");
                                    dismissDialog(captchaDialog);
                                }
                            }
                        });
                // Guards against showing a dialog after the activity is finishing, which can
                // happen when this response arrives late.
                if (!isFinishing()) {
                    captchaDialog.show();
                }
                break;
            case 10007: // 10007：密码太简单
                ToastHelper.showToast(
                        getString(R.string.pwd_too_simple),
                        activityContext);
                dismissDialog(loadingDialog);
                break;
            case 10008: // 10008：认证成功
                dismissDialog(captchaDialog);
                dismissDialog(loadingDialog);
                // applySuccess is set before the credit query so the success page's confirm button
                // finishes the activity.
                applySuccess = true;
                queryApplyResult();
                break;
            case 10022: // 需要输入查询密码
                captchaDialog = new CaptchaInputDialog(activityContext,
                        getString(R.string.query_password),
                        getString(R.string.input_query_code_tips),
                        getString(R.string.input_query_password),
                        new CaptchaInputDialog.ConfirmListener() {

                            @Override
                            public void onClick(View view, String queryPwd) {
                                if (TextUtils.isEmpty(queryPwd)) {
                                    ToastHelper.showToast(
                                            getString(R.string.query_password_not_null), activityContext);

                                } else {
                                    // The query password is stored for later polls; the previously
                                    // entered captcha code is sent alongside it.
                                    queryPassword = queryPwd;
                                    captchaType = "SUBMIT_QUERY_PWD";
                                    submitApplyCollect(token, captchaCode, queryPwd, "SUBMIT_QUERY_PWD");
                                    dismissDialog(captchaDialog);
                                }
                            }
                        });
                captchaDialog.show();
                dismissDialog(loadingDialog);
                break;
            case 10023:
                ToastHelper.showToast(
                        getString(R.string.query_password_error),
                        activityContext);
                dismissDialog(loadingDialog);
                captchaDialog.show();
                break;
            case 30000:// 显示服务端返回的信息
                ToastHelper.showToast(errorMsg, activityContext);
                dismissDialog(captchaDialog);
                dismissDialog(loadingDialog);
                break;
            default:
                dismissDialog(captchaDialog);
                dismissDialog(loadingDialog);
                break;
        }
    }

    /**
     * 认证后查询申请结果
     */
    private void queryApplyResult() {
        // A 0 result uploads the current creditInfo and then either shows the success page and
        // refreshes pre-credit data (supplementMode) or hands off to transPresenter; any other
        // result only toasts a failure.
        BuyerApi.getInstance().queryCreditResult(TAG, new RequestCallback() {

            @Override
            public void onSuccess(Object response) {
                handleQueryResult((QueryCreditData) response);
            }

            public void handleQueryResult(QueryCreditData queryData) {
                if (queryData.getResultCode() == 0) {
                    ToastHelper.showToast(getString(R.string.credit_apply_success), activityContext);
                    submitCreditInfo(creditInfo);
                    if (supplementMode) { // 申请开通流程
                        showApplySuccess();
                        fetchCreditPreInfo();
                    } else {// 补充授信信息
                        transPresenter.startCreditApply();
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.credit_apply_failture), activityContext);
                }
            }

        });
    }

    /**
     * Accepts null and already hidden dialogs, so callers can close captchaDialog and
     * loadingDialog in any state.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
