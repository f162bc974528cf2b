/*
 * Runs the purchase flow for an extended warranty on one car that arrives as a serialized
 * "carData" extra. onCreate first registers a local "pay_success" receiver, then binds views and
 * preselects basic cover for one year, then fills the car fields and asks BuyerApi for the buy
 * list. Each guarantee or period change calls updatePrice, which finds the matching product and
 * writes its price and id into carData. The buy button needs the protocol toggle, creates an order
 * and opens the payment screen. A matching payment broadcast swaps in the success layout, and
 * leaving from that state opens the order list.
 */
package com.aldalor.netauction.yanbao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.yanbao.data.YanBaoBuyListBean;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;
import com.aldalor.netauction.yanbao.data.YanBaoProductData;

import java.util.Iterator;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.ClickableTextSpan;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

public class YanBaoBidActivity extends BaseActionBarActivity implements View.OnClickListener {

    private RadioGroup guaranteeGroup; // 保障Radio组
    private RadioGroup periodGroup; //保障期Radio组
    private TextView registerDateView; // 上牌日期
    private TextView driverMileageView; // 行驶里程
    private TextView discountPriceView; // 优惠价
    private TextView normalPriceView; // 原价

    private View mainLayout; // 主界面
    private View successLayout; // 购买成功
    private Button buyButton; // 跳转购买
    private Button backButton; // 取消购买
    private LoadingDialog progressDialog; // 加载框
    private YanBaoCarData carData; // 选车信息
    private YanBaoBuyListBean buyListBean; // 车辆信息
    /**
     * Set by updatePrice from the matched product's bPrice and passed as the amount to the payment
     * screen; it stays 0.0 until a product matches.
     */
    private double price; // 购买价格
    /**
     * Filled after a successful createOrder; on a later buy tap it is copied into carData as the
     * order number, so the earlier number is sent with the new request.
     */
    private String orderId; // 下单后的订单id
    private Context context;

    /**
     * Registered with LocalBroadcastManager in initViews, then unregistered and set to null in
     * onDestroy.
     */
    private BroadcastReceiver payReceiver = null;

