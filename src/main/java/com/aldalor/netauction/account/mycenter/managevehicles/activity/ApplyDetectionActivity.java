/*
 * Screen where a logged-in user books an inspection appointment by choosing a time and entering an
 * address. At creation the city, phone and city name come from the current user, and a time picker
 * and an address dialog are built. A submit click runs validation in a fixed order and stops at
 * the first failing field with a toast. The request then sends the city, the city name joined with
 * the detailed address, the chosen time and the phone. A result code of 0 sets RESULT_OK and
 * closes the screen; any other code shows the server error, and a transport failure only hides the
 * loading dialog.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.Result;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.EmojiFilterWatcher;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.OnTimeSelectCallback;
import unnamed.OnTimeSelectListener;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;
import unnamed.TimingTracker;
import unnamed.AddressSelectDialog;
import unnamed.ToastHelper;

public class ApplyDetectionActivity extends BaseWhiteThemeActivity {
    public static final String TAG = "ApplyDetectionActivity";

    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.et_detailed_address)
    EditText etDetailedAddress;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private LoadingDialog loadingDialog;
    private TimePickerView timePicker;
    private AddressSelectDialog addressPicker;

    private String selectedTime;

    private String city;
    private String fullAddress;

    /**
     * A null context is ignored, so callers get no launch and no error.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ApplyDetectionActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_detect_b2c);
        ButterKnife.bind(this);

        setTitleBar("申请预约检测", 0, "", 0, true);
        // The city must be loaded before any submit, because submitApply sends this value as the
        // city parameter.
        loadCity();
        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void loadCity() {
        city = AppContext.getInstance().getUser().getCity();
    }

    private void initViews() {
        tvPhone.setText(AppContext.getInstance().getUser().getPhone());
        tvPhone.setTextColor(0xFF333333);
        // Concatenating with "" turns whatever getCityName returns into a String; this text later
        // becomes the prefix of fullAddress.
        tvSelectAddress.setText("" + AppContext.getInstance().getUser().getCityName());
        tvSelectAddress.setEnabled(false);
        tvSelectAddress.setTextColor(0xFF333333);

        // Shown when the request starts and dismissed on success or failure, so only one submit is
        // visibly in flight at a time.
        loadingDialog = new LoadingDialog(getContext(), R.style.CustomProgressDialog, null);
        addressPicker = new AddressSelectDialog(getContext());

        // Filters emoji out of the detailed address as the user types, before it is joined into
        // fullAddress.
        etDetailedAddress.addTextChangedListener(new EmojiFilterWatcher(this, etDetailedAddress));
        
        initTimePicker();
    }

    private void initTimePicker() {
        // The current moment becomes the lower bound passed to setRangeDate, so times earlier than
        // screen creation cannot be picked.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.setTime(new Date());
        // The picked date is shown with minute precision and stored with ":00" appended, so a pick
        // shown as "... 09:05" is sent as "... 09:05:00".
        TimePickerBuilder builder = new TimePickerBuilder(getContext(), new OnTimeSelectCallback() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timeKey = formatDate(date);
                tvSelectTime.setText(timeKey);
                tvSelectTime.setTextColor(0xFF333333);
                selectedTime = timeKey + ":00";
            }
        }).setTimeSelectChangeListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // no-op
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setOutSideCancelable(true)
                .setContentTextSize(18)
                .setCancelColor(0xFFCCCCCC)
                .setSubmitColor(0xFFFFFFFF)
                .setTitleColor(0xFF333333)
                .setBgColor(0xFF0097E0)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF999999)
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(30, -30, 0, 0, 0, 0)//设置偏移量
                .setRangeDate(selectedDate, null);

        this.timePicker = builder.build();

        // When the picker has a dialog, its container is stretched to full width with no side
        // margins, and the window is anchored to the bottom with the slide animation.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
    }

    private String formatDate(Date date) {
        // A new formatter per call uses the default locale and time zone; creating it each time
        // avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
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

    @OnClick({R.id.tv_select_time, R.id.tv_select_address, R.id.tv_submit})
    public void onViewClicked(View view) {
        // The click is logged before dispatch, so every tap is recorded, including taps whose
        // action then fails validation.
        StatService2.logViewClick(view);

        switch (view.getId()) {
            case R.id.tv_select_time:
                // timePicker is built in onCreate, so it exists before any click can reach this
                // branch.
                timePicker.show(view);
                break;
            case R.id.tv_select_address:
                addressPicker.show();
                break;
            case R.id.tv_submit:
                validateAndSubmit();
                break;
        }
    }

    private void validateAndSubmit() {
        // Validation reads the phone from the displayed text, which comes from the user profile,
        // and rejects empty values or values isMobileNumber refuses.
        if (TextUtils.isEmpty(tvPhone.getText()) || !AppUtils.isMobileNumber(tvPhone.getText().toString())) {
            ToastHelper.showToast("请输入正确的手机号码", getContext());
            return;
        }
        // This checks the label text, not selectedTime, so it passes whenever the label has any
        // text.
        if (TextUtils.isEmpty(tvSelectTime.getText())) {
            ToastHelper.showToast("请选择检测时间", getContext());
            return;
        }
        if (TextUtils.isEmpty(tvSelectAddress.getText())) {
            ToastHelper.showToast("请选择检测地址", getContext());
            return;
        }
        if (TextUtils.isEmpty(etDetailedAddress.getText())) {
            ToastHelper.showToast("请输入详细地址", getContext());
            return;
        }

        submitApply();
    }

    private void submitApply() {
        // The detailed address is appended to the city name with a null guard; for example, a city
        // name "X" and the detail "Road 1" give "XRoad 1".
        fullAddress = this.tvSelectAddress.getText().toString() + (this.etDetailedAddress.getText() == null ? "" : this.etDetailedAddress.getText().toString());
        // TAG identifies the caller to the API; the empty strings fill parameters this screen does
        // not collect.
        BuyerApi.getInstance().saveWaitDetection(TAG, city, fullAddress, selectedTime,
                "", "", tvPhone.getText() + "", "", "",
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result) result);
                    }

                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        super.onFailure(error, code, msg);
                        loadingDialog.dismiss();
                    }

                    public void handleResult(Result result) {
                        loadingDialog.dismiss();
                        // Result code 0 is the only success; the caller then receives RESULT_OK.
                        if (result.getResultCode() == 0) {
                            setResult(Activity.RESULT_OK);
                            ApplyDetectionActivity.this.finish();
                        } else {
                            AppUtils.showResultError(result, getContext());
                        }
                    }
                });
    }
}
