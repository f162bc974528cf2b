/*
 * Shows a buyer's transfer details and lets them photograph or pick transfer vouchers, fill them
 * in and submit them. onCreate reads the intent extras, loads the screen data from one of two
 * endpoints chosen by fromType, and fills the views from the shared uploadBean. Vouchers already
 * on record appear as read-only rows. With none on record, one editable row appears, and add_more
 * appends more. Submitting gathers the editable rows into beans, confirms in a dialog, posts them,
 * and matches each result to its row by position. Photo picking runs through showPhotoPopup, which
 * stores a callback, and through onActivityResult, which compresses the image and hands it to that
 * callback.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.bank.BankManagerActivity;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AddTransferBean;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.TransferBean;
import com.aldalor.netauction.core.model.TransferVoucherBean;
import com.aldalor.netauction.core.model.UploadTransferBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.FileOpener;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PreferenceKeys;
import unnamed.PermissionChecker2;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 上传转账凭证页面
 */
public class UploadTransferVoucherActivity extends BaseActionBarActivity {

    //购买者id
    private String buyerId;
    //交易id
    private String transactionId;
    //订单id
    private String orderId;
    //车源id
    private String carId;
    //1表示是升级
    private int fromType;

    //设置默认账户的展示面
    @BindView(R.id.set_default_count)
    TextView setdefaultAcount;
    //凭证列表容器
    private LinearLayout voucherContainer;
    /**
     * Tapping this row opens the same transfer-info screen as checkCompanyInfo; initViews shows it
     * only when fromType is not 1.
     */
    @BindView(R.id.rl_account_info)
    RelativeLayout rl_account_info;
    //查看企业账户信息
    @BindView(R.id.check_tansfer_info)
    Button checkCompanyInfo;
    //上传凭证
    @BindView(R.id.sure_to_upload)
    Button sureToUpload;
    //最终竞价
    @BindView(R.id.final_price)
    TextView finalPriceTv;
    //过期日期
    @BindView(R.id.overdue_date)
    TextView overdueDate;
    //划款金额的展示面
    @BindView(R.id.pre_case_amount)
    LinearLayout preCaseAmount;


    /**
     * Created in the setup step before the first request; the submit request shows it in onStart,
     * and both handleResult and onError dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Path of the compressed image from the last photo result, passed to photoCallback together
     * with photoBitmap.
     */
    private String photoPath;
    private Bitmap photoBitmap;
    /**
     * Set by showPhotoPopup; for any result code other than 1031, onActivityResult returns early
     * while this is still null.
     */
    private PhotoPickCallback photoCallback;
    /**
     * Set after the album or camera intent is launched and read when the result arrives, because
     * both use request code 199 and only this flag tells them apart.
     */
    private boolean fromAlbum;
    /**
     * Receives the decoded bitmap and the compressed file path once onActivityResult has processed
     * a picked or captured photo.
     */
    public interface PhotoPickCallback {
        void onPhotoPicked(Bitmap bitmap, String path);
    }
    /**
     * openCamera replaces this with the current millisecond count followed by "tranfer.png", so
     * each capture gets its own file; the album branch also writes its compressed copy under this
     * name.
     */
    private String photoFileName = "tranfer.png";
    //是否有默认银行卡
    private boolean hasDefaultBankcard = false;

    /**
     * Null until the first successful load; showDefaultBankcard, notifyActivityFinished and the
     * account-info click all read it.
     */
    private UploadTransferBean uploadBean;

