/*
 * Collects a dealer sign-up form and submits it through LoanRepository. onCreate finds the views,
 * then sets up the code button, the wheel pickers and the contract link, then wires the click and
 * text listeners. Each FieldWatcher copies its field's text into the shared registerParam as the
 * user types, and image results store the encoded card photos there. Submit runs validateInput and
 * calls register only if every check passes. Market, contract and auth-code requests answer
 * through callback objects that get this activity and call back into its public members.
 */
package com.rennevel.aldalor.netauction.ui.account;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RegisterParamter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.TimeButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppSettings;
import unnamed.AuthCodeCallback;
import unnamed.ContractCallback;
import unnamed.LoanRepository;
import unnamed.MarketListCallback;
import unnamed.MarketSelectListener;
import unnamed.OperateTypeSelectListener;
import unnamed.PairWheelAdapter;
import unnamed.SingleWheelPopup;
import unnamed.RegionPopupWindow;
import unnamed.RegionSelectListener;
import unnamed.RegisterCallback;
import unnamed.ScaleSelectListener;
import unnamed.SuccessDialogListener;

public class CopyOfRegisterActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView descText;
    private TextView regionText;
    private EditText storeNameEt;
    private EditText cwEt;
    private TextView scaleText;
    public TextView operateTypeText;
    public TextView marketNameText;
    private EditText addressEt;
    private EditText marketNoEt;
    private EditText managerNameEt;
    private EditText mobileEt;
    private EditText validateEt;
    private TimeButton validateBtn;
    private ImageButton cardFrontBtn;
    private ImageButton cardBackBtn;
    private EditText usernameEt;
    private EditText passwordEt;
    private EditText confirmPasswordEt;
    private Button submitBtn;
    private CheckBox agreeCb;
    private LoadingDialog loadingDialog;
    //服务端返回的参数
    private String contractUrl;
    /**
     * showMarketChooser reads the first element of this field when it gets a one-entry list, so
     * the field must hold that list before the call; nothing in this class assigns it.
     */
    public List<MarketItem> markets;
    //页面传递的参数
    private boolean agreeContract;
    /**
     * validateInput and the market query both need this to be non-empty; it is not assigned within
     * this class.
     */
    public String city;

    public boolean flag;

    //表单参数
    public RegisterParamter registerParam = new RegisterParamter();

    //选择弹窗
    private RegionPopupWindow regionPicker;
    private SingleWheelPopup scalePicker;
    private SingleWheelPopup operateTypePicker;
    private SingleWheelPopup marketPicker;

    /**
     * findViews must fill the view fields before initViews and bindListeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("签约", 0, null, 0);
        findViews();
        initViews();
        bindListeners();
    }

    /**
     * Routes clicks on the pickers, card buttons, code button and submit to onClick, and gives
     * each text field its own FieldWatcher. confirmPasswordEt gets no watcher and is read only in
     * checkPasswords.
     */
    private void bindListeners() {
        regionText.setOnClickListener(this);
        scaleText.setOnClickListener(this);
        operateTypeText.setOnClickListener(this);

        //注册表单的监听器
        storeNameEt.addTextChangedListener(this.new FieldWatcher(storeNameEt));
        cwEt.addTextChangedListener(this.new FieldWatcher(cwEt));
        addressEt.addTextChangedListener(this.new FieldWatcher(addressEt));
        marketNoEt.addTextChangedListener(this.new FieldWatcher(marketNoEt));
        managerNameEt.addTextChangedListener(this.new FieldWatcher(managerNameEt));
        // The null check lets setup go on when extraEt is unassigned, which findViews leaves it.
        if (extraEt != null) {
            extraEt.addTextChangedListener(this.new FieldWatcher(extraEt));
        }
        mobileEt.addTextChangedListener(this.new FieldWatcher(mobileEt));
        validateEt.addTextChangedListener(this.new FieldWatcher(validateEt));
        usernameEt.addTextChangedListener(this.new FieldWatcher(usernameEt));
        passwordEt.addTextChangedListener(this.new FieldWatcher(passwordEt));


        cardFrontBtn.setOnClickListener(this);
        cardBackBtn.setOnClickListener(this);
        validateBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        marketNameText.setOnClickListener(this);
    }

    private EditText extraEt;

    /**
     * Each cast must match the view type in the layout, or it throws ClassCastException during
     * onCreate.
     */
    private void findViews() {
        descText = (TextView) findViewById(R.id.registerdesc);
        regionText = (TextView) findViewById(R.id.select_region);
        storeNameEt = (EditText) findViewById(R.id.storeName);
        cwEt = (EditText) findViewById(R.id.cw);
        scaleText = (TextView) findViewById(R.id.scale);
        operateTypeText = (TextView) findViewById(R.id.operateType);
        marketNameText = (TextView) findViewById(R.id.marketName);
        addressEt = (EditText) findViewById(R.id.address);
        marketNoEt = (EditText) findViewById(R.id.marketNo);
        managerNameEt = (EditText) findViewById(R.id.managerName);
        mobileEt = (EditText) findViewById(R.id.mobile);
        validateEt = (EditText) findViewById(R.id.validateEt);
        validateBtn = (TimeButton) findViewById(R.id.validateBtn);
        cardFrontBtn = (ImageButton) findViewById(R.id.iccardbtn1);
        cardBackBtn = (ImageButton) findViewById(R.id.iccardbtn2);
        usernameEt = (EditText) findViewById(R.id.username);
        passwordEt = (EditText) findViewById(R.id.password);
        confirmPasswordEt = (EditText) findViewById(R.id.confirmPassword);
        agreeCb = (CheckBox) findViewById(R.id.registerCb);
        submitBtn = (Button) findViewById(R.id.submit);
    }

    private void initViews() {

        // The code button stays disabled until the mobile field has text; the mobile FieldWatcher
        // turns it on.
        validateBtn.setEnabled(false);
        validateBtn.setTextAfter("秒后重新获取").setTextBefore("验证").setLength(60000L);
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        regionPicker = new RegionPopupWindow(this, new RegionSelectListener(this));
        List<String> scale = Arrays.asList(new String[]{"0-5", "5-10", "10-20", "20-40", "40-60", "60以上", "其他"});
        scalePicker = new SingleWheelPopup(this, new PairWheelAdapter(scale, 8), new ScaleSelectListener(this));
        List<String> operateType = Arrays.asList(new String[]{"美系", "德系", "日系", "国产", "不限品牌"});
        operateTypePicker = new SingleWheelPopup(this, new PairWheelAdapter(operateType, 0), new OperateTypeSelectListener(this));
        // The HTML holds exactly one link, around the contract title; the block below replaces it
        // with a ContractSpan so a tap opens the contract instead of following the href.
        descText.setText(Html.fromHtml("注册前请阅读<a href='/'><u><font color=red>《经销商合同》</font></u></a>，勾选即默认你已认可合同中的全部条款"));
        // LinkMovementMethod is what delivers taps to the clickable span.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = descText.getText();
        // Html.fromHtml returns a Spanned, so this check guards the cast to Spannable.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans also removes the red font and underline spans copied from the HTML, so
            // the link shows only ClickableSpan's default link styling.
            style.clearSpans();//should clear old spans
            ContractSpan mySpan = new ContractSpan();
            // Offsets come from the original Spannable, which has the same characters as the copy,
            // so the new span covers exactly the old link text.
            style.setSpan(mySpan, sp.getSpanStart(urls[0]), sp.getSpanEnd(urls[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(style);
        }

    }

    /**
     * One dispatcher for every clickable view, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.submit:
                if (validateInput()) {
                    LoanRepository.getInstance().register(registerParam, new RegisterCallback(this));
                }
                break;
            // Request codes 101 and 102 tell onActivityResult which side of the card the picked
            // image belongs to.
            case R.id.iccardbtn1:
                startActivityForResult(new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT), 101);
                break;
            case R.id.iccardbtn2:
                startActivityForResult(new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT), 102);
                break;
            case R.id.validateBtn:
                // Rechecks the number even though the button is disabled while the mobile field is
                // empty.
                if (TextUtils.isEmpty(mobileEt.getText())) {
                    Toast.showToast("请输入手机号", getApplicationContext());
                } else {
                    requestAuthCode(mobileEt.getText().toString());
                }
                break;
            case R.id.select_region:
                regionPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.scale:
                scalePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.operateType:
                operateTypePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.marketName:
                // Markets are listed per city, so the query is refused until city is set;
                // MarketListCallback receives the reply.
                if (TextUtils.isEmpty(city)) {
                    Toast.showToast("请先输入所在的城市", getApplicationContext());
                } else {
                    queryMarkets(city);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tells the user the submission is waiting for review; SuccessDialogListener handles the
     * confirm button.
     */
    private void showSuccessDialog() {
        AppSettings.showDialog("提示", "信息已成功提交，请等待审核通过！", "确定", null, new SuccessDialogListener(this), null, this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with one toast for it: city,
     * manager name, login name, auth code, passwords, then agreement. Store name, mobile and card
     * photos are not checked.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(city)) {
            Toast.showToast("城市不能为空", getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(managerNameEt.getText())) {
            Toast.showToast("负责人姓名不能为空", getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(usernameEt.getText())) {
            Toast.showToast("登录名不能为空", getApplicationContext());
            return false;
        }
        if (TextUtils.isEmpty(validateEt.getText())) {
            Toast.showToast("验证码不能为空", getApplicationContext());
            return false;
        }
        if (!checkPasswords()) {
            return false;
        }
        if (!agreeCb.isChecked()) {
            Toast.showToast("您未同意签约条款", getApplicationContext());
            return false;
        }
        return true;
    }

    /**
     * Reads both password fields directly, not registerParam. Example: "abc123" and "abc124" pass
     * the empty and length checks (6 characters each) but fail the match check.
     */
    private boolean checkPasswords() {
        String password = passwordEt.getText().toString();
        String confirmPassword = confirmPasswordEt.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Toast.showToast("密码不能为空", getApplicationContext());
            return false;
        }
        if (!isPasswordLengthValid(password) || !isPasswordLengthValid(confirmPassword)) {
            Toast.showToast("密码长度不正确", getApplicationContext());
            return false;

        }
        if (!TextUtils.equals(password, confirmPassword)) {
            Toast.showToast("两次密码不一致", getApplicationContext());
            return false;
        }
        return true;
    }

    private boolean isPasswordLengthValid(String password) {
        // Inclusive range: lengths 5 and 19 fail, while 6 and 18 pass.
        return password.length() <= 18 && password.length() >= 6;
    }

    private void queryMarkets(String city) {
        LoanRepository.getInstance().getMarkets(city, new MarketListCallback(this));
    }

    /**
     * One market from the server: the code goes into registerParam and the name is shown to the
     * user.
     */
    public static class MarketItem {
        public String marketCode;
        String marketName;

        MarketItem() {
        }
    }

    /**
     * ContractCallback receives the reply; showContract is the way back into this activity.
     */
    private void loadContract() {
        LoanRepository.getInstance().getContract(new ContractCallback(this));
    }

    // Bridge for ContractCallback
    public static void showContract(CopyOfRegisterActivity activity, String url) {
        activity.contractUrl = url;
        activity.startContractActivity();
    }

    /**
     * Sends the cached URL and the current agreement; the screen's answer comes back under request
     * 103.
     */
    private void startContractActivity() {
        Intent intent = new Intent(this, LookContractActivity.class);
        intent.putExtra("url", contractUrl);
        intent.putExtra("isAgree", agreeContract);
        startActivityForResult(intent, 103);
    }

    /**
     * Stands in for the HTML link: it fetches the contract while no URL is cached, and otherwise
     * opens the contract screen.
     */
    class ContractSpan extends ClickableSpan {

        private ContractSpan() {
        }

        @Override
        public void onClick(View widget) {
            NBSEventTrace.onClickEvent(widget);
            if (TextUtils.isEmpty(contractUrl)) {
                loadContract();
            } else {
                startContractActivity();
            }
        }
    }

    /**
     * Three cases: a null or empty list clears the market text and sets the code to "-1"; exactly
     * one market is applied with no picker; two or more build a picker of names whose choice
     * MarketSelectListener handles.
     */
    public void showMarketChooser(final List<MarketItem> list) {
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                // This branch reads the markets field rather than list, so it relies on the two
                // holding the same data.
                registerParam.setBuyerMarket(markets.get(0).marketCode);
                marketNameText.setText(markets.get(0).marketName);
            } else {
                List<String> marketNames = new ArrayList<String>();
                for (MarketItem item : list) {
                    marketNames.add(item.marketName);
                }
                // A new picker is built on each call so it always shows the latest list.
                marketPicker = new SingleWheelPopup(this, new PairWheelAdapter(marketNames, 8), new MarketSelectListener(this));
                marketPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            registerParam.setBuyerMarket("-1");
            marketNameText.setText("");
        }

    }

    private void requestAuthCode(String phone) {
        // AuthCodeCallback handles the server's reply.
        LoanRepository.getInstance().sendAuthCode(phone, new AuthCodeCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip all handling and go straight to the superclass.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Bitmap bitmap = null;
        switch (requestCode) {
            case 101:
                // Decodes the picked image, shows it on the front-card button and stores its
                // encoded form. If the URI cannot be opened, only a stack trace is printed and any
                // earlier image stays in the form.
                Uri originalUri = data.getData();        //获得图片的uri
                ContentResolver resolver = getContentResolver();
                try {
                    bitmap = AppSettings.decodeBitmap(resolver.openInputStream(originalUri));
                    cardFrontBtn.setImageBitmap(bitmap);
                    registerParam.setBuyerCardFront(AppSettings.encodeBitmap(bitmap));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Same as 101, for the back of the card.
            case 102:
                Uri originalUri2 = data.getData();        //获得图片的uri
                ContentResolver resolver2 = getContentResolver();
                try {
                    bitmap = AppSettings.decodeBitmap(resolver2.openInputStream(originalUri2));
                    cardBackBtn.setImageBitmap(bitmap);
                    registerParam.setBuyerCardReverse(AppSettings.encodeBitmap(bitmap));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                // The checkbox follows the contract screen's answer and falls back to unchecked
                // when the extra is missing.
                agreeContract = data.getBooleanExtra("isAgree", false);
                agreeCb.setChecked(agreeContract);
                break;
            default:
                break;
        }

        // The superclass is called after handling, so it sees every OK result too.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After each edit, maps the watched view's id to the matching registerParam setter, so the
     * param holds the field's current text.
     */
    class FieldWatcher implements TextWatcher {
        private View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards the toString calls below against a null Editable.
            if (s == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.storeName:
                    registerParam.setBuyerName(s.toString());
                    break;
                case R.id.cw:
                    registerParam.setBuyerNum(s.toString());
                    break;
                case R.id.marketNo:
                    registerParam.setBuyerBoothNo(s.toString());
                    break;
                case R.id.managerName:
                    registerParam.setBuyerContacts(s.toString());
                    break;
                case R.id.mobile:
                    // The mobile field also switches the code button, which is enabled exactly
                    // while the field is non-empty.
                    registerParam.setBuyerMobile(s.toString());
                    if (TextUtils.isEmpty(s)) {
                        validateBtn.setEnabled(false);
                    } else {
                        validateBtn.setEnabled(true);
                    }
                    break;
                case R.id.validateEt:
                    registerParam.setBuyerAuthCode(s.toString());
                    break;
                case R.id.username:
                    registerParam.setBuyerUserName(s.toString());
                    break;
                case R.id.password:
                    registerParam.setBuyerPassword(s.toString());
                    break;
                case R.id.address:
                    registerParam.setBuyerAddress(s.toString());
                    break;
                case R.id.marketName:
                    registerParam.setBuyerMarket(s.toString());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code button's countdown when the activity is destroyed.
        validateBtn.stopCountdown();
    }
}
