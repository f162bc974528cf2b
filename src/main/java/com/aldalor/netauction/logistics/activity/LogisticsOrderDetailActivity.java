/*
 * Shows the detail screen for one logistics order. It reads an order, a car id and a car source id
 * from the launching Intent, then fetches the order detail from BuyerApi on each resume and again,
 * quietly, after a "pay_success" local broadcast, a finished countdown or a confirmed receipt.
 * Each load fills the address and fee views, rebuilds the car list adapter and lets the source
 * status choose the bottom bar. Button clicks are routed by the button's current label, so the
 * label strings set in showOrderStatus also act as action keys for payment, cancel, receipt and
 * re-order flows.
 */
package com.aldalor.netauction.logistics.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.LogisticCar;
import com.aldalor.netauction.core.model.LogisticsOrderInfo;
import com.aldalor.netauction.core.model.LogisticsOrderResult;
import com.aldalor.netauction.core.model.MyLogisticsOrder;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.TimeCount2;
import com.aldalor.netauction.logistics.slidepictures.SlidePicturesViewPagerActivity;
import com.aldalor.netauction.othercarsource.CarInfoActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.aldalor.netauction.othercarsource.model.CarInfoBean;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.DateUtils3;
import unnamed.ImageLoader2;
import unnamed.LocalBroadcastHelper;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 物流订单详情
 */
