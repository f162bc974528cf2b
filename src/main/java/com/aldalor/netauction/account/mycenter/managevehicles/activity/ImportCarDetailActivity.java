/*
 * Lets a user resell a car from an existing transaction. It loads the car's old certificate
 * details and pictures, then collects a new plate location, car location, plate number, price and
 * new certificate photos. Each photo is uploaded through NormalUploader as soon as it is taken or
 * picked, and this activity receives the upload results as their listener. The lists uploadedFiles
 * and failedUploads, the count newPhotoCount and the flag submitRequested together decide when
 * submitting may open the confirmation dialog that calls BuyerApi. onCreate must fill the photo
 * slots before the adapters are built, and must build the adapters and selectors before their
 * listeners are attached.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.camera.CameraActivity2;
import com.aldalor.netauction.core.model.ImportCarPagLoad;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.CustomGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AddressSelectDialog;
import unnamed.BuyerApi;
import unnamed.AppConfig;
import unnamed.BaseRecyclerAdapter;
import unnamed.BitmapUtils;
import unnamed.CarPicAdapter;
import unnamed.Attachment;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.FileUtils2;
import unnamed.CarAuctionHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Logger;
import unnamed.NormalUploader;
import unnamed.PathUtils;
import unnamed.PicSourcePopup;
import unnamed.ResponseCallback;
import unnamed.SpaceItemDecoration;
import unnamed.TaskExecutor;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;
import unnamed.UploadListener;
import unnamed.UploadParams;
import unnamed.UploadReporter;

/**
 * 录入车辆详情页
 *
 */
