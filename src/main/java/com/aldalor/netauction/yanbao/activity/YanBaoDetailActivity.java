/*
 * Loads one order by the order number given to start and renders it on a detail screen. onCreate
 * builds the loading dialog and starts the request through initData. findViews then looks up the
 * views and makes this activity the listener for both buttons. A response with code 0 and data is
 * stored in orderDetail and drawn by notifyActivityFinished, which picks header text and icons by
 * order status and fills the car and product fields. Any other response shows a toast, and a
 * failed request goes to ErrorHandler. The buttons then use orderDetail to open YanBaoBidActivity
 * or an SMS dialog carrying the activation code.
 */
package com.aldalor.netauction.yanbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.yanbao.data.YanBaoOrderDetailData;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 延保订单详情
 */
public class YanBaoDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Null until a response with code 0 and data arrives; notifyActivityFinished and onClick both
     * read it.
     */
    private YanBaoOrderDetailData orderDetail;
    private Context context;
    private LoadingDialog progressDialog;
    private ImageView statusIcon;
    private TextView stateText;
    private TextView tipsText;
    private View statusLayout;
    private View codeLayout;
    private TextView activeCodeText;
    private Button sendSmsButton;

    private TextView brandText;
    private TextView modelText;
    private TextView registerDateText;
    private TextView mileageText;
    private TextView outputText;

    private TextView productNameText;
    private TextView productDetailText;
    private TextView periodText;
    private TextView mileageLimitText;

    private ImageView statusIconRight;

    private Button continueBuyButton;

    /**
     * Read from the "orderNo" extra that start puts on the intent, and sent as the query key.
     */
    private String orderNo;

    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, YanBaoDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanbao_detail);
        setTitleBar("延保订单详情",0, "", 0);
        context = this;
        // initData starts the request before findViews runs, so rendering depends on the response
        // being delivered after onCreate has looked up the views.
        initData();
        findViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initData() {
        // Created before the request is sent, because the callback's onStart shows it.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        orderNo = getIntent().getStringExtra("orderNo");
        loadOrderDetail();
    }

    private void findViews() {
        statusIcon = (ImageView) findViewById(R.id.yanbao_status_icon);
        stateText = (TextView) findViewById(R.id.yanbao_order_state);
        tipsText = (TextView) findViewById(R.id.yanbao_order_tips);
        statusLayout = findViewById(R.id.yanbao_status_layout);
        codeLayout = findViewById(R.id.yanbao_code_layout);
        activeCodeText = (TextView) findViewById(R.id.yanbao_active_code);
        sendSmsButton = (Button) findViewById(R.id.send_sms_btn);
        brandText = (TextView) findViewById(R.id.yanbao_car_brand);
        modelText = (TextView) findViewById(R.id.yanbao_car_model);
        registerDateText = (TextView) findViewById(R.id.yanbao_car_register_date);
        mileageText = (TextView) findViewById(R.id.yanbao_car_driver_mile);
        outputText = (TextView) findViewById(R.id.yanbao_car_output);
        productNameText = (TextView) findViewById(R.id.yanbao_product_name);
        productDetailText = (TextView) findViewById(R.id.yanbao_product_detail);
        periodText = (TextView) findViewById(R.id.yanbao_period);
        mileageLimitText = (TextView) findViewById(R.id.yanbao_mileage);

        statusIconRight = (ImageView) findViewById(R.id.yanbao_status_icon_right);
        continueBuyButton = (Button) findViewById(R.id.continue_buy_btn);
        continueBuyButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
    }

    private void loadOrderDetail() {
        BuyerApi.getInstance().queryEwOrderDetail(getClass().getName(),orderNo,
                new RequestCallback<Result<YanBaoOrderDetailData>>() {

                    @Override
                    public void onSuccess(Result<YanBaoOrderDetailData> data) {
                        handleResult(data);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String errorMsg) {
                        DialogUtils.dismissSafely(progressDialog);
                        ErrorHandler.showError(e, errorCode, errorMsg);
                    }

                    public void handleResult(Result<YanBaoOrderDetailData> data) {
                        // The dialog closes on both outcomes; a non-zero code or missing data
                        // shows the server's result message and leaves the fields unfilled.
                        DialogUtils.dismissSafely(progressDialog);

                        if (data.getResultCode() == 0 && data.getResultData() != null) {
                            orderDetail = data.getResultData();
                            notifyActivityFinished();
                        } else {
                            ToastHelper.showToast(data.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Returns without touching any view when no order has been stored.
     */
    private void notifyActivityFinished() {
        if (orderDetail == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Statuses 1 to 6 set the header; any other value leaves the status text, tips and icons
        // as the layout defines them.
        switch (orderDetail.getOrderStatus()) {
            // Only status 1 makes the continue-buy button visible, which leads to
            // YanBaoBidActivity.
            case 1:
                // 待付款
                continueBuyButton.setVisibility(View.VISIBLE);
                stateText.setText("待付款");
                tipsText.setText("请尽快支付您的订单");
                break;

            case 2:
                // 待检测
                stateText.setText("待检测");
                tipsText.setText("请尽快预约检测您车辆");
                break;

            // Statuses 3 and 4 share one header; the code row is shown only when an activation
            // code is present.
            case 3: // 待激活
            case 4: {
                stateText.setText("待激活");
                tipsText.setText("请尽快激活您的订单");
                if (!TextUtils.isEmpty(orderDetail.getActiveCode())) {
                    codeLayout.setVisibility(View.VISIBLE);
                    activeCodeText.setText(orderDetail.getActiveCode());
                }
                break;
            }
            case 5: // 失效
                stateText.setText("已失效");
                tipsText.setText("不符合延保失效");
                // The invalid and extended states both hide the left icon and show the right one
                // with a state image.
                statusIcon.setVisibility(View.GONE);
                statusIconRight.setVisibility(View.VISIBLE);
                statusIconRight.setImageResource(R.drawable.yanbao_invalid);
                break;
            case 6: { // 已延保
                stateText.setText("已延保");
                // Builds tips such as 延保有效期：A至B from the effective and overdue dates; setLength(0)
                // then empties the builder so the car title below starts blank.
                builder.append("延保有效期：");
                builder.append(orderDetail.getEwEffectiveDate());
                builder.append("至");
                builder.append(orderDetail.getEwOverdueDate());
                tipsText.setText(builder.toString());
                builder.setLength(0);
                statusIcon.setVisibility(View.GONE);
                statusIconRight.setVisibility(View.VISIBLE);
                // Only the string "1" counts as overdue, which also turns the status band to
                // #8FA2AF; any other value, null included, shows the valid image.
                if("1".equals(orderDetail.isOverdue())){//过期
                    statusIconRight.setImageResource(R.drawable.yanbao_outdate);
                    statusLayout.setBackgroundColor(Color.parseColor("#8FA2AF"));
                }else{//未过期
                    statusIconRight.setImageResource(R.drawable.yanbao_valid);
                }
                break;
            }
        }

        // Avoids repeating the brand. Brand "B" with model "B X1" gives "B X1", and model "X1"
        // gives "B X1" built from brand, space and model.
        if (orderDetail.getCarBrand() != null && orderDetail.getCarModel() != null
                && orderDetail.getCarModel().startsWith(orderDetail.getCarBrand())) {
            builder.append(orderDetail.getCarModel());
        } else {
            builder.append(orderDetail.getCarBrand());
            builder.append(" ");
            builder.append(orderDetail.getCarModel());
        }

        brandText.setText(builder);
        modelText.setText(orderDetail.getCarType());
        registerDateText.setText(orderDetail.getCarRegist());
        mileageText.setText(orderDetail.getCarMileage());
        outputText.setText(orderDetail.getDisplacement());

        // Program 1 is shown as 全面保障; every other value falls to 基础保障.
        String productName = orderDetail.getWarrantyProgram() == 1 ? "全面保障" : "基础保障";
        productNameText.setText(productName);
        productDetailText.setText(orderDetail.getCarComponents());
        periodText.setText(orderDetail.getTimeLimit());
        mileageLimitText.setText(orderDetail.getDistanceLimit());

        // 激活码
        activeCodeText.setText(orderDetail.getActiveCode());

    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.continue_buy_btn:
                // Both buttons read orderDetail, which stays null until a successful response.
                YanBaoBidActivity.start(context, orderDetail);
                break;
            case R.id.send_sms_btn: {
                // A Car carrying only brand, model and type is built so AppUtils.formatCar can
                // produce the car text for the message.
                Car car = new Car();
                car.setCarBrand(orderDetail.getCarBrand());
                car.setCarModel(orderDetail.getCarModel());
                car.setCarType(orderDetail.getCarType());
                // The yanbao_sms_content string takes four format arguments in this order: car
                // text, code expiry time, activation code and activation link.
                String content = String.format(getResources().getString(R.string.yanbao_sms_content),
                        AppUtils.formatCar(car), orderDetail.getActiveCodeExpTime(), orderDetail.getActiveCode(),
                        orderDetail.getActiveCodeLink());
                DialogUtils.showSmsDialog(context, "", content);
                break;
            }
            default:
                break;
        }
    }
}
