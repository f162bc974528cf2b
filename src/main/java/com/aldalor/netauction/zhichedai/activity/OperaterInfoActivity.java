/*
 * Runs the business-details step of a credit application: company name and address, registration
 * type and date, phone, monthly income, years in business, staff, parking and sales ranges, and
 * the business licence kind. onCreate builds and wires the widgets in initViews, then
 * applyRedTheme sets the read-only state and picks the data source: a server fetch, or the draft
 * cached under "operaterInfo" plus the user id. fillFormFromData copies an OperaterInfoData into
 * the widgets. saveInfo goes the other way, building a fresh object from the widgets after
 * getPageKey has validated them. The address picker stores a space-joined name string as the
 * view's text and a space-joined id string as its tag, and saveInfo splits both back into up to
 * three parts.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.LoanCounty;
import com.aldalor.netauction.core.model.Province;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.zhichedai.data.OperaterInfoData;
import com.aldalor.netauction.zhichedai.data.OperaterInfoVO;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.ResponseCallback;
import unnamed.Logger;
import unnamed.AccountManager;
import unnamed.RegionPickerPopup;
import unnamed.SingleWheelPopup;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.TextFormatter;
import unnamed.PreferenceStore;
import unnamed.ToastUtils2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PairWheelAdapter;
import unnamed.DialogUtils;
import unnamed.ClickTracker;

/**
 * Business-information form of the credit application. The draft is cached per user in PreferenceStore.
 * The save button submits it to the server and then opens AptitudeInfoActivity. When applyStatus
 * is set, the page is read-only.
 */
