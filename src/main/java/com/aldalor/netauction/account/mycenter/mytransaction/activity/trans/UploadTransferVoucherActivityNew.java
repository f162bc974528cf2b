/*
 * Runs the buyer's advance-payment voucher page for one transaction: it loads the saved transfers
 * from the server, shows the final price and deadline, and lists each saved transfer as a
 * read-only voucher view. When no transfer exists yet, it shows a single editable view instead. On
 * submit it reads the editable views and asks for confirmation, then posts them. If the server's
 * answer calls for it, a payer-relation choice is posted next, and every path that ends in success
 * reloads the page through getPageKey, which rebuilds all views. The activity also serves as the
 * photo picker for voucher views: showPhotoPicker stores a callback, and results with request code
 * 199 are decoded, saved and handed back to it. All other activity results go to the editable
 * voucher views.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.adapter.RelationListAdapter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.BankInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.TransferBean;
import com.aldalor.netauction.core.model.TransferUploadResult;
import com.aldalor.netauction.core.model.TransferVoucherBean;
import com.aldalor.netauction.core.model.UploadTransferBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BitmapUtils;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.FileOpener;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PermissionChecker2;
import unnamed.RequestCallback;
import unnamed.SpaceItemDecoration;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class UploadTransferVoucherActivityNew extends BaseActionBarActivity {

    @BindView(com.qozix.R.id.content)
    LinearLayout mContent;

    /**
     * Created once in applyRedTheme and shared by all three requests: each request shows it in
     * onStart and dismisses it when its result or failure arrives.
     */
    private LoadingDialog loadingDialog;
    /**
     * Page data from the latest successful load; it stays null until then. add_more only becomes
     * visible after a load, so notifyActivityFinished can read the final price from it.
     */
    private UploadTransferBean uploadBean;
    private String transactionId;
    private List<BankInfo> bankAccounts;
    private String buyerId;
    @BindView(R.id.add_more)
    LinearLayout addMore;
    @BindView(R.id.sure_to_upload)
    Button sureToUpload;
    @BindView(R.id.final_price)
    TextView finalPriceTv;
    @BindView(R.id.overdue_date)
    TextView overdueDate;

    private Bitmap photoBitmap;
    /**
     * Default name; openCamera replaces it with a timestamp-prefixed name, and the camera branch
     * of onActivityResult reads it back to find the captured file.
     */
    private String photoFileName = "tranfer.png";
    private String photoPath;
    /**
     * Chooses the branch in onActivityResult for request 199; it is set just before each picker or
     * camera launch.
     */
    private boolean fromAlbum;
    /**
     * Set by showPhotoPicker; results for request 199 are handled only while this is non-null.
     */
    private PhotoPickCallback photoCallback;

    private String orderId;
    private String carId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_transfer_voucher2);
        // Views must be bound before applyRedTheme and initViews, since both touch bound fields or
        // start a request whose callback does.
        ButterKnife.bind(this);
        this.setTitleBar("上传转账凭证页面",0, "", 0);
        applyRedTheme();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Stays hidden until addVoucherView shows at least one saved transfer, so an editable view
        // cannot be added before uploadBean exists.
        addMore.setVisibility(View.GONE);
    }

    /**
     * Reads the intent extras the load request needs, falls back to the logged-in user's buyer id
     * when the extra is empty, creates the loading dialog and then starts the first load.
     */
    private void applyRedTheme() {
        transactionId = getIntent().getStringExtra("transactionId");
        buyerId = getIntent().getStringExtra("buyerId");
        if (TextUtils.isEmpty(buyerId)) {
            buyerId = AppUtils.getUserInfo(this).getBuyerId();
        }
        orderId = getIntent().getStringExtra("orderId");
        carId = getIntent().getStringExtra("carId");
        loadingDialog = LoadingDialog.create(this);
        getPageKey();

    }

    /**
     * Loads the page data and rebuilds the voucher list; it is called again after an upload and
     * after the relation step to refresh the screen.
     */
    private void getPageKey() {
        unnamed.BuyerApi.getInstance().submitTransactionData("UploadTransferVoucherActivity2", "/xhttp/transaction/initBuyerAdvancePaymentPage", transactionId, buyerId, carId, new RequestCallback() {
            public void handleResult(Result<UploadTransferBean> result) {
                loadingDialog.dismiss();
                // Result code 0 means success. A success with no data returns quietly and leaves
                // the current views as they are.
                if (result != null && result.getResultCode() == 0) {
                    if (result.getResultData() == null) {
                        return;
                    }
                    // The response can arrive after the activity is gone, so views are not touched
                    // in that case.
                    if (AppUtils.isActivityDestroyed(UploadTransferVoucherActivityNew.this)) {
                        return;
                    }
                    uploadBean = result.getResultData();
                    List<TransferBean> list = result.getResultData().getBuyerAdvancePaymentList();
                    bankAccounts = result.getResultData().getTransferAccounts();
                    showFinalPrice();
                    // Clears old children first, so a reload replaces the list instead of adding
                    // to it.
                    mContent.removeAllViews();
                    // A non-empty list gives one read-only view per saved transfer, disables
                    // submit and shows add_more; an empty or null list gives one editable view
                    // instead.
                    if (list != null && list.size() > 0) {
                        for (TransferBean bean : list) {
                            addVoucherView(bean);
                        }
                    } else {
                        notifyActivityFinished();
                    }

                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }

            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object result) {
                this.handleResult((Result<UploadTransferBean>) result);
            }

            @Override
            public void onFailure(Throwable e1, int i, String s) {
                loadingDialog.dismiss();
                ErrorHandler.handleError(e1, i, s);
            }
        });
    }

    /**
     * Appends one editable voucher view prefilled with the final price and enables submit. Hiding
     * add_more lets the user add only one editable view until the next reload.
     */
    private void notifyActivityFinished() {
        AddTranfersVoucherViewNew vouchView = new AddTranfersVoucherViewNew(this);
        vouchView.setCanEdit(true);
        vouchView.setStausView(null);
        mContent.addView(vouchView);
        sureToUpload.setBackground(getResources().getDrawable(R.drawable.button_blue_bg));
        sureToUpload.setClickable(true);
        addMore.setVisibility(View.GONE);
        vouchView.setAmount(uploadBean.getFinalPrice());
    }

    /**
     * Adds a read-only view filled from a saved transfer. Every call disables submit, so after a
     * load the button stays disabled until notifyActivityFinished enables it.
     */
    private void addVoucherView(TransferBean bean) {
        AddTranfersVoucherViewNew vouchView = new AddTranfersVoucherViewNew(this);
        vouchView.setCanEdit(false);
        vouchView.setTime(bean.getTransferTime());
        vouchView.setAmount(bean.getTransferAmount());
        vouchView.setUserName(bean.getCardholderName());
        vouchView.setStausView(bean);
        vouchView.setPicUrl(bean.getTransferVoucher());
        sureToUpload.setBackground(getResources().getDrawable(R.drawable.can_not_click_blue_button));
        sureToUpload.setClickable(false);
        mContent.addView(vouchView);
        addMore.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the final price with a "元" suffix and the deadline. If the price string does not parse
     * as a double, the exception is swallowed and the raw string is shown, e.g. "abc" shows as
     * "abc元".
     */
    private void showFinalPrice() {
        if (uploadBean != null) {
            String finalPrice = uploadBean.getFinalPrice();
            try {
                finalPrice = AppUtils.formatPrice(Double.valueOf(uploadBean.getFinalPrice()));
            } catch (Exception e) {
            }
            finalPriceTv.setText(finalPrice + "元");
            overdueDate.setText(uploadBean.getOvertime());
        }
    }


    @OnClick({R.id.add_more, R.id.sure_to_upload})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.add_more:
                notifyActivityFinished();
                break;
            case R.id.sure_to_upload:
                submitVouchers(true);
                break;
        }
    }

    /**
     * Gathers one TransferVoucherBean from each editable view, skipping read-only ones. A view
     * that is still uploading its photo, or one that fails validateInput, stops the whole submit,
     * so a partial list is never sent.
     */
    private void submitVouchers(boolean needConfirm) {
        int childCount = mContent.getChildCount();
        List<TransferVoucherBean> vouchersList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            AddTranfersVoucherViewNew addTranfersVoucherViewNew = (AddTranfersVoucherViewNew) mContent.getChildAt(i);
            if (addTranfersVoucherViewNew.getCanEdit()) {
                if (addTranfersVoucherViewNew.getIsUploading()) {
                    ToastHelper.showToast("照片正在上传中，请稍后再试");
                    return;
                }
                if (!addTranfersVoucherViewNew.validateInput()) {
                    return;
                } else {
                    TransferVoucherBean bean = new TransferVoucherBean();
                    bean.setTransferTime(addTranfersVoucherViewNew.getTime());
                    bean.setCardholderName(addTranfersVoucherViewNew.getUserName());
                    bean.setTransferAmount(addTranfersVoucherViewNew.getAmount());
                    bean.setTransferVoucher(addTranfersVoucherViewNew.getPicUrl());
                    bean.setBuyerId(buyerId);
                    // An empty id becomes "0". The default is stored back in the field, so later
                    // reloads also send "0".
                    if (TextUtils.isEmpty(transactionId)) {
                        transactionId = "0";
                    }
                    // transactionId and orderId must be numeric when present; Integer.parseInt
                    // throws on anything else.
                    bean.setTransactionId(Integer.parseInt(transactionId));
                    // orderId falls back to 1 when it is empty.
                    bean.setOrderId(TextUtils.isEmpty(orderId) ? 1 : Integer.parseInt(orderId));
                    vouchersList.add(bean);
                }

            }
        }

        // The click path always passes true, so the confirmation dialog is shown before any
        // upload.
        if (needConfirm) {
            confirmUpload(vouchersList);
        } else {
            uploadVouchers(vouchersList);
        }
    }

    /**
     * Only the confirm button posts the list; cancel just logs the click and closes.
     */
    private void confirmUpload(final List<TransferVoucherBean> vouchersList) {
        AppDialog.showTwoButtonDialog(this, "温馨提示",
                "请您仔细核对后，再提交转账凭证以免影响您提车。",
                0, 0, "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        uploadVouchers(vouchersList);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                    }
                },
                null).show();
    }

    /**
     * Posts the vouchers. On success, only the first result's target is checked: if isOpen is 1
     * the payer-relation dialog opens, otherwise the page reloads. A failed result code shows the
     * error and does not reload.
     */
    private void uploadVouchers(List<TransferVoucherBean> vouchersList) {
        BuyerApi.getInstance().postTransferVoucher("UploadTransferVoucherActivity2", "/xhttp/transaction/addBuyerAdvancePayment", vouchersList,
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        this.handleResult((Result<List<TransferUploadResult>>) result);
                    }

                    public void handleResult(Result<List<TransferUploadResult>> result) {
                        loadingDialog.dismiss();
                        if (result != null && result.getResultCode() == 0) {
                            List<TransferUploadResult> resultData = result.getResultData();
                            if (resultData != null && resultData.size() > 0) {
                                // Kept in a field because confirmRelation later sends its id.
                                targetInfo = resultData.get(0).target;
                                if (targetInfo != null && targetInfo.isOpen == 1) {
                                    showRelationDialog(targetInfo.relationList);
                                } else {
                                    getPageKey();
                                }
                            } else {
                                getPageKey();
                            }
                        } else {
                            AppUtils.handleResultError(result, getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int i, String s) {
                        loadingDialog.dismiss();
                        ErrorHandler.handleError(e, i, s);
                    }
                });
    }

    /**
     * Dialog state: the target from the last upload, plus the relation and grid position the user
     * picked. showRelationDialog resets both selection fields each time it opens.
     */
    private TransferUploadResult.TargetInfo targetInfo;
    TransferUploadResult.RelationInfo selectedRelation;
    private int selectedIndex = -1;

    /**
     * Shows the relation choices in a two-column grid. A tap records the choice, and submit closes
     * the dialog and posts it only when something is selected.
     */
    private void showRelationDialog(List<TransferUploadResult.RelationInfo> list) {
        selectedRelation = null;
        selectedIndex = -1;
        View view = View.inflate(this, R.layout.dialog_relation_list, null);
        final AppDialog appDialog = AppDialog.showCenterDialog(this, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacings are given in dp and converted to pixels, so the gaps stay the same physical
        // size on every screen density.
        int smallSpacing = DensityUtils.dp2px(this, 6.5f);
        int largeSpacing = DensityUtils.dp2px(this, 10f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(smallSpacing, largeSpacing, smallSpacing));
        final RelationListAdapter adapter = new RelationListAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TransferUploadResult.RelationInfo>() {
            @Override
            public void onItemClick(View view1, int position, TransferUploadResult.RelationInfo relationInfo) {
                selectedRelation = relationInfo;
                // Only a change of position updates the highlight, so tapping the selected item
                // again does not refresh the adapter.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    adapter.setSelectedPosition(selectedIndex);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, TransferUploadResult.RelationInfo relationInfo) {
                return false;
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (selectedRelation == null) {
                    ToastHelper.showToast("请选择付款人类型");
                } else {
                    appDialog.dismiss();
                    confirmRelation();
                }
            }
        });
    }

    /**
     * Sends the target id and the chosen relation code, or id 0 when no target was stored. The
     * page reloads whether the request succeeds or fails.
     */
    private void confirmRelation() {
        int id = 0;
        if (targetInfo != null) {
            id = targetInfo.id;
        }
        BuyerApi.getInstance().pollCustomerBreach("UploadTransferVoucherActivity2", id, selectedRelation.code, new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object result) {
                this.handleResult((Result<Object>) result);
            }

            public void handleResult(Result<Object> result) {
                loadingDialog.dismiss();
                getPageKey();
            }

            @Override
            public void onFailure(Throwable e, int i, String s) {
                loadingDialog.dismiss();
                getPageKey();
            }
        });
    }

    /**
     * Request 199 with a callback set is a photo result; every other result goes to the editable
     * voucher views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 199 && photoCallback != null) {
            if (fromAlbum) {
                // A cancelled album pick usually returns no data, so nothing happens.
                if (data == null) {
                    return;
                }
                String filePath = AppUtils.getPathFromUri(data.getData(), this);
                if (TextUtils.isEmpty(filePath)) {
                    ToastHelper.showToast("请重新选择或者拍照");
                    return;
                }
                // Decodes within 1920x1080 and saves a copy at quality 85 under external storage
                // in netauction/transfer; the callback gets both the bitmap and the copy's path.
                photoBitmap = BitmapUtils.decodeFileRotated(
                        filePath, 1920, 1080);
                // Album copies are named by the current millisecond time, so repeated picks do not
                // overwrite each other.
                photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "netauction" + File.separator + "transfer" + File.separator + System.currentTimeMillis() + ".png";
                BitmapUtils.saveBitmap(this, photoBitmap, photoPath, 85, false);
                photoCallback.onPhotoReady(photoBitmap, photoPath);
            } else {
                // A cancelled capture writes no file.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera wrote to the file named in openCamera, so photoFileName must not
                // change between the launch and this result.
                photoBitmap = BitmapUtils.decodeFileRotated(
                        AppUtils.getImageFilePath(photoFileName, this), 1920, 1080);
                photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "netauction" + File.separator + "transfer" + File.separator + photoFileName;
                BitmapUtils.saveBitmap(this, photoBitmap, photoPath, 85, false);
                photoCallback.onPhotoReady(photoBitmap, photoPath);
            }
        } else {
            // Read-only views are skipped; only editable views receive forwarded results.
            int childCount = mContent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AddTranfersVoucherViewNew addTranfersVoucherViewNew = (AddTranfersVoucherViewNew) mContent.getChildAt(i);
                if (addTranfersVoucherViewNew.getCanEdit()) {
                    addTranfersVoucherViewNew.onActivityResult(requestCode, resultCode, data);
                }

            }
        }
    }

    /**
     * Opens a bottom popup offering album, camera or cancel, and stores the callback that
     * onActivityResult will use. -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the
     * final true makes the popup focusable.
     */
    public void showPhotoPicker(final int index, PhotoPickCallback callback) {
        photoCallback = callback;
        View contentView = View.inflate(this, R.layout.activity_check_photo_pop_layout, null);
        TextView pictures = (TextView) contentView.findViewById(R.id.btn_pop_album);
        TextView takePhoto = (TextView) contentView.findViewById(R.id.btn_pop_camera);
        TextView cance = (TextView) contentView.findViewById(R.id.btn_pop_cancel);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        pictures.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatService2.logViewClick(v);
                popupWindow.dismiss();
                // 吊起相册

                fromAlbum = true;
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 199);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Without camera permission, this tap asks for it with request code 0 and closes
                // the popup without opening the camera.
                if (PermissionChecker2.checkSelfPermission(UploadTransferVoucherActivityNew.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker2.requestPermissions(UploadTransferVoucherActivityNew.this,
                            new String[]{Manifest.permission.CAMERA},
                            0);
                    popupWindow.dismiss();
                } else {
                    openCamera();
                    popupWindow.dismiss();
                }
            }
        });
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Starts the camera with an output file named from the current time, e.g. time 1234 gives
     * "1234tranfer.png". fromAlbum is set only when some app can handle the intent.
     */
    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        photoFileName = buildFileName("tranfer.png");
        File photoFile = new File(AppUtils.getImageFilePath(photoFileName, this));
        Uri uri = FileOpener.getUriForFile(getContext(), photoFile);
        // EXTRA_OUTPUT makes the camera write the full image to this file; onActivityResult reads
        // it back from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (AppUtils.canHandleIntent(UploadTransferVoucherActivityNew.this,
                intent)) {
            fromAlbum = false;
            startActivityForResult(intent, 199);
        } else {
            ToastHelper.showToast("不能开启照相机");
        }
    }

    private String buildFileName(String filename) {
        // 获取当前设备本地时间
        long time = System.currentTimeMillis();
        return time + filename;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the decoded photo and the path of its saved copy from onActivityResult.
     */
    public interface PhotoPickCallback {
        void onPhotoReady(Bitmap bitmap, String path);
    }
}