public class ImportCarDetailActivity extends BaseActionBarActivity implements View.OnClickListener,
        UploadListener {
    /**
     * Used both as the request tag passed to BuyerApi and as the log tag.
     */
    private static final String logTag = ImportCarDetailActivity.class.getSimpleName();
    /**
     * Read by index in parallel with the certificate title array in loadCertificateTitles, so it
     * needs at least as many entries as that array or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] certificateImageIds = {R.drawable.bg_registration_certificate1,
            R.drawable.bg_registration_certificate2, R.drawable.bg_registration_certificate3,
            R.drawable.bg_registration_certificate4};

    @BindView(R.id.tv_license_location_old)
    TextView tvLicenseLocationOld;
    @BindView(R.id.ll_license_location_new)
    LinearLayout llLicenseLocation;
    @BindView(R.id.tv_license_location_new)
    TextView tvLicenseLocationNew;
    @BindView(R.id.ll_car_location)
    LinearLayout llCarLocation;
    @BindView(R.id.tv_car_location_new)
    TextView tvCarLocationNew;
    @BindView(R.id.tv_car_location_old)
    TextView tvCarLocationOld;
    @BindView(R.id.tv_frame_number)
    TextView tvFrameNumber;
    @BindView(R.id.tv_license_num_old)
    TextView tvLicenseNumOld;
    @BindView(R.id.recycle_view_old)
    RecyclerView recycleViewOld;
    @BindView(R.id.et_license_num_new)
    ClearEditText etLicenseNumNew;
    @BindView(R.id.recycle_view_new)
    RecyclerView recycleViewNew;
    @BindView(R.id.et_price)
    ClearEditText etPrice;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Photos from the camera and the gallery are written here, the camera screen is handed this
     * path, and onDestroy deletes the whole directory.
     */
    private static final String carCertDir = Environment.getExternalStorageDirectory()
            + File.separator + "netauction" + File.separator + "car_cert" + File.separator;
    private UploadReporter imageStore;
    private NormalUploader uploadManager;
    private LoadingDialog loadingDialog;
    private AddressSelectDialog carLocationSelector;
    private AddressSelectDialog licenseLocationSelector;
    /**
     * Set by the car location selector only when the last chosen item is a city-level bean;
     * otherwise it stays null and is sent to the server as it is.
     */
    private String carLocationCityId;
    /**
     * Set by the license location selector under the same rule as carLocationCityId.
     */
    private String licenseLocationCityId;
    private CarPicAdapter oldPhotoAdapter;
    private CarPicAdapter newPhotoAdapter;
    /**
     * Filled from the server response and only browsed; it is never uploaded.
     */
    private List<Attachment> oldPictures = new ArrayList<>();
    /**
     * One slot per certificate title: name is the upload taskId, and remark holds the local file
     * path once a photo exists for that slot.
     */
    private List<Attachment> newPictures = new ArrayList<>();
    /**
     * Upload callbacks keep each taskId in at most one of these two lists, because each callback
     * removes the id from both lists before adding it to its own.
     */
    private List<UploadParams> uploadedFiles = new ArrayList<>();
    private List<UploadParams> failedUploads = new ArrayList<>();
    private PicSourcePopup photoPopup;
    private Transaction transaction;
    /**
     * Number of slots whose remark is set, meaning photos that must reach an outcome before
     * submitting; it is compared against the sizes of the two lists.
     */
    private int newPhotoCount;
    /**
     * Slot chosen when the photo source popup was opened; both the camera and the gallery results
     * write into this slot.
     */
    private int currentPhotoIndex;
    /**
     * Set when submit is tapped so that a later successful upload that completes the batch opens
     * the confirmation dialog; both upload callbacks clear it once the batch is complete.
     */
    private boolean submitRequested;
    /**
     * Registered in applyRedTheme only for the upload action, and it uploads the Attachment
     * carried in the "pictureMetadata" extra.
     */
    BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Attachment metadata = (Attachment) intent.getSerializableExtra("pictureMetadata");
            if ("com.aldalor.pic.upload".equals(action)) {
                uploadPicture(metadata);
            } else if ("com.aldalor.pic.refresh_ui".equals(action)) {

            }
        }
    };

    /**
     * The caller builds parameterBundle with createParameterBundle, and initViews later reads it
     * back under the same key.
     */
    public static void launch(Activity root, Bundle parameterBundle) {
        Intent launcher = new Intent(root, ImportCarDetailActivity.class);
        launcher.putExtra("parameterBundle", parameterBundle);
        root.startActivity(launcher);
    }

    public static Bundle createParameterBundle(Transaction transaction) {
        Bundle parameterBundle = new Bundle();
        parameterBundle.putSerializable("transaction", transaction);
        return parameterBundle;
    }

    /**
     * Order matters: initViews fills newPictures, applyRedTheme builds the adapters over it,
     * getPageKey attaches listeners to those adapters, and only then is the old data requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_import_car_detail_layout);
        ButterKnife.bind(this);
        setTitleBar("一键转卖", 0, "", 0);
        initViews();
        applyRedTheme();
        getPageKey();
        loadOldCertificateInfo();
        CarAuctionHelper.loadHintPage(getContext(), tvTip);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Also reads the transaction; if the intent or bundle is missing, transaction stays null and
     * loadOldCertificateInfo skips the request.
     */
    private void initViews() {
        loadCertificateTitles();
        Intent entranceLaucher = getIntent();
        if (entranceLaucher != null) {
            Bundle parameters = entranceLaucher.getBundleExtra("parameterBundle");
            if (parameters != null) {
                transaction = (Transaction) parameters.getSerializable("transaction");
            }
        }
    }

    /**
     * Creates the uploader with this activity as its listener and sets up two four-column grids
     * that do not scroll. It also creates both address selectors and registers the local receiver,
     * which onDestroy unregisters, plus the photo popup whose buttons call onClick.
     */
    private void applyRedTheme() {
        imageStore = new UploadReporter();
        uploadManager = new NormalUploader(this, this, null);
        loadingDialog = LoadingDialog.create(this);
        CustomGridLayoutManager custumGridLayoutManager = new CustomGridLayoutManager(this, 4);
        custumGridLayoutManager.setScrollEnabled(false);
        recycleViewOld.addItemDecoration(new SpaceItemDecoration(
                TextFormatter.dpToPx(getResources(), 5), 0,
                TextFormatter.dpToPx(getResources(), 5)));
        recycleViewOld.setLayoutManager(custumGridLayoutManager);
        oldPhotoAdapter = new CarPicAdapter(this, oldPictures);
        recycleViewOld.setAdapter(oldPhotoAdapter);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 4);
        gridLayoutManager.setScrollEnabled(false);
        recycleViewNew.addItemDecoration(new SpaceItemDecoration(
                TextFormatter.dpToPx(getResources(), 5), 0,
                TextFormatter.dpToPx(getResources(), 5)));
        recycleViewNew.setLayoutManager(gridLayoutManager);
        newPhotoAdapter = new CarPicAdapter(this, newPictures);
        recycleViewNew.setAdapter(newPhotoAdapter);
        carLocationSelector = new AddressSelectDialog(getContext());
        licenseLocationSelector = new AddressSelectDialog(getContext());
        IntentFilter uploadFilter = new IntentFilter();
        uploadFilter.addAction("com.aldalor.pic.upload");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, uploadFilter);
        photoPopup = new PicSourcePopup(this, this);

    }

    /**
     * Despite its name, attaches the item listeners to both adapters and the selection listeners
     * to both address dialogs, so it must run after applyRedTheme has created them.
     */
    private void getPageKey() {
        oldPhotoAdapter.setItemListener(new BaseRecyclerAdapter.AdapterItemListener<Attachment>() {
            @Override
            public void onItemClick(View v, int position, Attachment metadata) {
                // An old picture whose value is empty has nothing to browse, so the tap is
                // ignored.
                if (TextUtils.isEmpty(metadata.value)) {
                    return;
                }
                BrowseRegistrationImageActivity.start(ImportCarDetailActivity.this, position,
                        oldPictures);
            }

            @Override
            public boolean onItemLongClick(View v, int position, Attachment metadata) {
                return false;
            }
        });
        newPhotoAdapter.setItemListener(new BaseRecyclerAdapter.AdapterItemListener<Attachment>() {
            @Override
            public void onItemClick(View v, int position, Attachment metadata) {
                // Stored before the popup opens because the camera or gallery result arrives later
                // and needs to know which slot to fill.
                currentPhotoIndex = position;
                photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public boolean onItemLongClick(View v, int position, Attachment items) {
                return false;
            }
        });
        if (carLocationSelector != null) {
            carLocationSelector
                    .setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressSelectorView
                                                              selector, List<AddressSelectorView.AddressItem> citys, int status) {
                            // Joins every level's name, each followed by a space; for example a
                            // province and a city give "P C ". Only a last item that is a
                            // CityListBean updates the id, so the text can change while the id
                            // keeps its previous value.
                            StringBuilder addressBuilder = new StringBuilder();
                            if (citys != null && citys.size() > 0) {
                                for (int i = 0; i < citys.size(); i++) {
                                    addressBuilder.append(citys.get(i).getCityName());
                                    addressBuilder.append(" ");
                                }
                                AddressSelectorView.AddressItem bean = citys
                                        .get(citys.size() - 1);
                                if (bean instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                                    LogisticsCity.ProvinceListBean.CityListBean area = (LogisticsCity.ProvinceListBean.CityListBean)
                                            bean;
                                    carLocationCityId = "" + area.getId();
                                }
                            }
                            setColoredText(tvCarLocationNew,
                                    addressBuilder.toString());
                            carLocationSelector.dismiss();
                        }
                    });
        }
        if (licenseLocationSelector != null) {
            licenseLocationSelector
                    .setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressSelectorView
                                                              selector, List<AddressSelectorView.AddressItem> citys, int status) {
                            // Mirrors the car location listener but writes licenseLocationCityId
                            // and the new license location text.
                            StringBuilder addressBuilder = new StringBuilder();
                            if (citys != null && citys.size() > 0) {
                                for (int i = 0; i < citys.size(); i++) {
                                    addressBuilder.append(citys.get(i).getCityName());
                                    addressBuilder.append(" ");
                                }
                                AddressSelectorView.AddressItem bean = citys
                                        .get(citys.size() - 1);
                                if (bean instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                                    LogisticsCity.ProvinceListBean.CityListBean area = (LogisticsCity.ProvinceListBean.CityListBean)
                                            bean;
                                    licenseLocationCityId = "" + area.getId();
                                }
                            }
                            setColoredText(tvLicenseLocationNew,
                                    addressBuilder.toString());
                            licenseLocationSelector.dismiss();
                        }
                    });
        }
    }


    /**
     * Submitting first validates, and only when every field passes does it move on to the
     * photo-upload check.
     */
    @OnClick({R.id.ll_license_location_new, R.id.ll_car_location, R.id.btn_submit})
    public void onViewClicked(View view) {
        ClickTracker.logViewClick(view);
        switch (view.getId()) {
            case R.id.ll_license_location_new:
                licenseLocationSelector.show();
                break;
            case R.id.ll_car_location:
                carLocationSelector.show();
                break;
            case R.id.btn_submit:
                // validateInput returns true when a field is invalid, after it has already shown
                // the toast.
                if (validateInput()) {
                    return;
                }
                notifyActivityFinished();
                break;
            default:
                break;
        }
    }

    /**
     * Decides between three cases. Say newPhotoCount is 2: with 2 uploaded it confirms at once;
     * with 1 uploaded and 1 failed it retries the failed one; with 1 uploaded and none failed one
     * upload is still running, so it only shows the dialog and waits for onStart. With no photos
     * and none uploaded it also confirms at once.
     */
    private void notifyActivityFinished() {
        submitRequested = true;
        List<UploadParams> fileList = new ArrayList<>();
        if (uploadedFiles.size() == newPhotoCount) {
            confirmPublish();
        } else if (failedUploads.size() > 0) {
            // Loops over a copy and clears failedUploads first, so callbacks that re-add or remove
            // failed tasks during the retry loop do not change the list being iterated.
            fileList.clear();
            fileList.addAll(failedUploads);
            failedUploads.clear();
            loadingDialog.setMessage("照片上传中...");
            loadingDialog.show();
            for (int i = 0; i < fileList.size(); i++) {
                uploadManager.upload(fileList.get(i));
            }
        } else {
            loadingDialog.setMessage("照片上传中...");
            loadingDialog.show();
        }
    }

    /**
     * Request code 2 comes from CameraActivity2.start and returns the whole slot list, while 3
     * comes from pickPhotoFromGallery; results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    List<Attachment> pictureList = (List<Attachment>) data.getSerializableExtra
                            ("pictureMetadatas");
                    // The camera screen returns every slot, so the local list is replaced and the
                    // pending photo count is rebuilt from scratch.
                    newPictures.clear();
                    newPhotoCount = 0;
                    newPictures.addAll(pictureList);
                    for (int i = 0; i < newPictures.size(); i++) {
                        // For example, four slots of which two have a remark give newPhotoCount 2.
                        if (!TextUtils.isEmpty(newPictures.get(i).remark)) {
                            newPhotoCount = newPhotoCount + 1;
                        }
                    }
                    newPhotoAdapter.notifyDataChanged();
                    break;
                case 3:
                    try {
                        if (data != null) {
                            Uri imageUri = data.getData();
                            // If the URI cannot be resolved to an existing file, the result is
                            // dropped without a message.
                            String datas = PathUtils.getPathFromUri(App.getApp(), imageUri);
                            if (datas == null || !BitmapUtils.fileExists(datas)) {
                                break;
                            }
                            // Images that fail the ratio check are rejected with a toast, and
                            // nothing is saved or uploaded.
                            if (!BitmapUtils.isWideRatio(datas)) {
                                ToastUtils2.showToast(getResources().getString(R.string
                                        .pic_ratio_error));
                                return;
                            }
                            // Decoding is downsampled against 1920 by 1080 bounds to limit memory
                            // before the image is re-encoded.
                            Bitmap bitmap = BitmapUtils.decodeSampledFile(datas, 1920, 1080);
                            SimpleDateFormat sdf = new SimpleDateFormat
                                    ("yyyyMMddHHmmssSSS");
                            // A timestamp to the millisecond gives each saved file its own name,
                            // so picking again does not overwrite an earlier file.
                            String dateStr = sdf.format(new Date(System.currentTimeMillis()));
                            final String filePath = carCertDir + File.separator + dateStr +
                                    ".jpg";
                            if (bitmap != null) {
                                Attachment image = newPictures.get(currentPhotoIndex);
                                // Saved as JPEG quality 85 to the path then stored in remark,
                                // because uploadPicture reads the file from remark.
                                BitmapUtils.saveBitmap(this, bitmap, filePath, 85, false);
                                // The count only grows when the slot was empty, so replacing a
                                // slot's photo does not count it twice.
                                if (TextUtils.isEmpty(image.remark)) newPhotoCount++;
                                image.remark = filePath;
                                newPhotoAdapter.notifyDataChanged();
                                // Uploading starts right away, so by the time submit is tapped
                                // most photos have usually finished.
                                uploadPicture(image);
                            } else {
                                Logger.error(logTag, "smallBitmap is null ");
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing without a transaction; otherwise it shows the loading dialog while the request
     * runs and fills the read-only fields from the response.
     */
    private void loadOldCertificateInfo() {
        if (transaction == null) {
            return;
        }
        BuyerApi.getInstance().importCarPageLoad(logTag, transaction, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleLoadResult((Result) result);
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int code, String message) {
                super.onFailure(e, code, message);
                loadingDialog.dismiss();
            }

            public void handleLoadResult(Result<ImportCarPagLoad> result) {
                loadingDialog.dismiss();
                // A result code of 0 is treated as success by both request handlers in this
                // activity.
                if (result.getResultCode() == 0) {
                    ImportCarPagLoad carPagLoad = result.getResultData();
                    if (carPagLoad == null) {
                        return;
                    }
                    tvFrameNumber.setText(carPagLoad.getVin() == null ? "" : carPagLoad
                            .getVin());
                    tvLicenseLocationOld.setText(carPagLoad.getRegionText());
                    tvCarLocationOld.setText(carPagLoad.getAppointCityText());
                    tvLicenseNumOld.setText(carPagLoad.getCarNo());
                    // Cleared first so that a repeated load does not append duplicate old
                    // pictures.
                    oldPictures.clear();
                    oldPictures.add(new Attachment("登记证第一、二页", "1", carPagLoad
                            .getRegister12Pic()));
                    oldPictures.add(new Attachment("登记证第三、四页", "2", carPagLoad.getRegister34Pic()));
                    oldPhotoAdapter.notifyDataChanged();
                } else {
                    TextFormatter.showResultError(result, getContext());
                }
            }
        });
    }

    /**
     * Sends one objectKey per slot taskId. Because onStart keeps only the latest entry for each
     * taskId, a slot that was photographed again maps to its newest upload.
     */
    private void submitImportCar() {
        Map<String, String> mPictureFiles = new HashMap<>();
        for (int i = 0; i < uploadedFiles.size(); i++) {
            UploadParams revokeImage = uploadedFiles.get(i);
            mPictureFiles.put(revokeImage.taskId, revokeImage.objectKey);
        }
        // Plate number and price are sent untrimmed from the edit texts, while validateInput
        // checked the trimmed values.
        BuyerApi.getInstance().importCarSubmit(logTag, transaction, mPictureFiles,
                carLocationCityId, etLicenseNumNew.getText().toString(), licenseLocationCityId,
                etPrice.getText().toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSubmitResult((Result) result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable e, int code, String message) {
                        super.onFailure(e, code, message);
                        loadingDialog.dismiss();
                    }

                    public void handleSubmitResult(Result<Object> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // On success it closes the earlier screens of this flow, sends a
                            // global broadcast so listeners can refresh, and finishes this
                            // activity.
                            TextFormatter.closeActivity(AddCarEntranceActivity.class);
                            TextFormatter.closeActivity(ImportCarActivity.class);
                            getContext().sendBroadcast(new Intent("action_import_car_success_refresh"));
                            finish();
                        } else {
                            TextFormatter.showResultError(result, getContext());
                        }
                    }
                });
    }

    /**
     * The price shown in the dialog comes from the same parsePrice call used in validation; only
     * the confirm button submits, and cancel has no handler.
     */
    private void confirmPublish() {
        String price = etPrice.getText().toString();
        double publishPrice = TextFormatter.parsePrice(price);
        String priceTip = TextFormatter.colorizeNumber(publishPrice, "#FD4E58 ");
        String message = String.format("确定该车以%s发布到悦行平台？如果在平台拍卖过程中您的车辆已经出售或您需调整出售价格，请在（在售）列表中进行修改。",
                priceTip);
        AppDialog.showTwoButtonDialog(getContext(), "温馨提醒",
                message, 0, 0,
                "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        submitImportCar();
                    }
                }, null, null);
    }

    /**
     * Serves as the upload success callback: it moves the task into uploadedFiles and out of
     * failedUploads, so a failed slot that succeeds on retry is counted once.
     */
    @Override
    public void onStart(UploadParams uploadParams) {
        Logger.info("oss.upload",
                "onUploadSuccess:" + uploadParams + ";" + Thread.currentThread()
                        .getName());
        // Removes an earlier entry with the same taskId so re-uploading a slot leaves only one
        // entry.
        for (int i = 0; i < uploadedFiles.size(); i++) {
            if (TextUtils.equals(uploadedFiles.get(i).taskId, uploadParams.taskId)) {
                uploadedFiles.remove(i);
                break;
            }
        }
        uploadedFiles.add(uploadParams);
        for (int i = 0; i < failedUploads.size(); i++) {
            if (TextUtils.equals(failedUploads.get(i).taskId, uploadParams.taskId)) {
                failedUploads.remove(i);
                break;
            }
        }
        ToastUtils2.showToast("图片上传成功");
        // Once every counted photo has an outcome, success or failure, the dialog closes, and the
        // confirmation opens only if submit was tapped while uploads were pending.
        if (allUploadsFinished()) {
            loadingDialog.dismiss();
            if (submitRequested) {
                confirmPublish();
            }
            submitRequested = false;
        }
    }

    @Override
    public void onProgress(UploadParams uploadParams, long uploaded, long total) {
    }

    /**
     * Mirror of onStart for failures: the task moves to failedUploads, and completing the batch
     * here never opens the confirmation.
     */
    @Override
    public void onFailure(UploadParams uploadParams, String s) {
        Logger.info("oss.upload",
                "onUploadFailed:" + uploadParams + ";errorMsg=" + s + ";" + Thread.currentThread
                        ().getName());
        for (int i = 0; i < failedUploads.size(); i++) {
            if (TextUtils.equals(failedUploads.get(i).taskId, uploadParams.taskId)) {
                failedUploads.remove(i);
                break;
            }
        }
        failedUploads.add(uploadParams);
        for (int i = 0; i < uploadedFiles.size(); i++) {
            if (TextUtils.equals(uploadedFiles.get(i).taskId, uploadParams.taskId)) {
                uploadedFiles.remove(i);
                break;
            }
        }
        ToastUtils2.showToast("上传失败，请重试");
        if (allUploadsFinished()) {
            loadingDialog.dismiss();
            // Cleared so that the next submit tap goes through notifyActivityFinished again and
            // retries the failed tasks.
            submitRequested = false;
        }
    }

    /**
     * Unregisters the local receiver and then deletes the photo directory on a background thread;
     * deletion errors are only printed.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils2.deleteFile(new File(carCertDir));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The slot's name becomes the taskId that the result callbacks match on. For user 42 and file
     * abc.jpg, the objectKey is "images/42_abc.jpg". The remark must already hold a readable file
     * path.
     */
    private void uploadPicture(final Attachment metadata) {
        File pictureFile = new File(metadata.remark);
        UploadParams uploadParams = new UploadParams();
        uploadParams.taskId = metadata.name;
        uploadParams.bucketName = AppConfig.ossBucketName;
        String objectKey = AccountManager.getInstance().getUserId() + "_" + pictureFile
                .getName();
        uploadParams.objectKey = "images/" + objectKey;
        uploadParams.filePath = metadata.remark;
        uploadManager.upload(uploadParams);
    }

    /**
     * Receives clicks from the photo source popup, which was created with this activity as its
     * listener.
     */
    @Override
    public void onClick(View view) {
        ClickTracker.logViewClick(view);
        switch (view.getId()) {
            case R.id.btn_take_photo:
                // Hands over request code 2, the chosen slot, the full slot list and the save
                // directory; the list comes back in onActivityResult.
                CameraActivity2.start(this, 2, currentPhotoIndex,
                        newPictures, carCertDir);
                break;
            case R.id.btn_pick_photo:
                pickPhotoFromGallery();
                break;
            default:
                break;
        }
    }

    /**
     * Below API 19 it uses a generic content picker and otherwise the media picker; both are
     * restricted to images and return with request code 3.
     */
    private void pickPhotoFromGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * Checks the fields in screen order and stops at the first failure, returning true so the
     * caller aborts.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(getTrimmedText(tvLicenseLocationNew))) {
            ToastUtils2.showToast("新车牌归属地不可为空");
            return true;
        }
        if (TextUtils.isEmpty(getTrimmedText(tvCarLocationNew))) {
            ToastUtils2.showToast("新车辆所在地不可为空");
            return true;
        }
        if (TextUtils.isEmpty(getTrimmedText(etLicenseNumNew))) {
            ToastUtils2.showToast("新车牌号不可为空");
            return true;
        }
        if (!TextFormatter.isValidPlateNumber(getTrimmedText(etLicenseNumNew))) {
            ToastUtils2.showToast("请输入正确的新车牌号");
            return true;
        }

        String price = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtils2.showToastWithContext("请输入您的出价！", getApplicationContext());
            return true;
        } else {
            double saleprice = TextFormatter.parsePrice(price);
            // The price must be a nonzero multiple of 100: 1250 leaves 50 and is rejected, 0 is
            // rejected, and 1200 passes.
            if (saleprice % 100 != 0 || (saleprice == 0)) {
                ToastUtils2.showToastWithContext("请输入100的整数倍", getApplicationContext());
                return true;
            }
        }
        return false;
    }


    /**
     * The title, key and description arrays are read by the same index up to the titles' length,
     * so the key and description arrays need at least that many entries. Each key becomes the
     * slot's name, which is later used as the upload taskId.
     */
    @NonNull
    private void loadCertificateTitles() {
        String[] certificateTitles = getResources().getStringArray(R.array
                .registration_certificate_titles);
        String[] key = getResources().getStringArray(R.array
                .registration_certificate_titles_key_01);
        String[] certificateDes = getResources().getStringArray(R.array
                .registration_certificate_des);
        Attachment metadata;
        for (int i = 0; i < certificateTitles.length; i++) {
            metadata = new Attachment();
            metadata.code = certificateTitles[i];
            metadata.label = certificateTitles[i];
            metadata.description = certificateDes[i];
            metadata.sortOrder = certificateImageIds[i];
            metadata.name = key[i];
            newPictures.add(metadata);
        }
    }

    private String getTrimmedText(TextView box) {
        return box.getText().toString().trim();
    }

    /**
     * Sets the chosen address text and switches it to a fixed dark colour.
     */
    private void setColoredText(TextView box, String text) {
        box.setText(text);
        int color = Color.parseColor("#FF333333");
        box.setTextColor(color);
    }

    /**
     * True when outcomes match the pending count; for example, with newPhotoCount 3, two successes
     * and one failure give true.
     */
    private boolean allUploadsFinished() {
        boolean success = false;
        if (failedUploads.size() + uploadedFiles.size() == newPhotoCount) {
            success = true;
        }
        return success;
    }

}