public class OperaterInfoActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    /**
     * Set to this in onCreate; used for toasts, dialogs and the PreferenceStore.
     */
    private Context context;
    private EditText companyNameEdit;
    private EditText detailAddressEdit;
    private TextView companyAddressView;
    private TextView companyTypeView;
    private TextView companyDateView;
    private EditText companyPhoneEdit;
    private EditText monthIncomeEdit;
    private EditText businessYearEdit;
    private TextView employeeNumView;
    private TextView carNumView;
    private TextView monthSaleNumView;
    private Button saveButton;
    private RadioButton personalLicenseButton;
    private RadioButton corporateLicenseButton;
    private RadioButton noLicenseButton;
    private View licenseInfoLayout;
    private RadioGroup licenseGroup;
    /**
     * The order matters, because getPageKey toasts the hint of the first empty field in this
     * order.
     */
    private EditText[] inputFields;
    /**
     * Picker-backed fields checked after inputFields; type and date are only required when a
     * licence is selected.
     */
    private TextView[] requiredViews;
    private View companyTypeLayout;
    private View companyAddressLayout;
    private RegionPickerPopup addressPicker;
    private SingleWheelPopup companyTypePicker;
    private SingleWheelPopup employeeNumPicker;
    private SingleWheelPopup carNumPicker;
    private SingleWheelPopup monthSaleNumPicker;
    private View companyDateLayout;
    private View employeeNumLayout;
    private View carNumLayout;
    private View monthSaleNumLayout;
    private View creditTipsLayout;
    /**
     * The view the address picker writes into. onClick sets it just before showing the picker;
     * while it is null, a selection is dropped.
     */
    private TextView pendingAddressView;
    private LoadingDialog progressDialog;
    /**
     * The current form snapshot, replaced whole by the cached draft, the server response or
     * saveInfo.
     */
    private OperaterInfoData operaterInfoData;

    private PreferenceStore dataStore;

    /**
     * True when the pre-credit info reports isSupplementaryInfo == 1. It forces a server load and
     * turns off the save prompt on back.
     */
    private boolean needsSupplement;
    private User currentUser;
    /**
     * Read from the "applyStatus" extra; when true the page is made read-only. saveInfo passes it
     * on to the next page.
     */
    private boolean applyStatus = false; // 信贷-经营信息申请

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with stopActivityTiming at the end, so the timing covers view setup and data
        // loading.
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operater_info);
        context = this;
        setupTitle("经营信息");
        // Must run before applyRedTheme, which disables these views and may fill them straight
        // away from the cache.
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    private void setupTitle(String s) {
        setTitleBar(s, 0, "", 0);
        setBackClickListener(this);
    }

    private void initViews() {

        // The listener below reads province, city and county from regions[0..2], so three levels
        // are requested.
        addressPicker = createAddressPicker(3);
        companyTypeLayout = findViewById(R.id.company_type_layout);
        companyTypeLayout.setOnClickListener(this);
        companyAddressLayout = findViewById(R.id.company_address_layout);
        companyAddressLayout.setOnClickListener(this);
        companyDateLayout = findViewById(R.id.company_date_layout);
        companyDateLayout.setOnClickListener(this);
        employeeNumLayout = findViewById(R.id.employee_num_layout);
        employeeNumLayout.setOnClickListener(this);
        carNumLayout = findViewById(R.id.car_num_layout);
        carNumLayout.setOnClickListener(this);
        monthSaleNumLayout = findViewById(R.id.month_sale_num_layout);
        monthSaleNumLayout.setOnClickListener(this);

        monthSaleNumView = (TextView) findViewById(R.id.month_sale_num);
        carNumView = (TextView) findViewById(R.id.car_num);
        employeeNumView = (TextView) findViewById(R.id.employee_num);

        companyDateView = (TextView) findViewById(R.id.company_date);
        companyAddressView = (TextView) findViewById(R.id.company_address);
        companyTypeView = (TextView) findViewById(R.id.company_type);

        // Each picker pairs its labels with numericCodes by position, so the label at index 3 maps
        // to code "3".
        companyTypePicker = createOptionPicker(companyTypeOptions, numericCodes,
                companyTypeView);
        employeeNumPicker = createOptionPicker(employeeNumOptions, numericCodes,
                employeeNumView);
        carNumPicker = createOptionPicker(carNumOptions, numericCodes,
                carNumView);
        monthSaleNumPicker = createOptionPicker(monthSaleNumOptions,
                numericCodes, monthSaleNumView);

        companyNameEdit = (EditText) findViewById(com.rennevel.aldalor.R.id.company_name);

        detailAddressEdit = (EditText) findViewById(R.id.company_detail_address);

        companyPhoneEdit = (EditText) findViewById(R.id.company_phone_num);

        monthIncomeEdit = (EditText) findViewById(R.id.month_income);
        // Caps the text at 6 characters with at most two decimals; the watcher below adds the
        // upper bound.
        monthIncomeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(6)});
        monthIncomeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Clearing the field calls this method again with empty text, which the isEmpty
                // check skips, so the reset does not loop.
                String text = s.toString();

                if (!TextUtils.isEmpty(text)) {
                    // A lone "." would make Double.parseDouble throw a NumberFormatException, so
                    // it is cleared before parsing.
                    if (TextUtils.equals(text, ".")) {
                        monthIncomeEdit.setText("");
                        return;
                    }
                    double value = Double.parseDouble(text);
                    // The toast gives the unit as 万, so 100 here is one million; typing "150"
                    // clears the field.
                    if (value > 100) {
                        monthIncomeEdit.setText("");
                        ToastUtils2.showToast("月收入最多输入100万", context);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        businessYearEdit = (EditText) findViewById(R.id.operater_year);
        // Same length and decimal limits as income, but there is no upper bound on the value.
        businessYearEdit.setFilters(new InputFilter[]{new DecimalInputFilter(6)});
        inputFields = new EditText[]{companyNameEdit, detailAddressEdit,
                companyPhoneEdit, monthIncomeEdit, businessYearEdit};

        requiredViews = new TextView[]{companyAddressView, companyTypeView,
                companyDateView};

        saveButton = (Button) findViewById(R.id.company_info_save_button);
        saveButton.setOnClickListener(this);

        personalLicenseButton = (RadioButton) findViewById(R.id.personal_license);

        corporateLicenseButton = (RadioButton) findViewById(R.id.corporate_license);

        noLicenseButton = (RadioButton) findViewById(R.id.no_license);

        licenseInfoLayout = findViewById(R.id.operater_lisence_info_layout);

        progressDialog = new LoadingDialog(this,
                R.style.CustomProgressDialog, null);
        licenseGroup = (RadioGroup) findViewById(R.id.operate_license_group);

        // The licence detail block (type and date) shows for personal or corporate licences and
        // hides for no licence, matching the rule in getPageKey.
        licenseGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        if (checkedId == R.id.personal_license) {
                            licenseInfoLayout.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.corporate_license) {
                            licenseInfoLayout.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.no_license) {
                            licenseInfoLayout.setVisibility(View.GONE);
                        }

                    }
                });
        creditTipsLayout = findViewById(R.id.credit_supplement_tips);
    }

    private void applyRedTheme() {


        needsSupplement = AccountManager.getInstance()
                .getCreditPreInfo().getIsSupplementaryInfo() == 1;

        // The supplement tips show only when supplementary info is needed and the business status
        // is still 0.
        if (needsSupplement && AccountManager.getInstance().getCreditStatus().getBusinessStatus() == 0) {
            creditTipsLayout.setVisibility(View.VISIBLE);
        }


        currentUser = AccountManager.getInstance().getUser();
        dataStore = new PreferenceStore(context);

        // Per-user key; saveInfo writes under the same key, so each account keeps its own draft.
        String key = "operaterInfo" + currentUser.getUserId();
        // May be null. It is shown only on the non-fetch branch below; a server fetch replaces it
        // when data comes back.
        operaterInfoData = dataStore.get(key, null);


        Intent intent = getIntent();
        // Without an intent the page stays editable and the cached draft is never put into the
        // widgets.
        if (intent == null) {
            return;
        }

        applyStatus = intent.getBooleanExtra("applyStatus", false);
        // Runs before any data fill, so later setText calls land on views that are already
        // disabled.
        if (applyStatus) {
            notifyActivityFinished();
        }

        boolean creditStatus = intent.getBooleanExtra("creditStatus", false);
        // Return value is discarded; nextFlag has no effect on this page.
        intent.getBooleanExtra("nextFlag", false);
        // Any one of the three conditions loads from the server; otherwise the local draft is
        // used.
        if (creditStatus || needsSupplement || AccountManager.getInstance().getCreditStatus().getIsRepeatPreCredit() == 1) {


            BuyerApi.getInstance().getBusinessInformation("",
                    new ResponseCallback() {
                        @Override
                        public void onStart() {
                            progressDialog.show();
                        }

                        @Override
                        public void onSuccess(Object result) {

                            handleResult((Result) result);
                        }

                        @Override
                        public void onError(Throwable error, int errcode,
                                            String errmsg) {
                            Logger.error("ding", "onError");
                            ErrorHandler.showError(error, errcode, errmsg);
                            DialogUtils.dismissSafely(progressDialog);
                        }


                        // The outer Result wraps an inner Result whose resultCode 0 means success
                        // and whose data carries getBusinessInfoVO. The dialog is dismissed first,
                        // so every path closes it.
                        public void handleResult(Result<Result<OperaterInfoVO>> result) {

                            DialogUtils.dismissSafely(progressDialog);
                            if (result.getResultData() != null
                                    && result.getResultData().getResultCode() == 0) {

                                // A successful reply with no payload leaves the form empty, and
                                // the cached draft is not filled in either.
                                if (result.getResultData().getResultData() == null) {
                                    return;
                                }
                                operaterInfoData = result.getResultData().getResultData()
                                        .getBusinessInfoVO();
                                if (operaterInfoData != null) {
                                    fillFormFromData();
                                }
                            } else {
                                // Covers both a missing inner result and a nonzero inner code.
                                TextFormatter.showResultError(result, context);
                            }
                        }

                    });
        } else {
            // Non-fetch path: restore the cached draft if there is one.
            if (operaterInfoData != null) {

                fillFormFromData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        switch (v.getId()) {
            case R.id.company_info_save_button: // 保存信息
                // True means a required field is empty; the toast has already been shown, so
                // nothing is saved.
                boolean hasMissingInput = getPageKey();

                if (!hasMissingInput) {
                    // true sends the data to the server; saveInfo also caches the draft right
                    // away.
                    saveInfo(true);
                }
                break;
            case R.id.company_address_layout: // 公司地址
                TextFormatter.hideKeyboard(this);
                // Must be set before showing, because the shared region listener writes into
                // whatever view this holds.
                pendingAddressView = companyAddressView;
                addressPicker.showAtLocation(
                        getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.company_type_layout: // 企业类型
                TextFormatter.hideKeyboard(this);
                companyTypePicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.employee_num_layout: // 员工数量
                TextFormatter.hideKeyboard(this);
                employeeNumPicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.car_num_layout: // 车位数量
                TextFormatter.hideKeyboard(this);
                carNumPicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.month_sale_num_layout: // 月销量
                TextFormatter.hideKeyboard(this);
                monthSaleNumPicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.company_date_layout: // 注册日期
                // The date dialog opens on today; dateSetListener rejects later dates.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(OperaterInfoActivity.this,
                        DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            // The title-bar back button reaches here through setBackClickListener(this) in
            // setupTitle.
            case com.rennevel.aldalor.R.id.ib_action_back: // 返回
                handleBack();
                break;
        }
    }

    /**
     * Selecting shows the label, not the code, and switches to the selected colour. saveInfo maps
     * the label back to its code through DialogUtils.getCreditLabel.
     */
    private SingleWheelPopup createOptionPicker(List<String> options,
                                                List<String> values, final TextView targetView) {
        return new SingleWheelPopup(OperaterInfoActivity.this, new PairWheelAdapter(
                options, values, 8), new SingleWheelPopup.OnWheelSelectListener() {
            @Override
            public void onWheelSelected(String value, int position) {
                targetView.setText(value);
                targetView.setTextColor(getResources().getColor(
                        R.color.apply_credit_value_select));

            }
        });
    }

    private RegionPickerPopup createAddressPicker(int maxLevel) {
        return new RegionPickerPopup(OperaterInfoActivity.this, maxLevel, 2,
                new RegionPickerPopup.OnRegionSelectListener() {

                    @Override
                    public void onRegionSelected(Object[] regions) {

                        // With fewer than two levels, nothing is written.
                        if (regions == null || regions.length < 2) {
                            return;
                        }

                        Province province = (Province) regions[0];
                        City city = (City) regions[1];
                        LoanCounty county = (LoanCounty) regions[2];

                        // Names and ids are built in step. For example, province "P"/"11" and city
                        // "C"/"1101" give the text "P C" and the tag "11 1101"; a null county adds
                        // nothing.
                        String address = province.getName();
                        String addressId = province.getId();

                        if (city != null) {
                            address = address + " " + city.getName();
                            addressId = addressId + " " + city.getId();
                        }

                        if (county != null) {
                            address = address + " " + county.getName();
                            addressId = addressId + " " + county.getId();
                        }

                        if (pendingAddressView != null) {
                            pendingAddressView.setText(address);
                            pendingAddressView.setTag(addressId);
                            // The colour marks the field as chosen, the same way the option
                            // pickers do.
                            pendingAddressView.setTextColor(getResources()
                                    .getColor(R.color.apply_credit_value_select));
                        }
                    }
                });
    }

    /**
     * Returns true when something required is missing. Every empty text input gets a red hint, but
     * only the first empty field raises a toast, using its own hint as the message. Picker fields
     * are checked afterwards, with custom messages.
     */
    private boolean getPageKey() {
        boolean isFindNoInput = false;

        for (int i = 0; i < inputFields.length; i++) {
            String text = inputFields[i].getText().toString().trim();
            if (TextUtils.isEmpty(text)) {

                inputFields[i].setHintTextColor(getResources().getColor(
                        R.color.register_first_hint_red));
                if (!isFindNoInput) {
                    String hint = inputFields[i].getHint().toString();
                    ToastUtils2.showToast(hint, context);
                    isFindNoInput = true;
                }

            }
        }

        for (int i = 0; i < requiredViews.length; i++) {
            String text = requiredViews[i].getText().toString().trim();
            if (TextUtils.isEmpty(text)) {

                // The red hint is set even when the field turns out not to be required (type or
                // date with no licence), yet no toast is shown and the flag is not set.
                requiredViews[i].setHintTextColor(getResources().getColor(
                        R.color.register_first_hint_red));
                String hint = "";
                if (!isFindNoInput) {
                    if (requiredViews[i] == companyTypeView && !noLicenseButton.isChecked()) {
                        hint = "请输入注册类型";
                    } else if (requiredViews[i] == companyDateView && !noLicenseButton.isChecked()) {
                        hint = "请输入注册日期";
                    } else if (requiredViews[i] == companyAddressView) {
                        hint = "请输入单位地址";
                    } else {
                        // Skips the toast for type and date when no licence is selected, so those
                        // fields are optional in that case.
                        continue;
                    }
                    ToastUtils2.showToast(hint, context);
                    isFindNoInput = true;
                }

            }

        }

        return isFindNoInput;
    }

    /**
     * Locks the whole page: licence radios are disabled and greyed, and the picker rows are
     * disabled so their popups cannot open. The save button is made INVISIBLE, which keeps its
     * layout space. All text fields are disabled and greyed.
     */
    private void notifyActivityFinished() {
        // 设置整个页面不可编辑状态
        personalLicenseButton.setEnabled(false);
        corporateLicenseButton.setEnabled(false);
        noLicenseButton.setEnabled(false);

        personalLicenseButton.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        corporateLicenseButton.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        noLicenseButton.setTextColor(getResources().getColor(
                R.color.gray_annotation_des_text));

        companyTypeLayout.setEnabled(false);
        companyAddressLayout.setEnabled(false);
        companyDateLayout.setEnabled(false);
        employeeNumLayout.setEnabled(false);
        carNumLayout.setEnabled(false);
        monthSaleNumLayout.setEnabled(false);
        saveButton.setVisibility(View.INVISIBLE);

        disableEditText(companyNameEdit);
        disableEditText(detailAddressEdit);
        disableEditText(companyPhoneEdit);
        disableEditText(monthIncomeEdit);
        disableEditText(businessYearEdit);
        companyNameEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        detailAddressEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        companyPhoneEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        monthIncomeEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));
        businessYearEdit.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));

        monthSaleNumView.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        carNumView.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        employeeNumView.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        companyDateView.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        companyAddressView.setTextColor(getResources()
                .getColor(R.color.gray_annotation_des_text));

        companyTypeView.setTextColor(getResources().getColor(R.color.gray_annotation_des_text));

    }

    /**
     * Clearing the key listener blocks typing even if the field still gets focus.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setKeyListener(null);
    }

    /**
     * Consumes the hardware back key so it follows the same save-prompt logic as the title-bar
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // 未提交申请时主动提示保存信息
        if (!needsSupplement && hasUserInput() && !applyStatus) {
            DialogUtils.showSaveDialog(context, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.logViewClick(v);
                    ToastUtils2.showToast("保存成功", context);
                    // false means cache only: the draft goes to PreferenceStore and nothing is
                    // sent to the server.
                    saveInfo(false);
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    private void saveInfo(boolean isNeedNextStep) {


        // A new object each time, so fields left unset below (for example, registration data when
        // there is no licence) keep their defaults and do not carry over.
        operaterInfoData = new OperaterInfoData();

        operaterInfoData.setCompanyName(companyNameEdit.getText().toString());


        String address = companyAddressView.getText().toString();
        if (address != null) {
            // An empty address splits into one empty part, so address1 becomes "". "P C D" fills
            // all three parts.
            String[] addressArray = address.split(" ");
            if (addressArray.length >= 1) {
                operaterInfoData.setCompanyAddress1(addressArray[0]);
            }
            if (addressArray.length >= 2) {
                operaterInfoData.setCompanyAddress2(addressArray[1]);
            }
            if (addressArray.length >= 3) {
                operaterInfoData.setCompanyAddress3(addressArray[2]);
            }
        }


        // The tag holds the space-joined region ids that the picker or DialogUtils.bindInfoText
        // put there; with no String tag the ids are left unset.
        if (companyAddressView.getTag() instanceof String) {

            String addressId = (String) companyAddressView.getTag();
            if (addressId != null) {
                String[] addressIdArray = addressId.split(" ");

                if (addressIdArray.length >= 1) {
                    operaterInfoData.setCompanyAddressID1(addressIdArray[0]);
                }
                if (addressIdArray.length >= 2) {
                    operaterInfoData.setCompanyAddressID2(addressIdArray[1]);
                }
                if (addressIdArray.length >= 3) {
                    operaterInfoData.setCompanyAddressID3(addressIdArray[2]);
                }
            }

        }


        operaterInfoData.setCompanyPhone(companyPhoneEdit.getText().toString());

        operaterInfoData.setCompanyAddress4(detailAddressEdit.getText().toString());


        String incomeStr = monthIncomeEdit.getText().toString();
        if (!TextUtils.isEmpty(incomeStr)) {
            // The value is truncated to int, so "12.5" is stored as 12; fillFormFromData shows it
            // back as "12".
            operaterInfoData.setInComeMonth((int) Double.parseDouble(incomeStr));
        }

        String operateYearStr = businessYearEdit.getText().toString();
        if (!TextUtils.isEmpty(operateYearStr)) {
            operaterInfoData.setBusinessTime((int) Double.parseDouble(operateYearStr));
        }


        operaterInfoData.setNumberOfEmployees(employeeNumView.getText().toString());
        operaterInfoData.setMonthlyVehicleSales(monthSaleNumView.getText().toString());
        operaterInfoData.setParkingSpacesNumber(carNumView.getText().toString());

        // 营业执照类型
        int type = getLicenseType();
        // 0 means personal, 1 corporate and 2 no licence; fillFormFromData restores the radio from
        // this number through selectLicenseType.
        operaterInfoData.setBusinessLicensePhoto((type));
        // 注册类型与注册日期
        if (type == 0 || type == 1) {
            // The shown label is turned back into its numeric code ("有限责任公司" becomes "3") and
            // parsed as an int.
            String companyTypeName = companyTypeView.getText().toString();

            if (!TextUtils.isEmpty(companyTypeName)) {
                String typeStr = DialogUtils
                        .getCreditLabel(companyTypePicker, companyTypeName);
                operaterInfoData.setRegistrationType(Integer.parseInt(typeStr));
            }
            operaterInfoData.setRegistrationDate(companyDateView.getText().toString());
        }


        // When only caching (from the back prompt), no request is made.
        if (isNeedNextStep) {
            BuyerApi.getInstance().saveBusinessInformation("",
                    operaterInfoData, new ResponseCallback() {
                        @Override
                        public void onStart() {
                            progressDialog.show();
                        }

                        @Override
                        public void onSuccess(Object result) {

                            handleResult((Result) result);

                        }

                        @Override
                        public void onError(Throwable error, int errcode, String errmsg) {
                            DialogUtils.dismissSafely(progressDialog);
                            ErrorHandler.showError(error, errcode, errmsg);
                        }

                        // On code 0 it opens AptitudeInfoActivity, passing on the read-only flag
                        // and nextFlag=true, and closes this page. The dialog is dismissed after
                        // either branch.
                        public void handleResult(Result result) {

                            if (result.getResultCode() == 0) {
                                Intent intent = new Intent(new Intent(
                                        OperaterInfoActivity.this,
                                        AptitudeInfoActivity.class));
                                intent.putExtra("applyStatus", applyStatus);
                                intent.putExtra("nextFlag", true);
                                startActivity(intent);
                                finish();
                            } else {
                                TextFormatter.showResultError(result, context);
                            }
                            DialogUtils.dismissSafely(progressDialog);
                        }

                    });
        }
        // Runs on every call, before any server reply, so the draft is cached even if the submit
        // then fails.
        String key = "operaterInfo" + currentUser.getUserId();
        dataStore.put(key, operaterInfoData);
    }

    /**
     * Personal (0) is the fallback when neither of the other two radios is checked.
     */
    private int getLicenseType() {
        int type = 0;
        if (corporateLicenseButton.isChecked()) {
            type = 1;
        } else if (noLicenseButton.isChecked()) {
            type = 2;
        }
        return type;
    }

    /**
     * Inverse of getLicenseType. In read-only mode the checked radio is given back its selector
     * colour so that it stands out from the greyed ones. Values other than 0–2 change nothing.
     */
    private void selectLicenseType(int licenseType) {
        if (licenseType == 0) {
            personalLicenseButton.setChecked(true);
            if (applyStatus) {
                personalLicenseButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
            }
            licenseInfoLayout.setVisibility(View.VISIBLE);

        } else if (licenseType == 1) {
            corporateLicenseButton.setChecked(true);
            if (applyStatus) {
                corporateLicenseButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
            }

            licenseInfoLayout.setVisibility(View.VISIBLE);

        } else if (licenseType == 2) {

            noLicenseButton.setChecked(true);
            if (applyStatus) {
                noLicenseButton.setTextColor(getResources().getColor(R.color.radio_button_text_selector));
            }

            licenseInfoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * 输入限制
     */
    class DecimalInputFilter implements InputFilter {
        /**
         * The largest total text length the field accepts.
         */
        private int maxLength;

        public DecimalInputFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Checks the text before the edit. Once "123456" is present, any further insert is
            // rejected.
            if (dest.toString().length() >= maxLength)
                return "";

            // The part from the dot onward is measured: "12.34" gives ".34", whose length is 3, so
            // a third decimal is blocked. This checks the existing text no matter where the cursor
            // is.
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                String substring = dest.toString().substring(index);
                if (substring.length() == 3)
                    return "";
            }
            // null accepts the input unchanged.
            return null;
        }
    }

    /**
     * True if any text field is non-empty, or any of the three range pickers differs from "0-5",
     * "0-5" or "11-20", or the licence is not personal. These comparison values act as the
     * untouched state.
     */
    private boolean hasUserInput() {
        if (!TextUtils.isEmpty(companyNameEdit.getText().toString())
                || !TextUtils.isEmpty(companyPhoneEdit.getText().toString())
                || !TextUtils.isEmpty(companyAddressView.getText().toString())
                || !TextUtils.isEmpty(detailAddressEdit.getText().toString())
                || !TextUtils.isEmpty(companyTypeView.getText().toString())
                || !TextUtils.isEmpty(companyDateView.getText().toString())
                || !TextUtils.isEmpty(monthIncomeEdit.getText().toString())
                || !TextUtils.isEmpty(businessYearEdit.getText().toString())) {
            return true;
        }

        if (!"0-5".equals(employeeNumView.getText().toString().trim())
                || !"0-5".equals(carNumView.getText().toString().trim())
                || !"11-20".equals(monthSaleNumView.getText().toString().trim())
                || !personalLicenseButton.isChecked()) {
            return true;
        }

        return false;
    }

    /**
     * Copies only non-empty values, so widgets keep their current content for missing fields. The
     * address is filled only when its first part is present, and DialogUtils.bindInfoText then
     * restores text, tag and the detail field together.
     */
    private void fillFormFromData() {

        String companyName = operaterInfoData.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            companyNameEdit.setText(companyName);
        }

        if (!TextUtils.isEmpty(operaterInfoData.getCompanyAddress1())) {
            DialogUtils.bindInfoText(operaterInfoData.getCompanyAddress1(),
                    operaterInfoData.getCompanyAddress2(),
                    operaterInfoData.getCompanyAddress3(),
                    operaterInfoData.getCompanyAddress4(),
                    operaterInfoData.getCompanyAddressID1(),
                    operaterInfoData.getCompanyAddressID2(),
                    operaterInfoData.getCompanyAddressID3(),
                    companyAddressView,
                    detailAddressEdit);
        }


        String companyPhone = operaterInfoData.getCompanyPhone();
        if (!TextUtils.isEmpty(companyPhone)) {
            companyPhoneEdit.setText(companyPhone);
        }
        // The stored code is used as an index into the type picker's adapter to get the label
        // shown.
        int registrationType = operaterInfoData.getRegistrationType();
        if (!TextUtils.isEmpty(String.valueOf(registrationType))) {
            String creditLabel = companyTypePicker.getAdapter().getItem(registrationType);
            if (!TextUtils.isEmpty(creditLabel)) {
                companyTypeView.setText(creditLabel);
            }
        }

        String registrationDate = operaterInfoData.getRegistrationDate();
        if (!TextUtils.isEmpty(registrationDate)) {
            companyDateView.setText(registrationDate);
        }

        int inComeMonth = operaterInfoData.getInComeMonth();
        // Zero is treated as "not entered" and leaves the field blank.
        if (!TextUtils.isEmpty(String.valueOf(inComeMonth)) && inComeMonth != 0) {
            monthIncomeEdit.setText(String.valueOf(inComeMonth));
        }

        int businessTime = operaterInfoData.getBusinessTime();
        if (!TextUtils.isEmpty(String.valueOf(businessTime))
                && businessTime != 0) {
            businessYearEdit.setText(String.valueOf(businessTime));
        }


        String numberOfEmployees = operaterInfoData.getNumberOfEmployees();
        if (!TextUtils.isEmpty(numberOfEmployees)) {
            employeeNumView.setText(numberOfEmployees);
        }

        String parkingSpacesNumber = operaterInfoData.getParkingSpacesNumber();
        if (!TextUtils.isEmpty(parkingSpacesNumber)) {
            carNumView.setText(parkingSpacesNumber);
        }

        String monthlyVehicleSales = operaterInfoData.getMonthlyVehicleSales();
        if (!TextUtils.isEmpty(monthlyVehicleSales)) {
            monthSaleNumView.setText(monthlyVehicleSales);
        }

        // Restores the radio and the visibility of the licence block in one step.
        int businessLicensePhoto = operaterInfoData.getBusinessLicensePhoto();
        if (!TextUtils.isEmpty(String.valueOf(businessLicensePhoto))) {
            selectLicenseType(businessLicensePhoto);
        }
    }

    /**
     * Rejects future dates with a toast. Accepted dates are written as year-month-day with no zero
     * padding, and monthOfYear is 0-based, so March 5 becomes "-3-5" after the year.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (isFutureDate(view)) {
                ToastUtils2.showToast("不能超过当前日期哦", context);
            } else {
                companyDateView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }

        // Compares the picked date at midnight with the current moment, so today counts as not in
        // the future.
        private boolean isFutureDate(DatePicker view) {
            Calendar cal = Calendar.getInstance();
            Calendar cal1 = Calendar.getInstance();
            cal1.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
            if (cal1.after(cal)) {
                return true;
            }
            return false;
        }
    };

    /**
     * Index i pairs with numericCodes.get(i); that code is what saveInfo stores as the
     * registration type.
     */
    List<String> companyTypeOptions = Arrays.asList("个体工商户", "个人独资企业",
            "合伙企业", "有限责任公司", "股份有限公司");

    /**
     * Shared by all four pickers; each option list must stay five entries long to match it.
     */
    List<String> numericCodes = Arrays.asList("0", "1", "2", "3", "4");

    /**
     * The same five ranges serve employees, parking spaces and monthly sales; hasUserInput
     * compares against entries of these lists.
     */
    List<String> employeeNumOptions = Arrays
            .asList("0-5", "6-10", "11-20", "21-30", "30以上");
    List<String> carNumOptions = Arrays.asList("0-5", "6-10", "11-20", "21-30",
            "30以上");
    List<String> monthSaleNumOptions = Arrays.asList("0-5", "6-10", "11-20",
            "21-30", "30以上");

}
