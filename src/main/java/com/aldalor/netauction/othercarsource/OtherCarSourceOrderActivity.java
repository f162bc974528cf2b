/*
 * Collects a transport order for one or more cars, prices it through the server, uploads local car
 * photos and then creates the order and opens payment. City choices, car list edits and transport
 * mode switches each call requestLogisticsQuote, which writes per-car fees into cars;
 * refreshFeeDisplay then totals those fees with the per-car pickup and delivery charges and the
 * raiseFee surcharge. Submitting runs validateAndSubmit, then uploadCarImages on a worker thread,
 * then a handler message 1 that calls createOrder on the main thread, then goToPayment. Unless the
 * screen was opened as a repeat order, leaving it saves a draft under the preference key "LINFO",
 * and the next opening offers to restore that draft. The draft is cleared once an order is placed.
 */
package com.aldalor.netauction.othercarsource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.LogisticCar;
import com.aldalor.netauction.core.model.LogisticOrderRequset;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.LogisticsOrderResult;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.core.widget.DrawableCenterTextView;
import com.aldalor.netauction.othercarsource.model.AllLogisticsOederInfo;
import com.aldalor.netauction.othercarsource.model.CarInfoBean;
import com.aldalor.netauction.othercarsource.model.CarInfoBeanSerial;
import com.aldalor.netauction.othercarsource.model.CarOrderInfo;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.AddressSelectDialog;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.DimenUtils;
import unnamed.ErrorHandler;
import unnamed.ImageUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PreferenceStore;
import unnamed.ResourceUtils;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

/**
 * Relies on BaseActionBarActivity for setTitleBar and setBackClickListener. Everything else, from
 * the view bindings and network callbacks to the order state, lives in this one class.
 */