    /**
     * 启动本Activity
     * @param carData 车辆信息
     */
    public static void start(Context context, YanBaoCarData carData) {
        Intent intent = new Intent(context, YanBaoBidActivity.class);
        // Without carData the intent carries no extra, and getPageKey returns before filling the
        // car fields or requesting the buy list.
        if (carData != null) { // 携带车辆信息
            intent.putExtra("carData", carData);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanbao_purchase);
        // Has to be set before applyRedTheme, because setGuaranteeOption uses it for the
        // dip-to-pixel conversion.
        context = this;
        initViews();
        setTitleBar("延保购买", 0, "", 0);
        // Must run before getPageKey, which writes into views this method looks up and shows the
        // dialog it creates.
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                int payKind = intent.getIntExtra("payKind", -1);
                // Both conditions are needed: the action must be "pay_success" and payKind must be
                // 21. A missing payKind reads as -1 and is ignored. The same 21 is sent as
                // payFundType when onClick hands the order to payment.
                if("pay_success".equals(action) && payKind == 21){
                    mainLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    setTitleBar("购买成功", 0, "", 0);
                }

            }


        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_success");
        // Local registration means only broadcasts sent through LocalBroadcastManager in this app
        // process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, intentFilter);

    }

    private void applyRedTheme() {
        // 主界面
        mainLayout = findViewById(R.id.yanbao_main_layout);
        // Keeps the main layout at least one screen tall.
        mainLayout.setMinimumHeight(ScreenUtils.getScreenHeight(this));
        // 成功购买
        successLayout = findViewById(R.id.yanbao_success_layout);
        // 保障类型及保障期
        guaranteeGroup = (RadioGroup) findViewById(R.id.guarantee_radiogroup);
        guaranteeGroup.setOnCheckedChangeListener(new GuaranteeCheckListener());
        periodGroup = (RadioGroup) findViewById(R.id.guarantee_period_radiogroup);
        // Both groups share one listener class; the checked button id tells the guarantee type
        // apart from the period.
        periodGroup.setOnCheckedChangeListener(new GuaranteeCheckListener());
        basicGuaranteeRadio = (RadioButton) findViewById(R.id.basic_guarantee);
        fullGuaranteeRadio = (RadioButton) findViewById(R.id.full_guarantee);
        guaranteeInstructionView = (TextView) findViewById(R.id.gurantee_instruction);
        sixMonthRadio = (RadioButton) findViewById(R.id.six_month_guarantee);
        oneYearRadio = (RadioButton) findViewById(R.id.one_year_guarantee);
        twoYearRadio = (RadioButton) findViewById(R.id.two_year_guarantee);

        carBrandView = (TextView) findViewById(R.id.car_brand_tv);
        carOutView = (TextView) findViewById(R.id.car_out_tv);
        salePriceView = (TextView) findViewById(R.id.sale_price_tv);
        registerDateView = (TextView) findViewById(R.id.register_date_tv);
        driverMileageView = (TextView) findViewById(R.id.driver_mileage_tv);

        discountPriceView = (TextView) findViewById(R.id.discount_price_tv);
        normalPriceView = (TextView) findViewById(R.id.normal_price_tv);

        buyButton = (Button) findViewById(R.id.goto_buy_btn);
        backButton = (Button) findViewById(com.rennevel.aldalor.R.id.back_btn);
        buyButton.setOnClickListener(YanBaoBidActivity.this);
        backButton.setOnClickListener(YanBaoBidActivity.this);

        // These clicks check the buttons, which fires GuaranteeCheckListener, so the listeners
        // must already be attached. The result is warrantyType 2 and timeLimit "1.0". updatePrice
        // returns early here because buyListBean is still null.
        basicGuaranteeRadio.performClick();
        oneYearRadio.performClick();
        // 保障期6个月
        setGuaranteeOption(false, sixMonthRadio, sixMonthLabel);
        // 保障期2年
        setGuaranteeOption(false, twoYearRadio, twoYearLabel);

        agreeProtocolToggle = (ToggleImageButton) findViewById(R.id.yanbao_agree_protocol);
        protocolTipsView = (TextView) findViewById(R.id.yanbao_agree_protocol_tips);
        // The agreement text is HTML from a string resource; LinkMovementMethod makes its spans
        // respond to taps.
        protocolTipsView.setText(Html.fromHtml(getString(R.string.yanbao_cooperation_agreement)));
        protocolTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        //增加点击有背景色
        CharSequence text = protocolTipsView.getText();
        // The blue clickable span is applied only when the parsed text is Spannable; otherwise the
        // plain HTML result stays.
        if (text instanceof Spannable) {
            SpannableStringBuilder builder = TextFormatter.applyClickableSpans(text, new ClickableSpan[]{

                    new ClickableTextSpan(this, com.rennevel.aldalor.R.color.blue, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            // The service-description URL is fetched on each tap, and the web page
                            // opens only when resultCode is 0.
                            BuyerApi.getInstance().getServiceDescriptionUrl(getClass().getName(), new ResponseCallback<Result<String>>() {

                                @Override
                                public void onSuccess(Result<String> result) {
                                    if (result.getResultCode() == 0) {
                                        WebActivity.startWithTitle(YanBaoBidActivity.this, result.getResultData().toString(),"延保服务说明");
                                    }
                                }
                            });
                        }

                    })
            });
            protocolTipsView.setText(builder);
        }

        // The toolbar back button uses the same exit path as the hardware back key and the back
        // button.
        setBackClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                notifyActivityFinished();
            }
        });
    }

    private void getPageKey() {
        // Created before any request because both the buy-list and the order callbacks show and
        // dismiss it.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        Intent intent = getIntent();
        if (null != intent) {
            carData = (YanBaoCarData) intent.getSerializableExtra("carData");
            // With no carData, no car fields or prices are filled and the screen keeps its default
            // selections.
            if (null == carData) {
                return;
            }
        }

        // 填充车辆信息
        if (TextUtils.isEmpty(carData.getCarSelect()) && !TextUtils.isEmpty(carData.getCarModel())) {
            StringBuilder carBrand = new StringBuilder();
            if (carData.getCarModel().startsWith(carData.getCarBrand())) {
                carBrand.append(carData.getCarModel());
            } else {
                carBrand.append(carData.getCarBrand()).append(carData.getCarModel());
            }
            carBrand.append(" " + carData.getCarType());

            carBrandView.setText(carBrand.toString());
        } else {
            carBrandView.setText(carData.getCarSelect());
        }
        registerDateView.setText(carData.getCarRegist());
        driverMileageView.setText(carData.getCarMileage());

        // onStart shows the loading dialog, and both failure and success dismiss it.
        BuyerApi.getInstance().getBuyList(getClass().getName(), carData,new ResponseCallback<Result<YanBaoBuyListBean>>() {

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String message) {
                DialogUtils.dismissSafely(progressDialog);
                ErrorHandler.showError(error,statusCode,message);
            }

            @Override
            public void onSuccess(Result<YanBaoBuyListBean> result) {
                DialogUtils.dismissSafely(progressDialog);
                // Success needs resultCode 0 and non-null data. The intention id, displacement and
                // nationality are copied into carData so createOrder later sends them, and the
                // price is then computed for the current selection.
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    buyListBean = result.getResultData();
                    carOutView.setText(buyListBean.getDisplacement() + "L");
                    salePriceView.setText(buyListBean.getPriceText());
                    buyButton.setText(buyListBean.getButtonText());
                    carData.setEwIntentionId(buyListBean.getEwIntentionId());
                    carData.setCarDisplacement(buyListBean.getDisplacement());
                    carData.setCarNation(buyListBean.getNationality());
                    // 更新产品价格
                    updatePrice();
                } else {
                    ToastUtils2.show(result.getResultMessage());
                }
            }
        });
    }

    // 保障类型及保障期选择
    class GuaranteeCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.basic_guarantee:
                    // 2 is used for basic cover and 1 for full cover; updatePrice compares this
                    // with each product's getWarrantyProgram.
                    warrantyType = 2;
                    // 显示2年
                    twoYearRadio.setVisibility(View.VISIBLE);
                    // radio 更换drawable
                    basicGuaranteeRadio.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.yanbao_basic_insurance_blue), null, null);
                    fullGuaranteeRadio.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.yanbao_full_insurance_gray), null, null);
                    guaranteeInstructionView.setText(getString(R.string.yanbao_basic_guarantee_content));
                    break;
                case R.id.full_guarantee:
                    warrantyType = 1;
                    // 非日系车全险不显示2年
                    if (null != buyListBean && !"日系".equals(buyListBean.getNationality())) {
                        twoYearRadio.setVisibility(View.INVISIBLE);
                        if (twoYearRadio.isChecked()) {
                            periodGroup.check(R.id.one_year_guarantee);
                        }
                    }

                    fullGuaranteeRadio.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.yanbao_full_insurance_blue), null, null);
                    basicGuaranteeRadio.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.yanbao_basic_insurance_gray), null, null);
                    guaranteeInstructionView.setText(getString(R.string.yanbao_full_guarantee_content));
                    break;
                case R.id.six_month_guarantee:
                    // These strings are compared with equals against each product's getTimeLimit,
                    // so they must match that text exactly.
                    timeLimit = "0.5";
                    setGuaranteeOption(true, sixMonthRadio, sixMonthLabel);
                    setGuaranteeOption(false, oneYearRadio, oneYearLabel);
                    setGuaranteeOption(false, twoYearRadio, twoYearLabel);
                    break;
                case R.id.one_year_guarantee:
                    timeLimit = "1.0";
                    setGuaranteeOption(false, sixMonthRadio, sixMonthLabel);
                    setGuaranteeOption(true, oneYearRadio, oneYearLabel);
                    setGuaranteeOption(false, twoYearRadio, twoYearLabel);
                    break;
                case R.id.two_year_guarantee:
                    timeLimit = "2.0";
                    setGuaranteeOption(false, sixMonthRadio, sixMonthLabel);
                    setGuaranteeOption(false, oneYearRadio, oneYearLabel);
                    setGuaranteeOption(true, twoYearRadio, twoYearLabel);
                    break;
            }
            // 更新产品价格
            updatePrice();
        }
    }

    /**
     * The first four characters are drawn at 16dip, and an unselected label also gets the muted
     * colour from index 4 to the end. Labels therefore need at least four characters, or setSpan
     * throws. Selecting makes the button clickable; deselecting leaves its clickability unchanged.
     */
    private void setGuaranteeOption(boolean selected, RadioButton button, String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (selected) {
            button.setClickable(true);
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dipToPx(context, 16F)),
                    0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.credit_has_filled));

            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dipToPx(context, 16F)),
                    0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(foreColorSpan, 4, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        button.setText(spannableString);
    }

    /**
     * 通知activity完成
     */
    private void notifyActivityFinished() {
        // A visible success layout means payment went through, so the order list opens before this
        // screen finishes.
        if (successLayout != null && successLayout.getVisibility() == View.VISIBLE) {
           //跳转到列表
            MyYanBaoOrderActivity.start( this,null);
        }

        finish();
    }

    /**
     * 计算更新价格
     */
    private void updatePrice() {

        // The product list arrives with the buy list, so nothing can be priced before that.
        if(buyListBean == null){
            return;
        }

        List<YanBaoProductData> productList = buyListBean.getProductList();
        if (TextFormatter.isNotEmpty(productList)) {
            Iterator<YanBaoProductData> iterator = productList.iterator();
            while (iterator.hasNext()) {
                YanBaoProductData productdata = iterator.next();
                // The first product whose program equals warrantyType and whose time limit equals
                // timeLimit wins. For example, full cover for two years matches program 1 and
                // "2.0". If no product matches, the views, price and carData keep their earlier
                // values.
                if (productdata.getWarrantyProgram() == warrantyType && timeLimit.equals(productdata.getTimeLimit())) {

                    discountPriceView.setText(productdata.getbPrice() + "元");
                    // Amount and product id are stored in carData as strings, and createOrder
                    // later sends carData.
                    carData.setOrderAmount("" + productdata.getbPrice());
                    carData.setProductId(""+productdata.getId());
                    this.price = productdata.getbPrice();
                    normalPriceView.setText(productdata.getcPrice() + "元");
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(payReceiver != null){
            // Setting the field to null makes a second call skip the unregister.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through notifyActivityFinished, so the success check runs;
            // returning true keeps the default back handling from running as well.
            case KeyEvent.KEYCODE_BACK:
                notifyActivityFinished();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        switch (v.getId()) {
            case R.id.goto_buy_btn:
                // An order is only created after the protocol toggle is checked.
                if (!agreeProtocolToggle.isChecked()) {
                    ToastUtils2.show("请先勾选延保合同");
                    return;
                }
                if(!TextUtils.isEmpty(orderId)){
                    carData.setEwOrderNo(orderId);
                }
                BuyerApi.getInstance().createOrder(getClass().getName(), carData, new ResponseCallback<Result<YanBaoBuyListBean>>() {

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String message) {
                        DialogUtils.dismissSafely(progressDialog);
                        ErrorHandler.showError(error,statusCode,message);
                    }

                    @Override
                    public void onSuccess(Result<YanBaoBuyListBean> result) {
                        DialogUtils.dismissSafely(progressDialog);
                        // The payment request uses the new order id with payFundType "21" and
                        // paySource "1", and price comes from the last updatePrice.
                        if (result.getResultCode() == 0 && result.getResultData() != null) {
                            orderId = result.getResultData().getOrderId();
                            //跳转到支付界面
                            PayOrderRequest payOrderRequest = new PayOrderRequest();
                            payOrderRequest.payFundType = "21";
                            payOrderRequest.paySource = "1";
                            payOrderRequest.buyerName = result.getResultData().getBuyerName();
                            payOrderRequest.orderId = result.getResultData().getOrderId();
                            PayMethodActivity.startExtendInsurance(YanBaoBidActivity.this, price, "购买延保", payOrderRequest);
                        } else {
                            ToastUtils2.show(result.getResultMessage());
                        }
                    }
                });
                break;
            // This button id comes from the com.rennevel.aldalor R class, not the app module's R.
            case com.rennevel.aldalor.R.id.back_btn:
                notifyActivityFinished();
                break;
        }
    }

    /**
     * These view references are all assigned in applyRedTheme before any listener can read them.
     */
    private ToggleImageButton agreeProtocolToggle;
    private TextView protocolTipsView;
    private TextView carBrandView;
    private TextView carOutView;
    private TextView salePriceView;
    private RadioButton basicGuaranteeRadio;
    private RadioButton fullGuaranteeRadio;
    private TextView guaranteeInstructionView;
    private RadioButton sixMonthRadio;
    private RadioButton oneYearRadio;
    private RadioButton twoYearRadio;
    /**
     * setGuaranteeOption enlarges the first four characters of each label and greys the rest when
     * the option is not selected.
     */
    private String sixMonthLabel = "6个月\n1.5万公里";
    private String oneYearLabel = "1年 \n3万公里";
    private String twoYearLabel = "2年 \n6万公里";


    /**
     * The defaults match the initial selection that applyRedTheme makes: basic cover (2) for one
     * year ("1.0").
     */
    private int warrantyType = 2; //保障类型
    private String timeLimit = "1.0"; //保障期 1.0为1年 2.0为2年 0.5为6个月
}