    /**
     * ButterKnife.bind must run before initViews, which touches bound views, and fromType must be
     * read before the setup step, because loadTransferInfo picks its URL from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_transfer_voucher);
        ButterKnife.bind(this);
        fromType = getIntent().getIntExtra("from", 0);
        // Every child added here must be an AddTranfersVoucherView, because submitVoucher casts
        // each child to that type.
        voucherContainer = (LinearLayout) findViewById(com.qozix.R.id.content);
        setTitleBar("上传转账凭证页面", 0, "", 0);
        applyRedTheme();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * For fromType 1 it shows the company-info button and hides the account row and the amount
     * panel. Any other value shows them. showDefaultBankcard acts only for 0, so a value other
     * than 0 or 1 gets the layout of 0 but no card text.
     */
    private void initViews() {
        if (fromType == 1) {
            checkCompanyInfo.setVisibility(View.VISIBLE);
            rl_account_info.setVisibility(View.GONE);
            preCaseAmount.setVisibility(View.GONE);
            setdefaultAcount.setText(getResources().getString(R.string.default_des_upload_transfer));
        } else {
            checkCompanyInfo.setVisibility(View.GONE);
            rl_account_info.setVisibility(View.VISIBLE);
            preCaseAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取页面参数并加载转账数据
     */
    private void applyRedTheme() {
        // Reads the page parameters and starts the first load; the transaction id may stay null or
        // empty here, and submitVoucher handles that.
        transactionId = getIntent().getStringExtra("transactionId");
        buyerId =  getIntent().getStringExtra("buyerId");
        // Falls back to the logged-in user's buyer id when the extra is missing or empty.
        if(TextUtils.isEmpty(buyerId)){
            buyerId = AppUtils.getLoginUser(this).getBuyerId();
        }

        orderId = getIntent().getStringExtra("orderId");
        carId = getIntent().getStringExtra("carId");

        loadingDialog = LoadingDialog.create(this);
        // Passing false makes this first load build the voucher rows; the reload after a bank-card
        // change passes true.
        loadTransferInfo(false);
    }

    /**
     * 获得转账数据
     */
    private void loadTransferInfo(final boolean skipVouchers) {
        // fromType 1 uses the membership-upgrade certificate endpoint; every other value uses the
        // advance-payment page endpoint.
        final String url = fromType == 1 ? "/xhttp/buyer/initBuyerTransactionCertificate" : "/xhttp/transaction/initBuyerAdvancePaymentPage";
        BuyerApi.getInstance().submitTransactionData("UploadTransferVoucherActivity",url,transactionId,buyerId,carId, new RequestCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<UploadTransferBean> result) {
                // Result code 0 means success; any other code, or a null result, goes to
                // handleResultError.
                if (result != null && result.getResultCode() == 0) {
                    // Ignores data that arrives after the activity is destroyed, since the views
                    // below would no longer be shown.
                    if (result.getResultData() != null && !AppUtils.isActivityDestroyed(UploadTransferVoucherActivity.this)) {
                        uploadBean = result.getResultData();
                        List<TransferBean> transfer = result.getResultData().getBuyerAdvancePaymentList();
                        // Runs on every load, including the skipVouchers reload, so the
                        // default-card text refreshes without adding duplicate rows.
                        showDefaultBankcard();
                        if(!skipVouchers){
                            notifyActivityFinished();
                            // Each record becomes a read-only row, and submit is disabled once at
                            // least one exists.
                            if (transfer != null && transfer.size() > 0) {
                                for (TransferBean r : transfer) {
                                    AddTranfersVoucherView v = new AddTranfersVoucherView(UploadTransferVoucherActivity.this);
                                    v.setTime(r.getTransferTime());
                                    v.setAmount(r.getTransferAmount());
                                    v.setUserName(r.getCardholderName());
                                    int status = r.getAdvanceStatus();
                                    // Records with status 3 or 8 show their reject reason; all
                                    // others hide it.
                                    if (status == 3 || status == 8) {
                                        v.showTurndown(true, r.getRejectReason());
                                    } else {
                                        v.showTurndown(false, "");
                                    }
                                    v.setPicUrl(r.getTransferVoucher());//转账凭证
                                    v.setCanEidt(false);
                                    sureToUpload.setBackground(getResources().getDrawable(R.drawable.can_not_click_blue_button));
                                    sureToUpload.setClickable(false);
                                    voucherContainer.addView(v);
                                }
                            } else {
                                // With no records, one editable blank row is added and submit is
                                // enabled.
                                AddTranfersVoucherView v = new AddTranfersVoucherView(UploadTransferVoucherActivity.this);
                                v.setCanEidt(true);
                                //区分升级
                                if (fromType == 1) {
                                    MyCenter myCenter = AppContext.getInstance().getMyCenter();
                                    // If the cached center data or its amount is missing, the
                                    // amount stays blank.
                                    if (myCenter == null || TextUtils.isEmpty(myCenter.getNeedrightMoney())) {
                                    } else {
                                        v.setAmount(myCenter.getNeedrightMoney());
                                    }
                                }
                                voucherContainer.addView(v);
                                sureToUpload.setBackground(getResources().getDrawable(R.drawable.button_blue_bg));
                                sureToUpload.setClickable(true);
                            }
                        }

                    }
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable error, int code, String errorMsg) {
                ErrorHandler.showError(error, code, errorMsg);
            }
        });
    }

    /**
     * 显示默认银行卡信息
     */
    private void showDefaultBankcard() {
        // Only fromType 0 shows card text; if uploadBean or its card is null, hasDefaultBankcard
        // keeps its previous value.
        if (fromType == 0) {
            if (uploadBean != null && uploadBean.getDefaultBankcard() != null) {
                String accountNo = uploadBean.getDefaultBankcard().getBankcard();
                // Needs the flag "1" and a number longer than four characters; for
                // "6222020200112233" only "2233" is shown. The "<u>" and "</u>" arguments go into
                // the format string, and Html.fromHtml renders the resulting markup.
                if ("1".equals(uploadBean.getDefaultBankcard().getIsDefaultBankcard()) && accountNo != null && accountNo.length() > 4) {
                    accountNo = accountNo.substring(accountNo.length() - 4);
                    String text = String.format(getResources().getString(R.string.set_default_des_with_account), uploadBean.getDefaultBankcard().getBankName(), accountNo, "<u>", "</u>");
                    setdefaultAcount.setText(Html.fromHtml(text));
                    hasDefaultBankcard = true;
                } else {
                    hasDefaultBankcard = false;
                }
            }
        }
    }

    /**
     * 显示成交价和过期日期
     */
    private void notifyActivityFinished() {
        // Does nothing before data has loaded.
        if (uploadBean != null) {
            finalPriceTv.setText(uploadBean.getFinalPrice());
            overdueDate.setText(uploadBean.getOvertime());
        }
    }

    /**
     * Every handled click is logged before it is dispatched.
     */
    @OnClick({R.id.check_tansfer_info, R.id.set_default_count, R.id.add_more, R.id.sure_to_upload, R.id.rl_account_info})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            // Appends an editable row and re-enables submit, even when earlier read-only rows had
            // disabled it.
            case R.id.add_more:
                AddTranfersVoucherView v = new AddTranfersVoucherView(this);
                v.setCanEidt(true);
                voucherContainer.addView(v);
                sureToUpload.setBackground(getResources().getDrawable(R.drawable.button_blue_bg));
                sureToUpload.setClickable(true);
                break;
            case R.id.check_tansfer_info:
            case R.id.rl_account_info:
                // The account extras are sent only when corporate info exists; otherwise the
                // screen gets only "from".
                if (uploadBean != null && uploadBean.getCorporateInfo() != null) {
                    String name = uploadBean.getCorporateInfo().getCorporateName();
                    String number = uploadBean.getCorporateInfo().getCorporateAccount();
                    String bank = uploadBean.getCorporateInfo().getCorporateAccountBankName();
                    Intent intent = new Intent(this, CheckTransferInfoActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("num", number);
                    intent.putExtra("bank", bank);
                    intent.putExtra("transferCode",uploadBean.getCorporateInfo().getTransferCode());
                    intent.putExtra("from", fromType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CheckTransferInfoActivity.class);
                    intent.putExtra("from", fromType);
                    startActivity(intent);
                }
                break;
             case R.id.set_default_count://设置默认账户
                 // onActivityResult tests the result code, not this request code, against 1031, so
                 // the reload happens only when the returned result code is 1031.
                 startActivityForResult(new Intent(this, BankManagerActivity.class), 1031);
                break;

            case R.id.sure_to_upload:
                //确定提交转账凭证
                submitVoucher();
                break;
        }
    }

