/*
 * Confirms a logistics order for the car of one transaction: it shows a price quote, lets the
 * buyer pick the transport mode, destination, extra cars, add-on services, an extra fee and
 * coupons, then places the order and opens payment. onCreate sets up the screen and starts
 * loadPreData. bindPreData then fills the main card and selects the main car, and loadCarsForCity
 * re-quotes every car for the destination. That is followed by loadDiscountCoupon, and each step
 * ends in refreshFeeSum. All totals share the same state: selectedCars, the insurance and
 * transport sums, raiseFee, the per-car service fee, discountInfo, and whether rlService is
 * visible. submitOrder recomputes the amounts with the same formulas before sending.
 */
package com.aldalor.netauction.logistics.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.LogisticAddress;
import com.aldalor.netauction.core.model.LogisticCar;
import com.aldalor.netauction.core.model.LogisticOrderRequset;
import com.aldalor.netauction.core.model.LogisticPreData;
import com.aldalor.netauction.core.model.LogisticsOrderResult;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.othercarsource.DiscountCouponAdapter;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseBottomDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import androidx.core.content.ContextCompat;
import unnamed.ErrorHandler;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 确认物流单
 */
public class LogisticsConfirmActivity extends BaseActionBarActivity {

    /**
     * Per-car add-on prices, used until loadExtraServiceFee replaces them with server values. They
     * are static, so a price fetched once stays for later instances of this screen. The top pair
     * is for pick-up at the origin; the bottom pair is for delivery at the destination.
     */
    private static int topSubdriveFee = 150;//代驾提车
    private static int topDrayFee = 200;//板车提车
    private static int bottomSubdriveFee = 150;
    private static int bottomDrayFee = 200;

    @BindView(R.id.ivArrow)
    ImageView ivArrow;//增值服务展开箭头
    @BindView(R.id.rl_service)
    RelativeLayout rlService;//物流增值服务
    @BindView(R.id.ll_top_select)
    LinearLayout llTopSelect;
    @BindView(R.id.ll_bottom_select)
    LinearLayout llBottomSelect;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;//显示代金券
    @BindView(R.id.tvActName)
    TextView tvActName;
    @BindView(R.id.ll_discountsprice)
    LinearLayout llDiscountPrice;//显示直减活动
    @BindView(R.id.tvActcontent)
    TextView tvActcontent;
    @BindView(R.id.tvActPrice)
    TextView tvActPrice;

    @BindView(R.id.rb_daijia)
    RadioButton rbDaijia;
    @BindView(R.id.rb_banche)
    RadioButton rbBanche;
    @BindView(R.id.rbTransportationMode)
    RadioGroup rbTransportationMode;


    @BindView(R.id.tv_end_loc)
    TextView tvEndLoc;
    @BindView(R.id.tv_end_loc_label)
    TextView tvEndLocLabel;
    @BindView(R.id.rb_top)
    RadioGroup rbTop;
    @BindView(R.id.rb_bottom)
    RadioGroup rbBottom;

    @BindView(R.id.rb_topno)
    RadioButton rbTopno;
    @BindView(R.id.rb_topdray)
    RadioButton rbTopdray;
    @BindView(R.id.rb_topsubdrive)
    RadioButton rbTopsubdrive;

    @BindView(R.id.rb_bottomdray)
    RadioButton rbBottomdray;
    @BindView(R.id.rb_bottomno)
    RadioButton rbBottomno;
    @BindView(R.id.rb_bottomsubdrive)
    RadioButton rbBottomsubdrive;
    @BindView(R.id.iv_pre_time)
    ImageView ivPreTime;

    @BindView(R.id.et_songcheadd)
    EditText etSongcheadd;
    @BindView(R.id.tv_per_logitics_fee)
    TextView tvPerLogiticsFee;

