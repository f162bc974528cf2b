/*
 * Edits delivery details (city, recipient name and phone) and hands them back to the activity that
 * opened this screen. onCreate fills the form from the ADDRESS, NAME, PHONE and ID extras and
 * wires a city picker dialog that updates the city text and id. ok validates the fields, writes
 * them back into the same intent and finishes with result code 100.
 */
package com.aldalor.netauction.othercarsource;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.widget.AddressSelectorView;

import java.util.List;

import unnamed.AddressSelectDialog;
import unnamed.AppUtils;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class ArriveInfoActivity extends BaseActionBarActivity {

    /**
     * These fields are package-visible, not private, because ArriveInfoActivity_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_selectcity)
    RelativeLayout rlSelectcity;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    AddressSelectDialog citySelector;
    /**
     * Starts from the ID extra, or -1 without it. It changes only when the picker returns a city
     * item.
     */
    int cityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_info);
        setTitleBar("送达信息", 0, null, 0);
        // Binding must follow setContentView so that the views exist. The listener and the
        // prefills below use the bound fields.
        ButterKnife.bind(this);

        citySelector = new AddressSelectDialog(ArriveInfoActivity.this);
        citySelector.setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelectorView selector, List<AddressSelectorView.AddressItem> x, int level) {
                // Takes the last entry of the picked path, the deepest level chosen. A non-city
                // entry leaves the text and id unchanged, but the dialog still closes.
                AddressSelectorView.AddressItem m = x.get(x.size() - 1);
                if (m instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                    LogisticsCity.ProvinceListBean.CityListBean cityListBean = (LogisticsCity.ProvinceListBean.CityListBean) m;
                    tvCity.setText(cityListBean.getCityName());
                    cityId = cityListBean.getId();
                }
                citySelector.dismiss();

                citySelector.dismiss();
            }
        });
        cityId = getIntent().getIntExtra("ID",-1);
        tvCity.setText(getIntent().getStringExtra("ADDRESS"));
        etName.setText(getIntent().getStringExtra("NAME"));
        etPhone.setText(getIntent().getStringExtra("PHONE"));
        TimingTracker.stopActivityTiming(this, "onCreate");

    }


    @OnClick(R.id.tv_ok)
    public void ok() {
        // The checks run in order and stop at the first failure with a toast. The phone format is
        // tested only once the field is non-empty.
        if (TextUtils.isEmpty(tvCity.getText().toString())) {
            ToastHelper.showToast("请选择送达城市", ArriveInfoActivity.this);
            return;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastHelper.showToast("请输入送达人姓名", ArriveInfoActivity.this);
            return;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastHelper.showToast("请输入送达人电话", ArriveInfoActivity.this);
            return;
        }

        if (!AppUtils.isPhoneNumber(etPhone.getText().toString())) {
            ToastHelper.showToast("请输入正确的电话号码", ArriveInfoActivity.this);
            return;
        }

        String arriveInfo = tvCity.getText().toString() + " " + etName.getText().toString() + " " + etPhone.getText().toString();
        // Writes into the launching intent and returns it, so the caller reads back the same keys
        // it sent.
        getIntent().putExtra("ADDRESS", tvCity.getText().toString());
        getIntent().putExtra("NAME", etName.getText().toString());
        getIntent().putExtra("PHONE", etPhone.getText().toString());
        getIntent().putExtra("ID", cityId);
        // The result code is 100, not RESULT_OK, so the caller has to compare against 100.
        setResult(100, getIntent());
        finish();
    }

    @OnClick(R.id.rl_selectcity)
    public void selectCity() {
        citySelector.show();
    }
}
