/*
 * Collects a vehicle-inspection booking and submits it to the server. The phone and city fields
 * are pre-filled from the logged-in user and locked. The brand and series come back through
 * onNewIntent after the brand list screen is opened. The time comes from a bottom-sheet time
 * picker that writes both the label and detectTime. On submit, checkInput checks the fields in a
 * fixed order and stops at the first gap. Only then does submitDetect send city, combined address,
 * time, brand, phone and model. A zero result code ends the screen with RESULT_OK.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AccountManager;
import unnamed.AddressSelectDialog;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.CustomToast;
import unnamed.EmojiFilterWatcher;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.OnTimeSelectCallback;
import unnamed.OnTimeSelectListener;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

/**
 * 代检测，提交预约申请
 *
 */
public class WaitDetectByCZBActivity extends BaseWhiteThemeActivity {
	/**
	 * Passed as the first argument of saveWaitDetection, so the request is tagged with this class
	 * name.
	 */
	public static final String TAG = "WaitDetectByCZBActivity";
    @BindView(R.id.tv_select_brand)
    TextView tvSelectBrand;//选择品牌车型
    @BindView(R.id.et_phone)
    EditText etPhone;//联系人电话
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;//选择时间
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;//选择地址几级联动
    @BindView(R.id.et_detailed_address)
    EditText etDetailedAddress;//详细地址
    @BindView(R.id.tv_submit)//提交
    TextView tvSubmit;

    /**
     * Built once in initTimePicker and reused for every tap on the time field.
     */
    private TimePickerView timePicker;
    private AddressSelectDialog addressPicker;
    private LoadingDialog progressDialog;
    /**
     * The user's city value, read in onCreate and sent as-is with the booking; the address label
     * shows getCityName instead.
     */
    private String city;
    /**
     * Stays null until the picker confirms a time; it is then the label text plus ":00", so a
     * picked 09:05 becomes "...09:05:00".
     */
    private String detectTime;
    /**
     * Rebuilt on every submit from the address label followed by the detailed address, with no
     * separator between them.
     */
    private String detailAddress;
    /**
     * 选择的品牌车系车型
     */
    private Brand brand;
    /**
     * Filled only from the "carSeries" extra in onNewIntent; checkInput refuses to submit while it
     * or brand is null.
     */
    private NewCarModel newCarModel;
    /**
     * Sent to the brand list as the "model" extra together with the current brand and series.
     */
    private CarModel carModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing start and stop bracket the whole of onCreate, including the view setup, so
        // both calls must stay at its edges.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_detect_by_czb);

        // Binding has to follow setContentView and come before initViews, which uses the bound
        // fields.
        ButterKnife.bind(this);

