/*
 * Lets the user add or edit a pickup address. onCreate reads an optional "bundle" extra holding an
 * isAddAddress flag and a MentionAddress to prefill, and initViews shows that address's region and
 * detail text. applyRedTheme wires the title bar action and the region picker dialog. Picking a
 * region updates the shown text and the region fields; saving validates the input, and getPageKey
 * sends addOrUpdateTakeCarAddress through BuyerApi. On result code 0 the activity finishes with
 * result 103, which MentionAddressActivity handles by reloading its list when its request code was
 * 102.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.MentionAddress;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.AddressSelectorView;

import java.util.List;

import unnamed.TimingTracker;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.ToastUtils2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.AddressSelectDialog;
import unnamed.ClickTracker;

public class MaintainAddressActivity extends BaseActionBarActivity implements View.OnClickListener {
    private AddressSelectDialog addressSelectorDialog;
    private TextView selectCityView;
    private EditText detailAddressEdit;
    private String region;
    /**
     * Starts at -1, so saving does nothing until a loaded address or a picked city supplies a
     * positive id.
     */
    private int regionId = -1;
    private String detailAddress;
    private LoadingDialog progressDialog;
    /**
     * Replaced by the deserialized address when the extras carry a bundle, which can leave it
     * null.
     */
    private MentionAddress mentionAddress = new MentionAddress();
    public static final String maintainAddressTag = "MaintainAddressActivity";
    /**
     * Sent with the save request; stays 0 when no address was passed in.
     */
    private int addressId;
    private boolean isAddAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_address);
        // Extras are optional; without the nested bundle the screen opens empty with isAddAddress
        // false and regionId -1.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras().getBundle("bundle");
            if (bundle != null) {
                isAddAddress = bundle.getBoolean("isAddAddress");
                mentionAddress = (MentionAddress) bundle.getSerializable("mentionAddress");
                if (mentionAddress != null) {
                    region = mentionAddress.getRegion();
                    regionId = mentionAddress.getRegionId();
                    detailAddress = mentionAddress.getDetailAddress();
                    addressId = mentionAddress.getId();
                }
            }
        }
        setTitleBar(getString(R.string.title_maintain_address), 0, getString(R.string.btn_save), 0,
                true);
        // initViews must run before applyRedTheme, because applyRedTheme sets the select listener
        // on the dialog that initViews creates.
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        selectCityView = findViewById(R.id.tv_select_city);
        if (!TextUtils.isEmpty(region)) {
            selectCityView.setText(region);
        }

        detailAddressEdit = findViewById(R.id.et_detail_address);
        if (!TextUtils.isEmpty(detailAddress)) {
            // Removes every occurrence of the region text from the stored detail so only the
            // remainder is edited, matching getPageKey, which sends region + detailAddress; e.g.
            // "HaidianXRoad" with region "Haidian" shows "XRoad".
            detailAddressEdit.setText(detailAddress.replace(region, ""));
        }
        addressSelectorDialog = new AddressSelectDialog(this);
        selectCityView.setOnClickListener(this);
    }

    private void applyRedTheme() {
        // Only the second of the three listener slots is set; its handler validates and saves the
        // address.
        setActionButtonListeners(null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        // Checks run in order and stop at the first failure: an empty region text
                        // gives a toast asking for a region, then an empty detail gives one asking
                        // for the detail address.
                        if (TextUtils.isEmpty(selectCityView.getText())) {
                            ToastUtils2.showToast("请选择所在区域。", getApplicationContext());
                        } else if (TextUtils.isEmpty(detailAddressEdit.getText())) {
                            ToastUtils2.showToast("请输入详细地址。", getApplicationContext());
                        } else {
                            // With no positive regionId nothing more happens and no message
                            // appears. Spaces are removed from both texts; e.g. a region text
                            // "Beijing Haidian " becomes "BeijingHaidian", overwriting the city
                            // name the picker stored in region.
                            if (regionId > 0) {
                                region = selectCityView.getText().toString().replace(" ", "");
                                detailAddress = detailAddressEdit.getText().toString().replace(" ", "");
                                getPageKey();
                            }
                        }
                    }
                },
                null);

        addressSelectorDialog.setSelectListener(
                new AddressSelectorView.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(AddressSelectorView view, List<AddressSelectorView.AddressItem> selectedList, int lastSelectedIndex) {
                        // Joins the names of all picked levels, each followed by a space; e.g.
                        // ["Beijing", "Haidian"] gives "Beijing Haidian ".
                        StringBuilder selectedAddress = new StringBuilder();
                        if (selectedList != null && selectedList.size() > 0) {
                            for (int i = 0; i < selectedList.size(); i++) {
                                selectedAddress.append(selectedList.get(i).getCityName());
                                selectedAddress.append(" ");
                            }
                            AddressSelectorView.AddressItem lastSelected = selectedList.get(selectedList.size() - 1);
                            // region and regionId change only when the deepest pick is a
                            // CityListBean; otherwise the shown text changes but the previous
                            // values stay. A null or empty list leaves the text blank.
                            if (lastSelected instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                                LogisticsCity.ProvinceListBean.CityListBean city = (LogisticsCity.ProvinceListBean.CityListBean) lastSelected;
                                region = city.getCityName();
                                regionId = city.getId();
                            }
                        }
                        selectCityView.setText(selectedAddress.toString());
                        // Sets an opaque dark gray color once a value is shown.
                        selectCityView.setTextColor(0xFF333333);
                        addressSelectorDialog.dismiss();
                    }
                });
    }

    private void getPageKey() {
        // Repeats the save checks, so the request is sent only with a detail text, a region and a
        // positive regionId.
        if (TextUtils.isEmpty(detailAddressEdit.getText()) || TextUtils.isEmpty(region) || regionId <= 0) {
            return;
        }
        // The full address is region followed directly by detailAddress with no separator;
        // addressId and isAddAddress come from the extras read in onCreate.
        BuyerApi.getInstance().addOrUpdateTakeCarAddress(maintainAddressTag, isAddAddress, addressId, region + detailAddress, region, regionId,
                new ProgressResultCallback<Result<Object>>(this) {

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onResult(Result<Object> object) {
                        super.onResult(object);
                        progressDialog.dismiss();
                        // Code 0 ends the screen with result 103. Codes 50601 and 50603 show long
                        // toasts about invalid input and a failed save, and any other code gets
                        // only the handling in super.onResult.
                        switch (object.getResultCode()) {
                            case 0:
                                progressDialog.dismiss();
                                Intent intent = new Intent(MaintainAddressActivity.this, MentionAddressActivity.class);
                                MaintainAddressActivity.this.setResult(103, intent);
                                MaintainAddressActivity.this.finish();
                                break;
                            case 50601:
                                //保存地址的时候，信息填写有误
                                Toast.makeText(getApplicationContext(), "填写内容错误，请重试。", Toast.LENGTH_LONG).show();
                                break;
                            case 50603:
                                Toast.makeText(getApplicationContext(), "保存失败，请重试。", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e, int status, String msg) {
                        // The dialog is dismissed before the parent error handling runs, so it
                        // does not stay on screen after a failed request.
                        progressDialog.dismiss();
                        super.onError(e, status, msg);
                    }

                    @Override
                    public void onSuccess(Result<Object> result) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        ClickTracker.logViewClick(view);
        // Only the region text view is registered with this listener; a tap on it opens the picker
        // dialog.
        switch (view.getId()) {
            case R.id.tv_select_city:
                addressSelectorDialog.show();
                break;
            default:
                break;
        }
    }
}
