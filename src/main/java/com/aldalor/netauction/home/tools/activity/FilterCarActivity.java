/*
 * Collects a city, a car model and a query date, then returns them to the caller as the RESULT_OK
 * extras "city", "model" and "date". The city comes back from ChooseCityListActivity through
 * onActivityResult with request code 0. The model arrives from AuctionBrandListActivity through
 * onNewIntent, because that screen is started without a result request. The date comes from a
 * picker dialog built once during onCreate and reused on every tap. Submit reads the trimmed
 * TextView texts, so whatever each view shows is exactly what is returned.
 */
package com.aldalor.netauction.home.tools.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ClickTracker;
import unnamed.OnTimeSelectCallback;
import unnamed.OnTimeSelectListener;
import unnamed.TextFormatter;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

public class FilterCarActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.tv_car_model)
    TextView tvCarModel;
    @BindView(R.id.rl_car_model)
    RelativeLayout rlCarModel;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Built once in initDatePicker and reused by every tap on the date row.
     */
    private TimePickerView pickerView;
    /**
     * Saved city read at startup, with an empty string as the default, and forwarded to the city
     * chooser as its current location.
     */
    private String locationCity;

    private Brand brand, model;
    private NewCarModel carSeries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_car);

        setTitleBar("筛选车辆", 0 , "", 0);
        // Binding must follow setContentView, since the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Brand, series and model arrive as extras on a new intent, not through onActivityResult. A
     * missing extra resets its field to null. A series name fills the model text.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        brand = (Brand) intent.getSerializableExtra("brand");
        carSeries = (NewCarModel) intent.getSerializableExtra("carSeries");
        model = (Brand) intent.getSerializableExtra("model");
        if (carSeries != null) {
            tvCarModel.setText(carSeries.getModelName());
            tvCarModel.setTextColor(0xFF333333);
        }
    }

    private void initViews() {
        initDatePicker();

        locationCity = TextFormatter.getString(this, "location_city", "");
    }

    @OnClick({R.id.rl_area, R.id.rl_car_model, R.id.rl_date, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Each tap is reported before dispatch, including submit taps that then fail validation.
        ClickTracker.trackViewClick(view);
        switch (view.getId()) {
            case R.id.rl_area:
                Intent toCityListIntent = new Intent(this, ChooseCityListActivity.class);
                toCityListIntent.putExtra("currentLocationCity", locationCity);
                toCityListIntent.putExtra("from", "CheckAuctionPriceActivity");
                // Request code 0 is the only code onActivityResult acts on.
                startActivityForResult(toCityListIntent, 0);
                break;
            case R.id.rl_car_model:
                Intent toModelIntent = new Intent(this, AuctionBrandListActivity.class);
                // No result is requested here; the chosen series comes back as extras on a new
                // intent handled by onNewIntent.
                toModelIntent.putExtra("from", 2);
                startActivity(toModelIntent);
                break;
            case R.id.rl_date:
                pickerView.show(view);
                break;
            case R.id.tv_submit:
                // Nothing is returned and the screen stays open until all three fields have text.
                if (validateForm()) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("city", tvArea.getText().toString().trim());
                    resultIntent.putExtra("model", tvCarModel.getText().toString().trim());
                    resultIntent.putExtra("date", tvDate.getText().toString().trim());

                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * Checks area, then model, then date, and stops at the first empty one with its own toast;
     * text is trimmed first, so whitespace-only text counts as empty.
     */
    private boolean validateForm() {

        // getText excludes the hint, so a row that only shows its placeholder fails here.
        if (TextUtils.isEmpty(tvArea.getText().toString().trim())) {
            ToastUtils2.showToast("请选择地区", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(tvCarModel.getText().toString().trim())) {
             ToastUtils2.showToast("请选择车型", getApplicationContext());
            return false;
        }

        if (TextUtils.isEmpty(tvDate.getText().toString().trim())) {
            ToastUtils2.showToast("请选择查询日期", getApplicationContext());
            return false;
        }

        return true;
    }

    private void initDatePicker() {
        pickerView = new TimePickerBuilder(this, new OnTimeSelectCallback() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs only when the user confirms; the text gets the day-precision string from
                // formatDate and switches to the filled-value color.
                tvDate.setText(formatDate(date));
                tvDate.setTextColor(0xFF333333);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Scroll changes are only logged; nothing on screen changes until
                        // confirmation.
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                }) //选中事件回调
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setDividerColor(0xFFCCCCCC)
                .setBgColor(0xFFFFFFFF)
                .setTextColorCenter(0xFF333333)
                .setSubmitColor(0xFF0097E0)
                .setCancelColor(0xFF333333)
                .build();

        // The restyling below runs only when the picker actually owns a dialog.
        Dialog dialog = pickerView.getDialog();
        if (dialog != null)
        {

            // Stretches the picker content to full width and pins it to the bottom, with the side
            // margins cleared to zero.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            // getWindow can return null, in which case the animation and gravity stay at their
            // defaults.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    private String formatDate(Date date) {

        // Uses the default locale and time zone; the pattern zero-pads month and day, so the third
        // day of the ninth month ends in "-09-03".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = format.format(date);

        return dateString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0 updates the area; cancelling leaves the previous city in
        // place.
        if (resultCode == RESULT_OK && requestCode == 0) {
            // The city is read from an extra keyed by the chooser's simple class name,
            // "ChooseCityListActivity".
            String chooseCity = data.getStringExtra(ChooseCityListActivity.class.getSimpleName());
            tvArea.setText(chooseCity);
            tvArea.setTextColor(0xFF333333);
        }

    }


}
