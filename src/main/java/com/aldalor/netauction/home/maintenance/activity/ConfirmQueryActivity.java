/*
 * Confirms the purchase of a maintenance-record query. It reads the fee and vehicle details from
 * the launching Intent and shows the fee. The user can apply one coupon, and then the screen
 * either opens payment or submits an order that costs nothing. onCreate reads the extras and
 * registers a receiver for "ConfirmBuySuccess", creates the loading dialog and draws the price,
 * then asks the server for coupons; that reply may replace price and brand and redraws the page.
 * price, discount, totalMoney, exCouponId and selectedCoupon are shared state: refreshPrice resets
 * them, onCouponSelected sets them, and onPay reads totalMoney to choose the paid or free path.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.BuyerBreach;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.QueryAvailableCoupons;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.util.List;

import unnamed.AddPriceDialogs;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BigDecimalUtils;
import unnamed.BuyerApi;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Implements the coupon picker callback, so the picker opened from tv_discount hands its choice
 * back through onCouponSelected.
 */
public class ConfirmQueryActivity extends BaseActionBarActivity implements AddPriceDialogs.CouponSelectListener {
    public static final String TAG = "ConfirmQueryActivity";

    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_maintenance_query_money)
    TextView tvMaintenanceQueryMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_query_money)
    TextView tvQueryMoney;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_buy_tickets)
    TextView tvBuyTickets;
    /**
     * Query fee as an integer, taken from the Intent extra or from the coupon query reply; a value
     * of zero or below disables the pay button.
     */
    private int price;
    private double discount;//优惠券抵扣
    /**
     * Amount due, price minus discount; above zero selects the payment path, otherwise the order
     * is submitted without payment.
     */
    private double totalMoney;


    @BindView(R.id.ll_no_tickets_tip)
    LinearLayout llNoTicketsTip;

    private LoadingDialog loadingDialog;
    private String exCouponId; // 优惠券id
    private String brand;
    private String engineNumber;
    private String frameNumber;
    private String detectionId;//检测报告id
    private String queryType;
    /**
     * Coupons from the last server reply; null or empty hides the coupon entry and shows the
     * no-tickets tip instead.
     */
    private List<DiscountCouponModel.CouponsBean> coupons;
    /**
     * Coupon currently applied, cleared by every refreshPrice; onCouponSelected compares it with
     * the new pick to decide whether to show the reminder toast.
     */
    private DiscountCouponModel.CouponsBean selectedCoupon;


    /**
     * Launches this screen with the given extras; buildArguments produces the keys that getPageKey
     * reads.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ConfirmQueryActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Stores all six values as strings under ConfirmBuyActivity.ExtraKey names; the fee is later
     * turned back into a number with AppUtils.parseInt.
     */
    public static Bundle buildArguments(String maintenanceFee,String brand,String engineNumber
    ,String frameNumber,String detectionId,String queryType) {
        Bundle bundle = new Bundle();
        bundle.putString(ConfirmBuyActivity.ExtraKey.maintenanceFee.toString(),maintenanceFee);
        bundle.putString(ConfirmBuyActivity.ExtraKey.brand.toString(),brand);
        bundle.putString(ConfirmBuyActivity.ExtraKey.engineNumber.toString(),engineNumber);
        bundle.putString(ConfirmBuyActivity.ExtraKey.frameNumber.toString(),frameNumber);
        bundle.putString(ConfirmBuyActivity.ExtraKey.detectionId.toString(),detectionId);
        bundle.putString(ConfirmBuyActivity.ExtraKey.queryType.toString(),queryType);
        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_confirm_query);
        ButterKnife.bind(this);
        setTitleBar("确认查询",0, "", 0);

        // Order matters: the extras must be read before queryCoupons sends detectionId,
        // frameNumber and queryType, and the loading dialog must exist before the request's
        // onStart shows it.
        getPageKey();
        notifyActivityFinished();
        queryCoupons();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both local receivers, payResultReceiver and then confirmBuyReceiver, so
        // neither outlives the activity.
        initViews();
        applyRedTheme();
    }

    /**
     * Unregisters payResultReceiver; onPay also calls it right before registering again, and the
     * buy-tickets click calls it before leaving.
     */
    private void initViews() {
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(payResultReceiver);
    }

    private void applyRedTheme() {
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(confirmBuyReceiver);
    }

    /**
     * Registers confirmBuyReceiver even when the Intent is null; in that case price stays 0 and
     * the strings stay null.
     */
    private void getPageKey() {
        Intent intent = getIntent();
        if (intent != null) {
            price = AppUtils.parseInt(intent.getStringExtra(ConfirmBuyActivity.ExtraKey.maintenanceFee.toString()));
            brand = intent.getStringExtra(ConfirmBuyActivity.ExtraKey.brand.toString());
            engineNumber =intent.getStringExtra(ConfirmBuyActivity.ExtraKey.engineNumber.toString());
            frameNumber = intent.getStringExtra(ConfirmBuyActivity.ExtraKey.frameNumber.toString());
            detectionId = intent.getStringExtra(ConfirmBuyActivity.ExtraKey.detectionId.toString());
            queryType = intent.getStringExtra(ConfirmBuyActivity.ExtraKey.queryType.toString());
        }

        registerConfirmBuyReceiver();
    }

    /**
     * Creates the loading dialog that every request shows, then draws the page from the Intent
     * price before any coupons are known.
     */
    private void notifyActivityFinished() {
        loadingDialog = LoadingDialog.create(getContext());
        refreshPrice();
    }

    private void queryCoupons() {
        // A successful reply may override the Intent values: a non-empty price string replaces
        // price and a non-empty brand replaces brand, then refreshPrice redraws the page.
        BuyerApi.getInstance().queryAvailableCoupons(TAG, detectionId, frameNumber, queryType,new RequestCallback<Result<QueryAvailableCoupons>>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Result<QueryAvailableCoupons> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    QueryAvailableCoupons resultData = result.getResultData();
                    if (resultData != null) {
                        coupons = resultData.getCoupons();
                        if(!TextUtils.isEmpty(resultData.getPrice())){
                            price = AppUtils.parseInt(resultData.getPrice());
                        }
                        if(!TextUtils.isEmpty(resultData.getBrand())){
                            brand = resultData.getBrand();
                        }
                        refreshPrice();
                    }
                } else {
                    // On a non-zero result code only an error is shown; the price and coupons keep
                    // their previous values.
                    AppUtils.showResultError(result, getContext());
                }
            }

            @Override
            public void onFailure(Throwable t, int responseCode, String errorMsg) {
                super.onFailure(t, responseCode, errorMsg);
                // On a failed request the dialog is closed and the page keeps what it last drew.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Redraws the whole page from price and coupons, clearing any chosen coupon and its discount.
     * Every coupon gets business type "8" before it reaches the picker.
     */
    private void refreshPrice() {
        //查询费用
        tvQueryMoney.setText("￥" + price );
       //  总费用 优惠券计算
        selectedCoupon = null;
        // Resetting here means that every coupon reload, for example after buying tickets,
        // requires the coupon to be picked again. Example: with price 30 the total shows 30.0.
        exCouponId = "";
        discount = 0;
        totalMoney = (double) price - discount;
        tvTotalMoney.setText("" + totalMoney);
        // No coupons: hide the picker entry and show the no-tickets tip with its buy link.
        if (!AppUtils.isNotEmpty(coupons)) {
            tvDiscount.setVisibility(View.GONE);
            llNoTicketsTip.setVisibility(View.VISIBLE);
        }else{
            llNoTicketsTip.setVisibility(View.GONE);
            tvDiscount.setText("请选择");
            tvDiscount.setVisibility(View.VISIBLE);
            //优惠券业务类型 8
            if(AppUtils.isNotEmpty(coupons)){
                for (DiscountCouponModel.CouponsBean bean:coupons
                ) {
                    bean.setBusinessType("8");
                }
            }
        }
        // Pay is disabled when price is zero or negative, whatever the coupon state.
        if (price <= 0) {
            setPayEnabled(false);
        } else {
            setPayEnabled(true);
        }
    }

    private void setPayEnabled(boolean enabled) {
        tvPay.setEnabled(enabled);
        // The enabled and disabled states differ only in the background, a drawable versus a gray
        // color.
        tvPay.setBackgroundResource(enabled ? R.drawable.yan_bao_order_continue_buy_frame : R.color.grayTransactionFont);
    }


    @OnClick({R.id.tv_discount, R.id.tv_pay, R.id.tv_buy_tickets})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {

            case R.id.tv_discount:
                // Passes null for the car argument; the choice comes back through
                // onCouponSelected.
                AddPriceDialogs.showCouponPicker(getActivity(), this, null, coupons);
                break;
            case R.id.tv_pay:
                onPay();
                break;
            case R.id.tv_buy_tickets:
                //跳转到查询券购买界面
                initViews();
                BuyMaintenanceQueryTicketsActivity.start(getActivity(), BuyMaintenanceQueryTicketsActivity.buildBundle(0));
                break;

            default:
                break;
        }
    }

    /**
     * totalMoney is in yuan; a coupon that covers the whole price leaves 0, which takes the free
     * order path.
     */
    private void onPay() {
        //  单位是元
        if (totalMoney > 0) {
            // Unregisters first, so the receiver is removed before the fresh registration that
            // follows.
            initViews();
            registerPayReceiver();
            requestPayOrder();
        }else {
            requestMaintenanceOrder();
        }
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_success");
        intentFilter.addAction("pay_fail");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(payResultReceiver, intentFilter);
    }

    private void requestPayOrder() {
        // In debug builds with payTestAmount set, the amount is overwritten with 0.01 before it is
        // sent and passed to the pay screen.
        if (AppConfig.isDebug && AppConfig.payTestAmount) {
            totalMoney = 0.01; //测试情况设置一分钱
        }
        // A null coupon id, brand, detectionId or engineNumber is sent as an empty string;
        // frameNumber and queryType go through as they are.
        BuyerApi.getInstance().createMaintenanceQueryOrder(TAG,
                exCouponId != null ? exCouponId : "",
                brand != null ? brand : "",
                detectionId != null ? detectionId : "",
                engineNumber != null ? engineNumber : "",
                frameNumber,
                "" + totalMoney,
                queryType,
                new RequestCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // The result data arrives untyped, so it is turned back into JSON and
                            // read as an object to get the order id.
                            String jsonStr = new Gson().toJson(result.getResultData());
                            try {
                                JsonObject dataObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                                // 下单成功跳转至支付页
                                String payOrderId = dataObject.get("queryMaintenanceOrderId").getAsString();
                                PayOrderRequest<String> request = new PayOrderRequest<>();
                                request.payFundType = "26";//支付费用类型
                                request.orderId = payOrderId;//支付订单id
                                // Opens the payment screen with the amount due; payResultReceiver,
                                // registered just before, handles the "pay_success" or "pay_fail"
                                // broadcasts.
                                PayMethodActivity.startPayFundType(getContext(), totalMoney,
                                        "支付维保查询","支付维保查询",request);
                            } catch (JsonSyntaxException e) {
                                // A parse error is only logged; the user stays on this screen with
                                // no navigation.
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showResultError(result, getContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int responseCode, String errorMsg) {
                        super.onFailure(t, responseCode, errorMsg);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }
                });
    }

    // 无需支付时直接下单
    private void requestMaintenanceOrder() {
        // Used when totalMoney is zero or below; unlike the paid path, the coupon id, brand and
        // engineNumber are not replaced when null.
        BuyerApi.getInstance().submitMaintenanceQueryOrder(TAG,
                exCouponId,
                brand,
                detectionId != null ? detectionId : "",
                engineNumber,
                frameNumber,
                "" + totalMoney,
                queryType,
                new RequestCallback<Result<Object>>() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Result<Object> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            String jsonStr = new Gson().toJson(result.getResultData());
                            String veriId = "";
                            try {
                                JsonObject dataObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                                // 下单成功跳转至结果页
                                veriId = dataObject.get("maintenanceOrderId").getAsString();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // Opens the result page as a success even if the id could not be read
                            // (veriId then stays empty), then closes this screen.
                            PayMaintenanceQueryResultActivity.start(getActivity() ,  PayMaintenanceQueryResultActivity.buildBundle("pay_success",veriId, TAG));
                            finish();
                        } else {
                            AppUtils.showResultError(result, getContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int responseCode, String errorMsg) {
                        super.onFailure(t, responseCode, errorMsg);
                        loadingDialog.dismiss();
                    }
                });

    }


    /**
     * Listens only for "ConfirmBuySuccess"; it stays registered until onDestroy.
     */
    private void registerConfirmBuyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ConfirmBuySuccess");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(confirmBuyReceiver, intentFilter);
    }

    /**
     * Both payment outcomes open the result page, with the action as status and an empty order id;
     * this screen stays open.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "pay_success":
                case "pay_fail":
                    PayMaintenanceQueryResultActivity.start(getActivity(),  PayMaintenanceQueryResultActivity.buildBundle(intent.getAction(),"", TAG));
                    break;
                default:
                    break;
            }
        }
    };

    //  创建返回的购买完成后的广播接收者  刷新列表数据
    BroadcastReceiver confirmBuyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "ConfirmBuySuccess":
                    queryCoupons();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCouponSelected(BuyerBreach car, DiscountCouponModel.CouponsBean selectedCoupon) {
        // The reminder toast shows when nothing was chosen before and the new pick is missing or
        // unselected, or when a coupon was chosen before and the new pick is present but
        // unselected.
        if ((this.selectedCoupon == null && (selectedCoupon == null || !selectedCoupon.isSelect()))
                || (this.selectedCoupon != null && selectedCoupon != null && !selectedCoupon.isSelect())) {
            ToastHelper.showToast("请选择维保查询券");
        }
        // A null pick leaves the current coupon, discount and total unchanged.
        if (selectedCoupon == null) {
            return;
        }
        // An unselected pick clears the coupon: the id becomes empty, the discount 0, the label
        // returns to 请选择, and the total equals the price.
        selectedCoupon = selectedCoupon == null || !selectedCoupon.isSelect() ? null : selectedCoupon;
        boolean isValid = selectedCoupon != null;
        exCouponId = isValid ? selectedCoupon.getExCouponId() : "";
        Double derate = isValid ? selectedCoupon.getDerate() : 0.0d;
        discount = !isValid || derate == null ? 0 : derate;
        // The discount is capped at price and anything not positive becomes 0. Example: price 30
        // and derate 50 give discount 30, label "- ￥30.0" and total 0.0, the free path; derate 10
        // gives "减免￥10.0" and total 20.0.
        if (discount > 0) {
            discount = discount < price ? discount : price;
        } else {
            discount = 0;
        }
        if (isValid) {
            tvDiscount.setText(discount < price ? "减免￥" + discount : "- ￥" + discount);
        } else {
            tvDiscount.setText("请选择");
        }
        this.selectedCoupon = selectedCoupon;
        // Recomputes the total through BigDecimalUtils from the integer price and the capped
        // discount.
        totalMoney = BigDecimalUtils.subtract(price ,discount).doubleValue();
        tvTotalMoney.setText("" + (totalMoney));
    }



}
