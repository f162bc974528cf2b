/*
 * Collects the inputs for a historical auction price lookup (auction city, brand, series and
 * model, month, age, colour, use and mileage) and hands them to AuctionPriceChecker. The city
 * comes back through onActivityResult with request code 0. The brand, series and model arrive in
 * onNewIntent, since the brand list is opened with a plain startActivity. Each picker writes its
 * choice into a TextView and darkens its text to 0xff333333, and validateInput and submitQuery
 * later read those TextViews back, so the displayed text is the value submitted. A guide bubble
 * that points at the title bar's history action can be shown once.
 */
package com.aldalor.netauction.home.tools.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.GuidePopWindow;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AuctionPriceChecker;
import unnamed.Constants;
import unnamed.DensityUtils;
import unnamed.OnTimeSelectCallback;
import unnamed.PairWheelAdapter;
import unnamed.SingleWheelPopup;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.OnTimeSelectListener;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;

public class CheckAuctionPriceActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_query_models)
    TextView tvQueryModels;

    @BindView(R.id.iv_query_time)
    ImageView ivQueryTime;
    @BindView(R.id.tv_query_time)
    TextView tvQueryTime;
    @BindView(R.id.tv_query_carage)
    TextView tvQueryCarage;
    @BindView(R.id.tv_query_carcolor)
    TextView tvQueryCarcolor;
    @BindView(R.id.tv_query_caruse)
    TextView tvQueryCaruse;
    @BindView(R.id.tv_query_carmillege)
    TextView tvQueryCarmillege;
    @BindView(R.id.ll_root)
    ViewGroup llRoot;
    @BindView(com.rennevel.aldalor.R.id.fl_container)
    ViewGroup flContainer;
    @BindView(R.id.rl_select_city)
    RelativeLayout rlSelectCity;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_select_time)
    RelativeLayout rlSelectTime;
    @BindView(R.id.rl_select_carcolor)
    RelativeLayout rlSelectCarcolor;
    @BindView(R.id.rl_select_caruse)
    RelativeLayout rlSelectCaruse;
    @BindView(R.id.rl_select_carmillege)
    RelativeLayout rlSelectCarmillege;
    @BindView(R.id.rl_select_carage)
    RelativeLayout rlSelectCarage;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_select_carmodel)
    RelativeLayout rlSelectCarmodel;

    private TimePickerView timePicker;
    /**
     * One bottom wheel popup per fixed option list, each built in initWheelPopups.
     */
    private SingleWheelPopup agePopup, colorPopup, usePopup, mileagePopup;

    /**
     * locationCity comes from the saved preference and is only passed to the city chooser;
     * selectedCity is what validation and the query use.
     */
    private String locationCity, selectedCity;//所在城市、拍卖城市
    /**
     * Set only from the city chooser's result; stays null while the default 全国 is shown.
     */
    private String selectedCityId;

    /**
     * Filled by onNewIntent and passed back to the brand list each time it is reopened.
     */
    private Brand brand;
    private NewCarModel carSeries;
    private CarModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_auction_price);
        // Binding must follow setContentView and precede initViews and initListeners, which use
        // the injected views.
        ButterKnife.bind(this);
        setTitleBar("查历史价", 0, "查询历史", 0);
        initViews();
        initListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {

        // setFlags replaces all existing paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        tvTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线

        initTimePicker();

        tvLocation.setTextColor(0xff999999);
        tvQueryModels.setTextColor(0xff999999);
        tvQueryTime.setTextColor(0xff999999);

        locationCity = AppUtils.readPreference(this, "location_city", "");
        // The region starts as 全国, so the emptiness check below passes and the label shows it in
        // the selected colour.
        selectedCity = "全国";
        if (!TextUtils.isEmpty(selectedCity)) {
            tvLocation.setText(selectedCity);
            tvLocation.setTextColor(0xff333333);
        }

        RecommendCarFragment fragment = RecommendCarFragment.newInstance("", "queryCarPrice");
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the transaction being lost if state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(com.rennevel.aldalor.R.id.fl_container, fragment)
                .commitAllowingStateLoss();

        initWheelPopups();
    }

    private void initWheelPopups() {
        List<String> ageList = Arrays.asList("1年以内", "1-3年", "3-5年", "5-8年", "8-10年", "10年以上");
        // Each popup writes the chosen string straight into its row's TextView; those strings are
        // what submitQuery later sends.
        agePopup = new SingleWheelPopup(this, new PairWheelAdapter(ageList, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String str, int position) {
                tvQueryCarage.setText(str);
                tvQueryCarage.setTextColor(0xff333333);
            }
        });

        List<String> colorList = Arrays.asList("黑色", "白色", "灰色", "红色", "蓝色", "黄色", "绿色", "橙色", "紫色", "棕色", "银色", "金色", "香槟色", "其他");
        colorPopup = new SingleWheelPopup(this, new PairWheelAdapter(colorList, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String str, int position) {
                tvQueryCarcolor.setText(str);
                tvQueryCarcolor.setTextColor(0xff333333);
            }
        });

        List<String> useList = Arrays.asList("公务用车", "家庭用车", "营运用车", "出租车", "营转非", "租赁车", "其他");
        usePopup = new SingleWheelPopup(this, new PairWheelAdapter(useList, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String str, int position) {
                tvQueryCaruse.setText(str);
                tvQueryCaruse.setTextColor(0xff333333);
            }
        });

        List<String> mileageList = Arrays.asList("1万公里以下", "1-3万公里", "3-5万公里", "5-8万公里", "8-10万公里", "10万公里以上");
        mileagePopup = new SingleWheelPopup(this, new PairWheelAdapter(mileageList, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String str, int position) {
                tvQueryCarmillege.setText(str);
                tvQueryCarmillege.setTextColor(0xff333333);
            }
        });
    }


    private void initListeners() {
        // The listener fires on every layout pass; firstTime and markGuideShown limit the guide to
        // one showing per instance and only for a screen not already marked as guided, and nothing
        // happens unless the debug menu flag is on.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            boolean firstTime = true;

            @Override
            public void onGlobalLayout() {
                String className = CheckAuctionPriceActivity.class.getSimpleName();
                if (!AppConfig.enableDebugMenu || !firstTime || !AppUtils.shouldShowGuide(getActivity(), className))
                    return;

                firstTime = false;
                AppUtils.markGuideShown(getActivity(), className);

                // The 10dp and 9dp margins are converted to pixels and passed negated as offsets
                // to the anchor call.
                int bottomMargin = DensityUtils.dp2px(getActivity(), 10);
                int topMargin = DensityUtils.dp2px(getActivity(), 9);

                GuidePopWindow guidePopWindow = new GuidePopWindow(getActivity());

                guidePopWindow.setContent("查看您的历史查询记录");
                guidePopWindow.showOnAnchor(actionText, 2, 4, -bottomMargin, -topMargin, true);
            }
        });

        // Only the second of the three action listeners is set; it logs the click and opens the
        // price history screen.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                CheckPriceHistoryActivity.start(getActivity());
            }
        }, null);
    }

    private void initTimePicker() {
        // Today becomes the latest selectable date; a null start leaves the lower bound to the
        // picker.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        // The picker shows only the year and month columns (the first two setType flags), offsets
        // those two columns by 30 and -30, and caps the range at today.
        timePicker = new TimePickerBuilder(CheckAuctionPriceActivity.this, new OnTimeSelectCallback() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvQueryTime.setText(formatDate(date));
                tvQueryTime.setTextColor(0xff333333);
            }

        }).setTimeSelectChangeListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(true)
                .setContentTextSize(18)
                .setDividerColor(0xffCCCCCC)
                .setBgColor(0xffffffff)
                .setCancelColor(0xff333333)
                .setSubmitColor(0xff0097e0)
                .setTextColorCenter(0xff333333)
                .setTextColorOut(0xff999999)
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(30, -30, 0, 0, 0, 0)
                .setRangeDate(null, selectedDate)
                .build();
        // When the picker has a dialog, its container is stretched to full width and pinned to the
        // bottom, and its window slides in from the bottom.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    private String formatDate(Date date) {
        // Formats as a four-digit year and a two-digit month, so month 3 is written as 03 after
        // the year and a dash.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    @OnClick({R.id.rl_select_city, R.id.rl_select_time, R.id.rl_select_carcolor, R.id.tv_submit, R.id.rl_select_caruse, R.id.rl_select_carmillege, R.id.rl_select_carage, R.id.rl_select_carmodel})
    public void onViewClicked(View view) {
        // Every bound row logs the click first, then the switch dispatches on the view id.
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.rl_select_city:
                Intent cityIntent = new Intent(this, ChooseCityListActivity.class);
                cityIntent.putExtra("currentLocationCity", locationCity);
                cityIntent.putExtra("from", "CheckAuctionPriceActivity");
                cityIntent.putExtra("selectedCity", selectedCity);
                // Request code 0 is the one onActivityResult handles to read back the chosen city.
                startActivityForResult(cityIntent, 0);
                break;

            case R.id.rl_select_time:
                timePicker.show(view);
                break;

            case R.id.rl_select_caruse:
                // The keyboard is hidden before each wheel popup is shown at the bottom of the
                // decor view.
                AppUtils.hideKeyboard(this);
                usePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_select_carage:
                AppUtils.hideKeyboard(this);
                agePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_select_carmillege:
                AppUtils.hideKeyboard(this);
                mileagePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_select_carcolor:
                AppUtils.hideKeyboard(this);
                colorPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_select_carmodel:
                // Started without a result; the chosen brand, series and model are read in
                // onNewIntent, and the current ones are sent along so the list receives them.
                Intent intent = new Intent(this, AuctionBrandListActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("brand", brand);
                intent.putExtra("carSeries", carSeries);
                intent.putExtra("model", model);
                startActivity(intent);
                break;

            case R.id.tv_submit:
                // The event is recorded only after validation passes and the query has been
                // started.
                if (validateInput()) {
                    submitQuery();
                    AppUtils.recordEvent(Constants.PreferenceKeys.PRICE_HISTORY_EVENT);
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first gap with a toast: region, series, age, then
     * mileage; a label still equal to its prompt counts as empty. Colour, use and month are not
     * required.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(selectedCity)) {
            ToastHelper.showToast("请选择地区", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(tvQueryModels.getText().toString().trim()) || "请选择车系".equals(tvQueryModels.getText().toString().trim())) {
            ToastHelper.showToast("请选择车系", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(tvQueryCarage.getText().toString().trim()) || "请选择车龄".equals(tvQueryCarage.getText().toString().trim())) {
            ToastHelper.showToast("请选择车龄", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(tvQueryCarmillege.getText().toString().trim()) || "请选择行驶里程".equals(tvQueryCarmillege.getText().toString().trim())) {
            ToastHelper.showToast("请选择行驶里程", getApplicationContext());
            return false;
        }

        return true;
    }


    private void submitQuery() {
        AuctionPriceChecker checker = new AuctionPriceChecker(this, this);
        // Every value is the trimmed label text, so colour and use are sent as whatever their
        // labels currently show.
        checker.checkPrice(brand, carSeries, model, selectedCity, selectedCityId, getTrimmedText(tvQueryCarmillege), getTrimmedText(tvQueryCarage), getTrimmedText(tvQueryCarcolor), getTrimmedText(tvQueryCaruse));

    }

    private String getTrimmedText(TextView view) {
        return view.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 0, the city chooser, is handled; the city name is keyed by the
                // chooser's simple class name and the id by cityId.
                case 0:
                    selectedCity = data.getStringExtra(ChooseCityListActivity.class.getSimpleName());
                    selectedCityId = data.getStringExtra("cityId");
                    tvLocation.setText(selectedCity);
                    tvLocation.setTextColor(0xff333333);
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces all three selections from the delivered intent; an absent extra sets that field
        // to null.
        brand = (Brand) intent.getSerializableExtra("brand");
        carSeries = (NewCarModel) intent.getSerializableExtra("carSeries");
        model = (CarModel) intent.getSerializableExtra("model");
        String modelName = buildModelName(brand, carSeries, model);
        // An empty name, produced when brand or series is missing, leaves the current label
        // unchanged.
        if (!TextUtils.isEmpty(modelName)) {
            tvQueryModels.setText(modelName);
            tvQueryModels.setTextColor(0xff333333);
        }
    }

    private String buildModelName(Brand brand, NewCarModel carSeries, CarModel model) {
        String modelName = "";
        if (brand != null && carSeries != null) {
            StringBuilder sb = new StringBuilder();
            // Avoids repeating the brand when the series name already starts with it: brand X with
            // series X5 gives X5, and with series 5 also gives X5; a model M then yields X5M.
            if (carSeries.getModelName() != null && brand.getName() != null && carSeries.getModelName().startsWith(brand.getName())) {
                sb.append(carSeries.getModelName());
            } else {
                sb.append(brand.getName());
                sb.append(carSeries.getModelName());
            }
            if (model != null) {
                sb.append(model.getName());
            }
            modelName = sb.toString();
        }
        return modelName;
    }

}