public class OtherCarSourceOrderActivity extends BaseActionBarActivity {
    // Per-car extra service fees, updated from server at runtime
    private static int topSubdriveFee = 150;
    /**
     * These fields are static, so a fee fetched by one instance stays as the starting value for
     * any later instance in the same process. The 150 and 200 literals apply only until the first
     * successful fetch in loadExtraServiceFees.
     */
    private static int topDrayFee = 200;
    private static int bottomSubdriveFee = 150;
    private static int bottomDrayFee = 200;
    @BindView(R.id.et_detail_address)
    EditText etAddressDetail;
    @BindView(R.id.et_drivecardetailaddress)
    EditText etDrivecarDetailAddress;
    @BindView(R.id.et_drivecarname)
    EditText etDrivecarname;
    @BindView(R.id.et_drivecarphone)
    EditText etDrivecarphone;
    @BindView(R.id.et_scrname)
    EditText etScrname;
    @BindView(R.id.et_scrphone)
    EditText etScrphone;
    @BindView(R.id.et_songcheadd)
    EditText etSongcheadd;
    @BindView(R.id.et_ticheadd)
    EditText etTicheadd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.iv_subtract)
    ImageView ivSubtract;
    @BindView(R.id.line_bottom)
    View lineBottom;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.rb_banche)
    RadioButton rbBanche;
    @BindView(R.id.rb_bottom)
    RadioGroup rbBottom;
    @BindView(R.id.rb_bottomdray)
    RadioButton rbBottomdray;
    @BindView(R.id.rb_bottomno)
    RadioButton rbBottomno;
    @BindView(R.id.rb_bottomsubdrive)
    RadioButton rbBottomsubdrive;
    @BindView(R.id.rb_daijia)
    RadioButton rbDaijia;
    @BindView(R.id.rb_top)
    RadioGroup rbTop;
    @BindView(R.id.rb_topdray)
    RadioButton rbTopdray;
    @BindView(R.id.rb_topno)
    RadioButton rbTopno;
    @BindView(R.id.rb_topsubdrive)
    RadioButton rbTopsubdrive;
    @BindView(R.id.rbTransportationMode)
    RadioGroup rbTransportationMode;
    @BindView(R.id.rl_addressinfo)
    RelativeLayout rlAddressinfo;
    @BindView(R.id.rl_arrivetime)
    RelativeLayout rlArrivetime;
    @BindView(R.id.rl_drivecarinfo)
    RelativeLayout rlDrivecarinfo;
    @BindView(R.id.rl_drivecarname)
    RelativeLayout rlDrivecarname;
    @BindView(R.id.rl_drivecarphone)
    RelativeLayout rlDrivecarphone;
    @BindView(R.id.rl_scrname)
    RelativeLayout rlScrname;
    @BindView(R.id.rl_scrphone)
    RelativeLayout rlScrphone;
    @BindView(R.id.rl_selectcar)
    RelativeLayout rlSelectcar;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rv_cars)
    RecyclerView rvCars;
    @BindView(R.id.tv_actcontent)
    TextView tvActcontent;
    @BindView(R.id.tv_addcar)
    DrawableCenterTextView tvAddcar;
    @BindView(R.id.tv_addressinfo)
    TextView tvAddressinfo;
    @BindView(R.id.tv_carcount)
    TextView tvCarcount;
    @BindView(R.id.tv_drivecarinfo)
    TextView tvDrivecarinfo;
    @BindView(R.id.tv_logistics)
    TextView tvLogistics;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tvService)
    TextView tvService;
    @BindView(R.id.tv_submitorder)
    TextView tvSubmitorder;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tv_yunxianprice)
    TextView tvYunxianprice;
    private String sourceCityName;
    private String destCityName;
    private boolean isFeeLoaded = false;
    private int sourceCityId;
    private int destCityId;
    /**
     * The sum of every car's non-null transFee, rebuilt from scratch on each refreshFeeDisplay
     * call. createOrder sends it as the logistics fee and adds it into the order sum.
     */
    private double transFeeTotal;
    /**
     * The sum of every car's non-null insFee, rebuilt together with transFeeTotal in
     * refreshFeeDisplay.
     */
    private double insuranceFeeTotal;
    private String sourceContactPhone, sourceContactName;
    private String destContactPhone, destContactName;
    /**
     * The working list of cars on the order. The adapter, the quote request, the draft cache and
     * the order request are all built from it, and every change to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CarInfoBean> cars;
    /**
     * Built over cars in onCreate. Its item clicks open CarInfoActivity to edit the tapped car.
     */
    private CarInfoAdapter carAdapter;
    /**
     * Two separate city pickers, so the departure and destination selections keep their own
     * listeners and dismiss independently.
     */
    private AddressSelectDialog sourceCitySelector, destCitySelector;
    private LoadingDialog loadingDialog;
    /**
     * The per-car fee of the checked pickup option: topDrayFee, topSubdriveFee, or 0 for none.
     * Totals multiply it by the car count, so 200 with three cars adds 600.
     */
    private int topPickFeePerCar;
    /**
     * The per-car fee of the checked delivery option, set the same way as topPickFeePerCar from
     * the bottom radio group.
     */
    private int bottomSendFeePerCar;
    /**
     * A whole-order surcharge that the plus and minus buttons change in steps of 50. It is added
     * once, not per car, both to the logistics label and to the order sum.
     */
    private int raiseFee;
    /**
     * The position of the car opened for editing. It is set before CarInfoActivity starts with
     * request 102 and read back in onActivityResult to replace or remove that entry.
     */
    private int editCarIndex;
    /**
     * Holds the unfinished-order draft under key "LINFO". It is written on back navigation, read
     * in onCreate and cleared in goToPayment.
     */
    private PreferenceStore orderCache;
    /**
     * Read from the launching intent and passed on unchanged to PayMethodActivity.
     */
    private String fromWhichPage;
    private boolean isCarAdded = false;
    private String carSourceId;
    /**
     * When true, onCreate loads the earlier order identified by carSourceId instead of offering
     * the cached draft, and leaving the screen saves no draft.
     */
    private boolean isFromRepeatOrder = false;
    /**
     * 1 means flatbed transport (rbBanche) and 2 means driver transport (rbDaijia). Both the quote
     * request and the order request send this value.
     */
    private int transportationMode = 1;
    private Activity thisActivity;
    private int topOptionId;
    private int bottomOptionId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othercarsourceorder);
        thisActivity = this;
        // All three extras are optional. If an extra is missing, the field keeps its default: null
        // page, false for repeat order and null source id.
        if (getIntent() != null) {
            fromWhichPage = getIntent().getStringExtra("fromWhichPage");
            if (getIntent().hasExtra("isFromRepeatOrder")) {
                isFromRepeatOrder = getIntent().getBooleanExtra("isFromRepeatOrder", false);
            }
            if (getIntent().hasExtra("CarSourceId")) {
                carSourceId = getIntent().getStringExtra("CarSourceId");
            }
        }
        // Created before any request is made, because every ResponseCallback below shows or
        // dismisses this one shared dialog.
        loadingDialog = LoadingDialog.create(this);
        setTitleBar("确认物流订单", 0, null, 0);
        // Binding must come after setContentView and before the listener setup below, which
        // touches the bound views right away.
        ButterKnife.bind(this);
        // The store name "LogisticsInfo" must match between writing the draft here and reading it
        // in later visits.
        orderCache = new PreferenceStore(this, "LogisticsInfo");
        // Toolbar back button. It saves the same draft as onBackPressed, so both exits leave the
        // same restorable state.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Repeat orders are rebuilt from the server each time, so no draft is stored for
                // them.
                if (!isFromRepeatOrder) {
                    // Each CarInfoBean is copied field by field into the CarInfoBeanSerial form
                    // that is stored. Height, width and model name use different getter names on
                    // the two sides, and showUnfinishedOrderDialog maps them back, so a new field
                    // must be added to both copies.
                    ArrayList<CarInfoBeanSerial> carInfoBeanSerials = new ArrayList<>();
                    for (int i = 0; i < cars.size(); i++) {
                        CarInfoBean carInfoBean = cars.get(i);
                        CarInfoBeanSerial carInfoBeanSerial = new CarInfoBeanSerial();
                        carInfoBeanSerial.setBrand(carInfoBean.getBrand());
                        carInfoBeanSerial.setBrandId(carInfoBean.getBrandId());
                        carInfoBeanSerial.setBrandName(carInfoBean.getBrandName());
                        carInfoBeanSerial.setBuyerPrice(carInfoBean.getBuyerPrice());
                        carInfoBeanSerial.setCarBrand(carInfoBean.getCarBrand());
                        carInfoBeanSerial.setCarId(carInfoBean.getCarId());
                        carInfoBeanSerial.setCarLength(carInfoBean.getCarLength());
                        carInfoBeanSerial.setCarType(carInfoBean.getCarType());
                        carInfoBeanSerial.setColor(carInfoBean.getColor());
                        carInfoBeanSerial.setCarTypeID(carInfoBean.getCarTypeID());
                        carInfoBeanSerial.setColour(carInfoBean.getColour());
                        carInfoBeanSerial.setDefaultImg(carInfoBean.getDefaultImg());
                        carInfoBeanSerial.setDefaultImgId(carInfoBean.getDefaultImgId());
                        carInfoBeanSerial.setHeight(carInfoBean.getCarHeight());
                        carInfoBeanSerial.setInsFee(carInfoBean.getInsFee());
                        carInfoBeanSerial.setIsNew(carInfoBean.getIsNew());
                        carInfoBeanSerial.setItemInsuranceFee(carInfoBean.getItemInsuranceFee());
                        carInfoBeanSerial.setItemlogisticsFee(carInfoBean.getItemlogisticsFee());
                        carInfoBeanSerial.setModelId(carInfoBean.getModelId());
                        carInfoBeanSerial.setModelName(carInfoBean.getCarModel());
                        carInfoBeanSerial.setOrderModeType(carInfoBean.getOrderModeType());
                        carInfoBeanSerial.setSongcheType(carInfoBean.getSongcheType());
                        carInfoBeanSerial.setState(carInfoBean.getState());
                        carInfoBeanSerial.setTicheType(carInfoBean.getTicheType());
                        carInfoBeanSerial.setTransFee(carInfoBean.getTransFee());
                        carInfoBeanSerial.setVehicleLicense(carInfoBean.getVehicleLicense());
                        carInfoBeanSerial.setVehicleLicenseId(carInfoBean.getVehicleLicenseId());
                        carInfoBeanSerial.setWidth(carInfoBean.getCarWidth());
                        carInfoBeanSerial.setLength(carInfoBean.getLength());
                        carInfoBeanSerials.add(carInfoBeanSerial);
                    }
                    // Only the destination city, the receiver's name and phone and the cars are
                    // saved. The departure side is reset from the account on every opening.
                    AllLogisticsOederInfo allLogisticsOederInfo = new AllLogisticsOederInfo(destCityId, destCityName,
                            etScrname.getText().toString(), etScrphone.getText().toString(), carInfoBeanSerials);
                    orderCache.put("LINFO", allLogisticsOederInfo);
                }
                // The screen closes whether or not a draft was saved.
                finish();
            }
        });

        //  Setup car list
        cars = new ArrayList<>();
        carAdapter = new CarInfoAdapter(cars);
        rvCars.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvCars.setItemAnimator(new DefaultItemAnimator());
        rvCars.setAdapter(carAdapter);
        // Nested scrolling is turned off so the list scrolls with its parent layout instead of on
        // its own.
        rvCars.setNestedScrollingEnabled(false);
        // The count label reads "共N辆" ("N cars in total"). Every place that changes cars rewrites
        // it with the new size.
        tvCarcount.setText("共" + cars.size() + "辆");

        // The pickup choice sets the per-car pickup fee and shows or hides the pickup address
        // field. It then labels every car with the matching pickup type, so cars added later need
        // the same labelling, which onActivityResult repeats.
        rbTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "None" hides the address and zeroes the fee, so validateAndSubmit will not ask
                // for a pickup address.
                if (checkedId == R.id.rb_topno) {
                    etTicheadd.setVisibility(View.GONE);
                    lineTop.setVisibility(View.GONE);
                    topPickFeePerCar = 0;
                    refreshFeeDisplay();
                } else if (checkedId == R.id.rb_topdray) {
                    etTicheadd.setVisibility(View.VISIBLE);
                    topPickFeePerCar = topDrayFee;
                    lineTop.setVisibility(View.VISIBLE);
                    topOptionId = R.id.rb_topdray;
                    refreshFeeDisplay();
                } else {
                    etTicheadd.setVisibility(View.VISIBLE);
                    topPickFeePerCar = topSubdriveFee;
                    lineTop.setVisibility(View.VISIBLE);

                    refreshFeeDisplay();
                    topOptionId = R.id.rb_topsubdrive;
                }
                // The loop checks the buttons' checked state instead of checkedId. An empty string
                // marks "no pickup" on each car.
                for (int i = 0; i < cars.size(); i++) {
                    if (rbTopsubdrive.isChecked()) {
                        cars.get(i).setTicheType("代驾提车");
                    } else if (rbTopdray.isChecked()) {
                        cars.get(i).setTicheType("小板提车");
                    } else {
                        cars.get(i).setTicheType("");

                    }
                }


                // Repaints the rows so every car's new pickup type is visible.
                carAdapter.notifyDataSetChanged();
            }
        });
        // The delivery group mirrors the pickup group: it sets bottomSendFeePerCar, the delivery
        // address field and each car's delivery type.
        rbBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_bottomno) {
                    etSongcheadd.setVisibility(View.GONE);
                    lineBottom.setVisibility(View.GONE);
                    bottomSendFeePerCar = 0;
                    refreshFeeDisplay();
                } else if (checkedId == R.id.rb_bottomdray) {
                    etSongcheadd.setVisibility(View.VISIBLE);
                    bottomSendFeePerCar = bottomDrayFee;
                    lineBottom.setVisibility(View.VISIBLE);
                    refreshFeeDisplay();
                    bottomOptionId = R.id.rb_bottomdray;

                } else {
                    lineBottom.setVisibility(View.VISIBLE);
                    etSongcheadd.setVisibility(View.VISIBLE);
                    bottomSendFeePerCar = bottomSubdriveFee;
                    refreshFeeDisplay();
                    bottomOptionId = R.id.rb_bottomsubdrive;
                }
                // The delivery type text goes onto every car and is later copied into the draft
                // cache.
                for (int i = 0; i < cars.size(); i++) {
                    if (rbBottomsubdrive.isChecked()) {
                        cars.get(i).setSongcheType("代驾送车");
                    } else if (rbBottomdray.isChecked()) {
                        cars.get(i).setSongcheType("小板送车");
                    } else {
                        cars.get(i).setSongcheType("");

                    }
                }


                carAdapter.notifyDataSetChanged();
            }
        });
        // Editing reuses request code 102 with ISOLD true. onActivityResult tells edits from adds
        // by the ISOLD value returned in the result intent.
        carAdapter.setOnItemClickListener(new CarInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarInfoAdapter.ViewHolder viewHolder, final int position) {
                CarInfoBean carInfoBean = cars.get(position);
                // This must be recorded before the activity starts, because the result arrives
                // later and removes the car at this index.
                editCarIndex = position;
                Intent intent = new Intent(OtherCarSourceOrderActivity.this, CarInfoActivity.class);
                // The full list and the index go along with the tapped car, so the edit screen can
                // see the other cars too.
                intent.putExtra("ISOLD", true);
                intent.putExtra("CARINFO", carInfoBean);
                intent.putExtra("CARINFOS", cars);
                intent.putExtra("INDEX", position);
                startActivityForResult(intent, 102);
            }
        });

        //  Setup total fees
        tvYunxianprice.setText("¥" + TextFormatter.formatPrice(insuranceFeeTotal));
        tvLogistics.setText("¥" + TextFormatter.formatPrice(transFeeTotal));
        // With no cars loaded yet, every total is zero, so all three labels start at zero.
        tvMoney.setText("¥" + TextFormatter.formatPrice(insuranceFeeTotal + transFeeTotal + bottomSendFeePerCar + topPickFeePerCar));

        //  Add-car button icon
        Drawable drawable = ResourceUtils.getDrawable(this, R.drawable.add_ic);
        // The bounds are half the drawable's intrinsic size, and setCompoundDrawables draws at
        // exactly those bounds, so the icon shows at half scale.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        tvAddcar.setCompoundDrawables(drawable, null, null, null);
        // Hidden until the first car exists. Until then rl_selectcar is the way to add cars, and
        // it is hidden once cars arrive.
        tvAddcar.setVisibility(View.GONE);


        //  Calculate available send cars date
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 5);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Checking "none" fires both group listeners, which zero the per-car service fees and
        // clear each car's service types before anything loads.
        rbTopno.setChecked(true);
        rbBottomno.setChecked(true);
        // These assignments run after the listeners have already fired for the "none" buttons, so
        // they set the values that hold from here on.
        topOptionId = R.id.rb_topsubdrive;
        bottomOptionId = R.id.rb_bottomsubdrive;
        // The argument value chooses which static fee pair the reply updates: "1" fills the
        // flatbed fees and "2" fills the driver fees. Both requests run at once.
        loadExtraServiceFees("1", "1");
        loadExtraServiceFees("2", "2");
        // Expands or collapses both service rows together, and swaps the arrow icon to show the
        // current state.
        rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (llBottom.getVisibility() == View.GONE) {
                    llBottom.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    ivArrow.setImageDrawable(ResourceUtils.getDrawable(OtherCarSourceOrderActivity.this,
                            R.drawable.auction_header_arrow_up));
                } else {
                    llBottom.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                    ivArrow.setImageDrawable(ResourceUtils.getDrawable(OtherCarSourceOrderActivity.this,
                            R.drawable.auction_header_arrow_down));
                }
            }
        });
        // The departure picker updates the city only when the deepest selected level is a city, so
        // choosing just a province changes nothing but still closes the dialog.
        sourceCitySelector = new AddressSelectDialog(this);
        sourceCitySelector.setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelectorView selectorView, List<AddressSelectorView.AddressItem> data, int offsetY) {
                // Takes the last element of the selected path, so the listener assumes the
                // selector always delivers at least one item.
                AddressSelectorView.AddressItem selectedAddress = data.get(data.size() - 1);
                if (selectedAddress instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                    LogisticsCity.ProvinceListBean.CityListBean selectedCity = (LogisticsCity.ProvinceListBean.CityListBean) selectedAddress;
                    tvDrivecarinfo.setText(selectedCity.getCityName());
                    tvDrivecarinfo.setVisibility(View.VISIBLE);
                    sourceCityName = selectedCity.getCityName();
                    sourceCityId = selectedCity.getId();
                    // Requotes at once. requestLogisticsQuote returns without a request while the
                    // car list is empty.
                    requestLogisticsQuote();
                }
                // Closes on every selection, whether or not it produced a city.
                sourceCitySelector.dismiss();
            }
        });
        destCitySelector = new AddressSelectDialog(this);
        destCitySelector.setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelectorView selectorView, List<AddressSelectorView.AddressItem> data, int offsetY) {
                AddressSelectorView.AddressItem selectedAddress = data.get(data.size() - 1);
                if (selectedAddress instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                    LogisticsCity.ProvinceListBean.CityListBean selectedCity = (LogisticsCity.ProvinceListBean.CityListBean) selectedAddress;
                    tvAddressinfo.setText(selectedCity.getCityName());
                    destCityName = selectedCity.getCityName();
                    tvAddressinfo.setVisibility(View.VISIBLE);
                    destCityId = selectedCity.getId();
                    requestLogisticsQuote();
                }
                destCitySelector.dismiss();
            }
        });
        // The departure side defaults to the logged-in user's name, phone and city. A repeat order
        // overwrites these when its reply arrives.
        tvDrivecarinfo.setVisibility(View.VISIBLE);
        etDrivecarname.setText(AccountManager.getInstance().getUser().getName());
        etDrivecarphone.setText(AccountManager.getInstance().getUser().getPhone());
        tvDrivecarinfo.setText(AccountManager.getInstance().getUser().getCityName());
        // The account's city must be a numeric string; parseInt throws NumberFormatException
        // otherwise.
        sourceCityId = Integer.parseInt(AccountManager.getInstance().getUser().getCity());
        sourceCityName = AccountManager.getInstance().getUser().getCityName();
        // A new order looks for a saved draft. A repeat order fetches its earlier order instead.
        if (!isFromRepeatOrder) {
            AllLogisticsOederInfo allLogisticsOederInfo = orderCache.get("LINFO", AllLogisticsOederInfo.class);

            if (allLogisticsOederInfo != null) {
                // The restore prompt appears when any destination text is non-empty or the car
                // list is non-null. A saved empty car list therefore still triggers it.
                if (!TextUtils.isEmpty(allLogisticsOederInfo.getSongDaCityName()) || !TextUtils.isEmpty(allLogisticsOederInfo.getSongDaName()) || !TextUtils.isEmpty(allLogisticsOederInfo.getSongDaPhone()) || allLogisticsOederInfo.getCarInfoBeanList() != null) {
                    showUnfinishedOrderDialog(allLogisticsOederInfo);
                }
            }
        } else {
            // With no carSourceId, a repeat order starts with empty fields and no request is made.
            if (!TextUtils.isEmpty(carSourceId)) {
                BuyerApi.getInstance().replaceBase("", carSourceId, new ResponseCallback<Result<CarOrderInfo>>() {
                    @Override
                    public void onSuccess(Result<CarOrderInfo> responseData1) {
                        // Dismissed first, before any branch, so the dialog closes on both success
                        // and error codes.
                        loadingDialog.dismiss();
                        if (responseData1.getResultCode() == 0) {
                            CarOrderInfo carInfoBean = responseData1.getResultData();
                            // Cars are added and the add-car controls switched only when the
                            // earlier order holds at least one car.
                            if (carInfoBean.getCarArray() != null && carInfoBean.getCarArray().size() > 0) {

                                cars.addAll(carInfoBean.getCarArray());
                                carAdapter.notifyDataSetChanged();
                                rlSelectcar.setVisibility(View.GONE);
                                tvAddcar.setVisibility(View.VISIBLE);
                                tvCarcount.setText("共" + cars.size() + "辆");
                            }
                            // Server fields are renamed to what this screen reads. vin becomes
                            // carId, image ids and URLs move into the Id and display fields, and
                            // buyerPrice is divided by 10000, so "150000" becomes "15.0".
                            if (carInfoBean.getCarArray() != null) {
                                for (int i = 0; i < responseData1.getResultData().getCarArray().size(); i++) {
                                    responseData1.getResultData().getCarArray().get(i).setLength("" + responseData1.getResultData().getCarArray().get(i).getCarLength());
                                    responseData1.getResultData().getCarArray().get(i).setCarId(responseData1.getResultData().getCarArray().get(i).getVin());
                                    responseData1.getResultData().getCarArray().get(i).setDefaultImgId(responseData1.getResultData().getCarArray().get(i).getDefaultImg());
                                    responseData1.getResultData().getCarArray().get(i).setVehicleLicenseId(responseData1.getResultData().getCarArray().get(i).getVehicleLicenseImg());
                                    responseData1.getResultData().getCarArray().get(i).setDefaultImg(responseData1.getResultData().getCarArray().get(i).getDefaultImgUrl());
                                    responseData1.getResultData().getCarArray().get(i).setVehicleLicense(responseData1.getResultData().getCarArray().get(i).getVehicleLicenseImgUrl());
                                    // requestLogisticsQuote and createOrder multiply by 10000
                                    // again, so a price stored here in the divided form goes out
                                    // at its original magnitude.
                                    responseData1.getResultData().getCarArray().get(i).setBuyerPrice("" + Float.parseFloat(responseData1.getResultData().getCarArray().get(i).getBuyerPrice()) / 10000);
                                }
                            }
                            // Both cities and both sets of contacts come from the earlier order,
                            // replacing the account defaults set above.
                            sourceCityName = carInfoBean.getStartCityName();
                            sourceContactName = carInfoBean.getMentionStoreName();
                            sourceContactPhone = carInfoBean.getMentionContactMobile();
                            tvDrivecarinfo.setText(sourceCityName);
                            tvDrivecarinfo.setVisibility(View.VISIBLE);
                            sourceCityId = carInfoBean.getStartCityId();

                            destCityName = carInfoBean.getEndCityName();
                            destContactName = carInfoBean.getSettleStoreName();
                            destContactPhone = carInfoBean.getSettleContactMobile();
                            destCityId = carInfoBean.getEndCityId();
                            tvAddressinfo.setText(destCityName);
                            tvAddressinfo.setVisibility(View.VISIBLE);
                            etScrname.setText(destContactName);
                            etScrphone.setText(destContactPhone);

                            // Reprices with the restored cities and cars, because fees from the
                            // earlier order are not reused.
                            requestLogisticsQuote();
                        } else {
                            TextFormatter.showResultError(responseData1, getApplicationContext());
                            // After a failure all fee labels are reset to zero, so no stale totals
                            // stay on screen.
                            tvYunxianprice.setText("¥0");
                            tvLogistics.setText("¥0");
                            tvMoney.setText("¥0");
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown when the request starts and dismissed in both onSuccess and
                        // onFailure.
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int statusCode, String errorMessage) {
                        super.onFailure(throwable, statusCode, errorMessage);
                        loadingDialog.dismiss();
                        ErrorHandler.showError(throwable, statusCode, errorMessage);
                        tvYunxianprice.setText("¥0");
                        tvLogistics.setText("¥0");
                        tvMoney.setText("¥0");

                    }
                });
            }
        }
        // Shows the fixed terms for the added services in a text dialog. The dialog only has an OK
        // button and changes no state.
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                AppDialog.showTextDialog(thisActivity, false, "增值服务声明", "1. 若需板车提送，商户可自行选择。商户未选提送方式，则默认由安行安排，后期对运输方式诉求不作争议。\n" +
                        "2.车况较差不满足上路条件车辆，未选择板车运输，后续物流区域负责人沟通后不愿补齐板车提送差价，安行有权拒绝承运。\n", "确定", null);
            }
        });
        //提示框
        tvTip.setVisibility(View.GONE);
        // Switching to driver mode needs both detail addresses first. Missing text shows a toast
        // and checks rbBanche again, which fires this listener once more and runs the flatbed
        // branch.
        rbTransportationMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_daijia) {
                    // "first" is the receiving address and "second" the departure address. The
                    // toasts name them in that order.
                    String first = etAddressDetail.getText().toString(), second = etDrivecarDetailAddress.getText().toString();
                    if (TextUtils.isEmpty(first)) {
                        ToastUtils2.showToast("请填写收车详细地址", thisActivity);
                        // The return right after this stops the driver branch, because the
                        // re-entrant flatbed call has already reset the mode and requoted.
                        rbBanche.setChecked(true);
                        return;
                    }
                    if (TextUtils.isEmpty(second)) {
                        ToastUtils2.showToast("请填写发车详细地址", thisActivity);
                        rbBanche.setChecked(true);
                        return;
                    }
                    // Hiding rlService is the flag that refreshFeeDisplay, validateAndSubmit and
                    // createOrder read to drop pickup and delivery fees and address checks.
                    rlService.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    // Mode 2 goes into the quote below. The reply may disable submitting if the
                    // server rejects the request.
                    transportationMode = 2;
                    tvTip.setVisibility(View.VISIBLE);

                    requestLogisticsQuote();

                } else {
                    rlService.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    // Returning to flatbed turns submitting back on, undoing the disable that a
                    // rejected driver quote applies.
                    tvSubmitorder.setClickable(true);
                    tvSubmitorder.setBackgroundResource(com.rennevel.aldalor.R.color.btnBlueNormal);
                    tvTip.setVisibility(View.GONE);
                    transportationMode = 1;

                    // Both branches requote, because transportationMode is part of the price
                    // request.
                    requestLogisticsQuote();
                }

            }
        });


        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Rebuilds both fee totals from the cars and updates all four price labels. Example: two cars
     * with transFee 1000 and 1200, insFee 30 and 40, pickup 200, delivery 0 and raiseFee 50 give
     * insurance 70, logistics 2250 and a total of 2720.
     */
    private void refreshFeeDisplay() {
        // Reset before summing, so repeated calls never add the same car twice.
        insuranceFeeTotal = 0.0;
        transFeeTotal = 0.0;
        for (int i = 0; i < cars.size(); i++) {

            // Cars not yet quoted have null fees and add nothing to the totals.
            if (cars.get(i).getInsFee() != null) {
                insuranceFeeTotal += cars.get(i).getInsFee();
            }
            if (cars.get(i).getTransFee() != null) {
                transFeeTotal += cars.get(i).getTransFee();
            }


        }

        // When the service panel is visible, per-car pickup and delivery fees times the car count
        // join the total. When it is hidden, in driver mode, they contribute nothing.
        if (rlService.getVisibility() == View.VISIBLE) {
            tvYunxianprice.setText("¥" + TextFormatter.formatPrice(insuranceFeeTotal));
            tvLogistics.setText("¥" + TextFormatter.formatPrice(transFeeTotal + raiseFee));

            tvMoney.setText("¥" + TextFormatter.formatPrice(insuranceFeeTotal + transFeeTotal + bottomSendFeePerCar * cars.size() + topPickFeePerCar * cars.size() + raiseFee));

        } else {
            // The logistics label includes raiseFee but the insurance label does not.
            tvYunxianprice.setText("¥" + TextFormatter.formatPrice(insuranceFeeTotal));
            tvLogistics.setText("¥" + TextFormatter.formatPrice(transFeeTotal + raiseFee));
            tvMoney.setText("¥" + TextFormatter.formatPrice(insuranceFeeTotal + transFeeTotal + cars.size() * 0 + cars.size() * 0 + raiseFee));

        }
        // The per-car price label shows only the first car's transport fee. If that fee is null,
        // the label keeps its previous text.
        if (cars.size() > 0) {
            if (cars.get(0).getTransFee() != null) {
                tvPrice.setText("¥" + TextFormatter.formatPrice(cars.get(0).getTransFee()) + "/台");
            }

        } else {
            tvPrice.setText("¥0.00/台");
        }
    }

    /**
     * The reply's pickFromStoreFee and sendToStoreFee go into the static fee fields picked by the
     * two arguments. If the matching option is already checked, the live per-car fee is updated as
     * well. This method does not call refreshFeeDisplay.
     */
    private void loadExtraServiceFees(final String startCity, final String endCity) {
        //  获取增值服务的提车价格和送车价格

        BuyerApi.getInstance().enquiryService(getClass().getName(), startCity, endCity, new ResponseCallback<Result<LogisticOrderRequset.ExtraService>>() {
            @Override
            public void onSuccess(Result<LogisticOrderRequset.ExtraService> responseData) {
                // The two calls from onCreate share one loading dialog, so whichever reply arrives
                // first dismisses it.
                loadingDialog.dismiss();
                if (responseData.getResultCode() == 0) {
                    // Any argument value other than "1" or "2" leaves every fee unchanged.
                    if ("1".equals(startCity)) {
                        topDrayFee = responseData.getResultData().getPickFromStoreFee();

                        if (rbTopdray.isChecked()) {
                            topPickFeePerCar = topDrayFee;

                        }
                    } else if ("2".equals(startCity)) {
                        topSubdriveFee = responseData.getResultData().getPickFromStoreFee();
                        if (rbTopsubdrive.isChecked()) {
                            topPickFeePerCar = topSubdriveFee;

                        }
                    }
                    // endCity is checked on its own, independent of startCity, so one reply can
                    // update the pickup and delivery fee pairs separately.
                    if ("1".equals(endCity)) {
                        bottomDrayFee = responseData.getResultData().getSendToStoreFee();
                        if (rbBottomdray.isChecked()) {
                            bottomSendFeePerCar = bottomDrayFee;

                        }
                    } else if ("2".equals(endCity)) {
                        bottomSubdriveFee = responseData.getResultData().getSendToStoreFee();
                        if (rbBottomsubdrive.isChecked()) {
                            bottomSendFeePerCar = bottomSubdriveFee;

                        }
                    }

                } else {
                    // Failed replies leave the current fee values in place.
                    TextFormatter.showResultError(responseData, getApplicationContext());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String error) {
                super.onFailure(throwable, statusCode, error);
                loadingDialog.dismiss();
                ErrorHandler.showError(throwable, statusCode, error);
            }
        });
    }

    /**
     * Sends the cars, both cities, both detail addresses and the transport mode for pricing. The
     * reply's fees and allow flags are written back onto cars by position, the submit button is
     * toggled, and the list and totals are refreshed.
     */
    private void requestLogisticsQuote() {

        // Without cars there is nothing to price, so calls made before any car is added do
        // nothing.
        if (cars.size() <= 0) {
            return;
        }

        List<LogisticCar> logisticsCars = new ArrayList<>();
        for (int i = 0; i < cars.size(); i++) {
            LogisticCar logisticCar = new LogisticCar();
            // The stored price is in the form divided by 10000, so it is multiplied back here:
            // "15.0" becomes "150000.0". A null or non-numeric price, width or height throws
            // NumberFormatException.
            logisticCar.buyerPrice = "" + (Double.parseDouble(cars.get(i).getBuyerPrice()) * 10000);
            logisticCar.setCarLength(cars.get(i).getLength());
            logisticCar.carWidth = Double.parseDouble(cars.get(i).getCarWidth());
            logisticCar.carHeight = Double.parseDouble(cars.get(i).getCarHeight());
            logisticCar.setCarBaseId(cars.get(i).getCarTypeID());
            logisticCar.setState(cars.get(i).getState());
            logisticsCars.add(logisticCar);
        }
        // The detail address fields are sent even in flatbed mode, where they may be empty.
        BuyerApi.getInstance().enquiryPrice(getClass().getName(), sourceCityId, sourceCityName,
                destCityId, destCityName, 0, logisticsCars, etDrivecarDetailAddress.getText().toString(), etAddressDetail.getText().toString(),
                transportationMode,
                new ResponseCallback<Result<List<LogisticCar>>>() {
                    @Override
                    public void onSuccess(Result<List<LogisticCar>> responseData) {
                        loadingDialog.dismiss();
                        if (responseData.getResultCode() == 0) {
                            // A null list skips the per-car updates, but the list repaint and fee
                            // refresh below still run.
                            List<LogisticCar> logisticCars = responseData.getResultData();
                            if (logisticCars != null) {
                                boolean anyRefused = false;
                                // Reply entries are matched to cars by index, so the server must
                                // return them in request order and no more than were sent.
                                for (int i = 0; i < logisticCars.size(); i++) {
                                    if (logisticCars.get(i).insFee != null) {
                                        // A missing fee becomes 0.0, so the car counts as priced
                                        // at zero instead of being left out.
                                        cars.get(i).setInsFee(roundFee(logisticCars.get(i).insFee));
                                    } else {
                                        cars.get(i).setInsFee(0.0);
                                    }


                                    if (logisticCars.get(i).transFee != null) {
                                        cars.get(i).setTransFee(roundFee(logisticCars.get(i).transFee));
                                    } else {
                                        cars.get(i).setTransFee(0.0);
                                    }
                                    cars.get(i).setOrderModeType(logisticCars.get(i).getOrderModeType());
                                    cars.get(i).setItemInsuranceFee(logisticCars.get(i).getItemInsuranceFee());
                                    cars.get(i).setItemlogisticsFee(logisticCars.get(i).getItemlogisticsFee());
                                    // isAllow 0 marks a car the server refuses. Its allowDesc
                                    // becomes the car's error message and submitting is turned
                                    // off.
                                    if (logisticCars.get(i).getIsAllow() == 0) {
                                        cars.get(i).setErrorMsg(logisticCars.get(i).getAllowDesc());
                                        cars.get(i).setIsNew(logisticCars.get(i).getIsAllow());
                                        anyRefused = true;
                                        tvSubmitorder.setClickable(false);
                                        tvSubmitorder.setBackgroundResource(R.color.gray1);
                                    } else {
                                        cars.get(i).setErrorMsg(logisticCars.get(i).getAllowDesc());
                                        cars.get(i).setIsNew(logisticCars.get(i).getIsAllow());
                                        // Once any car is refused, later allowed cars cannot turn
                                        // submitting back on. For [allowed, refused] the button
                                        // ends disabled; for [refused, allowed] it stays disabled.
                                        if (!anyRefused) {
                                            tvSubmitorder.setClickable(true);
                                            tvSubmitorder.setBackgroundResource(com.rennevel.aldalor.R.color.btnBlueNormal);
                                        }
                                    }
                                }
                            }
                            // The rows are repainted before the totals are rebuilt from the new
                            // per-car fees.
                            carAdapter.notifyDataSetChanged();
                            refreshFeeDisplay();
                        } else {
                            // An error code disables submitting only in driver mode. In flatbed
                            // mode the button keeps its earlier state.
                            if (rbDaijia.isChecked()) {
                                tvSubmitorder.setClickable(false);
                                tvSubmitorder.setBackgroundResource(R.color.gray1);
                            }
                            TextFormatter.showResultError(responseData, getApplicationContext());
                        }
                    }

                    @Override
                    public void onStart() {
                        // The request counts as started here, and both reply paths dismiss the
                        // dialog.
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int statusCode, String errorMessage) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(throwable, statusCode, errorMessage);
                    }
                });
    }

    /**
     * Asks whether to continue the saved order. Confirming copies the draft's destination,
     * receiver and cars back into the screen and requotes; cancelling only closes the dialog and
     * keeps the cache.
     */
    private void showUnfinishedOrderDialog(final AllLogisticsOederInfo allLogisticsOederInfo) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Tapping outside does not close the dialog, so it ends only through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_tip_drivetype);
        TextView tv_iknow = (TextView) dialog.findViewById(R.id.tv_iknow);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

        tv_content.setText("您有未完成的订单，是否继续下单");
        tv_title.setText("提示");
        // Each draft field is applied only when non-empty, so the account defaults and empty
        // fields stay for anything the draft lacks.
        tv_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                dialog.cancel();
                // The city id is restored only together with a non-empty name, which keeps the two
                // consistent.
                if (!TextUtils.isEmpty(allLogisticsOederInfo.getSongDaCityName())) {
                    tvAddressinfo.setText(allLogisticsOederInfo.getSongDaCityName());
                    destCityId = allLogisticsOederInfo.getSongDaCityId();
                    destCityName = allLogisticsOederInfo.getSongDaCityName();
                    tvAddressinfo.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(allLogisticsOederInfo.getSongDaName())) {
                    etScrname.setText(allLogisticsOederInfo.getSongDaName());
                    destContactName = allLogisticsOederInfo.getSongDaName();
                }
                if (!TextUtils.isEmpty(allLogisticsOederInfo.getSongDaPhone())) {
                    destContactPhone = allLogisticsOederInfo.getSongDaPhone();
                    etScrphone.setText(allLogisticsOederInfo.getSongDaPhone());
                }
                // Cars from the draft are appended to cars, not put in its place, so cars already
                // in the list stay.
                if (allLogisticsOederInfo.getCarInfoBeanList() != null && allLogisticsOederInfo.getCarInfoBeanList().size() > 0) {
                    for (int i = 0; i < allLogisticsOederInfo.getCarInfoBeanList().size(); i++) {
                        CarInfoBeanSerial carInfoBeanSerial = allLogisticsOederInfo.getCarInfoBeanList().get(i);
                        CarInfoBean carInfoBean = new CarInfoBean();
                        carInfoBean.setBrand(carInfoBeanSerial.getBrand());
                        carInfoBean.setBrandId(carInfoBeanSerial.getBrandId());
                        carInfoBean.setBrandName(carInfoBeanSerial.getBrandName());
                        carInfoBean.setBuyerPrice(carInfoBeanSerial.getBuyerPrice());
                        carInfoBean.setCarBrand(carInfoBeanSerial.getCarBrand());
                        // Width, height and model name map back from getWidth, getHeight and
                        // getModelName, the reverse of the naming used when the draft was saved.
                        carInfoBean.setCarWidth(carInfoBeanSerial.getWidth());
                        carInfoBean.setCarId(carInfoBeanSerial.getCarId());
                        carInfoBean.setCarLength(carInfoBeanSerial.getCarLength());
                        carInfoBean.setCarType(carInfoBeanSerial.getCarType());
                        carInfoBean.setColor(carInfoBeanSerial.getColor());
                        carInfoBean.setCarTypeID(carInfoBeanSerial.getCarTypeID());
                        carInfoBean.setColour(carInfoBeanSerial.getColour());
                        carInfoBean.setDefaultImg(carInfoBeanSerial.getDefaultImg());
                        carInfoBean.setDefaultImgId(carInfoBeanSerial.getDefaultImgId());
                        carInfoBean.setCarHeight(carInfoBeanSerial.getHeight());

                        carInfoBean.setInsFee(carInfoBeanSerial.getInsFee());
                        carInfoBean.setIsNew(carInfoBeanSerial.getIsNew());
                        carInfoBean.setItemInsuranceFee(carInfoBeanSerial.getItemInsuranceFee());
                        carInfoBean.setItemlogisticsFee(carInfoBeanSerial.getItemlogisticsFee());
                        carInfoBean.setModelId(carInfoBeanSerial.getModelId());
                        carInfoBean.setCarModel(carInfoBeanSerial.getModelName());
                        carInfoBean.setOrderModeType(carInfoBeanSerial.getOrderModeType());
                        carInfoBean.setSongcheType(carInfoBeanSerial.getSongcheType());
                        carInfoBean.setState(carInfoBeanSerial.getState());
                        carInfoBean.setTicheType(carInfoBeanSerial.getTicheType());
                        carInfoBean.setTransFee(carInfoBeanSerial.getTransFee());
                        carInfoBean.setVehicleLicense(carInfoBeanSerial.getVehicleLicense());
                        carInfoBean.setVehicleLicenseId(carInfoBeanSerial.getVehicleLicenseId());
                        carInfoBean.setLength(carInfoBeanSerial.getLength());
                        cars.add(carInfoBean);
                    }
                    carAdapter.notifyDataSetChanged();
                    rlSelectcar.setVisibility(View.GONE);
                    tvAddcar.setVisibility(View.VISIBLE);
                    tvCarcount.setText("共" + cars.size() + "辆");
                }
                // The quote is skipped while the destination is unknown. requestLogisticsQuote
                // itself also skips it when no car was restored.
                if (!TextUtils.isEmpty(destCityName)) {
                    requestLogisticsQuote();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                dialog.cancel();
            }
        });
        // Window attributes are set after show(), making the dialog 60dp narrower than the screen
        // and only as tall as its content.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = TextFormatter.getScreenWidth(this) - DimenUtils.dp2px(this, 60.0F);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }

    /**
     * Rounds by formatting and reparsing, so the fee keeps exactly the precision that
     * TextFormatter.formatPrice prints. The formatted text must be a plain number for
     * Double.valueOf to parse it.
     */
    private double roundFee(double fee) {
        String roundFee = TextFormatter.formatPrice(fee);
        return Double.valueOf(roundFee);
    }

    /**
     * ButterKnife sends clicks from the listed view ids here. The switch dispatches on R.id, so a
     * new clickable view needs both an id in this list and a case below.
     */
    @OnClick({2131299310, 2131299315, 2131297757, 2131297788, 2131297653, 2131298865, 2131298888, 2131298935,
            2131298868, 2131299358, 2131299913})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submitorder:
                validateAndSubmit();
                break;
            // Opens a server-provided notice page, not a local dialog.
            case R.id.tv1:
                showRunningFeeNotice();
                break;
            // Adding a car passes the current size as INDEX and ISOLD false, so onActivityResult
            // appends the returned cars.
            case R.id.tv_addcar:
                Intent intent = new Intent(this, CarInfoActivity.class);
                intent.putExtra("ISOLD", false);
                intent.putExtra("CARINFOS", cars);
                intent.putExtra("INDEX", cars.size());
                startActivityForResult(intent, 102);
                break;
            case R.id.tv2:
                // Explains the default city pair behind the quote. The dialog changes no state.
                showTipDialog("系统物流报价默认为 “车辆所在地-商户所在地”，如需到第三城市办理提档等情况，更改发车城市或收车城市，请拨10100000转6 ！");
                break;
            case R.id.iv_pre_time:
                showTipDialog("物流运输周期预计为5个工作日，以上日期仅供参考；由于物流过程涉及配板、中转、天气等不确定因素，实际到达时间，请和您的专属物流服务经理确认。");
                break;
            case R.id.iv_subtract:
                // Decreases only when at least 50 remains, so raiseFee never goes negative: 50
                // goes to 0, and 0 stays 0.
                if (raiseFee >= 50) {
                    raiseFee = raiseFee - 50;
                    refreshFeeDisplay();

                }
                break;
            case R.id.iv_add:
                // No upper limit is applied. Each tap adds 50 to the logistics label and to the
                // total.
                raiseFee = raiseFee + 50;
                refreshFeeDisplay();

                break;
            // The isShowing check stops a second tap from showing the picker again while it is
            // already open.
            case R.id.rl_drivecarinfo:
                if (!sourceCitySelector.isShowing()) {
                    sourceCitySelector.show();
                }
                break;
            case R.id.rl_addressinfo:
                if (!destCitySelector.isShowing()) {
                    destCitySelector.show();
                }
                break;
            // The same as the add-car case. This row is the only entry point until the first car
            // exists.
            case R.id.rl_selectcar:
                Intent intent1 = new Intent(this, CarInfoActivity.class);
                intent1.putExtra("ISOLD", false);
                intent1.putExtra("CARINFOS", cars);
                intent1.putExtra("INDEX", cars.size());
                startActivityForResult(intent1, 102);
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: departure fields,
     * destination fields, driver-mode addresses, car count, then service addresses. If all pass,
     * the contacts are copied from the inputs and the upload-then-order chain starts.
     */
    private void validateAndSubmit() {

        String topAddress = etTicheadd.getText().toString();
        String bottomAddress = etSongcheadd.getText().toString();
        String homeArrivedAddress = etAddressDetail.getText().toString();
        String drivecarDetailAddress = etDrivecarDetailAddress.getText().toString();
        // The departure name, phone and city share one toast, as do the three destination checks.
        if (TextUtils.isEmpty(sourceCityName)) {
            ToastUtils2.showToast("请输入发车信息", this);
            return;
        }
        String driveName = etDrivecarname.getText().toString();
        if (TextUtils.isEmpty(driveName)) {
            ToastUtils2.showToast("请输入发车信息", this);
            return;
        }
        String drivePhone = etDrivecarphone.getText().toString();
        if (TextUtils.isEmpty(drivePhone)) {
            ToastUtils2.showToast("请输入发车信息", this);
            return;
        }

        if (TextUtils.isEmpty(destCityName)) {
            ToastUtils2.showToast("请输入送达信息", this);
            return;
        }
        String receiverName = etScrname.getText().toString();
        if (TextUtils.isEmpty(receiverName)) {
            ToastUtils2.showToast("请输入送达信息", this);
            return;
        }
        String receiverPhone = etScrphone.getText().toString();
        if (TextUtils.isEmpty(receiverPhone)) {
            ToastUtils2.showToast("请输入送达信息", this);
            return;
        }
        // Detail addresses are required only in driver mode, matching the check made when that
        // mode is chosen.
        if (rbDaijia.isChecked()) {
            if (TextUtils.isEmpty(homeArrivedAddress)) {
                ToastUtils2.showToast("请填写送达地址", this);
                return;
            }
            if (TextUtils.isEmpty(drivecarDetailAddress)) {
                ToastUtils2.showToast("请填写发车地址", this);
                return;
            }
        }
        // This check runs after the address checks, so an order with no cars reports missing
        // addresses first.
        if (cars.size() <= 0) {
            ToastUtils2.showToast("请选择运输车辆", this);
            return;
        }
        // Service addresses are required only while the service panel is visible and the option is
        // not "none".
        if (rlService.getVisibility() == View.VISIBLE) {
            if (!rbTopno.isChecked()) {
                if (TextUtils.isEmpty(topAddress)) {
                    ToastUtils2.showToast("请输入上门提车地址", this);
                    return;
                }
            }
            if (!rbBottomno.isChecked()) {
                if (TextUtils.isEmpty(bottomAddress)) {
                    ToastUtils2.showToast("请输入送车上门地址", this);
                    return;
                }
            }
        }
        // Contacts are read from the inputs at submit time, replacing values set earlier by the
        // repeat-order load or an activity result.
        sourceContactName = etDrivecarname.getText().toString();
        sourceContactPhone = etDrivecarphone.getText().toString();
        destContactName = etScrname.getText().toString();
        destContactPhone = etScrphone.getText().toString();
        // Shown here and left open through the background upload. createOrder's callback has an
        // empty onStart and dismisses the dialog when the reply arrives.
        loadingDialog.show();
        uploadCarImages();
    }

    /**
     * Fetches the notice and opens its "content" entry as a page titled "运管费须知". The cast expects
     * that entry to be a String.
     */
    private void showRunningFeeNotice() {
        BuyerApi.getInstance().getInsuranceNotice(getClass().getName(), new ResponseCallback<Result<Map>>() {
            @Override
            public void onSuccess(Result<Map> responseData) {
                loadingDialog.dismiss();
                if (responseData.getResultCode() == 0) {
                    Map map = responseData.getResultData();
                    // A missing "content" key passes null to WebActivity.
                    WebActivity.startWithTitle(OtherCarSourceOrderActivity.this, (String) map.get("content"), "运管费须知");
                } else {
                    TextFormatter.showResultError(responseData, getApplicationContext());
                }
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String errorMessage) {
                loadingDialog.dismiss();
                ErrorHandler.showError(throwable, statusCode, errorMessage);
            }
        });
    }

    /**
     * A one-button message dialog, 40dp narrower than the screen, that closes only through its
     * button.
     */
    private void showTipDialog(String tip) {
        //创建Dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With outside taps disabled, the only way to close it is the confirm button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_tip);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(tip);
        TextView tv_iknow = (TextView) dialog.findViewById(R.id.tv_iknow);

        tv_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                dialog.cancel();
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // 获取对话框当前的参值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is computed in pixels, with 40dp converted through DimenUtils, and applied
        // after show() so the window exists.
        p.width = TextFormatter.getScreenWidth(this) - DimenUtils.dp2px(this, 40.0F);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }


    /**
     * Uploads any local car photo or license image, stores the returned server ids on the car, and
     * then posts message 1 so createOrder runs on the main thread. Each call builds a new pool and
     * runs one task on it.
     */
    private void uploadCarImages() {
        if (cars.size() <= 0) {
            return;
        }
        // Pool size follows the CPU count, but only one task is submitted, so one thread does all
        // the work.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
        // Idle threads above the core size expire after 1 second. The queue has no bound, so
        // execute never rejects the task.
        ExecutorService mExecutorService = new ThreadPoolExecutor(cpuCount, cpuCount * 2, 1, TimeUnit.SECONDS, queue);
        try {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Cars are processed one after another. The loop reads and writes cars from
                    // the worker thread while the main thread does not change it, since the
                    // loading dialog is still showing.
                    for (int i = 0; i < cars.size(); i++) {
                        String carPhoto = cars.get(i).getDefaultImg();
                        String carLicense = cars.get(i).getVehicleLicense();
                        try {

                            if (!carPhoto.startsWith("http://")) {
                                // Decodes with sampling bounded by 1280 by 720, so large photos
                                // are not loaded at full size. A null bitmap skips this upload.
                                Bitmap bitmap = ImageUtils.decodeSampledBitmap(carPhoto, 1280, 720);
                                if (bitmap != null) {
                                    // Compressed with a target of 200 as understood by
                                    // ImageUtils.compressBitmapToBytes, then written to a
                                    // temporary cache file for the upload call.
                                    byte[] data = ImageUtils.compressBitmapToBytes(bitmap, 200);
                                    // The timestamp name keeps the photo and license files apart.
                                    // Both are deleted right after their uploads.
                                    String fileName = System.currentTimeMillis() + ".jpg";
                                    String filePath = saveBytesToFile(data, fileName);

                                    // A blocking network call, allowed here only because this runs
                                    // on the pool thread and not the main thread.
                                    String response = BuyerApi.getInstance().uploadFile(getClass().getName(), filePath).getBodyString();
                                    // Deleted whether or not the upload succeeded.
                                    new File(filePath).delete();
                                    // The reply's retCode, retMsg and apiResult keys are renamed
                                    // to resultCode, resultMessage and resultData so Gson can fill
                                    // Result. The rename applies anywhere in the body text.
                                    Result<String> result = gson.fromJson(response.replace("retCode", "resultCode")
                                            .replace("retMsg", "resultMessage").replace("apiResult", "resultData"), Result.class);
                                    // On a nonzero code the car keeps its previous image id, and
                                    // the order still goes ahead.
                                    if (result.getResultCode() == 0) {
                                        String carPhotoServerId = result.getResultData();
                                        cars.get(i).setDefaultImgId(carPhotoServerId);

                                    }
                                }
                            }

                            // The license image goes through the same decode, compress, upload and
                            // delete steps, and the result is stored in vehicleLicenseId.
                            if (!carLicense.startsWith("http://")) {
                                Bitmap bitmap = ImageUtils.decodeSampledBitmap(carLicense, 1280, 720);
                                if (bitmap != null) {
                                    byte[] data = ImageUtils.compressBitmapToBytes(bitmap, 200);
                                    String fileName = System.currentTimeMillis() + ".jpg";
                                    String filePath = saveBytesToFile(data, fileName);
                                    String response = BuyerApi.getInstance().uploadFile(getClass().getName(), filePath).getBodyString();
                                    new File(filePath).delete();
                                    Result<String> result = gson.fromJson(response.replace("retCode", "resultCode")
                                            .replace("retMsg", "resultMessage").replace("apiResult", "resultData"), Result.class);
                                    if (result.getResultCode() == 0) {
                                        String carLicenseServerId = result.getResultData();
                                        cars.get(i).setVehicleLicenseId(carLicenseServerId);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // A failure for one car is logged and the loop moves on, so
                            // createOrder still runs with that car's earlier ids.
                            e.printStackTrace();
                        }
                    }
                    // Sent once, after every car, whatever the upload results. The handler runs
                    // createOrder on the main thread.
                    handler.sendEmptyMessage(1);

                }
            });
            // Shutdown accepts no new tasks but lets the submitted one finish, so its threads end
            // after the upload.
            mExecutorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the app's cache directory and returns the path even when writing failed.
     */
    private String saveBytesToFile(byte[] bytes, String fileName) {
        // Files go in the app cache directory, which needs no storage permission.
        File file = new File(getCacheDir(), fileName);
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Any leftover file with the same name is removed before the new one is created.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(bytes);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The raw stream is closed before the buffered one. Because the buffer was flushed on
            // success, no buffered bytes are lost.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The same path is returned on success and failure alike, so callers cannot tell from it
        // whether the write worked.
        return file.getPath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent, as when the user backs out, is ignored.
        if (data == null) return;
        switch (requestCode) {
            // A missing ID extra leaves sourceCityId at -1. A requote follows only if a
            // destination phone is known and cars exist.
            case 100:
                sourceCityName = data.getStringExtra("ADDRESS");
                sourceContactName = data.getStringExtra("NAME");
                sourceContactPhone = data.getStringExtra("PHONE");
                tvDrivecarinfo.setText(sourceCityName);
                tvDrivecarinfo.setVisibility(View.VISIBLE);
                sourceCityId = data.getIntExtra("ID", -1);
                if (!TextUtils.isEmpty(destContactPhone) && cars.size() > 0) {
                    requestLogisticsQuote();
                }
                break;
            // The mirror of case 100, which requotes only once a departure phone is known.
            case 101:
                destCityName = data.getStringExtra("ADDRESS");
                destContactName = data.getStringExtra("NAME");
                destContactPhone = data.getStringExtra("PHONE");
                destCityId = data.getIntExtra("ID", -1);
                tvAddressinfo.setText(destCityName);
                tvAddressinfo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(sourceContactPhone) && cars.size() > 0) {
                    requestLogisticsQuote();
                }
                break;
            // ISOLD in the result tells an add apart from an edit, and ISDELETE, when present,
            // marks the edited car for removal.
            case 102:
                // CARINFO is read as a parcelable list, and the add and edit branches use it
                // without a null check.
                ArrayList<CarInfoBean> carInfoBeans = data.getParcelableArrayListExtra("CARINFO");
                boolean isOld = data.getBooleanExtra("ISOLD", false);
                boolean isDelete = false;
                if (data.hasExtra("ISDELETE")) {
                    isDelete = data.getBooleanExtra("ISDELETE", false);
                }
                // An add appends all returned cars. An edit removes the car at editCarIndex and,
                // unless deleted, puts the first returned car back in its place and appends the
                // rest. For example, [A,B,C] edited at 1 returning [B',D] gives [A,B',C,D]; a
                // delete gives [A,C].
                if (!isOld) {
                    cars.addAll(carInfoBeans);
                } else {
                    // Removal comes first so the insert at the same index lands where the old car
                    // was.
                    cars.remove(editCarIndex);
                    if (!isDelete) {
                        cars.add(editCarIndex, carInfoBeans.get(0));
                        if (carInfoBeans.size() > 1) {
                            for (int i = 1; i < carInfoBeans.size(); i++) {
                                cars.add(carInfoBeans.get(i));
                            }
                        }
                    }
                }
                // Every car, new or old, gets the current pickup and delivery type strings. The
                // loop also notes whether any car has state 0.
                boolean isHasinitialCar = false;
                for (int i = 0; i < cars.size(); i++) {
                    if (rbTopsubdrive.isChecked()) {
                        cars.get(i).setTicheType("代驾提车");
                    } else if (rbTopdray.isChecked()) {
                        cars.get(i).setTicheType("小板提车");
                    } else {
                        cars.get(i).setTicheType("");

                    }
                    if (rbBottomsubdrive.isChecked()) {
                        cars.get(i).setSongcheType("代驾送车");
                    } else if (rbBottomdray.isChecked()) {
                        cars.get(i).setSongcheType("小板送车");
                    } else {
                        cars.get(i).setSongcheType("");

                    }
                    //  如果有一台是初始车就不能代驾
                    if (cars.get(i).getState() == 0) {
                        isHasinitialCar = true;
                    }
                }
                // Any state-0 car disables both driver options and checks flatbed pickup and
                // delivery. Those checks fire the group listeners, which apply the flatbed fees.
                if (isHasinitialCar) {
                    rbTopsubdrive.setEnabled(false);
                    rbBottomsubdrive.setEnabled(false);
                    rbTopdray.setChecked(true);
                    rbBottomdray.setChecked(true);
                    rbBottomsubdrive.setTextColor(Color.parseColor("#dddddd"));
                    rbTopsubdrive.setTextColor(Color.parseColor("#dddddd"));
                } else {
                    rbTopsubdrive.setEnabled(true);
                    rbBottomsubdrive.setEnabled(true);
                    rbBottomsubdrive.setTextColor(getResources().getColorStateList(R.drawable.tv_tctype_selector));
                    rbTopsubdrive.setTextColor(getResources().getColorStateList(R.drawable.tv_tctype_selector));
                }
                // The list and add controls update whether cars were added, edited or deleted,
                // even if deletion left the list empty.
                carAdapter.notifyDataSetChanged();
                rlSelectcar.setVisibility(View.GONE);
                tvAddcar.setVisibility(View.VISIBLE);
                tvCarcount.setText("共" + cars.size() + "辆");
                // A quote needs both city names. requestLogisticsQuote returns by itself if the
                // list is now empty.
                if(!TextUtils.isEmpty(sourceCityName) && !TextUtils.isEmpty(destCityName)){
                    requestLogisticsQuote();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // As with the toolbar handler, repeat orders skip saving the draft.
        if (!isFromRepeatOrder) {
            ArrayList<CarInfoBeanSerial> carInfoBeanSerials = new ArrayList<>();
            for (int i = 0; i < cars.size(); i++) {
                CarInfoBean carInfoBean = cars.get(i);
                CarInfoBeanSerial carInfoBeanSerial = new CarInfoBeanSerial();
                carInfoBeanSerial.setBrand(carInfoBean.getBrand());
                carInfoBeanSerial.setBrandId(carInfoBean.getBrandId());
                carInfoBeanSerial.setBrandName(carInfoBean.getBrandName());
                carInfoBeanSerial.setBuyerPrice(carInfoBean.getBuyerPrice());
                carInfoBeanSerial.setCarBrand(carInfoBean.getCarBrand());
                carInfoBeanSerial.setCarId(carInfoBean.getCarId());
                carInfoBeanSerial.setCarLength(carInfoBean.getCarLength());
                carInfoBeanSerial.setCarType(carInfoBean.getCarType());
                carInfoBeanSerial.setColor(carInfoBean.getColor());
                carInfoBeanSerial.setCarTypeID(carInfoBean.getCarTypeID());
                carInfoBeanSerial.setColour(carInfoBean.getColour());
                carInfoBeanSerial.setDefaultImg(carInfoBean.getDefaultImg());
                carInfoBeanSerial.setDefaultImgId(carInfoBean.getDefaultImgId());
                carInfoBeanSerial.setHeight(carInfoBean.getCarHeight());
                carInfoBeanSerial.setInsFee(carInfoBean.getInsFee());
                carInfoBeanSerial.setIsNew(carInfoBean.getIsNew());
                carInfoBeanSerial.setItemInsuranceFee(carInfoBean.getItemInsuranceFee());
                carInfoBeanSerial.setItemlogisticsFee(carInfoBean.getItemlogisticsFee());
                carInfoBeanSerial.setModelId(carInfoBean.getModelId());
                carInfoBeanSerial.setModelName(carInfoBean.getCarModel());
                carInfoBeanSerial.setOrderModeType(carInfoBean.getOrderModeType());
                carInfoBeanSerial.setSongcheType(carInfoBean.getSongcheType());
                carInfoBeanSerial.setState(carInfoBean.getState());
                carInfoBeanSerial.setTicheType(carInfoBean.getTicheType());
                carInfoBeanSerial.setTransFee(carInfoBean.getTransFee());
                carInfoBeanSerial.setVehicleLicense(carInfoBean.getVehicleLicense());
                carInfoBeanSerial.setVehicleLicenseId(carInfoBean.getVehicleLicenseId());
                carInfoBeanSerial.setWidth(carInfoBean.getCarWidth());
                carInfoBeanSerial.setLength(carInfoBean.getLength());
                carInfoBeanSerials.add(carInfoBeanSerial);

            }
            // Only destination data and the cars are stored. The departure side always comes from
            // the account when the screen opens again.
            AllLogisticsOederInfo allLogisticsOederInfo = new AllLogisticsOederInfo(destCityId, destCityName, etScrname.getText().toString(), etScrphone.getText().toString(), carInfoBeanSerials);
            orderCache.put("LINFO", allLogisticsOederInfo);
        }
        finish();
    }

    /**
     * Created on the main thread during activity construction, so a no-argument Handler uses the
     * main looper and createOrder runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is the only one handled, and it is posted by the upload task once every
            // car is done.
            if (msg.what == 1) {

                createOrder();
            }
        }
    };

    /**
     * Builds the order request from the totals, contacts, cities, service choices and per-car
     * data, and submits it. A success code leads to payment, code 235 shows the server's message
     * in a dialog, and any other code shows a generic error.
     */
    private void createOrder() {

        LogisticOrderRequset logisticOrderRequset = new LogisticOrderRequset();
        // The sum matches the total label in refreshFeeDisplay. Example: trans 2200, insurance 70,
        // pickup 200 with two cars, no delivery and raiseFee 50 gives 2720.
        double sumFee = insuranceFeeTotal + transFeeTotal + bottomSendFeePerCar * cars.size() + topPickFeePerCar * cars.size() + raiseFee;
        // A hidden service panel means driver mode, so the per-car pickup and delivery fees drop
        // out of the sum.
        if (rlService.getVisibility() == View.GONE) {
            //代驾
            sumFee = insuranceFeeTotal + transFeeTotal + cars.size() * 0 + cars.size() * 0 + raiseFee;
        }
        // The same value goes into both the actual fee and the sum fee.
        logisticOrderRequset.setActualFee(sumFee);
        logisticOrderRequset.setBizType(3);
        logisticOrderRequset.setEndCityId(destCityId);
        logisticOrderRequset.setTransportation(transportationMode);
        logisticOrderRequset.setEndCityName(destCityName);
        logisticOrderRequset.setStartCityId(sourceCityId);
        logisticOrderRequset.setStartCityName(sourceCityName);
        logisticOrderRequset.setLogisticsFee(transFeeTotal);
        logisticOrderRequset.setRaiseFee(raiseFee);
        logisticOrderRequset.setSumFee(sumFee);
        logisticOrderRequset.setInsuranceFee(insuranceFeeTotal);
        logisticOrderRequset.setIsToStore(1);
        // The departure contacts here are the values copied from the inputs in validateAndSubmit.
        logisticOrderRequset.setMentionContact(sourceContactName);
        logisticOrderRequset.setMentionContactMobile(sourceContactPhone);
        // With no delivery service, the fixed label "物流点" replaces an address. Otherwise the
        // delivery address field is sent.
        if (rbBottomno.isChecked()) {
            logisticOrderRequset.setSettleStoreName("物流点");
        } else {

            logisticOrderRequset.setSettleStoreName(etSongcheadd.getText().toString());
        }
        if (rbTopno.isChecked()) {
            logisticOrderRequset.setMentionStoreName("物流点");
        } else {
            logisticOrderRequset.setMentionStoreName(etTicheadd.getText().toString());
        }
        logisticOrderRequset.setSettleContact(destContactName);
        logisticOrderRequset.setSettleContactMobile(destContactPhone);
        logisticOrderRequset.setBuyerName(AccountManager.getInstance().getUser().getUserName());
        logisticOrderRequset.setBuyerPhone(AccountManager.getInstance().getUser().getPhone());

        // Driver mode sends zero service fees plus both detail addresses. Flatbed mode sends each
        // per-car fee times the car count and no detail addresses.
        if (rlService.getVisibility() == View.GONE) {
            logisticOrderRequset.setSendFee(cars.size() * 0);
            logisticOrderRequset.setPickFee(cars.size() * 0);
            logisticOrderRequset.setStartDetailedAddress(etDrivecarDetailAddress.getText().toString());
            logisticOrderRequset.setEndDetailedAddress(etAddressDetail.getText().toString());

        } else {
            logisticOrderRequset.setSendFee(bottomSendFeePerCar * cars.size());
            logisticOrderRequset.setPickFee(topPickFeePerCar * cars.size());
        }

        LogisticOrderRequset.ExtraService extraService = new LogisticOrderRequset.ExtraService();
        // Service codes are 0 for none, 1 for flatbed and 2 for driver, matching the "1" and "2"
        // fee queries. In driver mode the ExtraService object is sent with no codes set.
        if (rbBanche.isChecked()) {
            if (rbTopdray.isChecked()) {
                extraService.setPickFromStore(1);
            }
            if (rbTopno.isChecked()) {
                extraService.setPickFromStore(0);
            }
            if (rbTopsubdrive.isChecked()) {
                extraService.setPickFromStore(2);
            }
            if (rbBottomdray.isChecked()) {
                extraService.setSendToStore(1);
            }
            if (rbBottomno.isChecked()) {
                extraService.setSendToStore(0);
            }
            if (rbBottomsubdrive.isChecked()) {
                extraService.setSendToStore(2);
            }
        }
        logisticOrderRequset.setExtraServiceRequest(extraService);
        // Each car is converted to the request form using the server image ids from the upload,
        // not the local paths.
        List<LogisticCar.RequestCar> carList = new ArrayList<>();
        for (int i = 0; i < cars.size(); i++) {
            CarInfoBean carInfoBean = cars.get(i);
            LogisticCar.RequestCar car = new LogisticCar.RequestCar();
            // The price goes back to request scale, so "15.0" becomes "150000.0". A non-numeric
            // price throws here on the main thread.
            car.buyerPrice = "" + Double.parseDouble(carInfoBean.getBuyerPrice()) * 10000.0;
            car.carBrand = carInfoBean.getCarBrand();
            car.isNew = carInfoBean.getIsNew();
            car.state = carInfoBean.getState();
            car.colour = carInfoBean.getColour();
            car.defaultImg = carInfoBean.getDefaultImgId();
            car.vehicleLicenseImg = carInfoBean.getVehicleLicenseId();
            car.vin = carInfoBean.getCarId();
            car.carModel = carInfoBean.getCarModel();
            car.carType = carInfoBean.getCarType();
            // carLength is sent from getLength, the string form that the repeat-order load fills
            // from getCarLength.
            car.carLength = "" + carInfoBean.getLength();
            // Building a string first lets parseDouble accept the getter's value whether it
            // returns text or a number.
            car.carHeight = Double.parseDouble("" + carInfoBean.getCarHeight());
            car.carWidth = Double.parseDouble("" + carInfoBean.getCarWidth());
            car.orderModeType = carInfoBean.getOrderModeType();
            car.itemInsuranceFee = carInfoBean.getItemInsuranceFee();
            car.itemlogisticsFee = carInfoBean.getItemlogisticsFee();


            carList.add(car);

        }

        logisticOrderRequset.setCarArray(carList);
        // The loading dialog from validateAndSubmit stays open until one of the two reply paths
        // dismisses it.
        BuyerApi.getInstance().placeLogisticsOrder(this.getClass().getName(), logisticOrderRequset, new ResponseCallback<Result<LogisticsOrderResult>>() {
            @Override
            public void onSuccess(Result<LogisticsOrderResult> carInfoBean) {

                loadingDialog.dismiss();

                if (carInfoBean.getResultCode() == 0) {
                    goToPayment(carInfoBean.getResultData());

                } else if (carInfoBean.getResultCode() == 235) {
                    // The server's own message is shown, and the screen stays open so the order
                    // can be changed.
                    AppDialog.showTextDialog(thisActivity, false, "温馨提示", carInfoBean.getResultMessage(), "确定", null).show();
                } else {
                    TextFormatter.showResultError(carInfoBean, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String errorMessage) {
                loadingDialog.dismiss();
                ErrorHandler.showError(throwable, statusCode, errorMessage);
            }

            // Left empty because the loading dialog was already shown before the upload began.
            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Wraps the created order for payment, clears the saved draft, closes this screen and opens
     * PayMethodActivity with the order's sum and id.
     */
    private void goToPayment(LogisticsOrderResult orderInfo) {
        final PayOrderRequest payOrderRequest = new PayOrderRequest<>();
        payOrderRequest.carList = orderInfo.getCarArray();
        // payFundType and paySource are fixed string codes that go to PayMethodActivity unchanged.
        payOrderRequest.payFundType = "7";
        payOrderRequest.carSourceId = "" + orderInfo.getCarSourceOrderId();
        payOrderRequest.paySource = "1";

        // Clears the draft so the next visit does not offer to restore an order already placed.
        // The cast fixes which put overload gets the null.
        orderCache.put("LINFO", (Object) null);

        // The screen is finished before payment opens, so going back from payment does not return
        // to this form.
        finish();
        // Jump to PayMethodActivity
        String tradeName = "支付物流费用";
        String tradeSubject = "安行物流费用";
        PayMethodActivity.startOrderPay(
                this,
                payOrderRequest,
                tradeName,
                tradeSubject,
                orderInfo.getSumFee().doubleValue(),
                "" + orderInfo.getCarSourceOrderId(),
                fromWhichPage,
                "" + orderInfo.getCarSourceOrderId()
        );
    }

    /**
     * Starts a new order with only fromWhichPage set, so isFromRepeatOrder stays false and the
     * draft restore applies.
     */
    public static void start(Activity context, String fromWhichPage) {
        Intent starter = new Intent(context, OtherCarSourceOrderActivity.class);
        starter.putExtra("fromWhichPage", fromWhichPage);
        context.startActivity(starter);
    }
}