    /**
     * 提交转账凭证
     */
    private void submitVoucher() {
        // Only editable rows are collected, and the first row that is still uploading or fails
        // checkInput stops the whole submit.
        int length = voucherContainer.getChildCount();
        final List<TransferVoucherBean> voucherList = new ArrayList<>();
        final List<AddTranfersVoucherView> reserved = new ArrayList<>();//与 voucherList 一一对应
        for (int i = 0; i < length; i++) {
            AddTranfersVoucherView view = (AddTranfersVoucherView) voucherContainer.getChildAt(i);
            if (view.getCanEdit()) {
                if(view.getIsUploading()){
                    ToastHelper.showToast("照片正在上传中，请稍后再试");
                    return;
                }
                if(!view.checkInput()){
                    return;//有错
                }
                TransferVoucherBean b = new TransferVoucherBean();
                b.setTransferTime(view.getTime());
                b.setCardholderName(view.getUserName());
                b.setTransferAmount(view.getAmount());
                b.setTransferVoucher(view.getPicUrl());
                b.setBuyerId(buyerId);
                // An empty transaction id is stored back as "0" so that parseInt gets a number; an
                // empty order id becomes 1.
                if (TextUtils.isEmpty(transactionId)) {
                    transactionId = "0";
                }
                b.setTransactionId(Integer.parseInt(transactionId));
                b.setOrderId(TextUtils.isEmpty(orderId) ? 1 : Integer.parseInt(orderId));
                voucherList.add(b);
                // Kept in step with voucherList, so response item i maps to row i.
                reserved.add(view);

            }
        }
        // Empty when every row is read-only, such as when all vouchers are already on record.
        if (voucherList.size() == 0) {
            ToastHelper.showToast("提交的凭证没有信息，请先返回上一页后，再次提交", this);
            return;
        }
        showSubmitConfirm(voucherList, reserved);
    }

