/*
 * Registers or completes an outside vehicle. The make is picked in the shared brand list opened
 * with from=3, which delivers the pick back to this page through onNewIntent. That method keeps
 * brand, series and model in fields and builds the label shown to the user. submit checks that a
 * brand and series are chosen and that the frame number has 17 characters, then sends everything
 * in one addHisCar call. On success it sets RESULT_OK and finishes; any other outcome keeps the
 * form open.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.LoadingDialog;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;
import unnamed.ToastHelper;

/**
 * 外部车辆登记（用于申请车辆贷款）：选品牌车系车型（品牌列表以from=3打开，选完经onNewIntent回到本页），
 * 填车架号、里程、首次上牌时间、购车价后提交到“我的车辆”。
 */
public class OutCarRegisterActivity extends BaseActionBarActivity {

    private static final String EXTRA_CAR_ID = "carId";

    /**
     * Null or empty means a new registration. Here the value only picks the title; it is not sent
     * by submit.
     */
    private String carId;
    /**
     * These three fields are set only in onNewIntent and stay null until a brand and series have
     * been picked.
     */
    private Brand brand;
    private NewCarModel carSeries;
    private CarModel carModel;

    private TextView carModelText;
    private EditText frameNumInput;
    private EditText mileageInput;
    private EditText firstRegTimeInput;
    private EditText transPriceInput;
    private LoadingDialog loadingDialog;

    /**
     * @param carId 已登记车辆的id，新登记传""
     */
    public static void start(Context context, String carId) {
        Intent intent = new Intent(context, OutCarRegisterActivity.class);
        intent.putExtra(EXTRA_CAR_ID, carId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_car_register);
        carId = getIntent().getStringExtra(EXTRA_CAR_ID);
        // A non-empty carId switches the title from "登记车辆" to "完善车辆信息".
        setTitleBar(TextUtils.isEmpty(carId) ? "登记车辆" : "完善车辆信息", 0, null, 0);
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        carModelText = (TextView) findViewById(R.id.tv_car_model);
        frameNumInput = (EditText) findViewById(R.id.et_frame_num);
        mileageInput = (EditText) findViewById(R.id.et_mileage);
        firstRegTimeInput = (EditText) findViewById(R.id.et_first_reg_time);
        transPriceInput = (EditText) findViewById(R.id.et_trans_price);

        carModelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrandSelector();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The current selection goes along with the request. The list is opened with startActivity,
     * not for a result, so the choice comes back through onNewIntent.
     */
    private void openBrandSelector() {
        Intent intent = new Intent(this, AuctionBrandListActivity.class);
        intent.putExtra("brand", brand);
        intent.putExtra("carSeries", carSeries);
        intent.putExtra("model", carModel);
        intent.putExtra("from", 3);
        startActivity(intent);
    }

    /**
     * 车型选择页带回brand/carSeries/model（model可为空）；取消选择时不带，保持原样
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Brand newBrand = (Brand) intent.getSerializableExtra("brand");
        NewCarModel newSeries = (NewCarModel) intent.getSerializableExtra("carSeries");
        // A return that lacks a brand or a series keeps the previous selection and label
        // untouched.
        if (newBrand == null || newSeries == null) {
            return;
        }
        brand = newBrand;
        carSeries = newSeries;
        // The model is optional and may be null even when brand and series are present.
        carModel = (CarModel) intent.getSerializableExtra("model");
        StringBuilder title = new StringBuilder();
        // The brand is added as a prefix only when the series name does not already start with it.
        // For example, brand "奥迪" with series "A4L" gives "奥迪A4L", series "奥迪A4L" gives "奥迪A4L",
        // and a model "2018款" makes it "奥迪A4L 2018款".
        if (newSeries.getModelName() == null || !newSeries.getModelName().startsWith(newBrand.getName())) {
            title.append(newBrand.getName());
        }
        title.append(newSeries.getModelName());
        if (carModel != null && !TextUtils.isEmpty(carModel.getName())) {
            title.append(' ').append(carModel.getName());
        }
        carModelText.setText(title);
    }

    /**
     * Returns the trimmed input, or null when it is blank, so empty optional fields are sent as
     * null rather than as empty strings.
     */
    private String textOf(EditText input) {
        String text = input.getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }

    private void submit() {
        // Checks run in order, and each failure shows one toast and stops, so the user fixes one
        // problem at a time.
        if (brand == null || carSeries == null) {
            ToastHelper.showToast("请选择品牌车型", this);
            return;
        }
        String frameNum = textOf(frameNumInput);
        // Only the length is checked: after trimming, the frame number must be exactly 17
        // characters, and the characters themselves are not checked.
        if (frameNum == null || frameNum.length() != 17) {
            ToastHelper.showToast("请输入17位车架号", this);
            return;
        }
        String modelId = carModel == null ? null : String.valueOf(carModel.getId());
        String modelName = carModel == null ? null : carModel.getName();
        // addHisCar takes its arguments by position, so their order must match its signature.
        // Mileage, first registration time and purchase price pass through textOf, and the
        // remaining slots are fixed values or null.
        BuyerApi.getInstance().addHisCar(getClass().getSimpleName(), new HashMap<String, String>(), brand.getId(), "0", 0,
                brand.getName(), null, null, null, textOf(mileageInput), modelId, modelName, null, null,
                textOf(firstRegTimeInput), textOf(transPriceInput), carSeries.getModelId(), carSeries.getModelName(),
                frameNum, new RequestCallback<Result<Object>>() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable e, int code, String msg) {
                        // The dialog is dismissed on both failure and success, so it cannot stay
                        // on screen after the request ends.
                        DialogUtils.dismissSafely(loadingDialog);
                        ErrorHandler.showError(e, code, msg);
                    }

                    @Override
                    public void onSuccess(Result<Object> result) {
                        DialogUtils.dismissSafely(loadingDialog);
                        if (result.getResultCode() == 0) {
                            ToastHelper.showToast("登记成功", OutCarRegisterActivity.this);
                            // RESULT_OK is set before finish so that a caller that started this
                            // page for a result sees the success.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            AppUtils.handleErrorResult(result, OutCarRegisterActivity.this);
                        }
                    }
                });
    }
}
