/*
 * Builds a car-source subscription rule and sends it to BuyerApi as a new or modified
 * subscription. The rule combines a brand-and-model choice, emission and accident filters, and
 * mileage and age ranges. An AuctionFilter passed in the "filter" extra puts the screen in edit
 * mode; without it, initViews supplies a default filter. Range bars and the chooser screens update
 * the filter, while buildBrandSummary turns the brand screen's models into the rule's brand-model
 * list. submit copies the filter into the shared RuleBean, adjusts the default ranges and calls
 * updateSubscription or createSubscription. A success code closes the screen with RESULT_OK.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.rangebar.RangeBar;
import com.aldalor.netauction.auctionhall.filter.FilterChooserActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BuyerApi;
import unnamed.AuctionFilter;
import unnamed.FilterUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ClickTracker;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.ToastUtils2;
import unnamed.TimingTracker;

/**
 * 车源订阅页
 */

public class CarSubscriptionActivity extends BaseActionBarActivity implements View.OnClickListener, RangeBar.OnRangeBarChangeListener {
    private TextView brandNameView;
    private TextView mileageRangeView;
    private TextView ageRangeView;
    private TextView carNumView;
    private TextView envView;
    private TextView gradeView;

    private RangeBar mileageBar;
    private RangeBar ageBar;

    /**
     * Holds the current choices. The reset button and the chooser screen's result both replace
     * this object whole, so code must read it fresh rather than keep an older reference.
     */
    private AuctionFilter filter;

    /**
     * True only when a filter extra was given. It decides the title, the button text, whether
     * fields are filled at start and which API call submit uses.
     */
    private boolean editMode;

    /**
     * Sent with the rule only in update mode; it is null if the extra is missing.
     */
    private String subscriptionId;

