/*
 * Runs the car loan credit application screen, which is either a status page for an application
 * already in progress or a two-step form: identity verification with an SMS code, then a longer
 * personal, work and repayment form. readIntent must run before getSimpleClassName, because it
 * sets the launch flags, saved info, user, presenter and option lists that the view setup reads.
 * Pickers and address popups write labels into the value rows. buildInfo reads those rows back,
 * turns labels into codes and hands the result to the presenter to submit or save. Results come
 * back through separate callback classes, which call the static bridge methods at the end.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.ApplyCreditInfo;
import com.rennevel.aldalor.netauction.bean.Bank;
import com.rennevel.aldalor.netauction.bean.User;
import com.rennevel.aldalor.netauction.framework.FinalDb;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.pay.activity.BankActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.rennevel.aldalor.netauction.widget.ClearEditText;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.TimeButton;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressPopup;
import unnamed.SingleWheelPopup;
import unnamed.SaveClickListener;
import unnamed.CreditInfoCallback;
import unnamed.RefreshCallback;
import unnamed.CreditFocusListener;
import unnamed.PresenterInitCallback;
import unnamed.ListSelectListener;
import unnamed.AddressSelectListener;
import com.aldalor.netauction.core.widget.address.model.City;
import com.aldalor.netauction.core.widget.address.model.County;
import com.aldalor.netauction.core.widget.address.model.Province;
import com.aldalor.netauction.core.widget.address.model.Street;
import unnamed.VerifyCodeCallback;
import unnamed.SubmitVerifyCallback;
import unnamed.SubmitApplyCallback;
import unnamed.SaveInfoCallback;
import unnamed.GrantCallback;
import unnamed.StatConstants;
import unnamed.CardNumberWatcher;
import unnamed.PairWheelAdapter;
import unnamed.CreditPresenter;
import unnamed.AppUtils;
import unnamed.AppSettings;

// 置车贷申请
public class ApplyCreditActivity extends BaseActionBarActivity implements View.OnClickListener, ToggleImageButton.OnCheckedChangeListener {
    // 申请成功
    public boolean applySuccess;

    /**
     * Status page shown instead of the form. showSuccessState makes it visible and hides
     * fillInfoScroll, initMoreInfoPage does the reverse, and getSimpleClassName calls exactly one
     * of them, so only one of the two areas is visible after setup.
     */
    private View applyingLayout;
    // 填写信息的布局
    private ScrollView fillInfoScroll;
    private TextView applyingCreditTv;
    private ImageView stateImage;
    private Button okBtn;

    // 置车贷申请页面切换
    private TextView moreInfoPageBtn;
    // 身份验证布局
    private View verifyInfoLayout;
    // 更多信息布局
    private View moreInfoLayout;
    // logic
    private CreditPresenter presenter;

    /**
     * Progress dialog shared by every request. Each request method sets its message and shows it
     * before calling the presenter, then passes the same dialog to its callback object. It is
     * created in getSimpleClassName.
     */
    private LoadingDialog loadingDialog;
    // 当前选中的View
    private TextView selectedView;

    // 身份验证信息
    private TextView applyNameTv,
            telephoneTv, // 手机号
            idCardTv; // 身份证号
    // 验证码输入框
    private ClearEditText validateEt;
    // 验证码按钮
    private TimeButton validateBtn;
    // 勾选后可进行下一步
    private ToggleImageButton visitedCheckbox;
    // next
    private Button nextBtn;
    /**
     * Signed-in user loaded from AppSettings in readIntent. Its contact name, phone and ID card
     * number fill the verification page, and its buyer id goes into every ApplyCreditInfo that
     * buildInfo creates.
     */
    private User user;

    // 错误布局
    View applyErrorLayout;
    // 错误描述
    TextView applyErrorDesc;

    // popup
    AddressPopup nationPlacePopup, addressPopup;
    /**
     * One single-column wheel picker per fixed option list. Each writes into its own value row
     * through a ListSelectListener, whereas the two address popups write into whichever row
     * selectedView points at.
     */
    SingleWheelPopup nationPopup, careerPopup, marryStatePopup, registerStatusPopup;
    // data
    List<String> registerStatusList, marryStateList, nationList, careerList;

    // controls
    TextView nationTv, nationPlaceTv, hjAddressTv, jzAddressTv, carrerTv, companyAddressTv, marryStateTv, openBankNameTv, registerStatusTv;

    /**
     * Free-text inputs of the more-info page. initHintArrays also collects them into inputFields
     * for the emptiness pass in validateFields, and buildInfo checks them one by one.
     */
    ClearEditText hjAddressDetail, jzAddressDetail, phoneInput, companyNameEt, companyAddressDetail, companyPhone, serviceYears, payBankCard;

    /**
     * Annual income input, expressed in 万元. fillMoreInfo appends that unit to the stored number
     * and buildInfo strips it again before sending. bindFocusListener gives it a
     * CreditFocusListener.
     */
    public ClearEditText annualIncome;

    ToggleImageButton applyCreditCheckbox;
    TextView applyCreditDesc;

    Button applyCreditBtn;

    // 控件的值显示区
    TextView[] valueViews;
    // 输入框
    ClearEditText[] inputFields;

    // 选项名称与编码的映射
    HashMap<String, String> registerStatusCodes = new HashMap<String, String>();
    /**
     * Each option list has a label-to-code map and an inverse code-to-label map, both filled in
     * readIntent. buildInfo uses the code maps to send codes. fillMoreInfo uses the name maps to
     * show labels for codes held in loaded info.
     */
    HashMap<String, String> registerStatusNames = new HashMap<String, String>();
    HashMap<String, String> marryStateCodes = new HashMap<String, String>();
    HashMap<String, String> marryStateNames = new HashMap<String, String>();
    HashMap<String, String> nationCodes = new HashMap<String, String>();
    HashMap<String, String> nationNames = new HashMap<String, String>();
    HashMap<String, String> careerCodes = new HashMap<String, String>();
    HashMap<String, String> careerNames = new HashMap<String, String>();
    // 置车贷信息
    private ApplyCreditInfo creditInfo = null;
    // db
    final FinalDb db = App.getInstance().getFinalDb();

    /**
     * Chosen in getSimpleClassName from applySuccess and kept so switchInfoPage can reinstall the
     * same title when it adds the Save action.
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_credit_old);

        // Must come first: it sets applySuccess, creditInfo, user, presenter and the option lists.
        // The next call uses these to pick the title, fill the masked fields, build the popups and
        // choose the page.
        readIntent();

        getSimpleClassName();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page statistics under the APPLY_CREDIT key, and onPause ends the same key, so the
        // start and end calls stay paired across each resume and pause.
        StatService.onPageStart(this, StatConstants.Page.APPLY_CREDIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.Page.APPLY_CREDIT);
    }

    private void setActionBarTitle(String title) {
        // Plain title with no right-hand text, unlike setupSaveAction, which labels the right side
        // 保存.
        setTitleBar(title, 0, "", 0);
    }

    /**
     * Called when the more-info page is shown: the right-hand action gets a SaveClickListener
     * bound to this activity, and the bar keeps the same title with a 保存 label.
     */
    private void setupSaveAction(String title) {
        //按钮的点击事件
        setActionButtonListeners(null, new SaveClickListener(this), null);
        //更新标题和右边的文字
        setTitleBar(title, 0, "保存", 0);
    }

    /**
     * 是否已经申请
     */
    public static void launch(Activity context, boolean b, ApplyCreditInfo applyCreditInfo) {
        // The extra keys must match the ones readIntent reads. The info extra is added only when
        // it is non-null; otherwise readIntent gets null and the form opens on the verification
        // page. The activity is started with request code 1545.
        Intent i = new Intent(context, ApplyCreditActivity.class);
        i.putExtra("key_apply_success", b);
        if (applyCreditInfo != null)
            i.putExtra("key_apply_credit_info", applyCreditInfo);
        context.startActivityForResult(i, 1545);

    }

    /**
     * Called once from onCreate, after readIntent. It looks up every view, fills the verification
     * page from user, configures the code button, and then builds the hint arrays, the agreement
     * link, the popups and the focus listener before choosing the page. initHintArrays must follow
     * the findViewById calls because it copies the current view references into its arrays, and
     * initPopups depends on the lists readIntent created.
     */
    private void getSimpleClassName() {
        // 初始化标题
        if (applySuccess) {
            title = "置车贷开通中";
        } else {
            title = "申请开通置车贷";
        }
        setActionBarTitle(title);

        // Uses the custom progress style and no listener. Every later setMessage and show call
        // reuses this instance.
        loadingDialog = new LoadingDialog(this,
                R.style.CustomProgressDialog, null);

        // 开通中页面
        applyingCreditTv = (TextView) findViewById(R.id.mApplyingCreditTV);
        stateImage = (ImageView) findViewById(R.id.mStateIV);
        okBtn = (Button) findViewById(R.id.mOkBtn);
        okBtn.setOnClickListener(this);
        applyingLayout = findViewById(R.id.applying_layout);
        fillInfoScroll = (ScrollView) findViewById(R.id.fill_info_layout);

        // 置车贷申请信息布局
        verifyInfoLayout = findViewById(R.id.verify_info_layout);
        moreInfoLayout = findViewById(R.id.more_info_layout);

        // 姓名
        applyNameTv = (TextView) findViewById(R.id.apply_name);
        applyNameTv.setText(user.getContacts());

        // 手机号(部分隐藏)
        telephoneTv = (TextView) findViewById(R.id.telephone);
        // Shows the output of getMaskedPhone, so 12345678901 appears as 123***8901. A missing
        // number, or one of four characters or fewer, leaves the row empty.
        telephoneTv.setText(getMaskedPhone());

        // 身份证号(部分隐藏)
        idCardTv = (TextView) findViewById(R.id.id_card);
        idCardTv.setText(getMaskedIdCard());

        // 验证码
        validateEt = (ClearEditText) findViewById(R.id.validateEt);
        // 获取验证码
        validateBtn = (TimeButton) findViewById(R.id.validateBtn);
        // 勾选框
        visitedCheckbox = (ToggleImageButton) findViewById(R.id.visited_checkbox);
        visitedCheckbox.setOnCheckedChangeListener(this);
        validateBtn.setOnClickListener(this);
        validateBtn.setEnabled(true);
        // The countdown length is 60000 ms, i.e. 60 seconds, between the before and after labels.
        // onDestroy calls stopCountdown on this button.
        validateBtn.setTextAfter("秒后重新发").setTextBefore("发送验证码").setLength(60000L);
        // 下一步
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);


        // 民族
        nationTv = (TextView) findViewById(R.id.nation);
        // 籍贯
        nationPlaceTv = (TextView) findViewById(R.id.nation_place);
        // 户籍地址-->详细地址
        hjAddressTv = (TextView) findViewById(R.id.hj_address);
        hjAddressDetail = (ClearEditText) findViewById(R.id.hj_address_detail);
        // 居住地址-->详细地址
        jzAddressTv = (TextView) findViewById(R.id.jz_address);
        jzAddressDetail = (ClearEditText) findViewById(R.id.jz_address_detail);
        // 居住电话
        phoneInput = (ClearEditText) findViewById(R.id.phone_input);

        // 职业
        carrerTv = (TextView) findViewById(R.id.carrer);
        // 单位名称
        companyNameEt = (ClearEditText) findViewById(R.id.company_name);
        // 单位地址-->详细地址
        companyAddressTv = (TextView) findViewById(R.id.company_address);
        companyAddressDetail = (ClearEditText) findViewById(R.id.company_address_detail);
        // 单位电话
        companyPhone = (ClearEditText) findViewById(R.id.company_phone);
        // 任职年限
        serviceYears = (ClearEditText) findViewById(R.id.service_years);
        // 年收入
        annualIncome = (ClearEditText) findViewById(R.id.annual_income);

        // 婚姻状况
        marryStateTv = (TextView) findViewById(R.id.marry_state);
        // 还款银行卡
        payBankCard = (ClearEditText) findViewById(R.id.pay_bank_card);
        // isBankCardValid and buildInfo both remove spaces from this field before measuring or
        // sending it, so spacing in the shown number does not count toward the 16 to 19 character
        // range.
        payBankCard.addTextChangedListener(
                new CardNumberWatcher(payBankCard));

        // 开户行
        openBankNameTv = (TextView) findViewById(R.id.open_bank_name);

        // 同意条款勾选框
        applyCreditCheckbox = (ToggleImageButton) findViewById(R.id.apply_credit_checkbox);
        // Through onCheckedChanged, this box enables or disables applyCreditBtn, just as
        // visitedCheckbox does for nextBtn.
        applyCreditCheckbox.setOnCheckedChangeListener(this);
        // 条款说明
        applyCreditDesc = (TextView) findViewById(R.id.apply_credit_desc);
        // 申请置车贷
        applyCreditBtn = (Button) findViewById(R.id.apply_credit_btn);
        applyCreditBtn.setOnClickListener(this);

        // 居住状况
        registerStatusTv = (TextView) findViewById(R.id.registerStatus);

        // 错误信息布局
        applyErrorLayout = findViewById(R.id.apply_error_layout);
        applyErrorDesc = (TextView) findViewById(R.id.apply_error_desc);

        // 初始化HintArray
        initHintArrays();

        // 设置申请授信描述
        initAgreementText();
        // init
        initPopups();

        // 绑定事件
        bindFocusListener();

        // 根据申请状态显示页面
        if (applySuccess) {
            // A launch with key_apply_success set to true skips the form entirely. Otherwise
            // initMoreInfoPage uses creditInfo to decide which form page comes first.
            showSuccessState();
        } else {
            initMoreInfoPage();
        }
    }

    // 绑定事件
    private void bindFocusListener() {
        annualIncome.setOnFocusChangeListener(
                new CreditFocusListener(this));
    }

    private void initHintArrays() {
        // hintTexts and valueViews are parallel arrays: entry i of one is the placeholder of entry
        // i of the other, with nine entries each in the same order. validateFields and
        // fillMoreInfo treat a row whose text still equals its hint as unfilled, so reordering one
        // array without the other breaks both checks.
        hintTexts = new String[]{
                getString(R.string.nation_hint),
                getString(R.string.nation_place_hint),
                getString(R.string.register_status_hint),
                getString(R.string.hj_address_hint),
                getString(R.string.jz_address_hint),
                getString(R.string.carrer_hint),
                getString(R.string.company_address_hint),
                getString(R.string.marry_state_hint),
                getString(R.string.open_bank_name_hint)
        };

        // 控件的值显示区
        valueViews = new TextView[]{
                nationTv,
                nationPlaceTv,
                registerStatusTv,
                hjAddressTv,
                jzAddressTv,
                carrerTv,
                companyAddressTv,
                marryStateTv,
                openBankNameTv
        };

        // 输入框,用于校验(hj,jz,jz_phone,company_name,company_address_detail,
        // company_phone,service_years,annual_income,pay_bank_card)
        inputFields = new ClearEditText[]{
                hjAddressDetail,
                jzAddressDetail,
                phoneInput,
                companyNameEt,
                companyAddressDetail,
                companyPhone,
                serviceYears,
                annualIncome,
                payBankCard
        };
    }

    private void initAgreementText() {
        applyCreditDesc.setText(Html
                .fromHtml("我已同意<a href='/'><font color=blue>《信用咨询与管理服务条款》</font></a>"));
        // LinkMovementMethod is what lets a tap on a clickable span inside a TextView reach that
        // span's onClick. Without it the link text would not respond.
        applyCreditDesc
                .setMovementMethod(LinkMovementMethod
                        .getInstance());
        CharSequence text = applyCreditDesc.getText();
        // Html.fromHtml returns a Spanned. Only when the displayed text is Spannable is it rebuilt
        // by AppUtils.applyClickableSpan with a CreditLinkSpan, whose onClick requests the terms
        // through the presenter.
        if (text instanceof Spannable) {
            SpannableStringBuilder msp = AppUtils
                    .applyClickableSpan(text,
                            new CreditLinkSpan());
            applyCreditDesc.setText(msp);
        }
    }

    /**
     * Builds a numbered red list from a server message. Pieces are separated by |, and each number
     * is the piece's position, so an empty piece is skipped but still uses up a number: "a||b"
     * gives "1、a<br>3、b<br>". A message without | becomes "1、" followed by the whole text. A null
     * message changes nothing. Afterwards the form scrolls to the top and the divider above the
     * more-info section is made visible.
     */
    private void showError(String error) {
        if (error != null) {
            applyErrorLayout.setVisibility(View.VISIBLE);
            String orderErrorMsg = "<font color=red>";
            if (error.contains("|")) {
                String split[] = error.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        orderErrorMsg += (i + 1) + "、" + split[i] + "<br>";
                    }
                }
            } else {
                orderErrorMsg = "<font color=red>1、" + error;
            }
            orderErrorMsg += "</font>";
            applyErrorDesc.setText(Html
                    .fromHtml("您提交的以下信息有误，请重新填写："
                            + "<br>" + orderErrorMsg));
            fillInfoScroll.smoothScrollTo(0, 0);
            findViewById(R.id.more_info_top_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls stopCountdown on the 60-second code button bound in getSimpleClassName.
        validateBtn.stopCountdown();
    }

    @Override
    public void onCheckedChanged(ToggleImageButton toggleButton,
                                 boolean isChecked) {
        // Each box controls only its own button: the agreement box enables applying, and the
        // visited box enables the next step on the verification page.
        switch (toggleButton.getId()) {
            case R.id.apply_credit_checkbox:
                applyCreditBtn.setEnabled(isChecked);
                break;
            case R.id.visited_checkbox:
                nextBtn.setEnabled(isChecked);
                break;
        }
    }

    /**
     * Keeps the first 3 and last 4 characters around ***. Any length above 4 is accepted, so short
     * values overlap: 12345 gives 123***2345. Null, or four characters or fewer, gives an empty
     * string.
     */
    private String getMaskedPhone() {
        String originalPhone = user.getPhone();
        if (originalPhone != null && originalPhone.length() > 4) {
            // 手机号多于4位时，用***代替中间字符
            StringBuilder sb = new StringBuilder();
            sb.append(originalPhone.substring(0, 3)).append("***");
            sb.append(originalPhone.substring(originalPhone.length() - 4,
                    originalPhone.length()));
            return sb.toString();
        }
        return "";
    }

    /**
     * Same scheme with the first 5 and last 4 characters: 123456789012345678 gives 12345***5678. A
     * six-character value overlaps in the same way, and null or five characters or fewer gives an
     * empty string.
     */
    private String getMaskedIdCard() {
        String originalIdCard = user.getContactCard();
        if (originalIdCard != null && originalIdCard.length() > 5) {
            StringBuilder sb = new StringBuilder();
            sb.append(originalIdCard.substring(0, 5)).append("***");
            sb.append(originalIdCard.substring(originalIdCard.length() - 4,
                    originalIdCard.length()));
            return sb.toString();
        }
        return "";
    }

    /**
     * Shows the form and picks the starting page. With creditInfo from the launch intent it opens
     * straight on the more-info page and fills it; otherwise it opens on the verification page,
     * whose next button sends the SMS code for checking. The page button gets its listener here,
     * in form mode only.
     */
    private void initMoreInfoPage() {
        applyingLayout.setVisibility(View.GONE);
        fillInfoScroll.setVisibility(View.VISIBLE);

        moreInfoPageBtn = (TextView) findViewById(R.id.more_info_page_btn);
        moreInfoPageBtn.setOnClickListener(this);

        if (creditInfo != null) {
            switchInfoPage(false);
            // 设置信息
            fillMoreInfo();
        } else {
            switchInfoPage(true);
        }
    }

    // 填写申请信息
    private void fillMoreInfo() {
        // Copies a loaded ApplyCreditInfo into the form and reads creditInfo without a null check,
        // so callers set it first. Coded fields (career, marriage, nation, register status) are
        // mapped back to labels. Address parts go through AppUtils.fillAddress with four parts
        // each. Only non-null fields are written, so other rows keep their hints.
        ApplyCreditInfo mCreditInfo = creditInfo;
        if (mCreditInfo.getCareerId() != null) {
            carrerTv.setText(careerNames.get(mCreditInfo.getCareerId()));
        }

        // 公司地址
        AppUtils.fillAddress(
                mCreditInfo.getCompanyAddress1(),
                mCreditInfo.getCompanyAddress2(),
                mCreditInfo.getCompanyAddress3(),
                mCreditInfo.getCompanyAddress4(), companyAddressTv,
                companyAddressDetail);

        // 公司名称
        if (mCreditInfo.getCompanyName() != null) {
            companyNameEt.setText(mCreditInfo.getCompanyName());
        }
        // 公司电话
        if (mCreditInfo.getCompanyPhone() != null) {
            companyPhone.setText(mCreditInfo.getCompanyPhone());
        }
        // 还款银行卡
        if (mCreditInfo.getCreditCard() != null) {
            payBankCard.setText(mCreditInfo.getCreditCard());
        }
        // 户籍地址
        AppUtils.fillAddress(
                mCreditInfo.getHjAddress1(),
                mCreditInfo.getHjAddress2(),
                mCreditInfo.getHjAddress3(),
                mCreditInfo.getHjAddress4(), hjAddressTv,
                hjAddressDetail);
        // 年收入
        if (mCreditInfo.getInComeYear() != null) {
            String inCome = mCreditInfo.getInComeYear();
            // Drops the fractional part before adding the unit: "12.50" becomes "12万元". A value
            // that begins with "." has index 0 and is kept whole.
            int index = inCome.indexOf(".");
            if (index > 0) {
                inCome = inCome.substring(0, index);
            }
            annualIncome.setText(inCome + "万元");
        }
        // 居住地址
        AppUtils.fillAddress(
                mCreditInfo.getJzAddress1(),
                mCreditInfo.getJzAddress2(),
                mCreditInfo.getJzAddress3(),
                mCreditInfo.getJzAddress4(), jzAddressTv,
                jzAddressDetail);
        // 婚姻状况
        if (mCreditInfo.getMarryStatus() != null) {
            marryStateTv.setText(marryStateNames.get(mCreditInfo
                    .getMarryStatus()));
        }
        // 民族
        if (mCreditInfo.getNation() != null) {
            nationTv.setText(nationNames.get(mCreditInfo.getNation()));
        }
        // 籍贯
        if (mCreditInfo.getNativePlace1() != null
                && mCreditInfo.getNativePlace2() != null) {
            // Native place is stored as two parts and shown joined by one space, which is the
            // format buildInfo splits on.
            nationPlaceTv.setText(mCreditInfo.getNativePlace1()
                    + " "
                    + mCreditInfo.getNativePlace2());
        }
        // 服务年限
        if (mCreditInfo.getServiceYear() != null) {
            serviceYears.setText(mCreditInfo.getServiceYear());
        }
        // 电话
        if (mCreditInfo.getTelephone() != null) {
            phoneInput.setText(mCreditInfo.getTelephone());
        }
        // 居住状况
        if (mCreditInfo.getRegisterStatus() != null) {
            // Unlike the other coded fields, an unknown register code leaves the row unchanged
            // instead of being written.
            String register = registerStatusNames.get(mCreditInfo
                    .getRegisterStatus());
            if (register != null)
                registerStatusTv.setText(register);
        }
        // 开户银行
        showBankName();

        // Any row whose text now differs from its hint gets the selected color; rows still showing
        // their hint keep their color. This relies on valueViews and hintTexts lining up.
        for (int i = 0; i < valueViews.length; i++) {
            if (!hintTexts[i].equals(valueViews[i].getText()
                    .toString())) {
                valueViews[i]
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.apply_credit_value_select));
            }
        }

        // 隐藏清除图标
        for (int i = 0; i < inputFields.length; i++) {
            // Filled inputs start without their clear icons.
            inputFields[i].setClearIconVisible(false);
        }
    }

    /**
     * Turns the stored bank id into a display name with presenter.getBankName in the "loan"
     * category; buildInfo does the reverse with getBankId. Nothing changes if the info, its bank
     * field or the looked-up name is null.
     */
    private void showBankName() {
        if (creditInfo != null && creditInfo.getOpenBankName() != null) {
            String openBankName = presenter.getBankName(
                    "loan", creditInfo.getOpenBankName());
            if (openBankName != null) {
                openBankNameTv.setText(openBankName);
                openBankNameTv
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.apply_credit_value_select));
            }
        }
    }

    // 开通中
    private void showSuccessState() {
        // Hides the form and fills the status page. Because it is also reached from callbacks
        // through showApplying, it sets the title itself instead of relying on getSimpleClassName.
        fillInfoScroll.setVisibility(View.GONE);
        applyingLayout.setVisibility(View.VISIBLE);
        applyingCreditTv.setText(Html
                .fromHtml("感谢您申请“置车贷”，开通结果将在<br><font color=blue>72小时内</font>通过短信或电话通知您"));
        stateImage
                .setImageResource(R.drawable.apply_loan_success);
        okBtn.setText("确认");

        // action bar title
        setActionBarTitle("置车贷开通中");
    }

    // 读取申请成功标志
    private void readIntent() {
        // Besides the two extras, it loads the user, creates the presenter, starts loading
        // configuration and fills the option lists and maps. Each label list fixes the order shown
        // in its wheel, and each code map is inverted into its name map, so 已婚 maps to 1 and 1
        // maps back to 已婚. Codes are distinct within each map, so no entry is lost in the
        // inversion.
        Intent intent = getIntent();
        if (intent != null) {
            applySuccess = intent
                    .getBooleanExtra("key_apply_success",
                            false);
            creditInfo = (ApplyCreditInfo) intent
                    .getSerializableExtra("key_apply_credit_info");
        }
        user = AppSettings.getUser(this);

        // 控制器
        presenter = new CreditPresenter(this, this);
        // 加载配置数据
        presenter.loadConfig(new PresenterInitCallback(this,
                loadingDialog));

        // 数据初始化
        nationList = Arrays.asList(new String[]{"中国", "其他"});
        nationCodes.put("中国", "1");
        nationCodes.put("其他", "0");
        for (Map.Entry<String, String> entry : nationCodes
                .entrySet()) {
            nationNames.put(entry.getValue(), entry.getKey());
        }

        careerList = Arrays.asList(new String[]{"负责人", "办事人员"});
        careerCodes.put("负责人", "1");
        careerCodes.put("办事人员", "0");
        for (Map.Entry<String, String> entry : careerCodes
                .entrySet()) {
            careerNames.put(entry.getValue(), entry.getKey());
        }

        marryStateList = Arrays.asList(new String[]{"未婚", "已婚",
                "离异", "其他"});
        marryStateCodes.put("未婚", "0");
        marryStateCodes.put("已婚", "1");
        marryStateCodes.put("离异", "2");
        marryStateCodes.put("其他", "3");
        for (Map.Entry<String, String> entry : marryStateCodes
                .entrySet()) {
            marryStateNames.put(entry.getValue(), entry.getKey());
        }

        registerStatusList = Arrays.asList(new String[]{"自购", "按揭",
                "借宿亲属", "集体宿舍", "租房", "共有住宅", "其他"});
        // Register status codes do not follow list order: 其他 is 0 although it comes last in the
        // wheel, while the others run from 1 to 6 in list order.
        registerStatusCodes.put("其他", "0");
        registerStatusCodes.put("自购", "1");
        registerStatusCodes.put("按揭", "2");
        registerStatusCodes.put("借宿亲属", "3");
        registerStatusCodes.put("集体宿舍", "4");
        registerStatusCodes.put("租房", "5");
        registerStatusCodes.put("共有住宅", "6");
        for (Map.Entry<String, String> entry : registerStatusCodes
                .entrySet()) {
            registerStatusNames.put(entry.getValue(), entry.getKey());
        }
    }

    // init popups
    private void initPopups() {
        // Each list picker gets a fixed target row. The two address popups differ only in the
        // value passed to the AddressPopup constructor: 2 for native place, and 3 for the single
        // popup shared by the household, residence and company rows.
        nationPopup = createListPopup(nationList, nationTv);
        careerPopup = createListPopup(careerList, carrerTv);
        registerStatusPopup = createListPopup(registerStatusList, registerStatusTv);
        marryStatePopup = createListPopup(marryStateList, marryStateTv);
        nationPlacePopup = createAddressPopup(2);
        addressPopup = createAddressPopup(3);
    }

    /**
     * Wraps a label list in a PairWheelAdapter, constructed with the value 8, and attaches a
     * ListSelectListener that holds the target row.
     */
    private SingleWheelPopup createListPopup(List<String> data, TextView target) {
        SingleWheelPopup popup = new SingleWheelPopup(this,
                new PairWheelAdapter(data, 8),
                new ListSelectListener(this, target)
        );
        return popup;
    }

    private AddressPopup createAddressPopup(int p) {
        // Because addressPopup serves three rows, the listener's result goes to whichever row set
        // selectedView most recently in onClick. The street argument is never used.
        AddressPopup countyPopup = new AddressPopup(ApplyCreditActivity.this, p, 2,
                new AddressSelectListener() {
                    // 选中的省、市（、区）以空格连接，写入打开弹窗的那一行；取消时不改
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        if (province == null) {
                            return;
                        }
                        // buildInfo later splits this text on single spaces, so a place name that
                        // contained a space would shift every later part by one position.
                        StringBuilder text = new StringBuilder(province.name);
                        if (city != null) {
                            text.append(" ").append(city.name);
                        }
                        if (county != null) {
                            text.append(" ").append(county.name);
                        }
                        selectedView.setText(text);
                    }
                });
        return countyPopup;
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every click. Picker rows hide the soft keyboard before opening their
        // popup at the bottom of the window. The address rows also set selectedView first, because
        // that is where the popup's listener writes.
        switch (v.getId()) {
            case R.id.nation_layout:
                AppUtils.hideSoftInput(this);
                nationPopup
                        .showAtLocation(
                                getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);
                break;
            case R.id.nation_place_layout:
                AppUtils.hideSoftInput(this);
                selectedView = nationPlaceTv;
                nationPlacePopup
                        .showAtLocation(
                                getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);
                break;
            case R.id.hj_address_layout:
                AppUtils.hideSoftInput(this);
                selectedView = hjAddressTv;
                addressPopup.showAtLocation(
                        getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);

                break;
            case R.id.registerStatus_layout:
                AppUtils.hideSoftInput(this);
                registerStatusPopup
                        .showAtLocation(
                                getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);
                break;
            case R.id.jz_address_layout:
                AppUtils.hideSoftInput(this);
                selectedView = jzAddressTv;
                addressPopup.showAtLocation(
                        getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.carrer_layout:
                AppUtils.hideSoftInput(this);
                careerPopup.showAtLocation(
                        getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.company_name_layout:
                // Tapping the company name row only moves focus into its input.
                companyNameEt.requestFocus();
                break;
            case R.id.company_address_layout:
                AppUtils.hideSoftInput(this);
                selectedView = companyAddressTv;
                addressPopup.showAtLocation(
                        getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.marry_state_layout:
                AppUtils.hideSoftInput(this);
                marryStatePopup
                        .showAtLocation(
                                getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);
                break;
            case R.id.open_bank_name_layout:
                AppUtils.hideSoftInput(this);
                // Opens the bank picker with request code 1547 in the "loan" category and passes
                // the current row text. onActivityResult reads the chosen bank back under the same
                // code.
                BankActivity.startForResult(
                        this
                        , 1547,
                        "loan", openBankNameTv.getText().toString());
                break;
            case R.id.apply_credit_btn:
                // 统计点击事件
                StatService.onEvent(this, "profile_clicked",
                        StatConstants.Label.APPLY_CREDIT);
                // validateFields marks every empty row and input red at once. submitApply then
                // runs the strict buildInfo, which stops at the first problem with a toast and
                // sends nothing when it returns null.
                validateFields();

                submitApply();
                break;
            case R.id.validateBtn:
                fetchVerifyCode();
                break;
            case R.id.nextBtn:
                onNextClicked();
                break;
            case R.id.mOkBtn:
                // On the status page the OK button closes the activity; in form mode the click has
                // no effect.
                if (applySuccess) {
                    finish();
                }
                break;
        }
    }

    private void onNextClicked() {
        // The code is trimmed first, so a code made only of spaces counts as empty. That turns the
        // hint red and shows a toast instead of calling the presenter.
        String validateCode = validateEt.getText().toString().trim();
        if (TextUtils.isEmpty(validateCode)) {
            validateEt
                    .setHintTextColor(getResources().getColor(
                            R.color.register_first_hint_red));
            Toast.showToast("请输入验证码", this);
        } else {
            // 校验验证码
            submitVerifyCode(validateCode);
        }
    }

    // hints for fill info
    String[] hintTexts;


    /**
     * Returns false if any row still shows its hint or any input is empty after trimming, and
     * marks each such row's text or input's hint red. Phone and card formats are checked only in
     * buildInfo.
     */
    private boolean validateFields() {
        boolean result = true;
        for (int i = 0; i < hintTexts.length; i++) {
            if (hintTexts[i].equals(valueViews[i].getText()
                    .toString().trim())) {
                valueViews[i]
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.register_first_hint_red));
                result = false;
            }
        }
        for (int i = 0; i < inputFields.length; i++) {
            String editText = inputFields[i].getText().toString()
                    .trim();
            if (TextUtils.isEmpty(editText)) {
                inputFields[i]
                        .setHintTextColor(getResources()
                                .getColor(
                                        R.color.register_first_hint_red));
                result = false;
            }
        }
        return result;

    }

    /**
     * An empty field counts as valid here, because checkEditFilled handles emptiness. Non-empty
     * text must pass AppUtils.isLandline or AppUtils.isMobile.
     */
    private boolean isValidInput(EditText editText) {
        String editContent = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(editContent)) {
            return AppUtils.isLandline(editContent)
                    || AppUtils.isMobile(editContent);
        }
        return true;
    }

    private boolean isBankCardValid() {
        // Spaces are removed before counting, so "6222 0200 1234 5678" has 16 characters and
        // passes. The range is 16 to 19 inclusive, and only the length is checked.
        String editContent = payBankCard.getText().toString().replace(" ", "");
        return editContent.length() >= 16 && editContent.length() <= 19;
    }

    // 切换页面标签时调用
    private void switchInfoPage(boolean verifyPage) {
        // With true it shows the verification layout with a gray tab label. With false it shows
        // the more-info layout, turns the header dividers, the second icon and the tab label blue
        // (the later blue replaces the white set just above), and installs the Save action.
        moreInfoPageBtn
                .setTextColor(verifyPage ? getResources().getColor(
                        R.color.gray) : getResources().getColor(
                        android.R.color.white));
        verifyInfoLayout.setVisibility(verifyPage ? View.VISIBLE : View.GONE);
        moreInfoLayout.setVisibility(verifyPage ? View.GONE : View.VISIBLE);
        if (!verifyPage) {
            findViewById(R.id.header_divider_1).setBackgroundColor(
                    getResources().getColor(R.color.blue));
            findViewById(R.id.header_divider_2).setBackgroundColor(
                    getResources().getColor(R.color.blue));
            moreInfoPageBtn.setTextColor(
                    getResources().getColor(R.color.blue));
            ((ImageView) findViewById(R.id.header_icon_2))
                    .setBackgroundResource(R.drawable.bg_circle_blue);

            //保存按钮的点击事件
            setupSaveAction(title);
        }
    }

    /**
     * The dialog is shown before the request, and VerifyCodeCallback receives it together with the
     * activity.
     */
    private void fetchVerifyCode() {
        loadingDialog.setMessage("获取中...");
        loadingDialog.show();
        presenter.requestVerifyCode(new VerifyCodeCallback(this, loadingDialog));
    }

    /**
     * Same pattern for checking the entered code; SubmitVerifyCallback gets the activity and the
     * dialog already showing "校验中...".
     */
    private void submitVerifyCode(String validateCode) {
        loadingDialog.setMessage("校验中...");
        loadingDialog.show();
        presenter
                .verifyCode(validateCode,
                        new SubmitVerifyCallback(this, loadingDialog));
    }

    // 申请置车贷
    private void submitApply() {
        // A null result means buildInfo has already shown a toast, so neither the dialog nor a
        // request is started.
        ApplyCreditInfo info = buildInfo(false);
        if (info != null) {
            loadingDialog.setMessage("提交中...");
            loadingDialog.show();
            presenter.applyCredit(info,
                    new SubmitApplyCallback(this,
                            loadingDialog));
        }
    }

    // 保存信息
    private void saveInfo() {
        // Calls buildInfo in lenient mode, which skips every check and always returns an object,
        // so no null check is needed. Unfilled rows go out as whatever their text maps to.
        ApplyCreditInfo info = buildInfo(true);
        loadingDialog.setMessage("保存中...");
        loadingDialog.show();
        presenter.saveCreditInfo(info, new SaveInfoCallback(this,
                loadingDialog));
    }

    // 获取置车贷信息
    private void requestCreditInfo() {
        // Asks the presenter for stored credit info, with a CreditInfoCallback bound to this
        // activity.
        presenter
                .loadCreditInfo(new CreditInfoCallback(this));
    }

    /**
     * Reads the form into a new ApplyCreditInfo. With allowAll false, fields are checked in form
     * order through nested guards: the first unfilled row or input shows its toast and the method
     * falls through to the final null. A malformed phone or card number returns null with its own
     * toast. With allowAll true every guard passes, every field is copied as it stands, and the
     * innermost return is always reached.
     */
    private ApplyCreditInfo buildInfo(boolean allowAll) {
        ApplyCreditInfo applyCreditInfo = new ApplyCreditInfo();
        applyCreditInfo.setBuyerId(user.getBuyerId());
        // Carries over the id of the loaded info, so the built info has the same id. When there is
        // no loaded info, or its id is empty, the id stays unset.
        if (creditInfo != null && !TextUtils.isEmpty(creditInfo.getId())) {
            applyCreditInfo.setId(creditInfo.getId());
        }
        // A label-to-code lookup returns null for a row that still shows its hint, which can only
        // get this far in allowAll mode.
        if (allowAll || checkFilled(nationTv, getString(R.string.nation_hint))) {
            applyCreditInfo
                    .setNation(
                            nationCodes
                                    .get(nationTv
                                            .getText().toString()));
            String nationPlace = (String) nationPlaceTv.getText();
            if (allowAll || checkFilled(nationPlaceTv, getString(R.string.nation_place_hint))) {
                // Native place is split on spaces into two parts, so "广东 深圳" sets parts 1 and 2.
                // Text with no space sets neither part.
                String[] nationPlaceArray = nationPlace.split(" ");
                if (nationPlaceArray != null
                        && nationPlaceArray.length > 1) {
                    applyCreditInfo.setNativePlace1(nationPlaceArray[0]);
                    applyCreditInfo.setNativePlace2(nationPlaceArray[1]);
                }

                // 户籍地址
                String hjAddress = (String) hjAddressTv.getText();
                if (allowAll || checkFilled(hjAddressTv, getString(R.string.hj_address_hint))) {
                    // Addresses use the same scheme with up to three picked parts: "A B C" fills
                    // parts 1 to 3, and "A B" fills only 1 and 2. Part 4 always comes from the
                    // detail input.
                    String[] hjAddressArray = hjAddress.split(" ");
                    if (hjAddressArray.length >= 2) {
                        applyCreditInfo
                                .setHjAddress1(hjAddressArray[0]);
                        applyCreditInfo
                                .setHjAddress2(hjAddressArray[1]);

                    }
                    if (hjAddressArray.length >= 3) {
                        applyCreditInfo
                                .setHjAddress3(hjAddressArray[2]);
                    }
                    if (allowAll || checkEditFilled(hjAddressDetail)) {
                        applyCreditInfo
                                .setHjAddress4(hjAddressDetail
                                        .getText().toString());

                        // register status
                        if (allowAll || checkFilled(registerStatusTv, getString(R.string.register_status_hint))) {
                            applyCreditInfo.setRegisterStatus(registerStatusCodes.get(registerStatusTv.getText().toString()));

                            // 居住地址
                            String jzAddress = (String) jzAddressTv.getText();
                            if (allowAll
                                    || checkFilled(jzAddressTv, getString(R.string.jz_address_hint))) {
                                String[] jzAddressArray = jzAddress
                                        .split(" ");
                                if (jzAddressArray.length >= 2) {
                                    applyCreditInfo
                                            .setJzAddress1(jzAddressArray[0]
                                            );
                                    applyCreditInfo
                                            .setJzAddress2(jzAddressArray[1]
                                            );

                                }
                                if (jzAddressArray.length >= 3) {
                                    applyCreditInfo
                                            .setJzAddress3(jzAddressArray[2]
                                            );
                                }
                                if (allowAll
                                        || checkEditFilled(jzAddressDetail)) {
                                    applyCreditInfo
                                            .setJzAddress4(jzAddressDetail
                                                    .getText().toString()
                                            );
                                    // 居住电话
                                    if (allowAll
                                            || checkEditFilled(phoneInput)) {

                                        String phone = phoneInput.getText()
                                                .toString();

                                        // For a landline, the area code from AppUtils.getAreaCode
                                        // goes into its own field and the full text is still sent
                                        // as the telephone; a mobile number sets only the
                                        // telephone.
                                        if (allowAll
                                                || isValidInput(phoneInput)) {
                                            // 固定电话时取区号
                                            if (AppUtils.isLandline(phone)) {
                                                applyCreditInfo
                                                        .setTeleAreaCode(AppUtils
                                                                        .getAreaCode(
                                                                                phone
                                                                        )
                                                        );
                                            }
                                            applyCreditInfo.setTelephone(phone
                                            );
                                        } else {
                                            Toast.showToast("居住电话输入有误",
                                                    ApplyCreditActivity.this);
                                            return null;
                                        }


                                        // 工作信息
                                        if (allowAll
                                                || checkFilled(carrerTv, getString(R.string.carrer_hint))) {
                                            applyCreditInfo
                                                    .setCareerId(careerCodes
                                                            .get(carrerTv
                                                                    .getText().toString())
                                                    );
                                            // Career is mapped to its code first, and the company
                                            // name is copied as typed, without trimming.
                                            if (allowAll || checkEditFilled(companyNameEt)) {
                                                applyCreditInfo.setCompanyName(companyNameEt.getText().toString());
                                                if (allowAll || checkFilled(companyAddressTv, getString(R.string.company_address_hint))) {

                                                    // 公司地址
                                                    String companyAddress = (String) companyAddressTv
                                                            .getText();
                                                    String[] companyAddressArray = companyAddress
                                                            .split(" ");
                                                    if (companyAddressArray.length >= 2) {
                                                        applyCreditInfo
                                                                .setCompanyAddress1(companyAddressArray[0]
                                                                );
                                                        applyCreditInfo
                                                                .setCompanyAddress2(companyAddressArray[1]
                                                                );

                                                    }
                                                    if (companyAddressArray.length >= 3) {
                                                        applyCreditInfo
                                                                .setCompanyAddress3(companyAddressArray[2]
                                                                );
                                                    }
                                                    if (allowAll
                                                            || checkEditFilled(companyAddressDetail)) {
                                                        applyCreditInfo
                                                                .setCompanyAddress4(companyAddressDetail
                                                                        .getText().toString()
                                                                );
                                                        if (allowAll
                                                                || checkEditFilled(companyPhone)) {
                                                            // Company phone follows the same rule as the home
                                                            // phone: an empty value is accepted by isValidInput
                                                            // but has already been rejected by checkEditFilled,
                                                            // and a landline also sets its area code.
                                                            if (allowAll
                                                                    || isValidInput(companyPhone)) {
                                                                String companyPhone_str = companyPhone
                                                                        .getText().toString();
                                                                applyCreditInfo
                                                                        .setCompanyPhone(companyPhone_str
                                                                        );
                                                                if (AppUtils
                                                                        .isLandline(companyPhone_str)) {
                                                                    applyCreditInfo
                                                                            .setPhoneAreaCode(AppUtils
                                                                                            .getAreaCode(
                                                                                                    companyPhone_str
                                                                                            )
                                                                            );
                                                                }
                                                            } else {
                                                                Toast.showToast("单位电话输入有误",
                                                                        ApplyCreditActivity.this);
                                                                return null;
                                                            }

                                                            if (allowAll || checkEditFilled(serviceYears)) {
                                                                applyCreditInfo.setServiceYear(serviceYears
                                                                        .getText().toString());
                                                                if (allowAll || checkEditFilled(annualIncome)) {
                                                                    // Strips the unit that fillMoreInfo appended, so
                                                                    // "12万元" is sent as "12".
                                                                    applyCreditInfo.setInComeYear(annualIncome
                                                                            .getText().toString()
                                                                            .replace("万元", ""));
                                                                    if (allowAll
                                                                            || checkFilled(marryStateTv, getString(R.string.marry_state_hint))) {
                                                                        applyCreditInfo.setMarryStatus(marryStateCodes
                                                                                .get(marryStateTv
                                                                                        .getText().toString())
                                                                        );

                                                                        // 还款信息
                                                                        if (allowAll
                                                                                || checkEditFilled(payBankCard)) {
                                                                            if (allowAll
                                                                                    || isBankCardValid()) {
                                                                                // The card number is sent without the spaces that
                                                                                // may appear in the input.
                                                                                applyCreditInfo
                                                                                        .setCreditCard(payBankCard
                                                                                                .getText()
                                                                                                .toString()
                                                                                                .replace(
                                                                                                        " ",
                                                                                                        "")
                                                                                        );
                                                                                if (allowAll
                                                                                        || checkFilled(openBankNameTv, getString(R.string.open_bank_name_hint))) {
                                                                                    String selectedBankName = openBankNameTv
                                                                                            .getText().toString();
                                                                                    // The shown bank name is turned back into an id. If
                                                                                    // the lookup is empty the field stays unset rather
                                                                                    // than sending the name.
                                                                                    String bankId = presenter
                                                                                            .getBankId(
                                                                                                    "loan",
                                                                                                    selectedBankName);
                                                                                    if (!TextUtils
                                                                                            .isEmpty(bankId)) {
                                                                                        applyCreditInfo.setOpenBankName(bankId);
                                                                                    }
                                                                                    // The only return with data. In strict mode it is
                                                                                    // reached only after every check above has passed.
                                                                                    return applyCreditInfo;
                                                                                }
                                                                            } else {
                                                                                Toast.showToast("借记卡信息输入有误",
                                                                                        ApplyCreditActivity.this);
                                                                                return null;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached in strict mode when a required row or input is unfilled; the failing check has
        // already shown its toast.
        return null;
    }

    private boolean checkFilled(TextView selectContent, String hint) {
        // A null hint fails without a toast. Otherwise the row fails, with its hint shown as the
        // toast, when its text equals the hint exactly.
        boolean result = hint != null && !hint.equals(selectContent.getText().toString());
        if (!result && hint != null) {
            Toast.showToast(hint, this);
        }
        return result;
    }

    private boolean checkEditFilled(EditText editText) {
        String edit = editText.getText().toString().trim();
        boolean result = !TextUtils.isEmpty(edit);
        // Three inputs get fixed prompts instead of their hint text, and every other input shows
        // its own hint as the toast. An empty hint means no toast.
        if (!result && !TextUtils.isEmpty(editText.getHint().toString())) {
            if (editText == payBankCard) {
                Toast.showToast("请输入还款银行卡", this);
            } else if (editText == phoneInput) {
                Toast.showToast("请输入居住电话", this);
            } else if (editText == companyPhone) {
                Toast.showToast("请输入单位电话", this);
            } else {
                Toast.showToast(editText.getHint().toString(), this);
            }

        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1547 matches the request code given to BankActivity.startForResult, and its result carries
        // the chosen bank under the simple name of Bank. 1546 only ticks the agreement checkbox on
        // RESULT_OK.
        switch (requestCode) {
            case 1546:
                if (resultCode == RESULT_OK) {
                    applyCreditCheckbox.setChecked(true);
                }
                break;
            case 1547:
                if (resultCode == RESULT_OK && data != null) {
                    // The extra key is the simple name of the imported bean Bank, "Bank", while
                    // the value is read as the core model Bank; both classes share that simple
                    // name.
                    com.aldalor.netauction.core.model.Bank openBank =
                            (com.aldalor.netauction.core.model.Bank) data.getSerializableExtra(Bank.class.getSimpleName());
                    if (openBank != null) {
                        openBankNameTv.setText(openBank.getName());
                        openBankNameTv.setTextColor(getResources()
                                .getColor(
                                        R.color.apply_credit_value_select));
                    }
                }
                break;
        }
    }

    // 服务条款链接
    public class CreditLinkSpan extends ClickableSpan {

        /**
         * Private constructor; only the enclosing activity creates the span, in initAgreementText.
         */
        private CreditLinkSpan() {
        }

        @Override
        public void onClick(View widget) {
            loadingDialog.setMessage("获取中...");
            loadingDialog.show();
            // The first argument to the callback is the span itself, not the activity, followed by
            // the dialog just shown.
            presenter.requestAgreement("grant", new GrantCallback(this,
                    loadingDialog));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look: the span is drawn in linkcolor with no underline.
            ds.setColor(getResources().getColor(R.color.linkcolor));
            ds.setUnderlineText(false);
        }

    }

    private void refreshStatus() {
        // Asks the presenter to refresh the application state, with a RefreshCallback bound to
        // this activity.
        presenter.refreshApplyState(new RefreshCallback(this));
    }

    // Bridges for the listener and callback classes
    public static void saveInfo(ApplyCreditActivity activity) {
        // These static bridges let the separate listener and callback classes reach private
        // methods, with the target activity passed in explicitly.
        activity.saveInfo();
    }

    public static void showMoreInfoPage(ApplyCreditActivity activity) {
        // Always switches to the more-info page, which also installs the Save action in the title
        // bar.
        activity.switchInfoPage(false);
    }

    public static void showRejectReasons(ApplyCreditActivity activity, String reasons) {
        // A null reasons string leaves the error area unchanged.
        activity.showError(reasons);
    }

    public static void showApplying(ApplyCreditActivity activity) {
        // applySuccess is set first so that the OK button on the status page closes the activity.
        activity.applySuccess = true;
        activity.showSuccessState();
    }

    public static void showCreditInfo(ApplyCreditActivity activity, ApplyCreditInfo info) {
        // The info is stored before filling, because fillMoreInfo and showBankName read the field,
        // and later calls to buildInfo then reuse its id.
        activity.creditInfo = info;
        activity.fillMoreInfo();
    }
}
