/*
 * Lets a user register a car for sale. It collects brand and series from onNewIntent, cities, VIN,
 * registration month, mileage, color, price and a fixed set of photos, then posts them through
 * addHisCar. Photo slots are built from resource arrays into picList, and each captured photo
 * arrives as a local broadcast and is uploaded at once. Results collect in uploadedPics and
 * failedPics. Submission can pause in validateInput while uploads run, and the upload callbacks
 * call submitCar again once all 12 are handled with no failure. While typing, the VIN is checked
 * against the server.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.purchaseorder.activity.PurchaseOrderActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.camera.CameraActivity2;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.CheckVinBeforeAdd;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.CustomGridLayoutManager;
import com.aldalor.netauction.othercarsource.RecognitionActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Attachment;
import unnamed.BaseRecyclerAdapter;
import unnamed.AddressSelectDialog;
import unnamed.AppConfig;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.CarPicAdapter;
import unnamed.ClickTracker;
import unnamed.DatePickerBuilder;
import unnamed.FileUtils2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.NormalUploader;
import unnamed.PairWheelAdapter;
import unnamed.RequestCallback;
import unnamed.SingleWheelPopup;
import unnamed.SpaceItemDecoration;
import unnamed.TaskExecutor;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.UploadListener;
import unnamed.UploadParams;

public class AddCarActivity extends BaseActionBarActivity implements UploadListener {
    private static final String TAG = "AddCarActivity";

    /**
     * Passed to the camera screen on a photo-slot click, and deleted as a whole directory by
     * onDestroy in the background.
     */
    private static final String CAR_PIC_DIR = Environment.getExternalStorageDirectory() + File.separator + "netauction" + File.separator + "car" + File.separator;

    @BindView(R.id.recycle_view_car)
    RecyclerView recycleViewCar;
    @BindView(R.id.tv_see_more)
    TextView tvSeeMore;
    @BindView(R.id.ll_see_more)
    LinearLayout llSeeMore;
    @BindView(R.id.et_price)
    ClearEditText etPrice;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(com.qozix.R.id.content)
    LinearLayout content;
    @BindView(R.id.tv_license_location_old)
    TextView tvLicenseLocationOld;
    @BindView(R.id.tv_license_num_old)
    TextView tvLicenseNumOld;
    @BindView(R.id.tv_car_location_old)
    TextView tvCarLocationOld;
    @BindView(R.id.tv_car_city)
    TextView tvCarCity;
    @BindView(R.id.ll_car_location)
    LinearLayout llCarLocation;
    @BindView(R.id.et_frame_num)
    ClearEditText etFrameNum;
    @BindView(R.id.et_mileage)
    ClearEditText etMileage;
    @BindView(R.id.tv_reg_city)
    TextView tvRegCity;
    @BindView(R.id.ll_more_info)
    LinearLayout llMoreInfo;
    /**
     * Shared by photo upload progress and the addHisCar request; uploadPhotos sets its message to
     * the upload text.
     */
    private LoadingDialog loadingDialog;

    /**
     * Read from the launch extra. PurchaseOrderActivity's simple name turns on the purchase flag
     * in submitCar, and MainActivity's simple name closes AddCarEntranceActivity after a
     * successful submit.
     */
    private String fromWhichPage;
    private CarPicAdapter picAdapter;
    /**
     * Holds one Attachment per photo slot, car photos first, then registration photos. remark
     * holds the local file path once a photo is taken, and name is the slot key used as the upload
     * taskId. The adapter wraps this same list, so onActivityResult refills it in place instead of
     * replacing it.
     */
    private List<Attachment> picList;
    /**
     * These three are set only in onNewIntent. validateInput requires brand and carSeries, and
     * carModel is non-null whenever those two are set.
     */
    private Brand brand;
    private NewCarModel carSeries;
    private CarModel carModel;
    private NormalUploader uploader;
    /**
     * The address dialog writes either the car city or the registration city, chosen by
     * clickedViewId. carCityName is always required, while regCityName is required only when the
     * extra panel is open.
     */
    private String carCityId;
    private String carCityName;
    /**
     * Filled by the color wheel and sent as the color field; validation checks the displayed text,
     * not this field.
     */
    private String licenseColor;
    private SingleWheelPopup colorPicker;
    private String regCityId;
    private String regCityName;
    private AddressSelectDialog addressSelector;
    /**
     * Registered in getPageKey for the upload action only. Each broadcast carries a slot's
     * Attachment, which is turned into UploadParams and uploaded right away; the outcome comes
     * back through onStart or onFailure.
     */
    BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Attachment picMode = (Attachment) intent.getSerializableExtra("pictureMetadata");
            if ("com.aldalor.pic.upload".equals(action)) {
                UploadParams item = toUploadItem(picMode);
                uploader.upload(item);
            } else if ("com.aldalor.pic.refresh_ui".equals(action)) {
            }
        }
    };

    /**
     * Does nothing for a null activity; fromWhichPage travels as an extra and is read back in
     * applyRedTheme.
     */
    public static void start(Activity activity, String fromWhichPage) {
        if (activity == null) return;
        Intent intent = new Intent(activity, AddCarActivity.class);
        intent.putExtra("fromWhichPage", fromWhichPage);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_add_car_layout);
        ButterKnife.bind(this);
        setTitleBar("添加车辆", 0, "", 0);
        // These three calls must stay in this order. applyRedTheme fills picList, getPageKey
        // builds the adapter on it along with the uploader, dialogs and receiver, and
        // notifyActivityFinished attaches listeners to the adapter and address dialog, which would
        // still be null if it ran earlier.
        applyRedTheme();
        getPageKey();
        notifyActivityFinished();
        CarAuctionHelper.loadHintPage(getContext(), tvTip);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Reads the page marker, then builds the photo slots; picList must exist before getPageKey
     * hands it to CarPicAdapter.
     */
    private void applyRedTheme() {
        if (getIntent() != null) {
            fromWhichPage = getIntent().getStringExtra("fromWhichPage");
        }

        loadPicSlots();
    }

    private void getPageKey() {
        // The activity is both context and UploadListener, so upload results land in onStart and
        // onFailure below.
        uploader = new NormalUploader(this, this, null);
        loadingDialog = LoadingDialog.create(this);
        // Four photo slots per row, with grid scrolling turned off.
        CustomGridLayoutManager layout = new CustomGridLayoutManager(this, 4);
        layout.setScrollEnabled(false);

        // Converts the spacing from dp, so the gaps keep the same physical size on any screen
        // density.
        recycleViewCar.addItemDecoration(new SpaceItemDecoration(AppUtils.dp2px(getResources(), 5), AppUtils.dp2px(getResources(), 9), AppUtils.dp2px(getResources(), 5)));
        recycleViewCar.setLayoutManager(layout);
        picAdapter = new CarPicAdapter(this, picList);
        recycleViewCar.setAdapter(picAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldalor.pic.upload");
        // Only the upload action is registered; onDestroy unregisters the receiver.
        LocalBroadcastHelper.getInstance(this).registerReceiver(uploadReceiver, filter);

        // One address dialog serves both the car city and registration city fields; clickedViewId
        // decides which one a selection fills.
        addressSelector = new AddressSelectDialog(getContext());
        initColorPicker();
    }

    private void notifyActivityFinished() {
        picAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Attachment>() {
            @Override
            public void onItemClick(View itemView, int position, Attachment item) {
                // Passes the whole list and the tapped position so the camera can open at that
                // slot. onActivityResult handles request code 1 and copies the returned list back
                // into picList.
                CameraActivity2.start(AddCarActivity.this, 1, position, picList, CAR_PIC_DIR);

            }

            @Override
            public boolean onItemLongClick(View itemView, int position, Attachment item) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // 选择城市
        addressSelector.setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelectorView selectAddressView, List<AddressSelectorView.AddressItem> selectedAddressList, int selectedIndex) {
                // Only the deepest selected level is used. If it is not a city item, id and name
                // stay empty and the target field shows an empty name. The dialog is dismissed
                // even when the list is empty.
                if (AppUtils.isNotEmpty(selectedAddressList)) {
                    AddressSelectorView.AddressItem baseCity = selectedAddressList.get(selectedAddressList.size() - 1);
                    String cityId = "";
                    String cityName = "";
                    if (baseCity instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                        LogisticsCity.ProvinceListBean.CityListBean model = (LogisticsCity.ProvinceListBean.CityListBean) baseCity;
                        cityName = model.getCityName();
                        cityId = model.getId() + "";
                    }
                    // onViewClicked set clickedViewId before it showed the dialog.
                    if (clickedViewId == R.id.tv_reg_city) {
                        tvRegCity.setText(cityName);
                        tvRegCity.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                        regCityId = cityId;
                        regCityName = cityName;
                    } else if (clickedViewId == R.id.tv_car_city) {
                        tvCarCity.setText(cityName);
                        tvCarCity.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                        carCityId = cityId;
                        carCityName = cityName;
                    }
                }
                addressSelector.dismiss();
            }
        });

        // 根据车辆vin码检查车辆是否可以添加
        etFrameNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each change that leaves a valid VIN sends a new check.
                // Text set by the scanner result or cleared by a dialog also passes through here.
                String vin = s.toString();
                if (AppUtils.isValidVin(vin)) {
                    BuyerApi.getInstance().addHisCarBefore(TAG, vin, new RequestCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleVinResult((Result<CheckVinBeforeAdd>) data);
                        }

                        public void handleVinResult(Result<CheckVinBeforeAdd> result) {
                            // Only result code 0 with data can open a dialog; any other code shows
                            // the server error.
                            if (result.getResultCode() == 0) {
                                CheckVinBeforeAdd vinModel = result.getResultData();
                                if (vinModel != null) {
                                    showVinCheckResult(vinModel);
                                }
                            } else {
                                AppUtils.showResultError(result, getContext());
                            }

                        }
                    });
                }
            }
        });


    }

    // 生成车辆照片项及登记证照片项
    private void loadPicSlots() {
        // The resource arrays are read by index. car_pics_key must be at least as long as
        // car_pics, and the registration key and description arrays at least as long as the
        // titles. There can be at most four titles, because CERT_IMAGE_RES has four entries;
        // otherwise the loop throws ArrayIndexOutOfBoundsException.
        picList = new ArrayList<>();
        String[] carPics0 = getResources().getStringArray(R.array.car_pics);
        String[] carPicKeys = getResources().getStringArray(R.array.car_pics_key);
        for (int i = 0; i < carPics0.length; ++i) {
            Attachment pic = new Attachment();
            String name = carPics0[i];
            // code and label start as the display name. name takes the slot key, which later
            // becomes the upload taskId and the key in submitCar's picture map.
            pic.code = name;
            pic.label = name;
            pic.name = carPicKeys[i];
            // A few named slots get extras. The center console and trunk store a mask drawable in
            // sortOrder plus a description, and the console label gains a suffix that uploadPhotos
            // strips for its toast. The front, rear and 45-degree shots store a logo drawable in
            // count.
            if ("中控台".equals(name)) {
                pic.sortOrder = R.drawable.bg_zhkt_mask;
                pic.description = "下边沿以排挡后面开关可见为准";
                pic.label = name + "(可见挡风玻璃为准)";
            } else if ("后备箱".equals(name)) {
                pic.sortOrder = R.drawable.bg_houbeixiang_mask;
                pic.description = "完整可以查看到备胎及随车工具";
            } else if ("车头正面照".equals(name) || "车尾正面照".equals(name)) {
                pic.count = R.drawable.icon_occlusion_logo;
            } else if ("左前45°".equals(name)) {
                pic.count = R.drawable.icon_left_logo;
            } else if ("右前45°".equals(name)) {
                pic.count = R.drawable.icon_right_logo;
            }
            picList.add(pic);
        }

        String[] registrationTitles = getResources().getStringArray(R.array.registration_certificate_titles);
        String[] registrationTitleKeys = getResources().getStringArray(R.array.registration_certificate_titles_key);
        String[] registrationDes = getResources().getStringArray(R.array.registration_certificate_des);
        for (int i = 0; i < registrationTitles.length; ++i) {
            Attachment pic = new Attachment();
            pic.code = registrationTitles[i];
            pic.label = registrationTitles[i];
            pic.description = registrationDes[i];
            // Each registration slot takes its preview drawable from CERT_IMAGE_RES by position.
            pic.sortOrder = CERT_IMAGE_RES[i];
            pic.name = registrationTitleKeys[i];
            picList.add(pic);
        }
    }

    private void initColorPicker() {
        // The selected text itself, not its index, becomes licenseColor and the value shown in
        // tvLicenseNumOld.
        List<String> list = Arrays.asList("黑色", "白色", "灰色", "红色", "蓝色", "黄色", "绿色", "橙色", "紫色", "棕色", "银色", "金色", "香槟色", "其他");
        PairWheelAdapter adapter = new PairWheelAdapter(list, 8);
        colorPicker = new SingleWheelPopup(this, adapter, new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String selectedItemName, int selectedIndex) {
                tvLicenseNumOld.setText(selectedItemName);
                tvLicenseNumOld.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                colorPicker.dismiss();
                licenseColor = selectedItemName;
            }
        });


    }

    /**
     * Flag 1 means the car is already in the user's sell list; the only choice is to acknowledge,
     * which clears the VIN. Flag 2 offers to import the car through ImportCarDetailActivity, and
     * cancelling clears the VIN. Any other flag shows nothing.
     */
    private void showVinCheckResult(CheckVinBeforeAdd model) {
        if (model == null) return;
        String flag = model.getFlag();
        if (TextUtils.equals(flag, "1")) {
            AppDialog.showTextDialog(getContext(), false, "温馨提醒", "根据您输入的车架号检索到，该车辆已经在您的我要卖车中，不可重复添加。", "知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            etFrameNum.setText("");
                        }
                    });
        } else if (TextUtils.equals(flag, "2")) {
            AppDialog.showTwoButtonDialog(getContext(), "温馨提示", "根据您输入的车架号检索到，该车辆是示例平台成交车辆，是否立即导入？", 0, 0, "确认", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            ImportCarDetailActivity.launch(getActivity(), ImportCarDetailActivity.createParameterBundle(model));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            etFrameNum.setText("");
                        }
                    }, null);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first, so broadcasts arriving after this no longer start
        // uploads. The photo directory is then deleted on a background executor, and any exception
        // is only printed.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils2.deleteFile(new File(CAR_PIC_DIR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 uses the OK result. The returned list replaces picList's contents in
        // place, so the adapter, which holds the same list, shows the new file paths after
        // notifyDataSetChanged.
        if (resultCode == RESULT_OK) {
            List<Attachment> picList = (List<Attachment>) data.getSerializableExtra("pictureMetadatas");
            if (requestCode == 1) {
                this.picList.clear();
                this.picList.addAll(picList);
                picAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 3) {
            // 扫描车辆VIN后，返回此结果
            if (data != null) {
                // Reached for request 3 when the result is not RESULT_OK and data is present.
                // Setting the text also fires the VIN check watcher.
                String vin = data.getStringExtra("VIN");
                etFrameNum.setText(vin);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // openBrandSelector opens AuctionBrandListActivity with startActivity, and the choice
        // comes back here as a new intent. If brand or carSeries is missing, the intent is
        // ignored. A missing model becomes an empty CarModel, so submitCar can still read its id
        // and name.
        Brand brand = (Brand) intent.getSerializableExtra("brand");
        NewCarModel carSeries = (NewCarModel) intent.getSerializableExtra("carSeries");
        CarModel model = (CarModel) intent.getSerializableExtra("model");
        if (brand == null || carSeries == null) {
            return;
        }
        if (brand != null) {
            this.brand = brand;
        }
        if (carSeries != null) {
            this.carSeries = carSeries;
        }
        if (model != null) {
            carModel = model;
        } else {
            carModel = new CarModel();
        }

        // The title is built from the raw model extra, so an empty placeholder model adds nothing
        // to the text.
        tvLicenseLocationOld.setText(buildCarTitle(brand, carSeries, model));
        tvLicenseLocationOld.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
    }


    /**
     * Skips the brand when the series name already starts with it. With brand "Ab" and series "Ab
     * C3" the result is "Ab C3"; with series "C3" it is "AbC3", with no space. A model name is
     * appended after a space unless it is the unlimited-model placeholder.
     */
    private String buildCarTitle(Brand brand, NewCarModel carSeries, CarModel model) {
        if (brand == null || carSeries == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (carSeries.getModelName() != null && carSeries.getModelName().startsWith(brand.getName())) {
            sb.append(carSeries.getModelName());
        } else {
            sb.append(brand.getName());
            sb.append(carSeries.getModelName());
        }
        if (model != null && !model.getName().equals("不限车型")) {
            sb.append(" " + model.getName());
        }
        return sb.toString();
    }

    /**
     * Remembers the last tapped view, so the shared address dialog knows which city field to fill.
     */
    private int clickedViewId = -1;

    @OnClick({R.id.ll_see_more, R.id.btn_submit, R.id.tv_car_location_old, R.id.tv_car_city, R.id.tv_reg_city, R.id.tv_license_location_old, R.id.iv_scan_frame_num, R.id.tv_license_num_old})
    public void onViewClicked(View view) {
        ClickTracker.trackClick(view);
        // Set before the switch for every handled view, so the value is current when the address
        // dialog calls back.
        clickedViewId = view.getId();
        switch (view.getId()) {
            case R.id.ll_see_more:
                toggleMoreInfo();
                break;
            case R.id.btn_submit:
                submitCar();
                break;
            case R.id.tv_car_location_old:
                showDatePicker();
                break;
            case R.id.tv_license_location_old:
                openBrandSelector();
                break;
            case R.id.tv_car_city:
            case R.id.tv_reg_city:
                addressSelector.show();
                break;
            case R.id.iv_scan_frame_num:
                // Request code 3 matches the VIN branch in onActivityResult.
                startActivityForResult(new Intent(this, RecognitionActivity.class), 3);
                break;
            case R.id.tv_license_num_old:
                colorPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void submitCar() {
        if (!validateInput()) return;
        final String carTypeId = "0";
        // Blank optional fields are sent as null, not as empty strings; with the extra panel
        // closed, most of them can be blank.
        String mileage = TextUtils.isEmpty(etMileage.getText().toString().trim()) ? null : etMileage.getText().toString().trim();
        // Safe to read here because validateInput already required brand and carSeries, and
        // onNewIntent sets carModel whenever it sets those two.
        String modelId = carModel.getId() + "";
        String modelName = carModel.getName();
        String firstRegTime = TextUtils.isEmpty(tvCarLocationOld.getText()) ? null : tvCarLocationOld.getText().toString();
        String transPrice = TextUtils.isEmpty(etPrice.getText()) ? null : etPrice.getText().toString();
        String name = carSeries.getModelName();
        String seriesId = carSeries.getModelId();
        String frameNum = TextUtils.isEmpty(etFrameNum.getText().toString().trim()) ? null :
                etFrameNum.getText().toString().trim();
        // Maps each completed upload's slot key to its object key. With the panel closed,
        // uploadPhotos is never called, so the map holds whatever uploads have finished, possibly
        // none.
        Map<String, String> picMap = new HashMap<>();
        for (int i = 0; i < uploadedPics.size(); i++) {
            UploadParams item = uploadedPics.get(i);
            picMap.put(item.taskId, item.objectKey);
        }

        // The purchase-order flag is 1 only when the page marker equals PurchaseOrderActivity's
        // simple name.
        BuyerApi.getInstance().addHisCar(TAG, picMap, brand.getId(), carTypeId, TextUtils.equals(fromWhichPage,
                        PurchaseOrderActivity.class.getSimpleName()) ? 1 : 0,
                brand.getName(), licenseColor, carCityId, carCityName, mileage, modelId, modelName,
                regCityId, regCityName, firstRegTime, transPrice, seriesId, name, frameNum,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<Object>) result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown for the request; both the failure path and the success handler
                        // dismiss it.
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        super.onFailure(arg0, arg1, arg2);
                        loadingDialog.dismiss();
                    }

                    public void handleResult(Result<Object> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // Coming from MainActivity closes AddCarEntranceActivity instead of
                            // showing a toast. Either way, the refresh goes out through
                            // sendBroadcast rather than LocalBroadcastHelper, and this screen then
                            // finishes.
                            if (TextUtils.equals(fromWhichPage, MainActivity.class.getSimpleName())) {
                                AppUtils.closeActivity(AddCarEntranceActivity.class);
                            } else {
                                ToastHelper.showToast("添加成功-请到[我要卖车]查看", getContext());
                            }
                            sendBroadcast(new Intent("action_add_car_success_refresh"));
                            finish();
                        } else {
                            AppUtils.showResultError(result, getContext());
                        }
                    }
                });
    }

    private void showDatePicker() {
        DatePickerBuilder.create(getContext()).setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The year and month are written into the text as received, and submitCar later
                // sends that text unparsed as the first registration time.
                tvCarLocationOld.setText(year + "年" + month + "月");
                tvCarLocationOld.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
            }
        }).setHiddenField(2).show();
    }

    private void openBrandSelector() {

        // Passes the current selection to the brand list; the choice returns through onNewIntent,
        // not onActivityResult.
        Intent intent = new Intent(getActivity(), AuctionBrandListActivity.class);
        intent.putExtra("brand", brand);
        intent.putExtra("carSeries", carSeries);
        intent.putExtra("model", carModel);
        intent.putExtra("from", 7);
        startActivity(intent);
    }


    private void toggleMoreInfo() {
        // The tag, compared as a string, tracks the extra panel: "1" means open, "0" means closed.
        // Any other tag, including null (which becomes "null"), changes nothing.
        if (TextUtils.equals(tvSeeMore.getTag() + "", "0")) {
            tvSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_car_draw_back_frame, 0);
            llMoreInfo.setVisibility(View.VISIBLE);
            tvSeeMore.setTag("1");
        } else if (TextUtils.equals(tvSeeMore.getTag() + "", "1")) {
            tvSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_car_drop_down_frame, 0);
            llMoreInfo.setVisibility(View.GONE);
            tvSeeMore.setTag("0");
        }
    }

    /**
     * Brand, series and car city are always required. The remaining checks, including the photo
     * upload, run only while the extra panel is open, and the price is checked last.
     */
    private boolean validateInput() {
        if (brand == null || carSeries == null) {
            ToastHelper.showToast("品牌/车系/车型不可为空");
            return false;
        }
        if (TextUtils.isEmpty(carCityName)) {
            ToastHelper.showToast("车辆所在地不可为空");
            return false;
        }
        if (TextUtils.equals(tvSeeMore.getTag() + "", "1")) {
            if (TextUtils.isEmpty(etFrameNum.getText().toString().trim())) {
                ToastHelper.showToast("车架号不可为空");
                return false;
            } else {
                String vin = etFrameNum.getText().toString().trim();
                if (!AppUtils.isValidVin(vin)) {
                    ToastHelper.showToast("请输入正确的车架号");
                    return false;
                }
            }
            if (TextUtils.isEmpty(tvCarLocationOld.getText().toString())) {
                ToastHelper.showToast("首次上牌年月不可为空");
                return false;
            }
            if (TextUtils.isEmpty(etMileage.getText().toString().trim())) {
                ToastHelper.showToast("公里数不可为空");
                return false;
            }
            if (TextUtils.isEmpty(tvLicenseNumOld.getText().toString())) {
                ToastHelper.showToast("颜色不可为空");
                return false;
            }
            if (TextUtils.isEmpty(regCityName)) {
                ToastHelper.showToast("车牌归属地不可为空");
                return false;
            }
            // Returns false while uploads are pending, so the first submit may only start them;
            // onStart calls submitCar again once every photo has uploaded.
            if (!uploadPhotos()) {
                return false;
            }
            if (TextUtils.isEmpty(etPrice.getText().toString())) {
                ToastHelper.showToast("出售价格不可为空");
                return false;
            }
            double price = AppUtils.parseDouble(etPrice.getText().toString());
            // The price must be a nonzero multiple of 100. 15000 passes, 15050 leaves a remainder
            // of 50, and 0 is rejected.
            if (price % 100 != 0 || price == 0) {
                ToastHelper.showToast("请输入100的整数倍");
                return false;
            }
        }
        return true;
    }

    /**
     * Set once every slot has a file on disk, which lets a later upload completion call submitCar
     * on its own.
     */
    private boolean photosValid;

    private boolean uploadPhotos() {
        List<UploadParams> failedPics = new ArrayList<>();
        // Iterates over a copy of the slots. Each slot needs a path in remark pointing to an
        // existing file, and the first gap stops the check with a toast naming that slot.
        List<Attachment> picList = new ArrayList<>();
        picList.addAll(this.picList);
        for (Attachment item : picList) {
            // 校验所有图片是否已添加
            if (TextUtils.isEmpty(item.remark)) {
                String tips = item.label;
                if (AppUtils.contains(tips, "中控台")) {
                    tips = "中控台";
                }
                ToastHelper.showToast(tips + "不可为空");
                return false;
            } else {
                File file = new File(item.remark);
                if (!file.exists()) {
                    ToastHelper.showToast(item.code + "照片请重拍");
                    return false;
                }
            }
        }
        photosValid = true;


        // Twelve completed uploads means nothing is pending. Otherwise, failures are moved out of
        // failedPics and restarted, so allPhotosHandled counts them only when their new results
        // arrive. With no failures, the dialog just waits for uploads still running. Either way,
        // the submit pauses here.
        if (uploadedPics.size() == 12) return true;
        if (this.failedPics.size() > 0) {
            failedPics.clear();
            failedPics.addAll(this.failedPics);
            this.failedPics.clear();
            loadingDialog.setMessage("照片上传中...");
            loadingDialog.show();
            for (int i = 0; i < failedPics.size(); i++) {
                UploadParams item = failedPics.get(i);
                uploader.upload(item);
            }
        } else {
            loadingDialog.setMessage("照片上传中...");
            loadingDialog.show();
        }
        return false;
    }


    /**
     * Holds successful uploads, at most one per taskId, because onStart replaces any earlier entry
     * for the same slot.
     */
    private List<UploadParams> uploadedPics = new ArrayList<>();
    /**
     * Holds failed uploads until uploadPhotos restarts them on the next submit.
     */
    private List<UploadParams> failedPics = new ArrayList<>();

    /**
     * Treated as a successful upload. An older entry for the same slot is replaced, so retaking a
     * photo does not raise the count. When successes plus failures reach 12, the dialog closes; if
     * nothing failed and the photos were validated, the submission resumes.
     */
    @Override
    public void onStart(UploadParams item) {
        Logger.info("oss.upload", "onUploadSuccess:" + item + ";" + Thread.currentThread().getName());

        for (int i = 0; i < uploadedPics.size(); ++i) {
            if (TextUtils.equals(uploadedPics.get(i).taskId, item.taskId)) {
                uploadedPics.remove(i);
                break;
            }
        }

        uploadedPics.add(item);
        if (allPhotosHandled()) {
            loadingDialog.dismiss();
            if (!failedPics.isEmpty()) {
                ToastHelper.showToast("上传失败，请重试");
            } else {
                ToastHelper.showToast("图片上传成功");
                if (photosValid) {
                    submitCar();
                }
            }
        }
    }

    private boolean allPhotosHandled() {
        // The 12 is fixed, not taken from picList's size. For example, 10 successes and 2 failures
        // count as handled and show the retry toast.
        return failedPics.size() + uploadedPics.size() == 12;
    }

    @Override
    public void onProgress(UploadParams item, long currentSize, long totalSize) {
    }

    @Override
    public void onFailure(UploadParams item, String errorMsg) {
        Logger.info("oss.upload", "onUploadFailed:" + item + ";errorMsg=" + errorMsg+";"+Thread.currentThread().getName());
        // Queued for retry; the next submit through uploadPhotos restarts it.
        failedPics.add(item);
        if (allPhotosHandled()) {
            loadingDialog.dismiss();
            ToastHelper.showToast("上传失败，请重试");
        }
    }


    @NonNull
    private UploadParams toUploadItem(Attachment picMode) {
        // The slot key becomes taskId so results match their slots. The object key is the file's
        // own name under images/, so /x/car/a1.jpg becomes images/a1.jpg.
        File fileToUph = new File(picMode.remark);
        UploadParams params = new UploadParams();
        params.taskId = picMode.name;
        params.bucketName = AppConfig.ossBucketName;
        params.objectKey = "images/" + fileToUph.getName();
        params.filePath = picMode.remark;
        return params;
    }


    /**
     * Preview drawables for the registration slots, indexed by slot position in loadPicSlots.
     */
    private static final int[] CERT_IMAGE_RES = new int[]{R.drawable.bg_registration_certificate1,
            R.drawable.bg_registration_certificate2, R.drawable.bg_registration_certificate3, R.drawable.bg_registration_certificate4};
}