        setTitleBar("优途代检", 0, "", 0, true);
        loadCity();
        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }
    private void loadCity() {
        // Reads the user from AccountManager on each call, so it needs a logged-in user when the
        // screen opens.
        city = AccountManager.getInstance().getUser().getCity();
    }


    private void initViews() {
        etPhone.setText(AccountManager.getInstance().getUser().getPhone());
        // Disabled so the submitted phone is always the account's own number, which checkInput
        // still validates.
        etPhone.setEnabled(false);
        etPhone.setTextColor(0xff333333);

        // Concatenating with "" turns whatever getCityName returns into a String for setText.
        tvSelectAddress.setText(""+AccountManager.getInstance().getUser().getCityName());
        tvSelectAddress.setEnabled(false);
        tvSelectAddress.setTextColor(0xff333333);
        progressDialog = new LoadingDialog(getContext(), R.style.CustomProgressDialog, null);
        addressPicker = new AddressSelectDialog(getContext());
        // Filters input in the detailed-address box as the user types.
        etDetailedAddress.addTextChangedListener(new EmojiFilterWatcher(this,etDetailedAddress));
        initTimePicker();
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());

        // The select callback is the only place the time label and detectTime are set.
        timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectCallback() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timeStr = formatTime(date);
                tvSelectTime.setText(timeStr);
                tvSelectTime.setTextColor(0xff333333);
                detectTime = timeStr+":00";

            }

        })
                .setTimeSelectChangeListener(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .setSubmitTextSize(18)
                .setCancelColor(0xffcccccc)
                .setTitleBgColor(0xffffffff)
                .setTitleColor(0xff333333)
                .setSubmitColor(0xff0097e0)
                .setTextColorCenter(0xff333333)
                .setTextColorOut(0xff999999)
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(30, -30, 0, 0, 0, 0)
                .setRangeDate(selectedDate, null)
                .build();

        // The layout and window changes apply only when the picker runs as a dialog, as
        // isDialog(true) asks.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {

            // Full width with no side margins, anchored to the bottom, so the picker fills the
            // width of the screen.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    private String formatTime(Date date) {

        // A new formatter on each call, using the device's default time zone; minutes are the
        // finest unit, so seconds are added later as ":00".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return simpleDateFormat.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_select_brand, R.id.tv_select_time, R.id.tv_select_address, R.id.tv_submit})
    public void onViewClicked(View view) {
        ClickTracker.logViewClick(view);
        // One handler serves all four bound views and tells them apart by view id.
        switch (view.getId()) {
            case R.id.tv_select_brand:
                // Passes the current selection so the list can start from it, plus "from" set to
                // 5; the chosen brand and series are read back only in onNewIntent.
                Intent intent=new Intent(getActivity(), AuctionBrandListActivity.class);
                intent.putExtra("brand", brand);
                intent.putExtra("carSeries", newCarModel);
                intent.putExtra("model",carModel);
                intent.putExtra("from",5);
                startActivity(intent);
                break;
            case R.id.tv_select_time://选择时间
                // Passes the tapped view to show.
                timePicker.show(view);
                break;
            case R.id.tv_select_address:
                addressPicker.show();
                break;
            case R.id.tv_submit:
                checkInput();
                break;
        }
    }

    /**
     * The checks run in screen order and each failure shows one toast and returns, so the user
     * sees only the first missing field.
     */
    private void checkInput() {
        if (brand==null||newCarModel==null){
            ToastUtils2.showToast("请选择品牌车系车型", getContext());
            return;
        }
        // The empty check runs first, so isValidPhone is only called with non-empty text.
        if (TextUtils.isEmpty(etPhone.getText())||!TextFormatter.isValidPhone(etPhone.getText().toString())){
            ToastUtils2.showToast("请输入正确的手机号码", getContext());
            return;
        }
        // Checks the label text rather than detectTime; the label stays empty until the picker
        // confirms.
        if (TextUtils.isEmpty(tvSelectTime.getText())){
            ToastUtils2.showToast("请选择检测时间", getContext());
            return;
        }
        if (TextUtils.isEmpty(tvSelectAddress.getText())){
            ToastUtils2.showToast("请选择检测地址", getContext());
            return;
        }
        if (TextUtils.isEmpty(etDetailedAddress.getText())){
            ToastUtils2.showToast("请输入详细地址", getContext());
            return;
        }
        submitDetect();
    }

    private void submitDetect() {
        // For example, a city label "CityA" and detail "Road 1" give "CityARoad 1".
        detailAddress=tvSelectAddress.getText().toString() +   (etDetailedAddress.getText()==null?"":etDetailedAddress.getText().toString());
        // Null brand or series are sent as empty strings, and the phone is converted to a string
        // by concatenation.
        BuyerApi.getInstance().saveWaitDetection(TAG, city,detailAddress, detectTime,(brand==null?"":brand.getId()),(brand==null?"":brand.getName()),(etPhone.getText()+""),(newCarModel==null?"":newCarModel.getModelId()),(newCarModel==null?"":newCarModel.getModelName()), new ResponseCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                handleResult((Result) resultObj);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opens when the request starts and is closed in both onError
                // and handleResult.
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e, int httpCode, String message) {
                super.onError(e, httpCode, message);
                progressDialog.dismiss();
            }

            public void handleResult(Result result) {
                progressDialog.dismiss();
                // Zero means success: the caller gets RESULT_OK and the screen closes; any other
                // code shows the server error and keeps the form.
                if (result.getResultCode() == 0) {
                    setResult(RESULT_OK);
                    finish();

                } else {
                    TextFormatter.showResultError(result, getContext());
                }
            }
        });
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A brand extra is required first and then a series extra; a missing one shows a toast and
        // returns before the label is updated.
        if (intent==null){
            return;
        }
        if (intent.getSerializableExtra("brand")!=null){
            // Brand is stored before the series is checked, so a missing series leaves the new
            // brand saved while the label still shows the old pair.
            brand= (Brand) intent.getSerializableExtra("brand");
        }else {
            CustomToast.makeText(getContext(),"请选择品牌").show();
            return;
        }
        if (intent.getSerializableExtra("carSeries")!=null){
            //品牌车系车型
            newCarModel= (NewCarModel) intent.getSerializableExtra("carSeries");
        }else{
            CustomToast.makeText(getContext(),"请选择车系").show();
            return;
        }

        // Brand name directly followed by model name, for example "BrandX" + "Model1" gives
        // "BrandXModel1".
        String brandCar=(brand!=null?brand.getName():"")+(newCarModel!=null?newCarModel.getModelName():"");
        tvSelectBrand.setText(brandCar==null?"":brandCar);
        tvSelectBrand.setTextColor(0xff333333);
    }
}
