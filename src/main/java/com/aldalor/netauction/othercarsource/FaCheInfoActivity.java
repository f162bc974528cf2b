/*
 * Form screen for the vehicle's departure (发车) city, sender name and sender phone. onCreate sets
 * up a city picker dialog and prefills the form from the launching intent's ID, ADDRESS, NAME and
 * PHONE extras. Picking a city updates the shown name and cityId. ok() checks the fields in order.
 * Once all pass, it writes the values back into that same intent under the same keys, returns it
 * with result code 100 and finishes. So the caller sends the current values in and reads the
 * edited ones back from the result.
 */
package com.aldalor.netauction.othercarsource;

import android.content.Intent;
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
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

public class FaCheInfoActivity extends BaseActionBarActivity {

  @BindView(R.id.tv_select_city)
  TextView tvSelectCity;

  @BindView(R.id.rl_selectcity)
  RelativeLayout rlSelectcity;

  @BindView(R.id.et_name)
  EditText etName;

  @BindView(R.id.et_phone)
  EditText etPhone;

  @BindView(R.id.tv_ok)
  TextView tvOk;

  /**
   * Created once in onCreate and reused each time the city row is tapped.
   */
  AddressSelectDialog cityPicker;
  /**
   * Starts as the ID extra, or -1 when the extra is absent, and changes only when a city-level
   * item is picked.
   */
  int cityId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fache_info);
    setTitleBar("发车信息", 0, null, 0);
    // Binding has to follow setContentView, because the views it looks up only exist once the
    // layout is inflated.
    ButterKnife.bind(this);
    cityPicker = new AddressSelectDialog(this);
    cityPicker.setSelectListener(
        new AddressSelectorView.OnAddressSelectedListener() {
          @Override
          public void onAddressSelected(
              AddressSelectorView selectorView, List<AddressSelectorView.AddressItem> selects, int position) {
            // The last entry in the selection chain is the deepest level picked. Only a city item
            // updates the text and ID, but the dialog is dismissed either way.
            AddressSelectorView.AddressItem item = selects.get(selects.size() - 1);
            if (item instanceof LogisticsCity.ProvinceListBean.CityListBean) {
              LogisticsCity.ProvinceListBean.CityListBean bean = (LogisticsCity.ProvinceListBean.CityListBean) item;
              tvSelectCity.setText(bean.getCityName());
              cityId = bean.getId();
            }
            cityPicker.dismiss();
          }
        });
    // Prefills from the caller's extras, so reopening the screen shows the values it returned last
    // time.
    cityId = getIntent().getIntExtra("ID", -1);
    tvSelectCity.setText(getIntent().getStringExtra("ADDRESS"));
    etName.setText(getIntent().getStringExtra("NAME"));
    etPhone.setText(getIntent().getStringExtra("PHONE"));
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  @OnClick(R.id.tv_ok)
  public void ok() {
    // The checks run in a fixed order: city, name, empty phone, then phone format. Only the first
    // failing check shows its toast, and the screen stays open.
    if (TextUtils.isEmpty(tvSelectCity.getText().toString())) {
      ToastUtils2.showToast("请选择发车城市", this);
    } else if (TextUtils.isEmpty(etName.getText().toString())) {
      ToastUtils2.showToast("请输入发车人姓名", this);
    } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
      ToastUtils2.showToast("请输入发车人电话", this);
    } else if (!TextFormatter.isValidPhone(etPhone.getText().toString())) {
      ToastUtils2.showToast("请输入正确的电话号码", this);
    } else {
      String address =
          tvSelectCity.getText().toString()
              + " "
              + etName.getText().toString()
              + " "
              + etPhone.getText().toString();
      // The result goes into the intent that started this activity, under the keys onCreate reads.
      getIntent().putExtra("ADDRESS", tvSelectCity.getText().toString());
      getIntent().putExtra("NAME", etName.getText().toString());
      getIntent().putExtra("PHONE", etPhone.getText().toString());
      getIntent().putExtra("ID", cityId);
      // Callers must match result code 100, not RESULT_OK.
      this.setResult(100, getIntent());
      finish();
    }
  }

  // 选择城市
  @OnClick(R.id.rl_selectcity)
  public void selectCity() {
    cityPicker.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
