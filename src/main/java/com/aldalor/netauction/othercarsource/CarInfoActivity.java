/*
 * Collects, edits or shows one vehicle's details: the chosen brand, model and type, colour, buyer
 * valuation, VIN, a front-left photo and a licence photo. Intent extras pick the mode and supply
 * the starting car and the caller's other cars. A save runs validateAndSave, then checkVinAndSave
 * (a server check for 17-character VINs), then saveCarInfo. saveCarInfo either returns carInfoList
 * through setResult(100), clears the form for another car, or in view mode uploads changed photos.
 * The upload runs on a worker thread, and uploadHandler then calls updateCarImg on the main
 * thread. Photo, car-selection and recognition screens report back through onActivityResult by
 * request code.
 */
package com.aldalor.netauction.othercarsource;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.othercarsource.model.CarBase;
import com.aldalor.netauction.othercarsource.model.CarBrand;
import com.aldalor.netauction.othercarsource.model.CarInfo;
import com.aldalor.netauction.othercarsource.model.CarInfoBean;
import com.aldalor.netauction.othercarsource.model.CarModel;
import com.aldalor.netauction.othercarsource.model.CheckVin;
import com.aldalor.netauction.othercarsource.model.ImgInfoBean;
import com.aldalor.netauction.othercarsource.selectcarbase.SelectNewCarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.FileOpener;
import com.bumptech.glide.Glide;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PicSourcePopup;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 车辆信息
 */
