/*
 * Shows a transaction's final price and deadline, lists the transfer vouchers already submitted,
 * and lets the buyer fill in and submit new ones. On creation it reads ids from the launching
 * intent and loads the page data, and the response rebuilds mContent as read-only voucher views or
 * as a single editable one. Submitting walks the editable children of mContent and builds one bean
 * per child. It may ask for confirmation first, then posts the beans, may ask the buyer to pick a
 * payer relation, and reloads the page. Editable views request photos through showPhotoChooser,
 * which shares request code 199 with onActivityResult and keeps the callback, the photo source and
 * the saved path in fields.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import unnamed.BuyerApi;
import unnamed.BaseRecyclerAdapter;
import unnamed.BitmapUtils;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.DimenUtils;
import unnamed.ErrorHandler;
import unnamed.FileOpener;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PermissionChecker2;
import unnamed.ResponseCallback;
import unnamed.SpaceItemDecoration;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

public class UploadTransferVoucherActivity2 extends BaseActionBarActivity {
    @BindView(com.qozix.R.id.content)
    LinearLayout mContent;
    @BindView(R.id.add_more)
    LinearLayout addMore;
    @BindView(R.id.sure_to_upload)
    Button sureToUpload;
    private LoadingDialog loadingDialog;
    @BindView(R.id.final_price)
    TextView finalPriceTv;
    @BindView(R.id.overdue_date)
    TextView overdueDate;
    private UploadTransferBean uploadData; // 页面response
    private List<BankInfo> transferAccounts; // 平台转账账号
    /**
     * Default name of the camera output file; takePhoto replaces it with a timestamped name, and
     * onActivityResult reads it again to find the captured image.
     */
    private String tempFileName = "tranfer.png";
    private String transactionId; // 交易ID
    private String buyerId; // 买车人ID
    private String orderId;
    private String carId;
    TransferUploadResult.RelationInfo selectedRelation; // 选中的付款人关系
    private TransferUploadResult.TargetInfo targetInfo;
    /**
     * -1 means nothing is selected; showRelationDialog resets it each time the dialog opens.
     */
    private int selectedRelationIndex = -1; // 选中项在列表中的下标
    /**
     * Set once the buyer confirms the unsupported-bank warning, so the next collectAndSubmit pass
     * skips that check; collectAndSubmit clears it again after building the list.
     */
    private boolean bankWarningConfirmed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing starts before super.onCreate and stops after the first load is requested, so the
        // measurement covers layout inflation and binding.
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_transfer_voucher2);
        // Views must be bound before initViews and before the load response starts touching
        // mContent and the price views.
        ButterKnife.bind(this);
        setTitleBar("上传转账凭证页面", 0, "", 0);
        // Reads the intent extras and starts the first page load; the loading dialog is created
        // first because the request's onStart shows it.
        applyRedTheme();
        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        addMore.setVisibility(View.GONE);
    }

    private void applyRedTheme() {
        loadingDialog = LoadingDialog.create(UploadTransferVoucherActivity2.this);
        transactionId = getIntent().getStringExtra("transactionId");
        buyerId = getIntent().getStringExtra("buyerId");
        // With no buyer id in the intent, the current user's buyer id is used.
        if (TextUtils.isEmpty(buyerId)) {
            buyerId = TextFormatter.getCurrentUser(this).getBuyerId();
        }
        orderId = getIntent().getStringExtra("orderId");
        carId = getIntent().getStringExtra("carId");
        getPageKey();
    }

    /**
     * Loads the page data and rebuilds the voucher list from it; it is also called after a
     * submission and after a relation is sent, to refresh the page.
     */
    private void getPageKey() {
        BuyerApi.getInstance().loadAdvancePaymentPage("UploadTransferVoucherActivity2", "/xhttp/transaction/initBuyerAdvancePaymentPage",
                transactionId, buyerId, carId, new ResponseCallback<Result<UploadTransferBean>>() {
                    @Override
                    public void onSuccess(Result<UploadTransferBean> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) { // 数据获取成功后
                            if (result != null) { // 数据不为空
                                // Stops without touching any view when there is no data or the
                                // activity can no longer show it.
                                if (result.getResultData() == null ||
                                        TextFormatter.isActivityUnavailable(UploadTransferVoucherActivity2.this)) {
                                    return;
                                }
                                uploadData = result.getResultData();
                                List<TransferBean> buyerAdvancePaymentList = result.getResultData().getBuyerAdvancePaymentList();
                                transferAccounts = result.getResultData().getTransferAccounts();
                                showFinalPrice();

                                // 根据获取到的数据展示页面
                                mContent.removeAllViews();
                                if (buyerAdvancePaymentList != null && buyerAdvancePaymentList.size() > 0) {
                                    for (TransferBean digitSquaredBean : buyerAdvancePaymentList) {
                                        addVoucherView(digitSquaredBean);
                                    }
                                } else { // 如果没有数据则添加一个可编辑的凭证View
                                    // With no earlier voucher, the page starts with one editable
                                    // voucher view.
                                    notifyActivityFinished();
                                }
                            }
                        } else {
                            TextFormatter.handleResultError(result, UploadTransferVoucherActivity2.this.getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int statusCode, String s) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(e, statusCode, s);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }
                });
    }

    /**
     * 添加一个可编辑的凭证View
     */
    private void notifyActivityFinished() {
        // Adds an editable view, enables the upload button and hides add-more, so add-more can add
        // only one editable view until the page reloads; the amount defaults to the loaded final
        // price.
        AddTranfersVoucherView2 addTranfersDigitSquaredView = new AddTranfersVoucherView2(this);
        addTranfersDigitSquaredView.setCanEdit(true);
        addTranfersDigitSquaredView.setStausView(null);
        mContent.addView(addTranfersDigitSquaredView);
        sureToUpload.setBackground(getResources().getDrawable(R.drawable.button_blue_bg));
        sureToUpload.setClickable(true);
        addMore.setVisibility(View.GONE);
        addTranfersDigitSquaredView.setAmount(uploadData.getFinalPrice());
        addTranfersDigitSquaredView.updateTabUi(0);
        addTranfersDigitSquaredView.setTransferAccounts(transferAccounts);
    }

    /**
     * 添加一个已提交凭证的VIEW
     */
    private void addVoucherView(TransferBean digitSquaredBean) {
        // Adds a read-only view for an earlier voucher; each call disables the upload button and
        // shows add-more, so after the loop the buyer can only add a new voucher or leave.
        AddTranfersVoucherView2 addTranfersDigitSquaredView = new AddTranfersVoucherView2(this);
        addTranfersDigitSquaredView.setCanEdit(false);
        addTranfersDigitSquaredView.setTime(digitSquaredBean.getTransferTime());
        addTranfersDigitSquaredView.setAmount(digitSquaredBean.getTransferAmount());
        addTranfersDigitSquaredView.setUserName(digitSquaredBean.getCardholderName());
        addTranfersDigitSquaredView.setBankName(digitSquaredBean.getBankName());
        addTranfersDigitSquaredView.setBankCard(digitSquaredBean.getCardNo());
        addTranfersDigitSquaredView.setAccountType(digitSquaredBean.getAccountType());
        addTranfersDigitSquaredView.setStausView(digitSquaredBean);
        addTranfersDigitSquaredView.setPicUrl(digitSquaredBean.getTransferVoucher());
        sureToUpload.setBackground(getResources().getDrawable(R.drawable.can_not_click_blue_button));
        sureToUpload.setClickable(false);
        mContent.addView(addTranfersDigitSquaredView);
        addMore.setVisibility(View.VISIBLE);
    }

    /**
     * 最终价格，截止日期处理
     */
    private void showFinalPrice() {
        // Tries to format the final price as a number; if parsing fails, the raw string is shown,
        // e.g. "abc" becomes "abc元".
        if (uploadData != null) {
            String format = uploadData.getFinalPrice();
            try {
                format = TextFormatter.formatPrice(Double.valueOf(uploadData.getFinalPrice()));
            } catch (Exception e) {

            }
            finalPriceTv.setText(format + "元");
            overdueDate.setText(uploadData.getOvertime());
        }
    }

    @OnClick({R.id.add_more, R.id.sure_to_upload})
    public void onViewClicked(View view) {
        ClickTracker.logViewClick(view);
        switch (view.getId()) {
            case R.id.add_more:
                notifyActivityFinished();
                break;
            case R.id.sure_to_upload:
                collectAndSubmit(true);
                break;
        }
    }

    /**
     * The change-account button only logs the click and leaves the form as it is; the confirm
     * button sets the flag and reruns collection with the given submit mode.
     */
    private void showBankWarningDialog(final boolean submit) {
        AppDialog.showRightCloseDialog(this, "温馨提醒", "该账户为不支持银行，不影响您的添加；如交易失败会影响退款。",
                null, "更改转账账户", "确认提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        bankWarningConfirmed = true;
                        collectAndSubmit(submit);
                    }
                },
                false, false);
    }

    /**
     * Builds one bean per editable child; an editable child that is still uploading or fails
     * validation stops the whole submission. Read-only children are skipped, and with no editable
     * child an empty list is still passed on.
     */
    private void collectAndSubmit(boolean showDialog) {
        int childCount = mContent.getChildCount();
        List<TransferVoucherBean> list = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            // The cast holds because mContent only ever receives AddTranfersVoucherView2 views.
            AddTranfersVoucherView2 child = (AddTranfersVoucherView2) mContent.getChildAt(i);
            if (child.isCanEdit()) {
                if (child.getIsUploading()) {
                    ToastUtils2.showToast("照片正在上传中，请稍后再试");
                    return;
                }
                if (!child.validateInput()) {
                    return;
                }

                // 转账账户为不支持银行时，弹窗提醒
                if (!bankWarningConfirmed && child.isBankUnsupported()) {
                    showBankWarningDialog(false);
                    return;
                }

                TransferVoucherBean bean = new TransferVoucherBean();
                bean.setTransferTime(child.getTime());
                bean.setCardholderName(child.getUserName());
                bean.setTransferAmount(child.getAmount());
                bean.setTransferVoucher(child.getPicUrl());
                bean.setCardNo(child.getBankCard());
                String bankName = child.getBankName();
                // The unsupported-bank label is not sent as a bank name; an empty name is sent
                // instead.
                if ("该账户为不支持银行".equals(child.getBankName())) {
                    bankName = "";
                }
                bean.setBankName(bankName);
                // Account types are sent one-based: tab 0 becomes 1, tab 1 becomes 2.
                bean.setAccountType(child.getCurTab() + 1);
                // The same bank code is sent in both code fields.
                bean.setBankCode(child.getBankCode());
                bean.setUrgentBankCode(child.getBankCode());
                bean.setBuyerId(buyerId);

                // An empty transaction id is replaced by "0" and kept in the field for later
                // submissions.
                if (TextUtils.isEmpty(transactionId)) {
                    transactionId = "0";
                }
                // Integer.parseInt throws NumberFormatException if the id is not a plain integer.
                bean.setTransactionId(Integer.parseInt(transactionId));
                // Each voucher is sent with the page's order id, or 1 when it has none.
                bean.setOrderId(TextUtils.isEmpty(orderId) ? 1 : Integer.parseInt(orderId));
                list.add(bean);
            }
        }

        // showDialog is true from the upload button and false when coming from the bank-warning
        // dialog.
        if (showDialog) {
            showSubmitConfirmDialog(list);
        } else {
            submitVouchers(list);
        }
        // Cleared after building the list, so the next submission warns about an unsupported bank
        // again.
        bankWarningConfirmed = false;
    }

    /**
     * 提交确认弹窗
     */
    private void showSubmitConfirmDialog(final List<TransferVoucherBean> list) {
        // Only the confirm button submits; cancel just logs the click and keeps the form.
        AppDialog.showTwoButtonDialog(this, "温馨提示", "请您仔细核对后，再提交转账凭证以免影响您提车。",
                0, 0, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        submitVouchers(list);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                    }
                }, null).show();
    }

    /**
     * 提交转账凭证
     */
    private void submitVouchers(List<TransferVoucherBean> vouchers) {
        // On success, only the first result is checked: if its target is open (isOpen == 1), the
        // buyer must choose a payer relation before the page reloads; otherwise the page reloads
        // at once.
        BuyerApi.getInstance().addBuyerAdvancePayment("UploadTransferVoucherActivity2", "/xhttp/transaction/addBuyerAdvancePayment", vouchers,
                new ResponseCallback<Result<List<TransferUploadResult>>>() {
                    @Override
                    public void onSuccess(Result<List<TransferUploadResult>> result) {
                        loadingDialog.dismiss();
                        if (result != null && result.getResultCode() == 0) { // 数据获取成功后
                            List<TransferUploadResult> transferUploadResults = result.getResultData();
                            if (transferUploadResults != null && transferUploadResults.size() > 0) {
                                targetInfo = transferUploadResults.get(0).target;
                                if (targetInfo != null && targetInfo.isOpen == 1) {
                                    showRelationDialog(targetInfo.relationList);
                                    return;
                                }
                            }
                            // Reached when there is no result, no target, or the target is not
                            // open.
                            getPageKey();
                        } else {
                            TextFormatter.handleResultError(result, UploadTransferVoucherActivity2.this.getApplicationContext());
                        }
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable e, int statusCode, String s) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(e, statusCode, s);
                    }
                });
    }

    /**
     * Shows the relations in a two-column grid with 6.5dp horizontal and 10dp vertical spacing;
     * the submit button stays in the dialog until an item has been chosen.
     */
    private void showRelationDialog(List<TransferUploadResult.RelationInfo> relationList) {
        selectedRelation = null;
        selectedRelationIndex = -1;
        View root = View.inflate(this, R.layout.dialog_relation_list, null);
        final AppDialog dialog = AppDialog.showCenterDialog(this, root);
        RecyclerView recycleView = root.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new GridLayoutManager(this, 2));
        int h = DimenUtils.dp2px(this, 6.5f);
        int v = DimenUtils.dp2px(this, 10f);
        recycleView.addItemDecoration(new SpaceItemDecoration(h, v, h));
        final RelationListAdapter adapter = new RelationListAdapter(this, relationList);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.AdapterItemListener<TransferUploadResult.RelationInfo>() {

            @Override
            public void onItemClick(View view, int position, TransferUploadResult.RelationInfo item) {
                selectedRelation = item;
                // Tapping the already-selected item keeps the item but does not refresh the
                // adapter's highlight again.
                if (selectedRelationIndex != position) {
                    selectedRelationIndex = position;
                    adapter.setSelectedPosition(selectedRelationIndex);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position, TransferUploadResult.RelationInfo item) {
                return false;
            }
        });
        root.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (selectedRelation == null) {
                    ToastUtils2.showToast("请选择付款人类型");
                    return;
                }
                dialog.dismiss();
                submitRelation();
            }
        });
    }

    private void submitRelation() {
        // Falls back to target id 0 when no target was kept from the submission.
        final int targetId = targetInfo != null ? targetInfo.id : 0;
        BuyerApi.getInstance().submitPayerRelation("UploadTransferVoucherActivity2", targetId, selectedRelation.code,
                new ResponseCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        loadingDialog.dismiss();
                        getPageKey();
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable e, int statusCode, String s) {
                        loadingDialog.dismiss();
                        getPageKey();
                    }
                });
    }

    /**
     * Set by showPhotoChooser; it receives the photo when a request with code 199 comes back.
     */
    private PhotoPickCallback photoCallback;
    /**
     * Chooses how a code-199 result is read: true for an album pick, false for a camera capture.
     */
    private boolean fromAlbum;
    private String imagePath;
    private Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 199 with a waiting callback is treated as a photo; any other result, including
        // 199 without a callback, is forwarded to every editable voucher view.
        if (requestCode == 199 && photoCallback != null) {
            // A cancelled pick or capture returns without calling the callback.
            if (resultCode != RESULT_OK) {
                return;
            }
            if (fromAlbum) {
                if (data == null) {
                    return;
                }
                String filePath = TextFormatter.getPathFromUri(data.getData(), this);
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils2.showToast("请重新选择或者拍照");
                    return;
                }
                // Decodes with rotation applied and bounded by 1920 by 1080, then saves a copy at
                // quality 85 under netauction/transfer in external storage, named by the current
                // millis.
                bitmap = BitmapUtils.decodeFileRotated(filePath, 1920, 1080);
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "netauction" + File.separator + "transfer"
                        + File.separator + System.currentTimeMillis() + ".png";
                BitmapUtils.saveBitmap(this, bitmap, imagePath, 85, false);
            } else {
                // A camera photo is read from the temp file named by tempFileName and saved under
                // the same folder with that same name.
                bitmap = BitmapUtils.decodeFileRotated(TextFormatter.getImagePath(tempFileName, this), 1920, 1080);
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "netauction" + File.separator + "transfer"
                        + File.separator + tempFileName;
                BitmapUtils.saveBitmap(this, bitmap, imagePath, 85, false);
            }
            // Hands the decoded bitmap and the saved copy's path to the view that asked for the
            // photo.
            photoCallback.onPhotoPicked(bitmap, imagePath);
        } else {
            int childCount = mContent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AddTranfersVoucherView2 childAt = (AddTranfersVoucherView2) mContent.getChildAt(i);
                if (childAt.isCanEdit()) {
                    childAt.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Shows a full-width bottom popup with album, camera and cancel choices; the callback is
     * stored first so the later result can reach it.
     */
    public void showPhotoChooser(int type, PhotoPickCallback photoCallback) {
        this.photoCallback = photoCallback;
        View view = View.inflate(this, R.layout.activity_check_photo_pop_layout, null);
        TextView btnPopAlbum = view.findViewById(R.id.btn_pop_album);
        TextView btnPopCamera = view.findViewById(R.id.btn_pop_camera);
        TextView btnPopCancle = view.findViewById(R.id.btn_pop_cancel);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // The transparent background lets PopupWindow dismiss itself on touches outside, together
        // with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);

        btnPopAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                popupWindow.dismiss();
                fromAlbum = true;
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 199);
            }
        });
        btnPopCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Without camera permission this click only requests it with code 0 and does not
                // open the camera; the popup closes either way.
                if (PermissionChecker2.checkPermission(UploadTransferVoucherActivity2.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker2.requestPermission(UploadTransferVoucherActivity2.this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    takePhoto();
                }
                popupWindow.dismiss();
            }
        });
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Gives each capture its own timestamped file, e.g. "<millis>tranfer.png", so one capture does
     * not overwrite an earlier one, and passes its content Uri as the camera output.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFileName = timestampName("tranfer.png");
        File file = new File(TextFormatter.getImagePath(tempFileName, this));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getUriForFile(getContext(), file));
        // fromAlbum is set only when a camera app can take the intent, so a failed launch leaves
        // the previous source unchanged.
        if (TextFormatter.canHandleIntent(this, intent)) {
            fromAlbum = false;
            startActivityForResult(intent, 199);
        } else {
            ToastUtils2.showToast("不能开启照相机");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Prefixes the current time in millis to the given name.
     */
    private String timestampName(String fileName) {
        return System.currentTimeMillis() + fileName;
    }

    /**
     * Implemented by the voucher views to receive the decoded photo and the path of its saved
     * copy.
     */
    public interface PhotoPickCallback {
        void onPhotoPicked(Bitmap bitmap, String imagePath);
    }
}