    /**
     * Request body built up in stages: buildBrandSummary sets its brand-model list, and submit
     * fills the remaining fields just before sending.
     */
    private RuleBean rule = new RuleBean();
    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_subscription);
        filter = (AuctionFilter) getIntent().getSerializableExtra("filter");
        subscriptionId = getIntent().getStringExtra("subscriptionId");
        // A missing filter means a new subscription starting from default values.
        if (filter == null) {
            filter = initViews();
        } else {
            editMode = true;
        }
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    @NonNull
    private AuctionFilter initViews() {
        AuctionFilter filter;
        filter = new AuctionFilter();
        filter.setSortIndex(0);
        filter.setMileageMax(11);
        filter.setMileageMin(0);
        filter.setYearMax(11);
        return filter;
    }

    private void applyRedTheme() {
        setTitleBar(editMode ? "修改订阅" : "添加订阅", 0, "重置", 0, true);
        mileageBar = (RangeBar) findViewById(R.id.rb_mileage);
        ageBar = (RangeBar) findViewById(R.id.rb_age);

        brandNameView = (TextView) findViewById(R.id.tv_brand_name);
        mileageRangeView = (TextView) findViewById(R.id.tv_mileage_range);
        ageRangeView = (TextView) findViewById(R.id.tv_age_range);
        carNumView = (TextView) findViewById(R.id.tv_car_num);
        envView = (TextView) findViewById(R.id.tv_env);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        if (editMode) {
            carNumView.setText("确认修改");
        }
        // The views must be found before fillFilterViews and getPageKey use them.
        fillFilterViews();
        getPageKey();
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
    }

    private void getPageKey() {
        findViewById(R.id.ll_brand_select).setOnClickListener(this);
        findViewById(R.id.ll_grade_select).setOnClickListener(this);
        findViewById(R.id.ll_env_select).setOnClickListener(this);
        mileageBar.setOnRangeBarChangeListener(this);
        ageBar.setOnRangeBarChangeListener(this);
        carNumView.setOnClickListener(this);
        // The middle listener resets the whole form through notifyActivityFinished.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.logViewClick(view);
                notifyActivityFinished();
            }
        }, null);
    }

    /**
     * Replaces filter with defaults, resets the rule, then redraws the placeholder texts and both
     * bars to index 0 through 11. The submit button's enabled state is left unchanged.
     */
    private void notifyActivityFinished() {
        filter = initViews();
        rule.reset();
        brandNameView.setText("必填");
        envView.setText("选填");
        gradeView.setText("选填");
        mileageBar.setRangePinsByIndices(filter.getSortIndex(), filter.getMileageMax());
        ageBar.setRangePinsByIndices(filter.getMileageMin(), filter.getYearMax());
        mileageRangeView.setText(FilterUtils.formatRange(filter.getSortIndex(), filter.getMileageMax(), 11, "万公里"));
        ageRangeView.setText(FilterUtils.formatRange(filter.getMileageMin(), filter.getYearMax(), 11, "年"));
    }

    /**
     * Edit mode fills every field from the incoming filter and enables submit. In add mode submit
     * stays disabled until a brand result arrives. buildBrandSummary here also fills the rule's
     * brand-model list, so an unchanged edit still passes the empty-brand check.
     */
    private void fillFilterViews() {
        if (editMode) {
            String env = FilterUtils.getEmissionText(filter);
            // An unrestricted emission value shows the optional placeholder instead of the value
            // text.
            if (TextUtils.equals("不限", env)) {
                envView.setText("选填");
            } else {
                envView.setText(env);
            }
            String grade = FilterUtils.getAccidentText(filter);
            if (TextUtils.equals("不限", grade)) {
                gradeView.setText("选填");
            } else {
                gradeView.setText(grade);
            }
            String brandName = buildBrandSummary(filter.getCarModels());
            brandNameView.setText(brandName);

            mileageBar.setRangePinsByIndices(filter.getSortIndex(), filter.getMileageMax());
            ageBar.setRangePinsByIndices(filter.getMileageMin(), filter.getYearMax());
            mileageRangeView.setText(FilterUtils.formatRange(filter.getSortIndex(), filter.getMileageMax(), 11, "万公里"));
            ageRangeView.setText(FilterUtils.formatRange(filter.getMileageMin(), filter.getYearMax(), 11, "年"));
        }
        carNumView.setEnabled(editMode);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        switch (v.getId()) {
            // Request 1 hands the current models to BrandSelectActivity, which uses them to mark
            // the matching brand.
            case R.id.ll_brand_select:
                Intent intent = new Intent(this, BrandSelectActivity.class);
                intent.putExtra("selectedModels", (Serializable) filter.getCarModels());
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_env_select:
            case R.id.ll_grade_select:
                // Both choosers share request 2 and receive the current filter; their result
                // replaces the filter in onActivityResult.
                FilterChooserActivity.start(this, 2, v.getId(), filter);
                break;
            case R.id.tv_car_num:
                // The check uses the rule rather than the filter, because only buildBrandSummary
                // fills the brand-model list.
                if (rule.getBrandModels() == null || rule.getBrandModels().isEmpty()) {
                    ToastUtils2.showToast("车辆品牌不能为空", getApplicationContext());
                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Reads the "models" extra from the returned data. buildBrandSummary then rebuilds
                // the rule's brand list from it before the filter stores the models.
                List<CarModel> carModels = (List<CarModel>) data.getExtras().getSerializable("models");
                String brandName = buildBrandSummary(carModels);
                filter.setCarModels(carModels);
                brandNameView.setText(brandName);
                carNumView.setEnabled(true);
            } else if (requestCode == 2) {
                // Replaces the whole filter with the one the chooser returns, so any fields set
                // there overwrite the values held here.
                filter = (AuctionFilter) data.getSerializableExtra(AuctionFilter.class.getSimpleName());
                envView.setText(FilterUtils.getEmissionText(filter));
                gradeView.setText(FilterUtils.getAccidentText(filter));
            }
        }
    }

    @NonNull
    private String buildBrandSummary(List<CarModel> carModels) {
        StringBuilder builder = new StringBuilder();
        if (carModels != null && carModels.size() > 0) {
            String brandId = carModels.get(0).getBrandId();
            String brandName = carModels.get(0).getBrandname();
            builder.append(brandName);
            builder.append("(");
            List<RuleBean.BrandAndModel> rules = new ArrayList<>();
            for (CarModel carModel : carModels) {
                builder.append(carModel.getName() + ",");
                RuleBean.BrandAndModel brandAndModel = new RuleBean.BrandAndModel();
                brandAndModel.setBrandId(brandId);
                brandAndModel.setBrandName(brandName);
                brandAndModel.setModelId(carModel.getId() + "");
                brandAndModel.setModelName(carModel.getName());
                rules.add(brandAndModel);
            }
            rule.setBrandModels(rules);
            // Removes the comma appended after the last model name.
            if (builder.toString().contains(",")) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(")");
        }
        return builder.toString();
    }

    /**
     * Copies both bars' lower and upper indices, the rating and the emission value into the rule.
     * It then splits accident codes out of the rating before choosing the create or update call.
     */
    public void submit() {
        rule.setAccidentCar(null);
        rule.setMileageL(filter.getSortIndex());
        rule.setMileageR(filter.getMileageMax());
        rule.setYearL(filter.getMileageMin());
        rule.setYearR(filter.getYearMax());
        rule.setCarRating(filter.getCarRating());
        rule.setEnv(filter.getEnv());
        String carRating = filter.getCarRating();
        Map<String, String> stringStringMap = new HashMap<>();
        // stripAccidentCodes fills the map and returns the remaining rating text, which both the
        // rule and the filter then keep.
        StringBuilder rating = FilterUtils.stripAccidentCodes(stringStringMap, carRating);
        rule.setCarRating(rating.toString());
        filter.setCarRating(rating.toString());
        // accidentCar was cleared at the start and is set only when the map holds that key.
        // Integer.valueOf throws NumberFormatException if the value is not a number.
        if (stringStringMap.get("accidentCar") != null) {
            rule.setAccidentCar(Integer.valueOf(stringStringMap.get("accidentCar")));
        }

        if (editMode) {
            updateSubscription();
        } else {
            createSubscription();
        }
    }

    private void updateSubscription() {
        // Only the update request carries the subscription id.
        rule.setSubscriptionId(subscriptionId);
        // Adjusts the rule only; the filter and the bars keep index 11.
        adjustDefaultRanges();
        BuyerApi.getInstance().modifyBuyerSubscription(getClass().getSimpleName(), rule, new ResponseCallback<Result>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int resultCode, String resultDesc) {
                progressDialog.dismiss();
                ErrorHandler.showError(e, resultCode, resultDesc);
            }

            @Override
            public void onSuccess(Result result) {

                progressDialog.dismiss();
                // As with adding, a result code of 0 closes the screen, and any other code shows
                // the error text while the screen stays open.
                if (result.getResultCode() == 0) {
                    ToastUtils2.showToast("修改成功", getApplicationContext());
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TextFormatter.showResultError(result, getApplicationContext());
                }
            }
        });
    }

    private void createSubscription() {
        adjustDefaultRanges();
        BuyerApi.getInstance().addBuyerSubscription(getClass().getSimpleName(), rule, new ResponseCallback<Result>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int resultCode, String resultDesc) {
                progressDialog.dismiss();
                ErrorHandler.showError(e, resultCode, resultDesc);
            }

            @Override
            public void onSuccess(Result result) {

                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastUtils2.showToast("订阅成功", getApplicationContext());
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TextFormatter.showResultError(result, getApplicationContext());
                }
            }
        });
    }

    // widen the upper bound when the full default range is selected
    private void adjustDefaultRanges() {
        int yearL = rule.getYearL();
        int yearR = rule.getYearR();
        // For example, yearL 0 and yearR 11 become 0 and 12, while 1 and 11 are sent unchanged.
        // Mileage from 0 to 11 becomes 0 to 25.
        if (yearL == 0 && yearR == 11) {
            rule.setYearR(12);
        }
        int mileageL = rule.getMileageL();
        int mileageR = rule.getMileageR();
        if (mileageL == 0 && mileageR == 11) {
            rule.setMileageR(25);
        }
    }

    @Override
    public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, boolean byUser) {
        switch (rangeBar.getId()) {
            case R.id.rb_mileage:
                int lmi = clamp(0, 11, leftPinIndex);
                int rmr = clamp(0, 11, rightPinIndex);
                mileageRangeView.setText(FilterUtils.formatRange(lmi, rmr, 11, "万公里"));
                filter.setSortIndex(lmi);
                filter.setMileageMax(rmr);
                break;
            case R.id.rb_age:
                leftPinIndex = clamp(0, 11, leftPinIndex);
                rightPinIndex = clamp(0, 11, rightPinIndex);
                ageRangeView.setText(FilterUtils.formatRange(leftPinIndex, rightPinIndex, 11, "年"));
                filter.setMileageMin(leftPinIndex);
                filter.setYearMax(rightPinIndex);
                break;
        }
    }

    /**
     * Applies the upper bound first and then the lower, so if min exceeds max the result is min.
     */
    private static int clamp(int min, int max, int newIndex) {
        return Math.max(Math.min(max, newIndex), min);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