public class  CarInfoActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_car)
    TextView tvCar; // 爱车
    @BindView(R.id.et_carcolor)
    EditText etCarcolor; // 颜色
    @BindView(R.id.et_assessment)
    EditText etAssessment; // 买家评估
    @BindView(R.id.iv_leftimg)
    ImageView ivLeftimg; // 左前45度
    @BindView(R.id.iv_creimg)
    ImageView ivCreimg; // 行驶证照片
    @BindView(R.id.rb_newcar)
    RadioButton rbNewcar; // 新车
    @BindView(R.id.rb_usedcar)
    RadioButton rbUsedcar; // 二手车
    @BindView(R.id.rb_okdrive)
    RadioButton rbOkdrive; // 可正常行驶
    @BindView(R.id.rb_nodrive)
    RadioButton rbNodrive; // 不可正常行驶
    @BindView(R.id.tv_save)
    TextView tvSave; // 保存
    @BindView(R.id.tv_delete)
    TextView tvDelete; // 删除
    @BindView(R.id.tv_saveadd)
    TextView tvSaveadd; // 保存并添加下一辆
    @BindView(R.id.et_carcode)
    EditText etCarcode; // 车架号
    @BindView(R.id.ll_selectleftimg)
    LinearLayout llSelectleftimg; // +图片上传
    @BindView(R.id.ll_selectcertificateimg)
    LinearLayout llSelectcertificateimg; // +图片上传
    @BindView(R.id.rl_selectcar)
    RelativeLayout rlSelectcar; // 选车
    @BindView(R.id.iv_carcode)
    ImageView ivCarcode; // 车架号
    /**
     * Opens RecognitionActivity with request code 400; onActivityResult copies the returned VIN
     * into etCarcode.
     */
    @BindView(R.id.ivRecognition) ImageView ivRecognition;

    /**
     * Read from the ISOLD extra and put back into every result the screen sets, so the caller
     * knows whether it opened an existing entry.
     */
    private boolean isOld = false; // 是否是修改
    private LoadingDialog loadingDialog;
    /**
     * Only 1 locks the form. The back-button handling that drops a trailing blank car runs only
     * for 0.
     */
    private int type = 0; // 页面类型，1为查看车辆
    private String carSourceOrderId; // 车源订单号
    private int logisticsCarId; // 物流车辆ID
    /**
     * The bean for the car currently on screen. It is also the last element of carInfoList, so
     * saveCarInfo's setters update that list entry in place.
     */
    CarInfoBean carInfo;
    /**
     * The caller's existing cars from the CARINFOS extra, or empty. They are used only for the
     * duplicate-VIN check, which skips position carIndex.
     */
    private ArrayList<CarInfoBean> carInfos;
    /**
     * The cars entered during this visit, in order. Save-and-add-next appends a fresh bean, so the
     * last entry is always the one being edited.
     */
    private ArrayList<CarInfoBean> carInfoList;
    private boolean carInfoAdded = false; // 是否已经添车
    private String leftImgPath; // 左45度照片地址
    private String certificateImgPath; // 行驶证照片地址
    /**
     * These four are set only by the car-selection result (request 100). While they are null,
     * saveCarInfo keeps the bean's existing brand, model, type and size values.
     */
    private CarBrand carBrand;
    private CarModel carModel;
    private CarBase carBase;
    private CarInfo carInfoDetail;
    /**
     * The popup's index (200 for the front-left photo, 300 for the licence) decides which path and
     * which request code its buttons use.
     */
    PicSourcePopup carImagePopup;
    /**
     * Position of this car in carInfos, from the INDEX extra. A negative value turns off the check
     * against carInfos.
     */
    private int carIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start and stop calls bracket the whole of onCreate so the tracker times its full
        // setup.
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        setTitleBar("车辆信息", 0, null, 0);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // After save-and-add-next, the last list entry is the blank car that was never
                // filled in. It is removed before the remaining cars are returned, and
                // onBackPressed follows the same rule.
                if ((carInfoAdded) && (type == 0)) {
                    carInfoList.remove(carInfoList.size() - 1);
                    getIntent().putParcelableArrayListExtra("CARINFO",
                            carInfoList);
                    getIntent().putExtra("ISOLD", isOld);
                    setResult(100, getIntent());
                    finish();
                } else {
                    finish();
                }
            }
        });

        ButterKnife.bind(this);

        loadingDialog = LoadingDialog.create(this);

        carImagePopup = new PicSourcePopup(this, new View.OnClickListener() {
            public void onClick(View v) {
                StatService2.logViewClick(v);
                switch (v.getId()) {
                    case R.id.btn_pick_photo: {// 选择照片
                        // The popup index doubles as the gallery request code, so onActivityResult
                        // sees 200 or 300 and knows which photo to replace.
                        int requestCode = carImagePopup.getIndex() ;
                        startActivityForResult(new Intent().setType("image/*")
                                .setAction(Intent.ACTION_PICK), requestCode);
                    }
                        break;
                    case R.id.btn_take_photo: {// 拍照
                        // The capture path is stored in the field before the camera starts,
                        // because the camera result carries no path. For example, index 200 writes
                        // leftImgPath and uses request code 210.
                        String picName = System.currentTimeMillis() + ".png";
                        String imagePath = "";
                        if (carImagePopup.getIndex() == 300) {
                            certificateImgPath = getImageFilePath(picName);
                            imagePath = certificateImgPath;
                        } else {
                            leftImgPath = getImageFilePath(picName);
                            imagePath = leftImgPath;
                        }
                        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getUriForFile(
                                getContext(), new File(imagePath)));
                        startActivityForResult(getImageByCamera, carImagePopup.getIndex() + 10);
                    }
                    default:
                        break;
                }
            }
        });

        etAssessment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(etAssessment.getText().toString())) {
                    // This only warns on leaving the field. validateAndSave enforces the same
                    // minimum. Non-numeric text is ignored.
                    try {
                        if (Float.parseFloat(etAssessment.getText().toString()) < 2) {
                            ToastHelper.showToast("您的爱车估值过低", CarInfoActivity.this);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        });

        // These defaults (used car, drivable) stay in place unless a CARINFO extra with isNew or
        // state equal to 0 or 1 overrides them.
        rbUsedcar.setChecked(true);
        rbOkdrive.setChecked(true);

        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getIntExtra("TYPE", 0);
        }
        if (getIntent().hasExtra("CARINFOS")) {
            carInfos = getIntent().getParcelableArrayListExtra("CARINFOS");
        } else {
            carInfos = new ArrayList<>();
        }
        if (getIntent().hasExtra("CARINFO")) { // 编辑车辆时
            carInfo = (CarInfoBean) getIntent().getParcelableExtra("CARINFO");
            if (type == 1) {
                // In view mode the stored buyer price is divided by 10000 for display. For
                // example, "150000" becomes 15.0 and is shown as "15.0".
                double price = Double.parseDouble(carInfo.getBuyerPrice());
                carInfo.setBuyerPrice((price / 10000) +"");
            }
            tvCar.setText(carInfo.getBrand());
            etCarcolor.setText(carInfo.getColor());
            etAssessment.setText(carInfo.getBuyerPrice());
            // When only the VIN is filled in, it is copied into carId so the VIN field and the
            // duplicate checks, which both read carId, see it.
            if (!TextUtils.isEmpty(carInfo.getVin()) && TextUtils.isEmpty(carInfo.getCarId())) {
                carInfo.setCarId(carInfo.getVin());
            }
            etCarcode.setText(carInfo.getCarId());
            // With no defaultImgUrl, both local fields are used as they are. Otherwise each photo
            // prefers its local field and falls back to its URL field when that field is empty.
            if (TextUtils.isEmpty(carInfo.getDefaultImgUrl())) {
                loadImage(carInfo.getDefaultImg(), ivLeftimg);
                loadImage(carInfo.getVehicleLicense(), ivCreimg);
                leftImgPath = carInfo.getDefaultImg(); // 左前45度
                certificateImgPath = carInfo.getVehicleLicense(); // 行驶证
            } else {
                if (TextUtils.isEmpty(carInfo.getDefaultImg())) {
                    loadImage(carInfo.getDefaultImgUrl(), ivLeftimg);
                    leftImgPath = carInfo.getDefaultImgUrl(); // 左前45度
                } else {
                    loadImage(carInfo.getDefaultImg(), ivLeftimg);
                    leftImgPath = carInfo.getDefaultImg(); // 左前45度
                }

                if (TextUtils.isEmpty(carInfo.getVehicleLicense())) {
                    loadImage(carInfo.getVehicleLicenseImgUrl(), ivCreimg);
                    certificateImgPath = carInfo.getVehicleLicenseImgUrl(); // 行驶证
                } else {
                    certificateImgPath = carInfo.getVehicleLicense();
                    loadImage(carInfo.getVehicleLicense(), ivCreimg);
                }
            }

            // Copies the numeric length into the string field. For example, a carLength of 4.5
            // becomes "4.5".
            carInfo.setLength(carInfo.getCarLength() + "");
            // Values other than 0 or 1 leave the defaults set above unchanged.
            switch (carInfo.getIsNew()) {
                case 0:
                    rbNewcar.setChecked(false);
                    rbUsedcar.setChecked(true);
                    break;
                case 1:
                    rbNewcar.setChecked(true);
                    rbUsedcar.setChecked(false);
                    break;
            }
            switch (carInfo.getState()) {
                case 0:
                    rbOkdrive.setChecked(false);
                    rbNodrive.setChecked(true);
                    break;
                case 1:
                    rbOkdrive.setChecked(true);
                    rbNodrive.setChecked(false);
                    break;
            }
        } else {
            carInfo = new CarInfoBean();
        }
        if (getIntent().hasExtra("ISOLD")) {
            isOld = getIntent().getBooleanExtra("ISOLD", false);
        }
        if (getIntent().hasExtra("logisticsCarId")) {
            logisticsCarId = getIntent().getIntExtra("logisticsCarId", 0);
        }
        if (getIntent().hasExtra("carSourceOrderId")) {
            carSourceOrderId = getIntent().getStringExtra("carSourceOrderId");
        }
        if (getIntent().hasExtra("INDEX")) {
            carIndex = getIntent().getIntExtra("INDEX", -1);
        }

        // Starts the session list with the car being edited, or with a new blank one.
        carInfoList = new ArrayList<>();
        carInfoList.add(carInfo);

        // In view mode the text fields, radio buttons and car selection are locked, but the photo
        // pickers stay active. This lets images be replaced and then uploaded by saveCarInfo.
        if (type == 1) { // 查看爱车
            tvSaveadd.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            etCarcode.setEnabled(false);
            etCarcolor.setEnabled(false);
            etAssessment.setEnabled(false);
            rbOkdrive.setEnabled(false);
            rbNodrive.setEnabled(false);
            rbNewcar.setEnabled(false);
            rbUsedcar.setEnabled(false);
        } else if (isOld) { // 编辑车辆信息
            tvSaveadd.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        } else { // 添加车辆信息
            tvDelete.setVisibility(View.GONE);
            tvSaveadd.setVisibility(View.VISIBLE);
        }

        ivRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                startActivityForResult(new Intent(CarInfoActivity.this,
                        RecognitionActivity.class), 400);
            }
        });

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * 得到图片路径
     */
    private String getImageFilePath(String name) {
        // Puts the file under netauction/iccard on mounted external storage and creates the folder
        // if needed. Otherwise it falls back to the app cache directory, for example
        // <cache>/123.png.
        String dir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在
            String publicDir = Environment.getExternalStorageDirectory() + File.separator +
                    "netauction" + File.separator + "iccard" + File.separator;
            File pathDir = new File(publicDir);
            if (!pathDir.exists()) {
                pathDir.mkdirs();
            }
            dir = publicDir;
        } else { // 如果SD卡不存在的话，使用内部存储
            ToastHelper.showToast("sd卡不存在", getApplicationContext());
            dir = getCacheDir().getAbsolutePath();
        }
        return new File(dir, name).getAbsolutePath();
    }

    private void loadImage(String url, ImageView imageView) {
        // Skips Glide's memory and disk caches so the view shows the file or address as it is now,
        // rather than a cached earlier image.
        Glide.with(this)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
        // Makes the view visible, since save-and-add-next hides both image views when it clears
        // the form.
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 选择车辆
     */
    @OnClick(R.id.rl_selectcar)
    public void selectCar() {
        // The car cannot be changed in view mode. Otherwise request code 100 returns the brand,
        // model, type and size extras read in onActivityResult.
        if (type == 1) return;
        Intent intent = new Intent();
        intent.setClass(this, SelectNewCarActivity.class);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * 上传左前45度照片
     */
    @OnClick({R.id.iv_leftimg, R.id.ll_selectleftimg})
    public void leftImg() {
        // Sets the index before showing the popup so its handlers route the chosen image to the
        // front-left photo. certificateimg uses 300 for the licence.
        carImagePopup.setIndex(200);
        carImagePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上传行驶证照片
     */
    @OnClick({R.id.iv_creimg, R.id.ll_selectcertificateimg})
    public void certificateimg() {
        carImagePopup.setIndex(300);
        carImagePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 保存
     */
    @OnClick(R.id.tv_save)
    public void save() {
        validateAndSave(false);
    }

    /**
     * 校验并保存车辆信息
     */
    private void validateAndSave(boolean isContinue) {
        // Each failed check shows one toast and stops, in this order: car, colour, valuation, VIN
        // length, duplicate VIN, front-left photo, licence photo, then a minimum valuation of 2.
        if (TextUtils.isEmpty(tvCar.getText().toString())) {
            ToastHelper.showToast("请选择爱车", this);
            return;
        }
        if (TextUtils.isEmpty(etCarcolor.getText().toString())) {
            ToastHelper.showToast("请输入爱车颜色", this);
            return;
        }
        if (TextUtils.isEmpty(etAssessment.getText().toString())) {
            ToastHelper.showToast("请输入爱车估值", this);
            return;
        }

        // The VIN must be 6 to 17 characters long. For example, "ABC12" (5) is rejected, and a
        // 17-character VIN goes on to the server check.
        if ((etCarcode.getText().toString().length() >= 6) &&
                (etCarcode.getText().toString().length() <= 17)) {
            // Compares against the cars saved earlier in this visit and leaves out the last entry,
            // which is the current car. With [A, B, current], only A and B are checked.
            if ((carInfoList.size() - 1) > 0) {
                boolean flag = false;
                for (int i = 0, l = carInfoList.size() - 1; i < l; i++) {
                    if (etCarcode.getText().toString().equals(carInfoList.get(i).getCarId())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    ToastHelper.showToast("车架号相同，请检查重新输入 ",
                            CarInfoActivity.this);
                    return;
                }
            }

            // Also compares against the caller's cars, skipping this car's own position. With
            // carIndex 1 in [X, Y, Z], only X and Z are checked.
            if (carInfos.size() > 0 && carIndex > -1) {
                boolean flag = false;
                for (int i = 0; i < carInfos.size(); i++) {
                    if (i == carIndex) continue;
                    if (etCarcode.getText().toString().equals(carInfos.get(i).getCarId())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    ToastHelper.showToast("车架号相同，请检查重新输入 ",
                            CarInfoActivity.this);
                    return;
                }
            }

            if (TextUtils.isEmpty(leftImgPath)) {
                ToastHelper.showToast("请上传左前45度照片", this);
                return;
            }
            if (TextUtils.isEmpty(certificateImgPath)) {
                ToastHelper.showToast("请上传行驶证活临牌照片", this);
                return;
            }
            // The same minimum as the focus warning: 1.8 is rejected and 2 passes.
            if (Float.parseFloat(etAssessment.getText().toString()) < 2) {
                ToastHelper.showToast("您的爱车估值过低", this);
                return;
            }

            checkVinAndSave(etCarcode.getText().toString(), isContinue);
        } else {
            ToastHelper.showToast("车架号位数不对", this);
            return;
        }
    }

    /**
     * VIN检查
     */
    private void checkVinAndSave(String vin, final boolean isContinue) {
        // Because of the 17-character maximum above, only VINs of exactly 17 characters reach the
        // server. Shorter ones are saved without the check.
        if (!TextUtils.isEmpty(vin) && vin.length() >= 17) {
            BuyerApi.getInstance().checkVin("checkvin", vin, new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleResult((Result<CheckVin>) data);
                }

                public void handleResult(Result<CheckVin> result) {
                    // With result code 0, a car flagged isOurs == 1 shows the tip dialog and is
                    // not saved. Any other result code does nothing.
                    if (result.getResultCode() == 0) {
                        if (result.getResultData().getIsOurs() == 1) {
                            showOwnedCarDialog();
                        } else {
                            saveCarInfo(isContinue);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    ToastHelper.showToast(strMsg, CarInfoActivity.this);
                }
            });
        } else {
            saveCarInfo(isContinue);
        }
    }

    /**
     * 保存车辆信息
     */
    private void saveCarInfo(boolean isContinue) {
        // Copies the form into carInfo. Since carInfo is the last element of carInfoList, the list
        // entry changes too.
        carInfo.setDefaultImg(leftImgPath);
        carInfo.setVehicleLicense(certificateImgPath);
        carInfo.setColor(etCarcolor.getText().toString());
        carInfo.setBuyerPrice(etAssessment.getText().toString());
        // Brand, model, type and size are overwritten only when a new selection came back, so
        // editing keeps the values from CARINFO.
        if (carBrand != null) {
            carInfo.setBrand(carBrand.getTitle());
            carInfo.setBrandId(carBrand.getId() + "");
        }
        carInfo.setCarId(etCarcode.getText().toString());
        if (rbNewcar.isChecked()) {
            carInfo.setIsNew(1);
        } else {
            carInfo.setIsNew(0);
        }
        if (rbNodrive.isChecked()) {
            carInfo.setState(0);
        } else {
            carInfo.setState(1);
        }
        if (carModel != null) {
            carInfo.setModelId(carModel.getId());
            carInfo.setCarModel(carModel.getTitle());
        }
        if (carBase != null) {
            carInfo.setCarType(carBase.getTitle());
            carInfo.setCarTypeID(carBase.getId());
        }

        if (carInfoDetail != null) {
            carInfo.setCarWidth(carInfoDetail.getWidth());
            carInfo.setLength(carInfoDetail.getLength());
            carInfo.setCarHeight(carInfoDetail.getHeight());
            // Also parses the length string into carLength. For example, "4.8" gives 4.8f, while
            // an empty string leaves carLength unchanged.
            if (!TextUtils.isEmpty(carInfoDetail.getLength())) {
                carInfo.setCarLength(Float.parseFloat(carInfoDetail.getLength()));
            }
        }

        if (!isContinue) { // 是否是保存并添加下一辆
            if (type == 1) { // 车辆信息上传
                if (logisticsCarId != 0) {
                    if (leftImgPath.contains("http://") &&
                            certificateImgPath.contains("http://")) { // 如果图片没有更改
                        getIntent().putParcelableArrayListExtra("CARINFO", carInfoList);
                        getIntent().putExtra("ISOLD", isOld);
                        setResult(100, getIntent());
                        finish();
                    } else {
                        uploadImagesAndSave();
                    }
                } else {
                    ToastHelper.showToast("数据错误", this);
                }
            } else {
                getIntent().putParcelableArrayListExtra("CARINFO", carInfoList);
                getIntent().putExtra("ISOLD", isOld);
                setResult(100, getIntent());
                finish();
            }
        } else { // 保存并添加下一辆 添加下一辆车辆信息
            // The saved bean stays in carInfoList with its values. A new blank bean becomes the
            // current last entry, and the form and photo slots are reset to match.
            carInfo = null;
            carInfo = new CarInfoBean();
            leftImgPath = "";
            certificateImgPath = "";
            tvCar.setText("");
            etCarcode.setText("");
            etAssessment.setText("");
            etCarcolor.setText("");
            rbUsedcar.setChecked(true);
            rbOkdrive.setChecked(true);
            llSelectcertificateimg.setVisibility(View.VISIBLE);
            llSelectleftimg.setVisibility(View.VISIBLE);
            ivCreimg.setVisibility(View.GONE);
            ivLeftimg.setVisibility(View.GONE);
            carInfoList.add(carInfo);
            // Tells back handling to drop this new blank entry if the user leaves without saving
            // it.
            carInfoAdded = true;
        }
    }

    /**
     * 车辆已属于本平台时的提示弹窗
     */
    private void showOwnedCarDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_tip);
        TextView tvIknow = (TextView) dialog.findViewById(R.id.tv_iknow); // 知道了
        tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.cancel();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is set after show(). It is the screen width minus 40dp, which leaves 20dp on
        // each side, and the height fits the content.
        layoutParams.width = AppUtils.getScreenWidth(this) -
                DensityUtils.dpToPx(this, 40.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * 上传图片车辆信息
     */
    private void uploadImagesAndSave() {
        loadingDialog.show();
        // Builds a new pool for each call. Because its queue is unbounded, the pool grows only to
        // the core size of one thread per processor, and here it runs a single task.
        int processors = Runtime.getRuntime().availableProcessors();
        final LinkedBlockingDeque<Runnable> runnables = new LinkedBlockingDeque<>();
        final ExecutorService executorService = new ThreadPoolExecutor(processors, processors * 2, 1,
                TimeUnit.SECONDS, runnables);
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String lp = leftImgPath;
                    String cp = certificateImgPath;
                    Result<String> result = null;
                    try {
                        if (!TextUtils.isEmpty(lp) && !lp.contains("http://")) {
                            // Renames the response keys before parsing so they match Result's
                            // fields. For example, {"retCode":0,"apiResult":"x"} becomes
                            // {"resultCode":0,"resultData":"x"}.
                            result = gson.fromJson(BuyerApi.getInstance()
                                    .uploadFile(getClass().getName(), lp).getBodyString()
                                    .replace("retCode","resultCode")
                                    .replace("retMsg","resultMessage")
                                    .replace("apiResult", "resultData"), Result.class);
                            // On a non-zero result nothing is sent: message 2 reports the
                            // failure instead of updating with the local path.
                            if (result.getResultCode() == 0) {
                                // Replaces the local path in carInfo with the returned server
                                // value, which uploadHandler later sends in updateCarImg.
                                carInfo.setDefaultImg(result.getResultData());
                            } else {
                                uploadHandler.sendEmptyMessage(2);
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(cp) && !cp.contains("http://")) {
                            result = gson.fromJson(BuyerApi.getInstance()
                                    .uploadFile(getClass().getName(), cp).getBodyString()
                                    .replace("retCode","resultCode")
                                    .replace("retMsg","resultMessage")
                                    .replace("apiResult", "resultData"),
                                    Result.class);
                            if (result.getResultCode() == 0) {
                                carInfo.setVehicleLicense(result.getResultData());
                            } else {
                                uploadHandler.sendEmptyMessage(2);
                                return;
                            }
                        }

                        // This is posted only after both uploads succeed. If one fails or any
                        // exception is thrown above, message 2 is sent instead.
                        uploadHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadHandler.sendEmptyMessage(2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is being constructed, so it handles messages on the main thread.
     * Message 1 continues the save after the uploads, and message 2 reports failure.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (type == 1) { // 车辆信息上传
                    // Sends one entry that joins both image values to the logistics car id as a
                    // string, along with the car source order id.
                    List<ImgInfoBean> imgInfoBeanList = new ArrayList<>();
                    ImgInfoBean imgInfoBean = new ImgInfoBean();
                    imgInfoBean.setDefaultImg(carInfo.getDefaultImg());
                    imgInfoBean.setVehicleLicenseImg(carInfo.getVehicleLicense());
                    imgInfoBean.setLogisticsCarId(logisticsCarId + "");
                    imgInfoBeanList.add(imgInfoBean);

                    BuyerApi.getInstance().updateCarImg(getClass().getName(),
                            imgInfoBeanList, carSourceOrderId, new RequestCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    handleResult((Result<String>) data);
                                }

                                public void handleResult(Result<String> result) {
                                    loadingDialog.dismiss();
                                    // Returns to the caller only when the update reports result
                                    // code 0. Any other code leaves the screen open with a failure
                                    // toast.
                                    if (result.getResultCode() == 0) {
                                        getIntent().putParcelableArrayListExtra("CARINFO", carInfoList);
                                        getIntent().putExtra("ISOLD", isOld);
                                        setResult(100, getIntent());
                                        finish();
                                    } else {
                                        ToastHelper.showToast("图片更新失败", CarInfoActivity.this);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    loadingDialog.dismiss();
                                    ToastHelper.showToast("图片更新失败", CarInfoActivity.this);
                                }
                            });
                }
            } else if (msg.what == 2) { // 图片上传失败
                // Dismisses the loading dialog that uploadImagesAndSave showed, so the user can
                // try again.
                loadingDialog.dismiss();
                ToastHelper.showToast("图片更新失败", CarInfoActivity.this);
            }
        }
    };

    /**
     * 删除功能
     */
    @OnClick(R.id.tv_delete)
    public void delete() {
        showDeleteDialog();
    }

    /**
     * 删除爱车信息
     */
    private void showDeleteDialog() {
        AppDialog.showTwoButtonDialog(CarInfoActivity.this, "温馨提示", "确定删除车辆信息吗？",
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "确认", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View actionView) {
                        StatService2.logViewClick(actionView);
                        // Clears every car entered in this visit and marks the result with
                        // ISDELETE, so the caller receives a deletion rather than a car list.
                        carInfoList.clear();
                        carInfo = null;
                        getIntent().putExtra("ISOLD", isOld);
                        getIntent().putExtra("ISDELETE", true);
                        setResult(100, getIntent());
                        finish();
                    }
                }, null, null);
    }

    /**
     * 保存，在添加一辆
     */
    @OnClick(R.id.tv_saveadd)
    public void saveandnew() {
        // Same checks as save, but success clears the form for another car instead of closing the
        // screen.
        validateAndSave(true);
    }

    @OnClick(R.id.iv_carcode)
    public void vinTip() {
        showVinTipDialog();
    }

    private void showVinTipDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_vin_tip);
        TextView tvIknow = (TextView) dialog.findViewById(R.id.tv_iknow); // 知道了
        tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.cancel();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Same sizing as showOwnedCarDialog: screen width minus 40dp, with the height fitting the
        // content.
        layoutParams.width = AppUtils.getScreenWidth(this) -
                DensityUtils.dpToPx(this, 40.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 builds the label from whichever parts are present, each followed by a space
        // except the type. For example, brand "A", model "B" and type "C" give "A B C".
        if (requestCode == 100) {
            if (data != null) {
                carBrand = (CarBrand) data.getSerializableExtra("carBrand");
                carModel = (CarModel) data.getSerializableExtra("carModel");
                carBase = (CarBase) data.getSerializableExtra("carBase");
                carInfoDetail = (CarInfo) data.getSerializableExtra("carInfo");

                StringBuilder carName = new StringBuilder();
                if (carBrand != null) {
                    carName.append(carBrand.getTitle() + " ");
                }
                if (carModel != null) {
                    carName.append(carModel.getTitle() + " ");
                }
                if (carBase != null) {
                    carName.append(carBase.getTitle());
                }
                tvCar.setText(carName.toString());
            }
        } else if (requestCode == 200 && resultCode == -1) { // 从相册
            Uri mUri = data.getData();
            try{
                leftImgPath = getPathFromUri(mUri);
                loadImage(leftImgPath, ivLeftimg);
                llSelectleftimg.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 300 && resultCode == -1) { // 从相册
            Uri mUri = data.getData();
            try{
                certificateImgPath = getPathFromUri(mUri);
                loadImage(certificateImgPath, ivCreimg);
                llSelectcertificateimg.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 210 && resultCode == -1) { // 拍照
            loadImage(leftImgPath, ivLeftimg);
            llSelectleftimg.setVisibility(View.GONE);
        } else if (requestCode == 310 && resultCode == -1) { // 拍照
            loadImage(certificateImgPath, ivCreimg);
            llSelectcertificateimg.setVisibility(View.GONE);
        } else if (requestCode == 400 && resultCode == 100 && data != null) {
            String vin = data.getStringExtra("VIN");
            etCarcode.setText(vin);
        }
    }

    @Override
    public void onBackPressed() {
        // Same handling as the title-bar back button, so the system back key also drops the
        // unfilled trailing car and returns the rest.
        if ((carInfoAdded) && (type == 0)) {
            carInfoList.remove(carInfoList.size() - 1);
            getIntent().putParcelableArrayListExtra("CARINFO",
                    carInfoList);
            getIntent().putExtra("ISOLD", isOld);
            setResult(100, getIntent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private String getPathFromUri(Uri uri) {
        // Returns null for a null URI. The gallery branches then save that null, and
        // validateAndSave asks for the photo again.
        if (uri == null) {
            return null;
        }
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        String path = null;

        // A file: URI already contains the path. Any other URI is looked up in MediaStore's DATA
        // column, and the path stays null when the query returns no row.
        if (uri!=null && uri.getScheme().startsWith("file"))

            path = uri.getEncodedPath();

        else
            try {
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return path;
    }
}