    @BindView(R.id.iv_start_loc_arrow)
    ImageView ivStartLocArrow;
    @BindView(R.id.view_divider_car)
    View viewDividerCar;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.tv_car_hint)
    TextView tvCarHint;


    @BindView(R.id.tv_logistics_fee)
    TextView tvLogisticsFee;
    @BindView(R.id.tvErrorTip)
    TextView tvErrorTip;
    @BindView(R.id.tv_logistics_fee_sum)
    TextView tvLogisticsFeeSum;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Created in initRadioState, which onCreate runs before initListeners and loadPreData. Most
     * request callbacks below show or dismiss it, so that order must stay.
     */
    private LoadingDialog loadingDialog;
    private ImageLoader2 imageLoader;
    private String transactionId;

    //0：送车服务 2：提车服务
    private int feeType = 0;

    @BindView(R.id.line_bottom)
    View lineBottom;
    @BindView(R.id.line_top)
    View lineTop;

    /**
     * Per-car pick-up and delivery service fees for the current radio choice, 0 when no service is
     * picked. The sums multiply them by the number of selected cars.
     */
    private int topFee;
    private int bottomFee;
    /**
     * Extra amount the buyer adds to the transport fee with the plus and minus buttons, in steps
     * of 50; the minus button never takes it below 0.
     */
    private int raiseFee;
    /**
     * Count of selected cars shown in the car-number label. updateCarSelection changes it by one
     * car; refreshFeeSum recounts it.
     */
    private int carCount;
    private int bottomRadioId;
    private int topRadioId;

    private boolean unusedFlag = false;
    private boolean unusedFlag2 = false;

    @BindView(R.id.recyleview)
    RecyclerView recyleview;

    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.item_image)
    ImageView itemImage;
    @BindView(R.id.item_sub)
    TextView itemSub;
    @BindView(R.id.item_sub2)
    TextView itemSub2;
    @BindView(R.id.toggle_btn)
    ToggleImageButton toggleBtn;

    @BindView(R.id.tv_insurance)
    TextView tvInsurance;//保险费用
    @BindView(R.id.tv_insurance_label)
    TextView tvInsuranceLabel;
    @BindView(R.id.tv_expect_time_label)
    TextView tvExpectTimeLabel;
    @BindView(R.id.tv_expect_time_des)
    TextView tvExpectTimeDes;

    @BindView(R.id.tv_start_loc)
    TextView tvStartLoc;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_reduce)
    ImageView ivReduce;
    @BindView(R.id.ll_bid_bottom)
    LinearLayout llBidBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tvTip)
    TextView tvTip; //代驾物流的时候的提示

    /**
     * Holder over the main car's card in the activity layout, so bindCarItem fills it like a list
     * row. It is null until bindPreData builds it.
     */
    private ViewHolder carViewHolder;
    /**
     * Backing list for the coupon dialog, refilled on each coupon query; the first coupon is
     * marked selected when loaded.
     */
    private List<DiscountCouponModel.CouponsBean> couponList = new ArrayList<>();
    /**
     * Result of the last activity query. Once it is non-null, refreshFeeSum and submitOrder take
     * its discountFee off transport, raise and service fees, never off insurance.
     */
    private DiscountCouponModel discountInfo;

    private DiscountCouponModel.CouponsBean selectedCoupon;

    @BindView(R.id.tvDiscountCoupon)
    TextView tvDiscountCoupon;

    private Activity thisActivity;
    private int cityId;
    private String cityName;
    private String storeName;
    private int storeId;
    /**
     * 1 when the destination is a store, either preset from preData or picked as one. 0 for a free
     * address or for the store named as the logistics point.
     */
    private int isToStore;
    private String address;


    private String storeAddress;

    /**
     * Main car followed by preData's other cars. The whole list goes to the price enquiry, so the
     * server quotes every car, selected or not.
     */
    private List<LogisticCar> allCars;
    private String carId;

    private String fromWhichPage;

    /**
     * Running sums of insurance and transport fees over selectedCars. refreshFeeSum rebuilds them
     * from scratch; updateCarSelection adjusts them by one car.
     */
    private double insFeeTotal;
    private double transFeeTotal;
    private LogisticPreData preData;
    /**
     * 1 for the default transport with add-on services, 2 for the daijia mode. It is sent with
     * both the price enquiry and the order.
     */
    private int transportType = 1;
    /**
     * Cars that go into the order. The main car is added in bindPreData; other cars are added
     * through their row toggles.
     */
    private List<LogisticCar> selectedCars;

    private String expectTime;
    private int bizType;


    /**
     * The transaction's own car (preData.carInfo). Each enquiry refreshes its fees and allowance
     * flags, and its transFee seeds coupon discounts.
     */
    private LogisticCar selectedCar;

    /**
     * Opens the screen for one transaction. init reads carId, transactionId and transType back by
     * the same keys.
     */
    public static void start(Context context, Transaction transaction, String fromWhichPage) {
        Intent intent = new Intent(context, LogisticsConfirmActivity.class);
        intent.putExtra("carId", transaction.getCarId());
        intent.putExtra("transactionId", transaction.getTransactionId());
        intent.putExtra("transType", transaction.getTransType());
        intent.putExtra("TYPE", transaction.getLmsOrderType());
        intent.putExtra("fromWhichPage", fromWhichPage);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_confirm);
        ButterKnife.bind(this);
        setTitleBar("确认物流单", 0, "", 0, false);
        // The order matters. init reads the extras and creates selectedCars. initRadioState
        // creates loadingDialog and presets the radios before any listener exists. initListeners
        // attaches the listeners and starts the service fee queries that show that dialog.
        // loadPreData starts the chain that fills the screen.
        init();
        initRadioState();
        initListeners();
        loadPreData();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initListeners() {
        // The mode decides whether add-on services count. The daijia branch hides rlService, and
        // every total checks that visibility to drop the per-car service fee. Both branches
        // re-quote prices once a destination city is known, because the enquiry sends
        // transportType.
        rbTransportationMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_daijia) {

                    // Daijia needs a destination. Without one the group is switched back to the
                    // other button, which calls this listener again and runs the else branch.
                    if (TextUtils.isEmpty(tvEndLoc.getText().toString())) {
                        ToastHelper.showToast("请填写送达地址", thisActivity);
                        rbBanche.setChecked(true);
                    } else {

                        transportType = 2;
                        if (cityId != 0) {
                            loadCarsForCity(cityId, cityName);
                        }
                        rlService.setVisibility(View.GONE);
                        llBottomSelect.setVisibility(View.GONE);
                        llTopSelect.setVisibility(View.GONE);
                        tvTip.setVisibility(View.VISIBLE);
                    }

                } else {
                    transportType = 1;
                    // Re-enables submit, which an earlier enquiry may have disabled for a car that
                    // is not allowed. The enquiry started below can disable it again.
                    tvSubmit.setClickable(true);
                    rlService.setVisibility(View.VISIBLE);
                    llBottomSelect.setVisibility(View.VISIBLE);
                    llTopSelect.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.GONE);
                    tvSubmit.setBackgroundResource(com.rennevel.aldalor.R.color.btnBlueNormal);

                    if (cityId != 0) {
                        loadCarsForCity(cityId, cityName);
                    }

                }


            }
        });
        llActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                showCouponDialog(couponList);
            }
        });

        // Only expands or collapses the two option rows. rlService itself stays visible, so the
        // service fee stays in the totals either way.
        rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (llBottomSelect.getVisibility() == View.GONE) {
                    llBottomSelect.setVisibility(View.VISIBLE);
                    llTopSelect.setVisibility(View.VISIBLE);
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(LogisticsConfirmActivity.this, R.drawable.auction_header_arrow_up));
                } else {
                    llBottomSelect.setVisibility(View.GONE);
                    llTopSelect.setVisibility(View.GONE);
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(LogisticsConfirmActivity.this, R.drawable.auction_header_arrow_down));
                }
            }
        });

        // The main card's toggle adds selectedCar to the order or removes it, the same way the
        // list rows do.
        toggleBtn.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton btn, boolean bChecked) {
                updateCarSelection(bChecked, selectedCar);
            }
        });

        // Pick-up options only change fees when feeType is 2. With feeType 0, initRadioState has
        // disabled these buttons, and the listener ignores changes.
        rbTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (feeType == 2) {
                    if (checkedId == R.id.rb_topno) {
                        lineTop.setVisibility(View.GONE);
                        topFee = 0;
                    } else if (checkedId == R.id.rb_topdray) {
                        lineTop.setVisibility(View.VISIBLE);
                        topFee = topDrayFee;
                        topRadioId = R.id.rb_topdray;
                    } else {
                        lineTop.setVisibility(View.VISIBLE);
                        topFee = topSubdriveFee;
                        topRadioId = R.id.rb_topsubdrive;
                    }

                    // The chosen option is also written as a label on the main car so its card
                    // shows the service. bindCarItem skips a null car.
                    if (selectedCar != null) {
                        if (rbTopsubdrive.isChecked()) {
                            selectedCar.tiche = "代驾提车";
                        } else if (rbTopdray.isChecked()) {
                            selectedCar.tiche = "小车提车";
                        } else {
                            selectedCar.tiche = "";
                        }
                    }

                    bindCarItem(selectedCar, carViewHolder, 1);
                    refreshFeeSum();
                }
            }
        });
        // Delivery options apply when feeType is 0. Choosing any service also shows the address
        // field, which checkSubmitValid then requires.
        rbBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (feeType == 0) {
                    if (checkedId == R.id.rb_bottomno) {
                        lineBottom.setVisibility(View.GONE);
                        etSongcheadd.setVisibility(View.GONE);
                        bottomFee = 0;
                    } else if (checkedId == R.id.rb_bottomdray) {
                        lineBottom.setVisibility(View.VISIBLE);
                        etSongcheadd.setVisibility(View.VISIBLE);
                        bottomFee = bottomDrayFee;
                        bottomRadioId = R.id.rb_bottomdray;
                    } else {
                        lineBottom.setVisibility(View.VISIBLE);
                        etSongcheadd.setVisibility(View.VISIBLE);
                        bottomFee = bottomSubdriveFee;
                        bottomRadioId = R.id.rb_bottomsubdrive;
                    }

                    if (selectedCar != null) {
                        if (rbBottomsubdrive.isChecked()) {
                            selectedCar.songche = "代驾送车";
                        } else if (rbBottomdray.isChecked()) {
                            selectedCar.songche = "小板送车";
                        } else {
                            selectedCar.songche = "";
                        }
                    }

                    bindCarItem(selectedCar, carViewHolder, 1);
                    refreshFeeSum();
                }
            }
        });

        // Two queries fill the four static service prices: type 1 sets the dray pick-up and
        // delivery prices, type 2 the subdrive ones.
        loadExtraServiceFee("1", "1");

        loadExtraServiceFee("2", "2");

        // Checking none here runs the listener once: bottomFee becomes 0 and the address field
        // hides, replacing the subdrive preset from initRadioState. selectedCar is still null and
        // selectedCars is empty at this point, so bindCarItem and refreshFeeSum return early.
        rbBottomno.setChecked(true);


    }

    /**
     * 根据选择改变总价格
     */
    private void updateCarSelection(boolean bChecked, LogisticCar car) {
        // Adjusts the totals by one car instead of recomputing them. Checking adds the car's fees
        // and appends the car; unchecking subtracts the fees and removes it. A null fee counts as
        // 0, so each check must be paired with exactly one uncheck of the same car.
        if (bChecked) {
            insFeeTotal += car.insFee == null ? 0 : car.insFee.doubleValue();
            transFeeTotal += car.transFee == null ? 0 : car.transFee.doubleValue();
            carCount += 1;
            selectedCars.add(car);
        } else {
            insFeeTotal -= car.insFee == null ? 0 : car.insFee.doubleValue();
            transFeeTotal -= car.transFee == null ? 0 : car.transFee.doubleValue();
            carCount -= 1;
            selectedCars.remove(car);
        }

        tvInsurance.setText("¥" + formatFee(insFeeTotal));
        tvLogisticsFee.setText("¥" + formatFee(transFeeTotal + raiseFee * 1.0));
        tvCarNum.setText(String.format("共%d辆车", carCount));

        // This sum does not apply discountInfo; refreshFeeSum does. Example with the service panel
        // visible: insurance 100 + transport 1500 + raise 50 + delivery 150 on one car = 1800.
        if (feeType == 0) {
            if (rlService.getVisibility() == View.GONE) {
                tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + selectedCars.size() * 0));
            } else {
                tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + bottomFee * selectedCars.size()));
            }
        } else if (feeType == 2) {
            if (rlService.getVisibility() == View.GONE) {
                tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + selectedCars.size() * 0));
            } else {
                tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + topFee * selectedCars.size()));
            }
        }
    }


    /**
     * Reads the launch extras. selectedCars must exist before bindPreData adds the main car to it.
     */
    private void init() {
        thisActivity = this;
        selectedCars = new ArrayList<>();
        carId = getIntent().getStringExtra("carId");
        transactionId = getIntent().getStringExtra("transactionId");
        bizType = getIntent().getIntExtra("transType", 0);
        imageLoader = ImageLoader2.create(this);

        feeType = getIntent().getIntExtra("TYPE", 0);

        feeType = 0;
        fromWhichPage = getIntent().getStringExtra("fromWhichPage");
    }

    /**
     * 加载预计价的物流数据
     */
    private void loadPreData() {
        // Fetches the initial quote for the car and transaction. On success, missing fees become 0
        // so the sums never unbox null, and the per-item fee fields are copied from them. The
        // screen is then bound, and the cars are re-quoted when bindPreData found a preset
        // destination.
        BuyerApi.getInstance().getInitInfoByCarId(getClass().getName(), carId, transactionId, new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onResult(Object t) {
                Result<LogisticPreData> result = (Result) t;
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    preData = result.getResultData();

                    if (preData.carInfo.transFee == null) {
                        preData.carInfo.transFee = 0d;
                    }

                    if (preData.carInfo.insFee == null) {
                        preData.carInfo.insFee = 0d;
                    }

                    preData.carInfo.setItemlogisticsFee(preData.carInfo.transFee);
                    preData.carInfo.setItemInsuranceFee(preData.carInfo.insFee);
                    bindPreData();

                    // cityId is only set by this point when bindPreData read it from preData.to.
                    if (cityId != 0) {
                        loadCarsForCity(cityId, cityName);
                    }

                } else {
                    AppUtils.handleErrorResult(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, code, msg);
            }
        });
    }


    /**
     * 绑定预计价信息
     */
    private void bindPreData() {
        // Without an origin nothing else is bound and selectedCar stays null. loadCarsForCity then
        // returns early, so the screen keeps its empty state.
        LogisticAddress from = preData.from;
        if (from == null) {
            ToastHelper.showToast("返回数据为空", getApplicationContext());
            return;
        }

        tvStartLoc.setText(from.storeAddress + "（" + from.storeName + "）");

        // A preset destination is a store, so isToStore becomes 1 and its city drives the later
        // price enquiry.
        if (preData.to != null) {
            cityId = preData.to.cityId;
            cityName = preData.to.cityName;
            storeId = preData.to.storeId;
            storeName = preData.to.storeName;
            isToStore = 1;
            tvEndLoc.setText(preData.to.storeAddress + "（" + preData.to.storeName + "）");
        } else {
            //显示默认数据
            tvEndLoc.setText("请选择到达地点");
        }

        // The main card reuses ViewHolder over the views around itemTitle in the activity layout,
        // so the same binding code fills both the card and the list rows.
        selectedCar = preData.carInfo;
        carViewHolder = new ViewHolder((View) itemTitle.getParent());

        // Service labels are taken from the radios as they stand now, after initListeners has run.
        if (rbTopsubdrive.isChecked()) {
            selectedCar.tiche = "代驾提车";
        } else if (rbTopdray.isChecked()) {
            selectedCar.tiche = "板车提车";
        } else {
            selectedCar.tiche = "";
        }


        if (rbBottomsubdrive.isChecked()) {
            selectedCar.songche = "代驾送车";
        } else if (rbBottomdray.isChecked()) {
            selectedCar.songche = "板车送车";
        } else {
            selectedCar.songche = "";
        }

        // The main car starts selected, which also paints the first totals.
        updateCarSelection(true, selectedCar);
        bindCarItem(preData.carInfo, carViewHolder, 1);

        // addAll needs preData.otherTransCar to be non-null. The enquiry receives the main car
        // first, then the others.
        allCars = new ArrayList<>();
        allCars.add(preData.carInfo);
        allCars.addAll(preData.otherTransCar);

        tvCarHint.setVisibility(View.GONE);
        viewDividerCar.setVisibility(View.GONE);

        showOtherCars(preData.otherTransCar);


        // The list of other cars gets its adapter but stays hidden, together with its hint and
        // divider.
        recyleview.setVisibility(View.GONE);


        // refTransFee is shown as the per-car reference price. refreshFeeSum falls back to the
        // main car's transport fee when it is 0.
        tvPerLogiticsFee.setText(String.format("¥%s/台", formatFee(preData.refTransFee)));

    }

    /**
     * 显示其他车
     */
    private void showOtherCars(List<LogisticCar> cars) {
        // A null or empty list leaves the RecyclerView without an adapter, and loadCarsForCity
        // checks for that before notifying it.
        if (cars != null && cars.size() > 0) {
            CarAdapter carAdapter = new CarAdapter(this, cars);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyleview.setLayoutManager(layoutManager);
            recyleview.setAdapter(carAdapter);
        }
    }

    /**
     * 绑定车辆信息
     */
    private void bindCarItem(LogisticCar car, ViewHolder viewHolder, int isShow) {
        // Fills one card: location prefix, title, image, price, service labels and the not-allowed
        // message. A null car is skipped, which happens when the radio listeners fire before
        // bindPreData.
        if (car == null) {
            return;
        }

        // City name with every 市 character removed, then a space and the plate number if there is
        // one. For example, city X with plate A1 shows as "[X A1] title".
        String location = car.getCarCityName().replace("市", "");
        String carNo = car.getCarNo();
        if (!TextUtils.isEmpty(carNo)) {
            location += " " + carNo;
        }

        //车辆所在城市与检测城市不一致时标红

        if (car.getDetectionCityName() != null) {

            // The location is turned red through Html.fromHtml only when a detection city is known
            // and differs from the car's city.
            if (!car.getDetectionCityName().equals(car.getCarCityName())) {

                location = "<font color=red>" + location + "</font>";
            }
        }

        viewHolder.itemTitle.setText(Html.fromHtml("[" + location + "] " + AppUtils.getCarTitle(car)));

        imageLoader.loadImage(car.getDefaultImg(), viewHolder.itemImage, R.drawable.default_item, R.drawable.default_item);

        // buyerPrice is a numeric string in yuan, shown in units of ten thousand with two
        // decimals; "123456" gives 12.35万. An empty value shows 0万.
        if (!TextUtils.isEmpty(car.buyerPrice)) {
            double price = Double.parseDouble(car.buyerPrice) / 10000d;
            viewHolder.itemPrice.setText(String.format("%.2f", price) + "万");
        } else {
            viewHolder.itemPrice.setText("0" + "万");
        }


        if (TextUtils.isEmpty(car.songche)) {
            viewHolder.itemSongche.setVisibility(View.GONE);
        } else {
            viewHolder.itemSongche.setVisibility(View.VISIBLE);
            viewHolder.itemSongche.setText(car.songche);
        }

        if (TextUtils.isEmpty(car.tiche)) {
            viewHolder.itemTiche.setVisibility(View.GONE);
        } else {
            viewHolder.itemTiche.setVisibility(View.VISIBLE);
            viewHolder.itemTiche.setText(car.tiche);
        }
        // The not-allowed message shows only when isAllow is 0 and the server sent a description.
        if ((car.getIsAllow() == 0) && (!TextUtils.isEmpty(car.getAllowDesc()))) {

            viewHolder.tvErrorTip.setVisibility(View.VISIBLE);
            viewHolder.tvErrorTip.setText(car.getAllowDesc());
        } else {
            viewHolder.tvErrorTip.setVisibility(View.GONE);
        }


    }


    private void initRadioState() {
        // Must run before initListeners, whose service fee queries show this dialog.
        loadingDialog = LoadingDialog.create(this);

        // With feeType 0 only the delivery options can be used and the pick-up group is greyed
        // out; feeType 2 does the reverse. The subdrive preset is checked before any listener is
        // attached, so it does not run them.
        if (feeType == 0) {

            rbTopno.setEnabled(false);
            rbTopdray.setEnabled(false);
            rbTopsubdrive.setEnabled(false);

            rbTopsubdrive.setTextColor(Color.parseColor("#dddddd"));
            rbTopno.setTextColor(Color.parseColor("#dddddd"));
            rbTopdray.setTextColor(Color.parseColor("#dddddd"));

            rbBottomsubdrive.setChecked(true);
            lineTop.setVisibility(View.GONE);

        } else if (feeType == 2) {

            rbBottomno.setEnabled(false);
            rbBottomdray.setEnabled(false);
            rbBottomsubdrive.setEnabled(false);

            etSongcheadd.setVisibility(View.GONE);

            rbTopsubdrive.setChecked(true);
            lineBottom.setVisibility(View.GONE);
            rbBottomno.setTextColor(Color.parseColor("#dddddd"));
            rbBottomdray.setTextColor(Color.parseColor("#dddddd"));
            rbBottomsubdrive.setTextColor(Color.parseColor("#dddddd"));
        }
        topRadioId = R.id.rb_topsubdrive;
        bottomRadioId = R.id.rb_bottomsubdrive;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 5);
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

    }

    //提示对话框
    private void showTipDialog(String tipMessage) {
        // One-button tip dialog that closes through its button and not by touching outside it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_tip);


        TextView tvmessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvmessage.setText(tipMessage);
        dialog.findViewById(R.id.tv_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.cancel();
            }
        });

        // The width is set once the dialog is shown: screen width minus 40dp, with the height
        // wrapping the text.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = AppUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 40.0F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @OnClick({2131299334, 2131299330, 2131297771, 2131297653, 2131299912, 2131298894, 2131298884, 2131299641,
            2131297757})
    public void onViewClicked(View view) {

        StatService2.logViewClick(view);

        switch (view.getId()) {

            case R.id.tv_insurance_label:
                //显示运管费
                showFeeDescription();
                break;
            case R.id.tv_submit:
                // A failed check shows its own toast and stops here.
                if (!checkSubmitValid()) {
                    return;
                }
                submitOrder();
                break;


            case R.id.iv_add:
                // Plus raises the extra fee by 50 and repaints the totals with the refreshFeeSum
                // formula, without recounting cars. Example: discount 1500, transport 1500, raise
                // 50, delivery 150, insurance 100. The subtotal 1700 exceeds 1500, so the sum
                // shows 100 + 200 = 300.
                raiseFee += 50;
                tvLogisticsFee.setText(String.valueOf(formatFee(raiseFee * 1.0 + transFeeTotal)));
                double discountActualFee = 0;
                // The service part counts only while rlService is visible, which is outside daijia
                // mode.
                if (rlService.getVisibility() == View.GONE) {
                    discountActualFee = 0;
                } else if (feeType == 0) {
                    discountActualFee = bottomFee * selectedCars.size();
                } else if (feeType == 2) {
                    discountActualFee = topFee * selectedCars.size();
                }
                if (discountInfo == null) {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + discountActualFee));
                } else {
                    double originSum2 = transFeeTotal + raiseFee * 1.0 + discountActualFee;
                    if (originSum2 > discountInfo.getDiscountFee()) {
                        tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + (originSum2 - discountInfo.getDiscountFee())));
                    } else {
                        tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal));
                    }
                }

                break;
            case R.id.rl_destination:
                // Only discount info with activity type 2 blocks a new destination. Otherwise the
                // picker opens with the preset city when preData has one, and with 0 and an empty
                // name when not.
                if (discountInfo != null) {
                    if (discountInfo.getIsActivity() != 2) { //等于2的时候是新活动，不能修改收车地
                        if (preData != null && preData.to != null) {
                            MentionCarLocActivity.start(this, 1, 0, preData.to.cityId, preData.to.cityName);
                        } else {
                            MentionCarLocActivity.start(this, 1, 1, 0, "");
                        }
                    }
                } else {
                    if (preData != null && preData.to != null) {
                        MentionCarLocActivity.start(this, 1, 0, preData.to.cityId, preData.to.cityName);
                    } else {
                        MentionCarLocActivity.start(this, 1, 1, 0, "");
                    }
                }


                break;
            case R.id.iv_reduce:
                // Minus acts only above 0, so raiseFee never goes negative.
                if (raiseFee > 0) {
                    raiseFee -= 50;
                    tvLogisticsFee.setText(String.valueOf(formatFee(transFeeTotal + raiseFee * 1.0)));

                    //优惠券的时候
                    double discountActualFee2 = 0;
                    if (rlService.getVisibility() == View.GONE) {
                        discountActualFee2 = 0;
                    } else if (feeType == 0) {
                        discountActualFee2 = bottomFee * selectedCars.size();
                    } else if (feeType == 2) {
                        discountActualFee2 = topFee * selectedCars.size();
                    }
                    if (discountInfo == null) {
                        tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + discountActualFee2));
                    } else {
                        double originSum = transFeeTotal + raiseFee * 1.0 + discountActualFee2;
                        if (originSum > discountInfo.getDiscountFee()) {
                            tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + (originSum - discountInfo.getDiscountFee())));
                        } else {
                            tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal));
                        }
                    }
                }
                break;
            case R.id.tvService:
                // Fixed statement dialogs that change no state.
                AppDialog.showTextDialog(thisActivity, false, "增值服务声明",
                        "1. 若需板车提送，商户可自行选择。商户未选提送方式，则默认由示例平台安排，后期对运输方式诉求不作争议。\n" +
                                "2.车况较差不满足上路条件车辆，未选择板车运输，后续物流区域负责人沟通后不愿补齐板车提送差价，示例平台有权拒绝承运。\n",
                        "确定", null);
                break;

            case R.id.tvLMTip:
                showTipDialog("系统物流报价默认为 “车辆所在地-商户所在地”，如需到第三城市办理提档等情况，更改发车城市或收车城市，请拨12345678转6 ！");

                break;

            case R.id.iv_pre_time:
                showTipDialog("物流运输周期预计为5个工作日，以上日期仅供参考；由于物流过程涉及配板、中转、天气等不确定因素，实际到达时间，请和您的专属物流服务经理确认。");
                break;
        }
    }


    //格式化费用
    private String formatFee(double fee) {
        // Every displayed amount goes through AppUtils.formatPrice, which roundFee also uses, so
        // labels and sent values agree.
        return AppUtils.formatPrice(fee);
    }

    /**
     * 显示运费规则的提示
     */
    private void showFeeDescription() {
        // Requests the fee notice and opens the "content" entry of the result map in a web page
        // under the notice title.
        BuyerApi.getInstance().getInsuranceNotice(getClass().getName(), new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onResult(Object t) {
                Result<Map> result = (Result) t;
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    Map resultData = result.getResultData();
                    WebActivity.startWithTitle(LogisticsConfirmActivity.this, (String) resultData.get("content"),
                            "运管费须知");
                } else {
                    AppUtils.handleErrorResult(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, code, msg);
            }
        });
    }


    private boolean checkSubmitValid() {
        // A destination must either be preset in preData or picked later, in which case
        // onActivityResult sets cityName.
        if ((preData == null || preData.to == null) && TextUtils.isEmpty(cityName)) {
            ToastHelper.showToast("请输入到达地点", getApplicationContext());
            return false;
        }
        if (selectedCars == null || selectedCars.isEmpty()) {
            ToastHelper.showToast("请选择至少一辆车运输", getApplicationContext());
            return false;
        }

        if (feeType == 0) { //底部的被选项

            // Any delivery choice other than none needs the address typed into etSongcheadd.
            if (!rbBottomno.isChecked() && TextUtils.isEmpty(etSongcheadd.getText().toString())) {
                ToastHelper.showToast("请输入送车上门地址", this);
                return false;
            }

        } else if (feeType == 2) { //顶部被选项

            if (!rbTopno.isChecked()) {

            }
        }

        return true;
    }

    private void submitOrder() {
        LogisticOrderRequset submitRequest = new LogisticOrderRequset();

        // transFee holds the rounded insurance total and logsFee the rounded transport total.
        // Rounding first keeps the sent amounts equal to the figures on the labels.
        double transFee = roundFee(insFeeTotal);
        double logsFee = roundFee(transFeeTotal);

        // actualFee follows the same rule as the displayed sum. Example in delivery mode with
        // discount 1500: transport 1500 + raise 50 + service 150 = 1700 > 1500, so discountFee is
        // 1500 and actualFee is 200 + insurance 100 = 300. With a subtotal of 1200, discountFee
        // would be 1200 and actualFee only the insurance.
        if (feeType == 0) {

            if (discountInfo != null) {
                double originActualFee = 0;
                if (rlService.getVisibility() == View.GONE) {
                    originActualFee = logsFee + raiseFee * 1.0 + selectedCars.size() * 0;
                } else {
                    originActualFee = logsFee + raiseFee * 1.0 + bottomFee * selectedCars.size();
                }
                double actualFee;
                if (originActualFee > discountInfo.getDiscountFee()) {
                    actualFee = originActualFee - discountInfo.getDiscountFee() + transFee;
                    submitRequest.setDiscountFee(discountInfo.getDiscountFee()); //优惠费用
                } else {
                    submitRequest.setDiscountFee(originActualFee);
                    actualFee = transFee;
                }
                submitRequest.setActualFee(roundFee(actualFee));
                submitRequest.setIsActivity(discountInfo.getIsActivity());
            } else {
                submitRequest.setIsActivity(0);

                if (rlService.getVisibility() == View.GONE) {
                    double origin = transFee + logsFee + raiseFee * 1.0 + selectedCars.size() * 0;
                    submitRequest.setActualFee(roundFee(origin));
                } else {
                    double origin = transFee + logsFee + raiseFee * 1.0 + bottomFee * selectedCars.size();
                    submitRequest.setActualFee(roundFee(origin));
                }
            }
        } else {
            // Any feeType other than 0 uses the pick-up fee topFee in place of bottomFee.
            if (discountInfo != null) {
                double originActualFee = 0;
                if (rlService.getVisibility() == View.GONE) {
                    originActualFee = logsFee + raiseFee * 1.0 + selectedCars.size() * 0;
                } else {
                    originActualFee = logsFee + raiseFee * 1.0 + topFee * selectedCars.size();
                }
                double actualFee;
                if (originActualFee > discountInfo.getDiscountFee()) {
                    actualFee = originActualFee - discountInfo.getDiscountFee() + transFee;
                    submitRequest.setDiscountFee(discountInfo.getDiscountFee()); //优惠费用
                } else {
                    submitRequest.setDiscountFee(originActualFee);
                    actualFee = transFee;
                }
                submitRequest.setIsActivity(discountInfo.getIsActivity());
                submitRequest.setActualFee(roundFee(actualFee));
            } else {
                submitRequest.setIsActivity(0);
                if (rlService.getVisibility() == View.GONE) {
                    double origin = transFee + logsFee + raiseFee * 1.0 + selectedCars.size() * 0;
                    submitRequest.setActualFee(roundFee(origin));
                } else {
                    double origin = transFee + logsFee + raiseFee * 1.0 + topFee * selectedCars.size();
                    submitRequest.setActualFee(roundFee(origin));
                }
            }
        }


        submitRequest.setExpectTime(expectTime);
        submitRequest.setEndCityId(cityId);
        submitRequest.setEndCityName(cityName);
        submitRequest.setTransportation(transportType);
        submitRequest.setInsuranceFee(transFee);
        submitRequest.setLogisticsFee(logsFee);
        // preData.from is non-null here, because selectedCars is only non-empty after bindPreData
        // passed its origin check.
        submitRequest.setMentionStoreId(preData.from.storeId);
        submitRequest.setMentionStoreName(preData.from.storeName);
        submitRequest.setRaiseFee(raiseFee);
        submitRequest.setStartCityId(preData.from.cityId);
        submitRequest.setStartCityName(preData.from.cityName);
        // Detailed start and end addresses are sent only while rlService is hidden, which is
        // daijia mode.
        if (rlService.getVisibility() == View.GONE) {

            //地址设置
            submitRequest.setStartDetailedAddress(tvStartLoc.getText().toString());
            submitRequest.setEndDetailedAddress(tvEndLoc.getText().toString());

        }
        if (discountInfo != null) {
            submitRequest.setCouponId(discountInfo.getCouponId()); //优惠券ID
        } else {
            submitRequest.setCouponId(0);
        }

        submitRequest.setSettleAddress(etSongcheadd.getText().toString());

        // sumFee is the undiscounted total. The service part also goes into sendFee for delivery
        // or pickFee for pick-up; for example, 150 × 2 cars = 300.
        if (feeType == 0) {
            //物流 到达地 收车服务
            if (rlService.getVisibility() == View.GONE) {
                double OriginSum = transFee + logsFee + raiseFee * 1.0 + selectedCars.size() * 0;

                submitRequest.setSumFee(roundFee(OriginSum));
                submitRequest.setSendFee(selectedCars.size() * 0);

            } else {
                double OriginSum = transFee + logsFee + raiseFee * 1.0 + bottomFee * selectedCars.size();

                submitRequest.setSumFee(roundFee(OriginSum));
                submitRequest.setSendFee(bottomFee * selectedCars.size());


            }
        } else {
            //出发地 提车服务
            if (rlService.getVisibility() == View.GONE) {
                submitRequest.setPickFee(selectedCars.size() * 0); //提车费用
                submitRequest.setSumFee(roundFee(transFee + logsFee + raiseFee * 1.0 + selectedCars.size() * 0));
            } else {

                submitRequest.setPickFee(topFee * selectedCars.size());
                submitRequest.setSumFee(roundFee(transFee + logsFee + raiseFee * 1.0 + topFee * selectedCars.size()));
            }
        }

        // Each selected car is converted with toRequestCar, in selection order.
        ArrayList<LogisticCar.RequestCar> requestCars = new ArrayList<>();
        Iterator<LogisticCar> it = selectedCars.iterator();
        while (it.hasNext()) {
            LogisticCar car = it.next();
            LogisticCar.RequestCar c = car.toRequestCar();
            requestCars.add(c);
        }
        submitRequest.setCarArray(requestCars);

        submitRequest.setBuyerName(preData.buyerName);
        submitRequest.setBuyerPhone(preData.buyerPhone);


        submitRequest.setIsToStore(isToStore);
        submitRequest.setSettleStoreId(storeId);
        submitRequest.setSettleStoreName(storeName);

        submitRequest.setIsToStore(isToStore);
        submitRequest.setSettleAddress(etSongcheadd.getText().toString());

        submitRequest.setBizType(bizType);

        //提车和送车信息
        if (rbBanche.isChecked()) {
            LogisticOrderRequset.ExtraService service = new LogisticOrderRequset.ExtraService();
            if (feeType == 0) {
                if (rbBottomdray.isChecked()) {
                    service.setSendToStore(1);
                }
                if (rbBottomno.isChecked()) {
                    service.setSendToStore(0);
                }
                if (rbBottomsubdrive.isChecked()) {
                    service.setSendToStore(2);
                }
            } else if (feeType == 2) {

                if (rbTopdray.isChecked()) {
                    service.setPickFromStore(1);
                }
                if (rbTopno.isChecked()) {
                    service.setPickFromStore(0);
                }
                if (rbTopsubdrive.isChecked()) {
                    service.setPickFromStore(2);
                }
            }

            submitRequest.setExtraServiceRequest(service);

        }


        //提交订单接口
        BuyerApi.getInstance().placeLogisticsOrder(getClass().getName(), submitRequest, new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onResult(Object t) {
                Result<LogisticsOrderResult> result = (Result) t;
                loadingDialog.dismiss();
                // Success goes to payment. Code 235 shows the server's message in a dialog; other
                // codes go to the shared error handler.
                if (result.getResultCode() == 0) {
                    goToPay(result.getResultData());
                } else if (result.getResultCode() == 235) {
                    AppDialog.showTextDialog(thisActivity, false, "温馨提示",
                            result.getResultMessage(),
                            "确定", null).show();
                } else {
                    AppUtils.handleErrorResult(result, getApplicationContext());

                }
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, code, msg);
            }
        });
    }

    private double roundFee(double fee) {
        // Rounds by formatting with formatPrice and parsing the text back, so it relies on
        // formatPrice producing plain number text.
        return Double.valueOf(AppUtils.formatPrice(fee));
    }


    //去支付
    private void goToPay(LogisticsOrderResult result) {
        // Hands the server's order result to payment. The car list and order id come from that
        // result, and the amount is its sumFee, not the total computed here.
        PayOrderRequest payOrderRequest = new PayOrderRequest<>();
        payOrderRequest.carList = result.getCarArray();
        payOrderRequest.payFundType = "7";
        payOrderRequest.carSourceId = result.getCarSourceOrderId() + "";
        payOrderRequest.paySource = "1"; //支付来源
        PayMethodActivity.startOrderPay(this,
                payOrderRequest,
                "支付物流费用",
                "示例平台物流费用",
                result.getSumFee().doubleValue(),
                result.getCarSourceOrderId() + "",
                fromWhichPage,
                carId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 carries the destination picker's choice. "from" is 0 for a store and anything
        // else for a free address, and isToStore is its complement: from 0 gives 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            int type = data.getIntExtra("from", 0);
            isToStore = 1 - type;
            if (type == 0) {
                storeName = data.getStringExtra("storeName");
                storeAddress = data.getStringExtra("storeAddress");
                storeId = data.getIntExtra("storeId", 0);
                cityName = data.getStringExtra("cityName");
                cityId = data.getIntExtra("cityId", 0);
                tvEndLoc.setText(storeAddress);

                // The store with this name counts as not a store, so isToStore goes back to 0.
                if ("物流点".equals(storeName)) {
                    isToStore = 0;
                }
            } else {
                cityName = data.getStringExtra("cityName");
                cityId = data.getIntExtra("cityId", 0);
                address = data.getStringExtra("address");
                tvEndLoc.setText(cityName + " " + address);
            }
            // A new destination changes prices, so the cars are re-quoted and the coupon query
            // runs again.
            loadCarsForCity(cityId, cityName);
            loadDiscountCoupon(AppContext.getInstance().getUserId(), carId, 2);
        }
    }

    /**
     * 请求到达的城市车曾询价
     */
    private void loadCarsForCity(int toCityId, String toCityName) {
        // Needs the origin from preData. Passing this check also means bindPreData has set
        // selectedCar, which the callback uses without a null check.
        if (preData == null || preData.from == null) {
            return;
        }

        int fromCityId = preData.from.cityId;
        String fromCityName = preData.from.cityName;
        // Prices every car in allCars for the route, sending the current start and end labels and
        // transportType.
        BuyerApi.getInstance().enquiryPrice(getClass().getName(), fromCityId, fromCityName, toCityId, toCityName, 0, allCars,
                tvStartLoc.getText().toString(), tvEndLoc.getText().toString(),

                transportType, new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onResult(Object t) {
                        Result<List<LogisticCar>> result = (Result) t;
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            List<LogisticCar> cars = result.getResultData();
                            if (cars != null) {
                                // Fees are rounded, and nulls become 0, before they are copied, so
                                // later sums use the same rounded values the labels show.
                                Iterator<LogisticCar> it = cars.iterator();
                                while (it.hasNext()) {
                                    LogisticCar car = it.next();
                                    if (car.insFee != null) {
                                        car.insFee = roundFee(car.insFee);
                                    } else {
                                        car.insFee = 0d;
                                    }
                                    if (car.transFee != null) {
                                        car.transFee = roundFee(car.transFee);
                                    } else {
                                        car.transFee = 0d;
                                    }
                                }
                            }

                            // Cars are matched by carId. If the main car is missing from the
                            // reply, it keeps its old fees and the submit state is left unchanged.
                            LogisticCar car = findCarById(selectedCar.getCarId(), cars);
                            if (car != null) {

                                selectedCar.insFee = car.insFee;
                                selectedCar.transFee = car.transFee;
                                selectedCar.orderModeType = car.orderModeType;
                                if (car.insFee != null) {
                                    selectedCar.itemInsuranceFee = car.insFee;
                                } else {
                                    selectedCar.itemInsuranceFee = 0d;
                                }
                                if (car.transFee != null) {
                                    selectedCar.itemlogisticsFee = car.transFee;
                                } else {
                                    selectedCar.itemlogisticsFee = 0d;
                                }
                                selectedCar.setIsAllow(car.getIsAllow());
                                selectedCar.setAllowDesc(car.getAllowDesc());

                                // isAllow 0 blocks submitting and the daijia option. The main car
                                // sets the submit button state, and any other car that is not
                                // allowed keeps it disabled.
                                if (car.getIsAllow() == 0) {
                                    rbDaijia.setClickable(false);
                                    tvSubmit.setClickable(false);
                                    tvSubmit.setBackgroundResource(R.color.gray1);
                                } else {
                                    rbDaijia.setClickable(true);
                                    tvSubmit.setClickable(true);
                                    tvSubmit.setBackgroundResource(com.rennevel.aldalor.R.color.btnBlueNormal);
                                }
                                bindCarItem(selectedCar, carViewHolder, 1);
                            }
                            // Other cars are updated in place, and these are the objects given to
                            // CarAdapter, so a data-changed notice refreshes the rows. A car
                            // missing from the reply keeps its old fees.
                            if (preData.otherTransCar != null) {
                                Iterator<LogisticCar> it = preData.otherTransCar.iterator();
                                while (it.hasNext()) {
                                    LogisticCar c = it.next();
                                    car = findCarById(c.getCarId(), cars);
                                    if (car == null) {
                                        continue;
                                    }
                                    c.insFee = car.insFee;
                                    c.transFee = car.transFee;
                                    c.orderModeType = car.orderModeType;
                                    c.setIsAllow(car.getIsAllow());
                                    c.setAllowDesc(car.getAllowDesc());

                                    if (car.insFee != null) {
                                        c.itemInsuranceFee = car.insFee;
                                    } else {
                                        c.itemInsuranceFee = 0d;
                                    }
                                    if (car.transFee != null) {
                                        c.itemlogisticsFee = car.transFee;
                                    } else {
                                        c.itemlogisticsFee = 0d;
                                    }
                                    if (c.getIsAllow() == 0) {
                                        rbDaijia.setClickable(false);
                                        tvSubmit.setClickable(false);
                                        tvSubmit.setBackgroundResource(R.color.gray1);
                                    }

                                }
                                if (recyleview.getAdapter() != null) {
                                    recyleview.getAdapter().notifyDataSetChanged();
                                }
                            }

                            // The coupon query runs after the new prices are in, because a type 2
                            // activity takes its discount from selectedCar.transFee.
                            loadDiscountCoupon(AppContext.getInstance().getUserId(), preData.carInfo.getCarId(), 2);

                            refreshFeeSum();
                        } else {
                            AppUtils.handleErrorResult(result, getApplicationContext());
                        }
                    }

                    @Override
                    public void onError(Throwable t, int code, String msg) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(t, code, msg);
                    }
                });
    }

    /**
     * 根据carId找某辆车
     */
    private LogisticCar findCarById(String carId, List<LogisticCar> cars) {
        // Returns the first car whose id matches by TextUtils.equals, so two null ids also match.
        // Returns null for a null list or when nothing matches.
        if (cars == null) {
            return null;
        }
        Iterator<LogisticCar> it = cars.iterator();
        while (it.hasNext()) {
            LogisticCar car = it.next();
            if (TextUtils.equals(carId, car.getCarId())) {
                return car;
            }
        }
        return null;
    }

    /**
     * 刷新共计
     */
    private void refreshFeeSum() {
        // With no car selected, the totals and labels keep their previous values.
        if (selectedCars == null || selectedCars.isEmpty()) {
            return;
        }

        // Totals are rebuilt from the selected cars, so re-quoted fees replace the old ones.
        insFeeTotal = 0d;
        transFeeTotal = 0d;
        carCount = 0;

        LogisticCar car;
        Iterator<LogisticCar> it = selectedCars.iterator();
        while (it.hasNext()) {
            car = it.next();
            insFeeTotal += car.insFee == null ? 0 : car.insFee.doubleValue();
            transFeeTotal += car.transFee == null ? 0 : car.transFee.doubleValue();
            carCount += 1;
        }
        tvInsurance.setText("¥" + formatFee(insFeeTotal));
        tvLogisticsFee.setText("¥" + formatFee(transFeeTotal + raiseFee * 1.0));
        tvCarNum.setText(String.format("共%d辆车", carCount));

        if (feeType == 0) {

            // The discount comes off transport + raise + service only; a discount at or above that
            // subtotal leaves just the insurance. Example: insurance 80, transport 900, raise 0,
            // service 150, discount 1200. The subtotal 1050 is not above 1200, so the sum shows
            // 80.
            if (discountInfo != null) {

                double originSum = 0;
                if (rlService.getVisibility() == View.GONE) {
                    originSum = transFeeTotal + raiseFee * 1.0 + selectedCars.size() * 0;
                } else {
                    originSum = transFeeTotal + raiseFee * 1.0 + bottomFee * selectedCars.size();
                }

                if (originSum > discountInfo.getDiscountFee()) {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + (originSum - discountInfo.getDiscountFee())));
                } else {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal));
                }
            } else {
                if (rlService.getVisibility() == View.GONE) {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + selectedCars.size() * 0));
                } else {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + bottomFee * selectedCars.size()));
                }
            }

        } else if (feeType == 2) {

            if (discountInfo != null) {

                double originSum = 0;
                if (rlService.getVisibility() == View.GONE) {
                    originSum = transFeeTotal + raiseFee * 1.0 + selectedCars.size() * 0;
                } else {
                    originSum = transFeeTotal + raiseFee * 1.0 + topFee * selectedCars.size();
                }

                if (originSum > discountInfo.getDiscountFee()) {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + (originSum - discountInfo.getDiscountFee())));
                } else {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal));
                }
            } else {
                if (rlService.getVisibility() == View.GONE) {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + selectedCars.size() * 0));
                } else {
                    tvLogisticsFeeSum.setText("¥" + formatFee(insFeeTotal + transFeeTotal + raiseFee * 1.0 + topFee * selectedCars.size()));
                }
            }

        }

        // Per-car reference price: refTransFee when non-zero, otherwise the main car's transport
        // fee.
        if (preData != null && preData.refTransFee != 0) {
            tvPerLogiticsFee.setText(String.format("¥%s/台", formatFee(preData.refTransFee)));
        } else if (selectedCar != null && selectedCar.transFee != null) {
            tvPerLogiticsFee.setText(String.format("¥%s/台", formatFee(selectedCar.transFee)));
        }

    }


    //查询提车和送车的增值服务费用
    private void loadExtraServiceFee(String type1, String type2) {
        // type1 selects which pick-up price and type2 which delivery price the reply fills ("1"
        // dray, "2" subdrive). A new price becomes topFee or bottomFee at once only if its radio
        // is checked when the reply arrives; otherwise it is used on the next radio change.
        BuyerApi.getInstance().enquiryService(getClass().getName(), type1, type2, new RequestCallback() {


            @Override
            public void onResult(Object t) {
                Result<LogisticOrderRequset.ExtraService> result = (Result) t;
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {

                    if ("1".equals(type1)) {

                        topDrayFee = result.getResultData().getPickFromStoreFee();

                        if (rbTopdray.isChecked()) {
                            topFee = topDrayFee;
                        }
                    } else if ("2".equals(type1)) {

                        topSubdriveFee = result.getResultData().getPickFromStoreFee();

                        if (rbTopsubdrive.isChecked()) {
                            topFee = topSubdriveFee;
                        }
                    }

                    if ("1".equals(type2)) {

                        bottomDrayFee = result.getResultData().getSendToStoreFee();
                        if (rbBottomdray.isChecked()) {
                            bottomFee = bottomDrayFee;
                        }
                    } else if ("2".equals(type2)) {

                        bottomSubdriveFee = result.getResultData().getSendToStoreFee();
                        if (rbBottomsubdrive.isChecked()) {
                            bottomFee = bottomSubdriveFee;
                        }
                    }

                } else {
                    AppUtils.handleErrorResult(result, getApplicationContext());
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                super.onError(t, code, msg);
                loadingDialog.dismiss();
                ErrorHandler.showError(t, code, msg);
            }
        });

    }

    public void loadDiscountCoupon(String buyerId, String carId, int cityId) {

        // Queries the activity for the car, passing cityId through unchanged. It does not show the
        // loading dialog, and onResult does not dismiss it.
        BuyerApi.getInstance().queryActivity("", buyerId, carId, cityId, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object t) {
                Result<DiscountCouponModel> result = (Result) t;
                if (result.getResultCode() == 0) {
                    // Any successful reply sets discountInfo, which switches refreshFeeSum and
                    // submitOrder to the discounted formulas.
                    discountInfo = result.getResultData();
                    // Type 2 lists coupons. The first coupon is preselected and its id stored on
                    // discountInfo, and the discount is set to the main car's transport fee, which
                    // is then taken off the subtotal.
                    if (result.getResultData().getIsActivity() == 2) { //优惠券
                        llActivity.setVisibility(View.VISIBLE);
                        llDiscountPrice.setVisibility(View.GONE);
                        couponList.clear();
                        if (discountInfo.getCoupons() != null) {
                            couponList.addAll(discountInfo.getCoupons());
                            if (discountInfo.getCoupons().size() > 0) {
                                tvActName.setText(discountInfo.getCoupons().get(0).getCouponsName());
                                selectedCoupon = discountInfo.getCoupons().get(0);
                                discountInfo.setCouponId(discountInfo.getCoupons().get(0).getCouponId());
                                couponList.get(0).setSelect(true);
                            }
                        }
                        //从车辆中获取运费报价放入到里面
                        if (selectedCar != null) {
                            discountInfo.setDiscountFee(selectedCar.transFee);
                        }
                        refreshFeeSum();

                    } else {

                        // Other types show a fixed reduction with the server's discountFee as
                        // given.
                        llActivity.setVisibility(View.GONE);
                        llDiscountPrice.setVisibility(View.VISIBLE);

                        tvActcontent.setText(discountInfo.getCouponName());
                        tvActPrice.setText(discountInfo.getDiscountFee() + "");
                        refreshFeeSum();
                    }
                } else {
                    AppUtils.handleErrorResult(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, code, msg);
            }
        });

    }

    private void showCouponDialog(List<DiscountCouponModel.CouponsBean> list) {
        // Bottom sheet listing couponList in reverse layout. Picking or clearing a coupon updates
        // discountInfo and recomputes the totals at once.
        final BaseBottomDialog dialog = new BaseBottomDialog(this);
        dialog.setContentView(R.layout.dialog_selectdiscount);
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.cancel();
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvDiscount);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        DiscountCouponAdapter couponAdapter = new DiscountCouponAdapter(list);
        recyclerView.setAdapter(couponAdapter);
        couponAdapter.setOnCouponSelectListener(new DiscountCouponAdapter.OnCouponSelectListener() {
            @Override
            public void onClick(DiscountCouponModel.CouponsBean bean) {
                // Selecting stores the coupon id and again uses the main car's transport fee as
                // the discount. Deselecting sets the discount to 0 while discountInfo stays set,
                // so the sum shows the full price.
                if (bean.isSelect()) {
                    tvActName.setText(bean.getCouponsName());
                    selectedCoupon = bean;
                    if (discountInfo != null) {
                        discountInfo.setCouponId(bean.getCouponId());
                    }
                    //从选中的车里面取吧
                    if (selectedCar != null) {
                        discountInfo.setDiscountFee(selectedCar.transFee);
                    }

                } else {
                    discountInfo.setDiscountFee(0d);
                    tvActName.setText("");
                }
                refreshFeeSum();
            }
        });
        dialog.show();
    }

    /**
     * Rows for the transaction's other cars. bindCarItem fills each row, and the row's toggle adds
     * or removes that car through updateCarSelection.
     */
    public class CarAdapter extends BaseRecyclerAdapter<LogisticCar> {

        public CarAdapter(Context context, List<LogisticCar> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, final LogisticCar car) {
            ViewHolder viewHolder = (ViewHolder) holder;
            bindCarItem(car, viewHolder, 0);
            // The listener is set on every bind, so a recycled holder acts on the car at its
            // current position.
            viewHolder.toggleBtn.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton btn, boolean bChecked) {
                    updateCarSelection(bChecked, car);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logitics_carinfo, parent, false);
            return new ViewHolder(itemView);
        }
    }


    /**
     * Shared holder for the main card and the list rows. The fields are package-visible so the
     * generated binding can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.toggle_btn)
        ToggleImageButton toggleBtn;
        @BindView(R.id.item_image)
        ImageView itemImage; //图片
        @BindView(R.id.item_title)
        TextView itemTitle; //标题
        @BindView(R.id.item_sub)
        TextView itemSub;
        @BindView(R.id.item_sub2)
        TextView itemSub2;
        @BindView(R.id.item_price)
        TextView itemPrice;
        @BindView(R.id.item_tiche)
        TextView itemTiche;//提车显示
        @BindView(R.id.item_songche)
        TextView itemSongche;//送车显示
        @BindView(R.id.tvErrorTip)
        TextView tvErrorTip;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind uses the matching _ViewBinding class, which fills these fields by
            // view id.
            ButterKnife.bind(this, itemView);
        }
    }

}