public class LogisticsOrderDetailActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_expect_time)
    TextView tvExpectTime;
    @BindView(R.id.tv_send_vehicles_info)
    TextView tvSendVehiclesInfo;
    @BindView(R.id.tv_send_connect_person)
    TextView tvSendConnectPerson;
    @BindView(R.id.tv_send_connect_number)
    TextView tvSendConnectNumber;
    @BindView(R.id.tv_arrive_info)
    TextView tvArriveInfo;
    @BindView(R.id.tv_arrive_connect_person)
    TextView tvArriveConnectPerson;
    @BindView(R.id.tv_arrive_connect_number)
    TextView tvArriveConnectNumber;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_no_copy)
    TextView tvOrderNoCopy;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_get_car_fee)
    TextView tvGetCarFee;
    @BindView(R.id.tv_logistics_fee)
    TextView tvLogisticsFee;
    @BindView(R.id.tv_Premium)
    TextView tvPremium;
    @BindView(R.id.tv_insurance_fee)
    TextView tvInsuranceFee;
    @BindView(R.id.tv_send_car_fee)
    TextView tvSendCarFee;
    @BindView(R.id.tv_real_payment)
    TextView tvRealPayment;
    @BindView(R.id.ll_bottom_btns)
    LinearLayout ll_bottom_btns;
    @BindView(R.id.recycle_view)
    RecyclerView recyleview;
    @BindView(R.id.timeCount)
    TimeCount2 timeCount;
    @BindView(R.id.tv_pay_sum)
    TextView tvPaySum;
    @BindView(R.id.tv_pay_des)
    TextView tvPayDes;
    @BindView(R.id.btn_operate1)
    TextView btnOperate1;
    @BindView(R.id.btn_operate2)
    TextView btnOperate2;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    private Context activityContext;
    private ImageLoader2 imageLoader;

    /**
     * Set from each loaded detail: true unless bizType is 3. The adapter reads it when creating
     * and binding rows to pick the inside or outside layout and filler.
     */
    private boolean isInsideOrder = false;

    /**
     * 局部广播
     */
    private LocalBroadcastHelper broadcastManager;

    /**
     * Passed from the Intent to getLogisticsOrderInfo as the car id query value; it may be null
     * when the screen is opened by car source.
     */
    private String carId;
    /**
     * Filled from the loaded detail and sent to the customer service and receive-car calls. It
     * stays null until the first successful load.
     */
    private String carSourceId;
    /**
     * Read from the Intent extra named "carSourceId". It is sent to getLogisticsOrderInfo and
     * forwarded to CarInfoActivity.
     */
    private String carSourceOrderId;
    /**
     * cancelTip and closeMessage are written only by status cases 1 and 2. They are read by the
     * cancel dialog and by the toast shown after a successful cancel.
     */
    private String cancelTip;
    private String closeMessage;

    /**
     * Null until the first successful load. Payment, cancel and car-list code dereference it, so
     * those paths are reached only after showOrderInfo has run.
     */
    private LogisticsOrderInfo orderInfo;

    /**
     * Starts as an empty instance, so getCarInfoResponseList() can be null-checked safely. It is
     * replaced by the Intent extra when present, or rebuilt from the detail by loadOrder.
     */
    private MyLogisticsOrder logisticsOrder = new MyLogisticsOrder();

    /**
     * 支付成功广播
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {

        // Reloads without toast or loading UI, so a payment made on another screen refreshes this
        // one in place.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay_success".equals(intent.getAction())) {
                loadOrder(false);
            }

        }
    };

    /**
     * The carSourceId argument is stored under "carSourceId", and initData reads it into
     * carSourceOrderId, not carSourceId.
     */
    public static void start(Context context, MyLogisticsOrder obj, String carId, String carSourceId) {
        Intent intent = new Intent(context, LogisticsOrderDetailActivity.class);
        intent.putExtra("myLogisticsOrder", obj);
        intent.putExtra("carId", carId);
        intent.putExtra("carSourceId", carSourceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing markers bracket the whole setup, including layout inflation and view binding.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_order_detail);
        setTitleBar("物流订单详情", R.drawable.my_logistics_phone_icon, "", 0, false);
        // Binding must come before initRecyclerView, which sets a layout manager on the bound
        // RecyclerView.
        ButterKnife.bind(this);

        // initData must run before initListeners, because it creates the broadcastManager that
        // initListeners registers the receiver with.
        initData();
        initRecyclerView();
        initListeners();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is also the first load after onCreate. It shows the full loading UI each time the
        // screen returns to the foreground.
        refreshOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its finish listener cannot reload after the screen is gone.
        if (null != timeCount) {
            timeCount.cancel();
        }

        // Pairs with the registration in initListeners.
        broadcastManager.unregisterReceiver(payReceiver);
    }

    /**
     * 读取Intent参数
     */
    private void initData() {

        // If the extra is absent, the default empty order is kept, and loadOrder later fills it
        // from the detail.
        if (null != getIntent().getSerializableExtra("myLogisticsOrder")) {
            logisticsOrder = (MyLogisticsOrder) getIntent().getSerializableExtra("myLogisticsOrder");
        }

        carId = getIntent().getStringExtra("carId");
        carSourceOrderId = getIntent().getStringExtra("carSourceId");

        broadcastManager = LocalBroadcastHelper.getInstance(this);

        activityContext = this;
    }

    /** The order as a row of 我的物流订单 carries it, built from the loaded detail. */
    private static MyLogisticsOrder toListOrder(LogisticsOrderInfo info) {
        // Builds the list-row form of the order from the detail, so that 查看物流 and 重约物流 get the
        // same fields whichever way the screen was opened. The extra service flags default to a
        // fresh object when the detail has none.
        MyLogisticsOrder order = new MyLogisticsOrder();
        order.setCarSourceOrderId(info.getCarSourceId());
        order.setBizType(info.getBizType());
        order.setStartCityName(info.getStartCityName());
        order.setEndCityName(info.getEndCityName());
        order.setSumFee(info.getSumFee());
        order.setExpectTime(info.getExpectTime());
        MyLogisticsOrder.ExtraServiceResponse services = new MyLogisticsOrder.ExtraServiceResponse();
        if (null != info.getExtraServiceResponse()) {
            services.setPickFromStore(info.getExtraServiceResponse().getPickFromStore());
            services.setSendToStore(info.getExtraServiceResponse().getSendToStore());
        }
        order.setExtraServiceResponse(services);
        List<MyLogisticsOrder.CarInfoResponseList> cars = new ArrayList<>();
        // Iterates the detail's car list directly, so it expects a non-null list.
        for (LogisticCar car : info.getCarArray()) {
            MyLogisticsOrder.CarInfoResponseList item = new MyLogisticsOrder.CarInfoResponseList();
            // Only all-digit ids are parsed. For example, "10482" becomes 10482, while "" or "A12"
            // becomes -1.
            item.setCarId(!TextUtils.isEmpty(car.getCarId()) && TextUtils.isDigitsOnly(car.getCarId()) ? Integer.parseInt(car.getCarId()) : -1);
            item.setCarTitle(car.getCarTitle());
            item.setDefaultImg(car.getDefaultImg());
            // The buyer price arrives as a string and must be numeric; Double.parseDouble throws
            // otherwise.
            item.setBuyerPrice(Double.parseDouble(car.getBuyerPrice()));
            item.setIsNew(car.getIsNew());
            item.setState(car.getState());
            cars.add(item);
        }
        order.setCarInfoResponseList(cars);
        return order;
    }

    private void refreshOrder() {
        loadOrder(true);
    }

    private void loadOrder(boolean isFirstComeIn) {
        // Each call builds its own callback. On a null result nothing is changed, so the previous
        // views stay on screen.
        ProgressResultCallback<Result<LogisticsOrderInfo>> callBack = new ProgressResultCallback<Result<LogisticsOrderInfo>>(this, false, true) {
            @Override
            public void onSuccess(Result<LogisticsOrderInfo> response) {
                orderInfo = response.getResultData();
                if (null != orderInfo) {
                    // Concatenating with "" turns the numeric id into the string the later API
                    // calls take.
                    carSourceId = orderInfo.getCarSourceId() + "";
                    // bizType 3 marks an outside order; every other value is treated as inside.
                    isInsideOrder = orderInfo.getBizType() != 3;
                    // The list-supplied order is kept across reloads; only an order with no car
                    // list is rebuilt.
                    if (null == logisticsOrder.getCarInfoResponseList()) {
                        // Opened without the list's order (by car id): 查看物流 and 重约物流 read it.
                        logisticsOrder = toListOrder(orderInfo);
                    }
                    // Runs only after the fields above are set, since the adapter reads
                    // isInsideOrder and the buttons read logisticsOrder.
                    showOrderInfo();
                }
            }
        };

        // Quiet mode is used by the broadcast, countdown and receive-car reloads, so those
        // refreshes show no loading UI or toast.
        if (!isFirstComeIn) {
            callBack.setShowToast(false);
            callBack.setShowLoading(false);
        }

        // Both ids are sent; either may be null depending on how the screen was started.
        BuyerApi.getInstance().getLogisticsOrderInfo(this.getClass().getName(), carId, carSourceOrderId, callBack);
    }

    private void showOrderInfo() {
        tvExpectTime.setText(orderInfo.getExpectTime());
        tvSendVehiclesInfo.setText(orderInfo.getStartAddress());
        tvSendConnectPerson.setText(orderInfo.getStartContact());
        tvSendConnectNumber.setText(orderInfo.getStartContactPhone());
        tvArriveInfo.setText(orderInfo.getEndAddress());
        tvArriveConnectPerson.setText(orderInfo.getEndContact());
        tvArriveConnectNumber.setText(orderInfo.getEndContactPhone());
        // Most fees are concatenated raw. Only insurance and the actual fee go through
        // formatPrice.
        tvLogisticsFee.setText("+ ¥" + orderInfo.getLogisticsFee());
        tvPremium.setText("+ ¥" + orderInfo.getCarSourceOrderExtraFee());
        tvInsuranceFee.setText("+ ¥" + formatPrice(orderInfo.getInsuranceFee()));
        tvGetCarFee.setText("+ ¥" + orderInfo.getPickFromStoreFee());
        tvSendCarFee.setText("+ ¥" + orderInfo.getSendToStoreFee());
        tvDiscount.setText("- ¥" + orderInfo.getDiscountFee());
        // This text is overwritten by showOrderStatus for statuses 1 to 4, and hidden for statuses
        // 5 and 6.
        tvPaySum.setText("¥" + formatPrice(orderInfo.getActualFee()));
        tvOrderNo.setText("订单编号：" + orderInfo.getCarSourceCode());
        tvOrderTime.setText("下单时间：" + orderInfo.getCreateTime());
        tvRealPayment.setText("¥" + formatPrice(orderInfo.getActualFee()));
        // A new adapter is made on every load, which also resets the expanded state of the car
        // list.
        bindCarList();
        showOrderStatus();
    }

    private void showOrderStatus() {
        tvOrderStatus.setText(orderInfo.getSourceStatusDesc());
        // The bar is shown first and hidden only by the default case. Each case then sets only the
        // views it changes.
        ll_bottom_btns.setVisibility(View.VISIBLE);
        // sourceStatus picks the stage, while getStatus carries the finer codes (304, 401, 402,
        // 601) that decide some buttons.
        switch (orderInfo.getSourceStatus()) {
            case 1:
                /* 待付款 */
                tvPaySum.setText("需付款：¥" + formatPrice(orderInfo.getActualFee()));
                timeCount.setVisibility(View.VISIBLE);
                tvPayDes.setVisibility(View.GONE);
                String orderFailureTime = orderInfo.getOrderFailureTime();
                // With no failure time, finishTime stays 0 and the duration passed to start is
                // negative.
                long finishTime = 0;
                if (!TextUtils.isEmpty(orderFailureTime)) {
                    finishTime = DateUtils3.parseDateTime(orderFailureTime).getTime();
                }
                // 当前系统时间加上时间偏差
                long now = System.currentTimeMillis() + AppContext.getInstance().getTimeOffset();
                timeCount.setVisibility(View.VISIBLE);
                timeCount.setExtraDes("剩余");
                timeCount.setSplitMode(2);
                timeCount.start(finishTime-now, 1000);
                // When the countdown ends, a quiet reload re-renders the bar for whatever status
                // the server now reports.
                timeCount.setOnFinishListener(new TimeCount2.OnFinishListener() {
                    @Override
                    public void onCountdownFinished() {
                        loadOrder(false);
                    }
                });
                // These two labels must match the cases in handleOperateClick exactly, because
                // clicks are dispatched by label.
                btnOperate1.setText("取消订单");
                btnOperate2.setText("付款");
                // The question is padded on both sides with ideographic spaces (U+3000).
                cancelTip = "\u3000\u3000\u3000\u3000\u3000\u3000是否取消订单？\u3000\u3000\u3000\u3000\u3000\u3000";
                closeMessage = "订单关闭，我不想用物流了";
                break;
            case 2:
                /* 待受理 */
                tvPaySum.setText("付款成功！宝宝核实订单信息，马上为您安排物流车辆");
                timeCount.setVisibility(View.GONE);
                btnOperate2.setVisibility(View.GONE);
                tvPayDes.setVisibility(View.GONE);
                btnOperate1.setText("取消订单");
                // This text differs from the status 1 tip because a paid order's cancellation
                // carries a fee.
                cancelTip = "取消订单会扣除50元信息费（从车商车款扣除），订单保险金不会退回";
                closeMessage = "订单关闭，退款将于7个工作日内退回,具体退款支付走线下流程";
                break;
            case 3:
                /* 竞拍中 */
                tvPaySum.setText("竞拍中，全国百家物流公司正在抢单！");
                timeCount.setVisibility(View.GONE);
                tvPayDes.setVisibility(View.GONE);
                btnOperate1.setVisibility(View.GONE);
                double carSourceOrderExtraFee = orderInfo.getCarSourceOrderExtraFee();
                btnOperate2.setVisibility(View.GONE);
                // The premium button appears only when the extra fee is above zero and the status
                // is not 304.
                if (carSourceOrderExtraFee > 0 && 304 != orderInfo.getStatus()) {
                    /* 有溢价 */
                    btnOperate2.setText("支付溢价");
                    btnOperate2.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                String logisticsName = orderInfo.getLogisticsName();
                if (TextUtils.isEmpty(logisticsName)) {
                    logisticsName = "";
                }
                tvPaySum.setText(String.format("%s物流公司为您提供物流服务", logisticsName));
                timeCount.setVisibility(View.GONE);
                tvPayDes.setVisibility(View.GONE);
                btnOperate1.setVisibility(View.GONE);
                // The button is hidden first, then re-shown as 查看物流 unless the status is 401 or
                // 402; 确认收车 is always offered.
                if (401 != orderInfo.getStatus() && 402 != orderInfo.getStatus()) {
                    btnOperate1.setText("查看物流");
                    btnOperate1.setVisibility(View.VISIBLE);
                }
                btnOperate2.setText("确认收车");
                btnOperate2.setVisibility(View.VISIBLE);
                break;
            case 5:
                /* 物流中 */
                tvPaySum.setVisibility(View.GONE);
                timeCount.setVisibility(View.GONE);
                tvPayDes.setVisibility(View.GONE);
                btnOperate1.setVisibility(View.GONE);
                btnOperate2.setVisibility(View.GONE);
                // 查看物流 moves to the second button here, and is offered under the same 401/402 rule
                // as status 4.
                if (401 != orderInfo.getStatus() && 402 != orderInfo.getStatus()) {
                    btnOperate2.setText("查看物流");
                    btnOperate2.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                tvPaySum.setVisibility(View.GONE);
                timeCount.setVisibility(View.GONE);
                tvPayDes.setVisibility(View.GONE);
                btnOperate1.setVisibility(View.GONE);
                btnOperate2.setVisibility(View.GONE);
                // 重约物流 is offered only for status 601; other status 6 orders show no button.
                if (601 == orderInfo.getStatus()) {
                    btnOperate2.setText("重约物流");
                    btnOperate2.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Unknown status codes hide the whole button bar.
                ll_bottom_btns.setVisibility(View.GONE);
                break;
        }
    }

    private void bindCarList() {
        // The adapter gets the full list plus the preview list of at most two cars, and starts
        // collapsed.
        LogisticCarAdapter carAdapter = new LogisticCarAdapter(this, orderInfo.getCarArray(), getPreviewCars());
        recyleview.setAdapter(carAdapter);
    }

    private void initListeners() {
        // The first listener passed to setActionButtonListeners calls requestPickupCode; the other
        // two slots get null.
        setActionButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                requestPickupCode();
            }
        }, null, null);

        // The receiver stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        broadcastManager.registerReceiver(payReceiver, filter);
    }

    private void initRecyclerView() {
        imageLoader = ImageLoader2.create(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyleview.setLayoutManager(layoutManager);
    }

    @OnClick({R.id.tv_order_no_copy, R.id.btn_operate1, R.id.btn_operate2})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.tv_order_no_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text includes the "订单编号：" prefix, because tvOrderNo is set with it.
                ClipData myClip = ClipData.newPlainText(null, tvOrderNo.getText());
                cm.setPrimaryClip(myClip);
                ToastHelper.showToast("订单号复制成功", getApplicationContext());
                break;
            case R.id.btn_operate1:
                // Both buttons are routed by their current label, so the same button can trigger
                // different actions in different statuses.
                handleOperateClick(btnOperate1.getText().toString());
                break;
            case R.id.btn_operate2:
                handleOperateClick(btnOperate2.getText().toString());
                break;
        }
    }

    private void requestPickupCode() {
        // Sends carSourceId, which is null until a load has succeeded. A non-empty result string
        // is shown as a toast; an empty one shows nothing.
        BuyerApi.getInstance().auctionCustomerService(this.getClass().getName(),
                carSourceId,
                new ProgressResultCallback<Result<String>>(this, false, true) {
                    @Override
                    public void onSuccess(Result<String> response) {
                        if (!TextUtils.isEmpty(response.getResultData())) {
                            ToastHelper.showToast(response.getResultData(), getApplicationContext());
                        }
                    }
                });
    }

    private void handleOperateClick(String operateDes) {
        // Labels not listed here, such as a stale label on a hidden button, do nothing.
        switch (operateDes) {
            case "查看物流":
                if (null != orderInfo) {
                    // Passes the list-row order together with the detail's car source id.
                    MyLogisticsActivity.start(this, logisticsOrder, orderInfo.getCarSourceId());
                }
                break;
            case "付款":
                payFreight();
                break;
            case "取消订单":
                showCancelDialog();
                break;
            case "支付溢价":
                payExtraFee();
                break;
            case "重约物流":
                // bizType 1 or 2 goes to the logistics confirm flow, and bizType 3 goes to the
                // outside-order form.
                if (logisticsOrder.getBizType() == 1 || logisticsOrder.getBizType() == 2) {
                    Transaction transaction = new Transaction();
                    if (null != logisticsOrder) {
                        // Uses only the first car's id. This needs a non-empty car list, and a car
                        // id that toListOrder could not parse arrives here as "-1".
                        transaction.setCarId(logisticsOrder.getCarInfoResponseList().get(0).getCarId() + "");
                        transaction.setTransType(logisticsOrder.getBizType());
                    }
                    transaction.setLmsType(0);
                    LogisticsConfirmActivity.start(this, transaction, null);
                } else if (logisticsOrder.getBizType() == 3) {
                    Intent intent = new Intent(this, OtherCarSourceOrderActivity.class);
                    intent.putExtra("fromWhichPage", "");
                    intent.putExtra("isFromRepeatOrder", true);
                    // isFromRepeatOrder, together with the car source order id, lets the form
                    // start from the earlier order.
                    intent.putExtra("CarSourceId", logisticsOrder.getCarSourceOrderId() + "");
                    startActivity(intent);
                }
                break;
            case "确认收车":
                confirmCarReceipt();
                break;
        }
    }

    private void confirmCarReceipt() {
        BuyerApi.getInstance().receiveCar(this.getClass().getName(),
                carSourceId,
                new ProgressResultCallback<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> response) {
                        // Opens the confirmation screen, then quietly reloads this one so its
                        // status and buttons update underneath.
                        ConfirmClosedcarActivity.start(LogisticsOrderDetailActivity.this, carSourceId);
                        loadOrder(false);
                    }
                });
    }

    /**
     * 支付物流费用
     */
    private void payFreight() {
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        List<LogisticsOrderResult.CarArrayBean> carList = new ArrayList<>();
        for (LogisticCar logisticCar : orderInfo.getCarArray()) {
            LogisticsOrderResult.CarArrayBean carArrayBean = logisticCar.toCarArrayBean();
            // Each car's amount is its transport fee plus its pick-up and send fees, minus its
            // discount. For example, 800 + 100 + 50 − 30 = 920, which is then formatted.
            String transFee = formatPrice(logisticCar.getTransFee() + logisticCar.getItemPickFromStoreFee() + logisticCar.getItemSendToStoreFee() - logisticCar.getItemDiscountFee());
            carArrayBean.setTransFee(transFee);
            // The premium is paid separately through payExtraFee, so it is zero here.
            carArrayBean.setExtraFee("0");
            carList.add(carArrayBean);
        }
        payOrderRequest.carList = carList;
        payOrderRequest.payFundType = "7";
        payOrderRequest.carSourceId = orderInfo.getCarSourceId() + "";
        payOrderRequest.paySource = "1";
        // The total charged is the order's actual fee, not a sum of the per-car amounts.
        PayMethodActivity.startOrderPay(this, payOrderRequest, "支付物流费用", "驰远物流费用", orderInfo.getActualFee(), "", null, null);
    }

    /**
     * 支付物流溢价费用
     */
    private void payExtraFee() {
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        List<LogisticsOrderResult.CarArrayBean> carList = new ArrayList<>();
        for (LogisticCar logisticCar : orderInfo.getCarArray()) {
            LogisticsOrderResult.CarArrayBean carArrayBean = logisticCar.toCarArrayBean();
            // Insurance and transport are zeroed so that only the extra fee set by toCarArrayBean
            // remains per car; the total is carSourceOrderExtraFee.
            carArrayBean.setInsFee("0");
            carArrayBean.setTransFee("0");
            carList.add(carArrayBean);
        }
        payOrderRequest.carList = carList;
        payOrderRequest.payFundType = "7";
        payOrderRequest.carSourceId = orderInfo.getCarSourceId() + "";
        payOrderRequest.paySource = "1";
        PayMethodActivity.startOrderPay(this, payOrderRequest, "支付物流溢价费用", "驰远物流溢价费用", orderInfo.getCarSourceOrderExtraFee(), "", null, null);
    }

    /**
     * 展示取消订单对话框
     */
    private void showCancelDialog() {
        // Shows whichever cancelTip the last status render set. Confirm calls cancelOrder, and the
        // dismiss button has no listener.
        AppDialog.showTwoButtonDialog(
                this, "温馨提示", cancelTip,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg,
                "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        cancelOrder();
                    }
                }, null, null
        );
    }

    private void cancelOrder() {
        BuyerApi.getInstance().cancelLogisticsOrder(this.getClass().getName(), orderInfo.getCarSourceId(), new ProgressResultCallback<Result<Object>>(this, false, true) {
            @Override
            public void onSuccess(Result<Object> response) {
                // After the toast, the screen finishes instead of reloading.
                if (!TextUtils.isEmpty(closeMessage))
                    ToastHelper.showToast(closeMessage, getApplicationContext());
                finish();
            }
        });
    }

    /*
     * 格式化价格/金额
     * */
    private String formatPrice(double price) {
        // Every amount shown through formatPrice is formatted the same way as the payment amounts.
        return AppUtils.formatMoney(price);
    }

    private List<LogisticCar> getPreviewCars() {

        // Returns at most the first two cars. For example, 0 cars gives an empty list, 1 car gives
        // one, and 5 cars give cars 0 and 1.
        List<LogisticCar> cars = new ArrayList<>();
        if (null != orderInfo.getCarArray() && orderInfo.getCarArray().size() > 0) {
            for (int i = 0; i < 2; i++) {
                if (i <= orderInfo.getCarArray().size() - 1) {
                    cars.add(orderInfo.getCarArray().get(i));
                }
            }
        }

        return cars;
    }

    /**
     * 物流车辆adapter
     */
    public class LogisticCarAdapter extends BaseRecyclerAdapter<LogisticCar> {

        /**
         * The adapter holds both lists so the toggle can swap its data between them without
         * reloading.
         */
        private List<LogisticCar> previewCars = new ArrayList<>();
        private List<LogisticCar> allCars = new ArrayList<>();

        /**
         * Starts collapsed. Because bindCarList makes a new adapter on each load, a reload
         * collapses the list again.
         */
        private boolean expanded = false;

        public LogisticCarAdapter(Context ctx, List<LogisticCar> allCars, List<LogisticCar> previewCars) {
            // The base class gets its own copy of the preview list, so later setData calls do not
            // share that list object.
            super(ctx, new ArrayList<>(previewCars)/*data,不一定是全部物流车辆，需要看展开/隐藏事件*/);
            this.previewCars = previewCars;
            this.allCars = allCars;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, LogisticCar car) {
            CarViewHolder myHolder = (CarViewHolder) holder;

            // Reads the outer activity's flag at bind time, so it must match the flag used when
            // the row was created.
            if (isInsideOrder) {
                fillInsideCar(car, myHolder);
            } else {
                fillOutsideCar(car, myHolder);
            }

            bindExpandButton(myHolder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // There is a single view type, so every row uses the same layout; a change of order
            // type takes effect through the new adapter each load creates.
            int layoutId = isInsideOrder ?
                    R.layout.item_logistics_inside_order_detail :
                    R.layout.item_logistics_outside_order_detail;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            CarViewHolder viewHolder = new CarViewHolder(view);
            return viewHolder;

        }

        /**
         * Inside rows show a single picture and hide the new-car and drivable tags.
         */
        private void fillInsideCar(LogisticCar car, CarViewHolder holder) {
            imageLoader.loadImage(
                    AppUtils.getImageUrl(car.getDefaultImg()),
                    holder.pictureView,
                    R.drawable.default_item, R.drawable.default_item);
            holder.titleView.setText(car.getCarTitle());
            holder.priceView.setText(AppUtils.formatBuyerPrice(Double.parseDouble(car.getBuyerPrice())));
            holder.newCarView.setVisibility(View.GONE);
            holder.canDriveView.setVisibility(View.GONE);
            // With no extra service response, the pick-up and send labels keep the visibility
            // their layout gives them.
            if (null != orderInfo.getExtraServiceResponse()) {
                if (orderInfo.getExtraServiceResponse().getPickFromStore() != 0) {
                    // A non-zero mode is turned into text by getServiceModeDesc and suffixed with
                    // 提车; a zero mode hides the label.
                    holder.pickFromStoreView.setText(AppUtils.getServiceModeDesc(orderInfo.getExtraServiceResponse().getPickFromStore()) + "提车");
                    holder.pickFromStoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.pickFromStoreView.setVisibility(View.GONE);
                }
                if (orderInfo.getExtraServiceResponse().getSendToStore() != 0) {
                    holder.sendToStoreView.setText(AppUtils.getServiceModeDesc(orderInfo.getExtraServiceResponse().getSendToStore()) + "送车");
                    holder.sendToStoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.sendToStoreView.setVisibility(View.GONE);
                }
            }
        }

        private void fillOutsideCar(final LogisticCar car, CarViewHolder holder) {
            holder.titleView.setText(car.getCarTitle());
            // Tapping the title opens CarInfoActivity with the car packed into a CarInfoBean,
            // together with the order and logistics car ids.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    Intent intent = new Intent();
                    CarInfoBean carInfoBean = new CarInfoBean();
                    carInfoBean.setBrand(car.getCarTitle());
                    carInfoBean.setColor(car.getColour());
                    carInfoBean.setBuyerPrice(car.getBuyerPrice());
                    // The bean's car id field carries the VIN, not the logistics car id.
                    carInfoBean.setCarId(car.getVin());
                    carInfoBean.setIsNew(car.getIsNew());
                    carInfoBean.setState(car.getState());
                    carInfoBean.setDefaultImg(car.getDefaultImg());
                    carInfoBean.setVehicleLicense(car.getVehicleLicenseImg());
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("carSourceOrderId", carSourceOrderId);
                    intent.putExtra("logisticsCarId", car.getLogisticsCarId());
                    intent.putExtra("CARINFO", carInfoBean);
                    intent.setClass(activityContext, CarInfoActivity.class);
                    startActivity(intent);

                }
            });
            holder.priceView.setText(AppUtils.formatBuyerPrice(Double.parseDouble(car.getBuyerPrice())));
            // isNew 1 shows 新车 and any other value shows 二手车; state 1 shows 能开 and anything else
            // shows 不能开.
            holder.newCarView.setText(car.getIsNew() == 1 ? "新车" : "二手车");
            holder.canDriveView.setText(car.getState() == 1 ? "能开" : "不能开");
            if (null != orderInfo.getExtraServiceResponse()) {
                if (orderInfo.getExtraServiceResponse().getPickFromStore() != 0) {
                    holder.pickFromStoreView.setText(AppUtils.getServiceModeDesc(orderInfo.getExtraServiceResponse().getPickFromStore()) + "提车");
                    holder.pickFromStoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.pickFromStoreView.setVisibility(View.GONE);
                }
                if (orderInfo.getExtraServiceResponse().getSendToStore() != 0) {
                    holder.sendToStoreView.setText(AppUtils.getServiceModeDesc(orderInfo.getExtraServiceResponse().getSendToStore()) + "送车");
                    holder.sendToStoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.sendToStoreView.setVisibility(View.GONE);
                }
            }

            imageLoader.loadImage(AppUtils.getImageUrl(car.getDefaultImg()),
                    holder.carPhotoView,
                    R.drawable.default_item, R.drawable.default_item);

            imageLoader.loadImage(AppUtils.getImageUrl(car.getVehicleLicenseImg()),
                    holder.licensePhotoView,
                    R.drawable.default_item, R.drawable.default_item);

            // Index 0 opens the car photo and index 1 the licence, matching the order in which
            // openImagePreview adds the URLs.
            holder.carPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    openImagePreview(car, 0);
                }
            });
            holder.licensePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    openImagePreview(car, 1);
                }
            });
        }

        /**
         * Shows the toggle only when there are more than two cars, and only on the last visible
         * row. For example, with 5 cars it sits on row 1 when collapsed and on row 4 when
         * expanded.
         */
        private void bindExpandButton(CarViewHolder holder, int pos) {
            int actualSize = allCars.size();
            if (2 >= actualSize) {
                holder.seeAllView.setVisibility(View.GONE);
            } else if (2 < actualSize) {
                if (pos != getDataCount() - 1) {
                    holder.seeAllView.setVisibility(View.GONE);
                } else {
                    holder.seeAllView.setVisibility(View.VISIBLE);
                    if (expanded) {
                        holder.seeAllView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_logistics_pull_up_arrow, 0);
                        holder.seeAllView.setText("收起");
                    } else {
                        holder.seeAllView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_logistics_drop_down_arrow, 0);
                        holder.seeAllView.setText("查看全部");
                    }

                    holder.seeAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            if (expanded) {
                                // setData swaps the rows and the flag flips before
                                // notifyDataSetChanged, so the rebound last row shows the new
                                // label and arrow.
                                setData(previewCars);
                                expanded = false;
                                notifyDataSetChanged();
                            } else {
                                setData(allCars);
                                expanded = true;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }

        private void openImagePreview(LogisticCar car, int clickedIndex) {
            Intent intent = new Intent();
            // The preview receives two URLs, the car photo and then the licence, and opens at
            // clickedIndex.
            ArrayList<String> url = new ArrayList<>();
            url.add(car.getDefaultImg());
            url.add(car.getVehicleLicenseImg());
            intent.putStringArrayListExtra("urlList", url);
            intent.putExtra("smallPictureClickedPosition", clickedIndex);
            intent.setClass(activityContext, SlidePicturesViewPagerActivity.class);
            startActivity(intent);
        }

        /**
         * One holder serves both layouts. findViewById returns null for ids a layout lacks, so
         * each fill method touches only the views its own layout has, and seeAllView must exist in
         * both.
         */
        public class CarViewHolder extends RecyclerView.ViewHolder {
            /* common */
            TextView titleView;
            ImageView pictureView;
            TextView priceView;
            TextView newCarView;
            TextView canDriveView;
            TextView pickFromStoreView;
            TextView sendToStoreView;
            /* 内单 */
            // just show vehicle picture(pictureView)

            /* 外单 */
            ImageView carPhotoView;
            ImageView licensePhotoView;
            View dividerView;
            TextView seeAllView;

            CarViewHolder(View itemView) {

                super(itemView);

                /* common */
                titleView = itemView.findViewById(R.id.tv_title);
                // pictureView and carPhotoView both look up R.id.iv_vehicles_picture, so they
                // refer to the same ImageView.
                pictureView = itemView.findViewById(R.id.iv_vehicles_picture);
                priceView = itemView.findViewById(R.id.tv_estimate_price);
                newCarView = itemView.findViewById(R.id.tv_is_new_car);
                canDriveView = itemView.findViewById(R.id.tv_is_can_drive);
                pickFromStoreView = itemView.findViewById(R.id.tv_take_vehicles_way);
                sendToStoreView = itemView.findViewById(R.id.tv_bring_vehicles_way);

                /* 内单 */
                // just show vehicle picture(pictureView)

                /* 外单 */
                carPhotoView = itemView.findViewById(R.id.iv_vehicles_picture);
                // Looked up for both layouts, but only the outside filler uses the licence view.
                licensePhotoView = itemView.findViewById(R.id.iv_drive_license);
                dividerView = itemView.findViewById(R.id.view_divider);
                seeAllView = itemView.findViewById(R.id.tv_is_see_all);
            }

        }
    }

}