    /**
     * The confirm message ends differently for upgrade and pickup; confirming posts the list, and
     * cancelling only logs the click.
     */
    private void showSubmitConfirm(final List<TransferVoucherBean> transferList, final List<AddTranfersVoucherView> viewList) {
        AppDialog.showTwoButtonDialog(this, "温馨提示", "请您仔细核对后，再提交转账凭证" +
                        (fromType == 1 ? "以免影响您的超级会员升级。" : "以免影响您提车。"),
                0, 0, "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Same fromType split as loadTransferInfo, using the matching add
                        // endpoint.
                        final String url = fromType == 1 ? "/xhttp/buyer/addBuyerTransactionCertificate" : "/xhttp/transaction/addBuyerAdvancePayment";
                         BuyerApi.getInstance().postTransferVoucher("UploadTransferVoucherActivity",url, transferList, new RequestCallback() {

                             @Override
                             public void onSuccess(Object o) {
                                 handleResult((Result) o);
                             }

                             @Override
                             public void onStart() {
                                 loadingDialog.show();
                             }

                             public void handleResult(Result<List<AddTransferBean>> result) {
                                 loadingDialog.dismiss();
                                 // Each response item is matched to a row by position. For two
                                 // vouchers answered [success, failure], the first row is locked
                                 // and the second stays editable, while submit is disabled because
                                 // of the one success.
                                 if (result != null && result.getResultCode() == 0) {
                                     List<AddTransferBean> reuslt = result.getResultData();
                                     // An empty or null list shows an error toast and returns
                                     // without recording any tracking event.
                                     if (reuslt == null || reuslt.size() == 0) {
                                         ToastHelper.showToast("数据异常");
                                         return;
                                     }
                                     for (int i = 0; i < reuslt.size(); i++) {
                                         if (reuslt.get(i).isSuccess()) {
                                             sureToUpload.setClickable(false);
                                             sureToUpload.setBackground(getResources().getDrawable(R.drawable.can_not_click_blue_button));
                                             ToastHelper.showToast("上传成功", UploadTransferVoucherActivity.this);
                                             // Guards against a response with more items than
                                             // submitted rows.
                                             if(viewList != null && viewList.size() > i){
                                                 viewList.get(i).setCanEidt(false);
                                             }
                                         } else {
                                             ToastHelper.showToast(reuslt.get(i).getMessage(), UploadTransferVoucherActivity.this);
                                         }
                                     }

                                     Map<String, String> reasonValue = new HashMap<String, String>();
                                     reasonValue.put("上传结果", "成功");
                                     // Recorded once per batch whenever the result code is 0,
                                     // whatever the individual items returned.
                                     AppUtils.trackEvent(PreferenceKeys.Event.UPLOAD_VOUCHER_RESULT,"成功");
                                 } else {
                                     // A non-zero code goes to the shared error handler and is
                                     // tracked as failure.
                                     AppUtils.handleResultError(result, getApplicationContext());
                                     Map<String, String> reasonValue = new HashMap<String, String>();
                                     reasonValue.put("失败原因", result.getResultMessage());
                                     AppUtils.trackEvent(PreferenceKeys.Event.UPLOAD_VOUCHER_RESULT,"失败");
                                 }
                             }

                             @Override
                             public void onError(Throwable error, int code, String errorMsg) {
                                 // Network-level failures also dismiss the dialog before the error
                                 // is shown.
                                 loadingDialog.dismiss();
                                 ErrorHandler.showError(error, code, errorMsg);
                                 Map<String, String> reasonValue = new HashMap<String, String>();
                                 reasonValue.put("失败原因", TextUtils.isEmpty(errorMsg) ? "网络失败" : errorMsg);
                                 AppUtils.trackEvent(PreferenceKeys.Event.UPLOAD_VOUCHER_RESULT,"失败");
                             }
                         });
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                    }
                }, null).show();
    }

    /**
     * Result code 1031 reloads the data with skipVouchers true so that only the card text changes;
     * every other result is treated as a photo result, and requestCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //说明换了新的银行卡
        if(resultCode == 1031){
            loadTransferInfo(true);
        }else{
            if (photoCallback == null) {
                return;
            }
            // The album branch compresses the picked file twice, once with an empty target to
            // decode the bitmap and once into netauction/transfer under photoFileName, which
            // becomes photoPath.
            if (fromAlbum) {
                if (intent == null) {
                    return;
                }
                String path = AppUtils.getPathFromUri(intent.getData(), this);
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.showToast("请重新选择或者拍照");
                    return;
                }
                photoBitmap = BitmapFactory.decodeFile(DialogUtils.compressImageToFile(path, ""));
                photoPath = DialogUtils.compressImageToFile(AppUtils.getPathFromUri(intent.getData(), this), File.separator + "netauction" + File.separator + "transfer" + File.separator + photoFileName);
            } else {
                // The camera branch needs RESULT_OK and reads the file that openCamera asked the
                // camera to write under the current photoFileName.
                if (resultCode != RESULT_OK) {
                    return;
                }
                photoPath = DialogUtils.compressImageToFile(AppUtils.getFilePath(photoFileName, this), File.separator + "netauction" + File.separator + "transfer" + File.separator + photoFileName);
                photoBitmap = BitmapFactory.decodeFile(photoPath);
            }
            //显示或者上传图片
            photoCallback.onPhotoPicked(photoBitmap, photoPath);
        }
    }

    /**
     * Stores the callback first so that the later onActivityResult can deliver the photo, then
     * shows a bottom sheet with album, camera and cancel.
     */
    public void showPhotoPopup(int index, PhotoPickCallback callback) {
        this.photoCallback = callback;
        View view = View.inflate(this, R.layout.activity_check_photo_pop_layout, null);
        TextView btn_pop_album = (TextView) view.findViewById(R.id.btn_pop_album);
        TextView btn_pop_camera = (TextView) view.findViewById(R.id.btn_pop_camera);
        TextView btn_pop_cancel = (TextView) view.findViewById(R.id.btn_pop_cancel);

        // Created focusable; the transparent background together with setOutsideTouchable lets a
        // tap outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        //从相册选择
        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // The album and the camera share request code 199; fromAlbum tells the two results
                // apart.
                startActivityForResult(intent, 199);
                popupWindow.dismiss();
                fromAlbum = true;
            }
        });
        //启动摄像头
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Without camera permission this only requests it with request code 0 instead of
                // opening the camera.
                if(PermissionChecker2.checkPermission(UploadTransferVoucherActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.requestPermissions(UploadTransferVoucherActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                }else{
                    openCamera();
                }
                popupWindow.dismiss();
            }
        });
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Makes a fresh timestamped file name and passes its content URI through FileOpener as the
     * capture output; onActivityResult reads that same name back.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFileName = buildFileName("tranfer.png");
        File file = new File(AppUtils.getFilePath(photoFileName, this));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getUriForFile(getContext(), file));
        startActivityForResult(intent, 199);
        fromAlbum = false;
    }

    /**
     * Prefixes the given name with the current millisecond count.
     */
    private String buildFileName(String fileName) {
        return System.currentTimeMillis() + fileName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
