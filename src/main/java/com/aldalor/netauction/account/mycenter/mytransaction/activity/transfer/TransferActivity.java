/*
 * Lets a buyer attach three vehicle-document photos to a transaction and upload them as transfer
 * proof. Each photo comes from the camera or the gallery, picked through a popup. The result
 * returns through onActivityResult into a local path, and that path drives both the thumbnail and
 * whether submitting is allowed. A transaction whose proof status is 4 is a resubmission: the
 * earlier proof is fetched and shown, and any one photo is then enough. On submit, each local
 * photo is downscaled and Base64-encoded on a background thread and sent. A local broadcast then
 * announces success and the screen closes. The list imageInfos keeps slot order 0, 1, 2 for the
 * three documents, and the popup index, request codes and viewer position all follow it.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.ImageInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.model.TransferProof;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppCacheManager;
import unnamed.BuyerApi;
import unnamed.BaseFragment2;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.ErrorHandler;
import unnamed.FileOpener;
import unnamed.FileUtils2;
import unnamed.ImageUtils;
import com.aldalor.netauction.core.widget.LoadingDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PicSourcePopup;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

/**
 * 过户凭证上传
 *
 */
public class TransferActivity extends BaseActionBarActivity implements OnClickListener {
    public static final String TAG = "TransferActivity";

    /**
     * Shown while the earlier proof loads or an upload runs, and dismissed in every callback path.
     */
    private LoadingDialog progressDialog;

    private ImageView djzTranImage;// 登记证过户视图
    private ImageView clearDjzTranButton;// 清除登记证过户图
    private ImageView xszImage;// 机动车行驶本图
    private ImageView clearXszButton;// 清除行驶本图
    private ImageView djzImage;// 机动车登记本图
    private ImageView clearDjzButton;// 清除登记本图

    private EditText otherMsgEdit;// 其它信息

    /**
     * Shared image loader, used both for server URLs and for local file paths.
     */
    private AppCacheManager imageLoeader;

    private Button submitButton;// 提交按钮

    /**
     * Camera/gallery chooser; its index (0, 1 or 2) records which document slot the next pick or
     * capture fills.
     */
    private PicSourcePopup photoPopup;
    //行驶证，登记证（第1，2页），登记证（过户证）
    private String xszFileName = "xsz.png";
    /**
     * Base names for camera output files; before each capture the field is overwritten with a
     * timestamp-prefixed name, and onActivityResult rebuilds the path from it.
     */
    private String djzFileName = "djz.png";
    private String djzTranFileName = "djz_tran.png";

    /**
     * Local file paths of photos chosen in this session; only these are uploaded, and
     * isSubmittable checks only these.
     */
    private String xszPath;
    private String djzPath;
    private String djzTranPath;

    /**
     * Server URLs from a previously submitted proof; they are used only to show the thumbnail and
     * the large view, never uploaded.
     */
    private String xszUrl;
    private String djzUrl;
    private String djzTranUrl;

    private LocalBroadcastManager localBroadcast;

    /**
     * Read from the launch Intent; isResubmitting dereferences it, so it must be set before any
     * view setup that checks submit state.
     */
    private Transaction transaction;

    private TextView errorText;

    /**
     * Directory under external storage that onDestroy deletes recursively.
     */
    private String saveDir;

    /**
     * Starts empty and is replaced by the fetched proof when resubmitting.
     */
    private TransferProof proof = new TransferProof();

    /**
     * Three entries, filled in initViews, one per document slot; handed as a whole to the
     * big-image viewer, so index and slot must match.
     */
    private List<ImageInfo> imageInfos = new ArrayList<>();
    /** launch */
    public static void launchFromFragment(BaseFragment2 baseFragment, Transaction transaction) {
        // A null fragment makes this a silent no-op; the activity is started through the fragment,
        // not its host activity.
        if (baseFragment == null) {
            return;
        }
        // The transaction travels as a Serializable extra under "trans", which initViews reads
        // back.
        Intent intent = new Intent(baseFragment.getActivity(), TransferActivity.class);
        intent.putExtra("trans", transaction);
        baseFragment.startActivity(intent);
    }

    public static void launch(Activity activity, Transaction transaction) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TransferActivity.class);
        intent.putExtra("trans", transaction);
        activity.startActivity(intent);
    }

    /**
     * The order matters: initViews sets transaction, getPageKey binds views and may fetch the
     * earlier proof, applyRedTheme attaches listeners to those views, and refreshSubmitState needs
     * submitButton to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        setTitleBar("过户凭证上传", 0, null, 0);
        initViews();
        getPageKey();
        applyRedTheme();
        refreshSubmitState();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called with the same TAG that the requests in this screen pass to BuyerApi.
        BuyerApi.getInstance().sendBatch(TAG);
        try {
            // Any failure while deleting, such as a missing storage path, is caught and logged so
            // that destroying the activity never throws.
            File dir = new File(saveDir);
            if (dir.exists()) {
                // 清除保存的图片
                FileUtils2.delete(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // 获取intent传递过来的订单
        transaction = (Transaction) getIntent().getSerializableExtra("trans");
        localBroadcast = LocalBroadcastManager.getInstance(this);
        // Three placeholder entries so that get(0..2) is always valid before any photo exists.
        imageInfos.add(new ImageInfo());
        imageInfos.add(new ImageInfo());
        imageInfos.add(new ImageInfo());
        saveDir = Environment.getExternalStorageDirectory() + File.separator
                + "netauction" + File.separator + "transfer";
    }

    /**
     * Despite its name, this only registers click handlers: the screen is the listener for the
     * submit button and all six image views, and the title-bar back button routes to the same exit
     * confirmation as the system back key.
     */
    private void applyRedTheme() {
        submitButton.setOnClickListener(this);
        djzImage.setOnClickListener(this);
        clearDjzButton.setOnClickListener(this);
        clearXszButton.setOnClickListener(this);
        clearDjzTranButton.setOnClickListener(this);
        xszImage.setOnClickListener(this);
        djzTranImage.setOnClickListener(this);
        this.setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                notifyActivityFinished();
            }
        });
    }

    /**
     * Binds all views and creates the popup and loader; this must run before applyRedTheme, which
     * would otherwise set listeners on null views.
     */
    private void getPageKey() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        errorText = (TextView) findViewById(R.id.tv_error_transfer);
        xszImage = (ImageView) findViewById(R.id.iv_xsz_transfer);
        clearXszButton = (ImageView) findViewById(R.id.iv_clear_xsz_transfer);

        djzImage = (ImageView) findViewById(R.id.iv_djz_transfer);
        clearDjzButton = (ImageView) findViewById(R.id.iv_clear_djz_transfer);

        otherMsgEdit = (EditText) findViewById(R.id.et_other_msg_transfer);

        djzTranImage = (ImageView) findViewById(R.id.iv_djz_tran_transfer);
        clearDjzTranButton = (ImageView) findViewById(R.id.iv_clear_djz_tran_transfer);

        submitButton = (Button) findViewById(R.id.submitBtn);

        photoPopup = new PicSourcePopup(this, this);

        imageLoeader = AppCacheManager.getInstance(this);

        // The previous proof is loaded only for a resubmission, so the submitType argument here is
        // always 1.
        if (isResubmitting()){
            fetchProof(transaction.getTransactionId(), isResubmitting() ? 1 : 0, transaction.getProofStatus());
        }
    }

    /**
     * Runs the request asynchronously; on result code 0 the fetched proof replaces the field and
     * is rendered, otherwise the server's error is shown, and on transport failure the error
     * handler reports it.
     */
    private void fetchProof(String transactionId, int submitType, int statusCode){
        BuyerApi.getInstance().toProofModPage(TAG, transactionId, submitType, statusCode, new ResponseCallback<Result<TransferProof>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Result<TransferProof> result) {
                progressDialog.dismiss();
                int resultCode = result.getResultCode();
                if (resultCode == 0) {
                    proof = result.getResultData();
                    showProof(proof);
                } else {
                    TextFormatter.showResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                progressDialog.dismiss();
                ErrorHandler.showError(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Fills the note, the denial reason and the three slots from the server proof. Only the Url
     * fields are set, not the paths, so isSubmittable, which checks paths alone, stays false until
     * the user picks at least one new local photo.
     */
    private void showProof(TransferProof proof){
        if(proof != null){
            otherMsgEdit.setText(proof.getProofNote());
            // The denial reason line is shown only when the server gave one, and is hidden
            // otherwise.
            if(!TextUtils.isEmpty(proof.getDenyReasonDesc())){
                errorText.setText(proof.getDenyReasonDesc());
                errorText.setVisibility(View.VISIBLE);
            }else{
                errorText.setVisibility(View.GONE);
            }
            // Slot order: 0 is the driving licence, 1 is registration pages 1–2, and 2 is the
            // registration transfer page; a null URL still leaves the description set.
            ImageInfo info = imageInfos.get(0);
            info.path = proof.getTransferProofUrl();
            info.des = "行驶证正本正页";
            info = imageInfos.get(1);
            info.path = proof.getRegPageOneTwoUrl();
            info.des = "登记证第1、2页";
            info = imageInfos.get(2);
            info.path = proof.getRegTransferUrl();
            info.des = "登记证过户页";
            // A thumbnail and its clear button appear only for non-empty URLs; empty ones leave
            // the placeholder image.
            if(!TextUtils.isEmpty(proof.getTransferProofUrl())){
                imageLoeader.displayImage(proof.getTransferProofUrl(),xszImage);
                clearXszButton.setVisibility(View.VISIBLE);
                xszUrl = proof.getTransferProofUrl();
            }
            if(!TextUtils.isEmpty(proof.getRegPageOneTwoUrl())){
                imageLoeader.displayImage(proof.getRegPageOneTwoUrl(), djzImage);
                clearDjzButton.setVisibility(View.VISIBLE);
                djzUrl = proof.getRegPageOneTwoUrl();
            }
            if(!TextUtils.isEmpty(proof.getRegTransferUrl())){
                imageLoeader.displayImage(proof.getRegTransferUrl(), djzTranImage);
                clearDjzTranButton.setVisibility(View.VISIBLE);
                djzTranUrl = proof.getRegTransferUrl();
            }
            refreshSubmitState();
        }
    }

    /**
     * System back asks for confirmation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        notifyActivityFinished();
    }
    /**
     * Shows a two-button dialog; only the confirm button has a listener, which finishes the
     * screen, and cancel gets no listener here.
     */
    private void notifyActivityFinished(){
        String part1 = getResources().getString(R.string.kindly_reminder);
        String part2 = getResources().getString(com.easemob.easeui.R.string.cancel);
        String part3 = getResources().getString(R.string.confirm);
        TextView textView = AppDialog.createContentTextView(this, 10, 0, 10, 0);
        textView.setText("　　过户凭证未上传完照片，是否退出　　");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        AppDialog.showTwoButtonDialogFull(this, part1, textView, null, null, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, part3, part2, new OnClickListener() {
            // 确定按钮，退出页面
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                finish();
            }

        }, null, null);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so the previous image and path stay as they were.
        if(resultCode == Activity.RESULT_OK) {
            // Request codes encode slot and source: 1xxx, 2xxx and 3xxx are slots 0, 1 and 2, with
            // xx01 meaning gallery and xx02 meaning camera; for example, 2002 is a camera shot for
            // registration pages 1–2.
            switch (requestCode) {

                case 1001:// 从相册照片
                    // Gallery results give a content Uri, which is resolved to a file path; a null
                    // data Intent or a failed lookup throws, is caught, and leaves the slot
                    // unchanged apart from any field already assigned.
                    Uri uri = data.getData();
                    try {
                        xszPath = TextFormatter.getFilePath(uri, this);
                        imageInfos.get(0).path = xszPath;
                        imageInfos.get(0).des = "行驶证正本正页";
                        showImage(xszPath,xszImage,clearXszButton);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1002:// 拍照
                    try {
                        // Camera results carry no useful data, because the photo was written to
                        // the file named by xszFileName before launch, so the path is rebuilt from
                        // that same name.
                        xszPath = TextFormatter.getFilePath(xszFileName,
                                this);
                        imageInfos.get(0).path = xszPath;
                        imageInfos.get(0).des = "行驶证正本正页";
                        showImage(xszPath,xszImage,clearXszButton);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2001:// 从相册照片
                    try {
                        djzPath = TextFormatter.getFilePath(data.getData(),
                                this);
                        imageInfos.get(1).path = djzPath;
                        imageInfos.get(1).des = "登记证第1、2页";
                        showImage(djzPath,djzImage,clearDjzButton);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2002:// 拍照
                    try {
                        djzPath = TextFormatter.getFilePath(djzFileName,
                                this);
                        imageInfos.get(1).path = djzPath;
                        imageInfos.get(1).des = "登记证第1、2页";
                        showImage(djzPath,djzImage,clearDjzButton);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 3001:// 从相册照片
                    try {
                        djzTranPath = TextFormatter.getFilePath(data.getData(),
                                this);
                        imageInfos.get(2).path = djzTranPath;
                        imageInfos.get(2).des = "登记证过户页";
                        showImage(djzTranPath, djzTranImage, clearDjzTranButton);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 3002:// 拍照
                    try {
                        djzTranPath = TextFormatter.getFilePath(
                                djzTranFileName, this);
                        imageInfos.get(2).path = djzTranPath;
                        imageInfos.get(2).des = "登记证过户页";
                        showImage(djzTranPath, djzTranImage, clearDjzTranButton);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, so this serves all three slots: it draws
     * the image, reveals the slot's clear button and recomputes whether submit is allowed.
     */
    private void showImage(String xszUrl, ImageView xszImage, ImageView clearXszButton) {
        imageLoeader.displayImage(xszUrl,
                xszImage,0, 0, 0, true, false);
        clearXszButton.setVisibility(View.VISIBLE);
        refreshSubmitState();
    }

    /**
     * Called after every change to a path so that the button state follows isSubmittable.
     */
    private void refreshSubmitState() {
        submitButton.setEnabled(this.isSubmittable());
    }

    // 是否可提交
    private boolean isSubmittable() {
        // Resubmission needs at least one new local photo; a first submission needs all three.
        // Example: with only xszPath set, a resubmission is allowed but a first submission is not.
        if (isResubmitting()) {
            // 重新提交，三者有一个不为空即可;
            return !(TextUtils.isEmpty(xszPath) && TextUtils.isEmpty(djzPath) && TextUtils.isEmpty(djzTranPath));
        } else {
            return !(TextUtils.isEmpty(xszPath) || TextUtils.isEmpty(djzPath) || TextUtils.isEmpty(djzTranPath));
        }
    }

    /**
     * Proof status 4 marks a resubmission; it decides both the submit rule and the submitType sent
     * to the server (1 for a resubmission, 0 otherwise).
     */
    private boolean isResubmitting() {
        boolean ret = transaction.getProofStatus() == 4;
        return ret;
    }

    @Override
    public void onClick(View v) {
        // One handler serves all image views, clear buttons, popup buttons and submit, told apart
        // by view id.
        ClickTracker.logViewClick(v);
        // 判断点击事件类型，根据类型对事件分别进行处理
        switch (v.getId()) {
            case R.id.iv_xsz_transfer:// 机动车行驶本

                // An empty slot opens the source popup tagged with slot 0; a filled slot opens the
                // large viewer instead.
                TextFormatter.checkStoragePermission(this);
                if (TextUtils.isEmpty(xszUrl) && TextUtils.isEmpty(xszPath)) {
                    photoPopup.setIndex(0);// 设置事件类型
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // 显示大图
                    if (!TextUtils.isEmpty(xszUrl)) {
                        // When both exist, the server URL wins for viewing, even though a newly
                        // picked local path is what would be uploaded.
                        imageInfos.get(0).path = xszUrl;
                    } else if (!TextUtils.isEmpty(xszPath)) {
                        imageInfos.get(0).path = xszPath;
                    }
                    openBigImage(0);
                }
                break;

            case R.id.iv_djz_transfer:// 机动车登记证

                TextFormatter.checkStoragePermission(this);
                if (TextUtils.isEmpty(djzUrl) && TextUtils.isEmpty(djzPath)) {
                    photoPopup.setIndex(1);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // 显示大图
                    if (!TextUtils.isEmpty(djzUrl)) {
                        imageInfos.get(1).path = djzUrl;
                    } else if (!TextUtils.isEmpty(djzPath)) {
                        imageInfos.get(1).path = djzPath;
                    }
                    imageInfos.get(1).des = "登记证第1、2页";
                    openBigImage(1);
                }
                break;

            case R.id.iv_djz_tran_transfer:// 机动车登记证最后一页

                TextFormatter.checkStoragePermission(this);
                if (TextUtils.isEmpty(djzTranUrl)
                        && TextUtils.isEmpty(djzTranPath)) {
                    photoPopup.setIndex(2);
                    photoPopup.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                } else {
                    // 显示大图
                    if (!TextUtils.isEmpty(djzTranUrl)) {
                        imageInfos.get(2).path = djzTranUrl;
                    } else if (!TextUtils.isEmpty(djzTranPath)) {
                        imageInfos.get(2).path = djzTranPath;
                    }
                    imageInfos.get(2).des = "登记证过户页";
                    openBigImage(2);
                }
                break;

            // Clearing resets both the local path and the server URL, so the next tap on the image
            // opens the popup again.
            case R.id.iv_clear_xsz_transfer:// 清除行驶证图片
                clearXszButton.setVisibility(View.INVISIBLE);
                xszImage.setImageBitmap(null);
                // The viewer entry is nulled as well, keeping imageInfos in line with the
                // thumbnails.
                xszPath = null;
                xszUrl = null;
                imageInfos.get(0).path = xszPath;
                imageInfos.get(0).des = "行驶证正本正页";
                refreshSubmitState();
                break;

            case R.id.iv_clear_djz_transfer:// 清除机动车登记证图片
                clearDjzButton.setVisibility(View.INVISIBLE);
                djzImage.setImageBitmap(null);
                djzPath = null;
                djzUrl = null;
                imageInfos.get(1).path = djzPath;
                imageInfos.get(1).des = "登记证第1、2页";
                refreshSubmitState();
                break;

            case R.id.iv_clear_djz_tran_transfer:// 清除机动车登记过户页
                clearDjzTranButton.setVisibility(View.INVISIBLE);
                djzTranImage.setImageBitmap(null);
                djzTranPath = null;
                djzTranUrl = null;
                imageInfos.get(2).path = djzTranPath;
                imageInfos.get(2).des = "登记证过户页";
                refreshSubmitState();
                break;

            // Camera capture: the popup index chooses the slot and request code, and any index
            // other than 0 or 1 falls to slot 2.
            case R.id.btn_take_photo:// 拍照

                if (photoPopup.getIndex() == 0) {// 拍行驶证

                    Intent intent2 = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // 拍照行驶本
                    xszFileName = uniqueFileName("xsz.png");
                    // The output file is named before launching; onActivityResult relies on the
                    // field just set to find the photo, so it must not change between launch and
                    // result.
                    File xszFile = new File(TextFormatter.getFilePath(
                            xszFileName, this));
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileOpener.getUriForFile(getContext(), xszFile));
                    startActivityForResult(intent2, 1002);
                } else if (photoPopup.getIndex() == 1) {// 拍登记证

                    Intent intent2 = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    djzFileName = uniqueFileName("djz.png");
                    File djzFile = new File(TextFormatter.getFilePath(
                            djzFileName, this));
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileOpener.getUriForFile(getContext(), djzFile));
                    startActivityForResult(intent2, 2002);
                } else {// 拍登记证最后一页

					/*
                     * 拍登记证最后一页
					 */
                    Intent intent2 = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                    // Each capture gets a fresh timestamped name, so a retake does not reuse the
                    // earlier file name.
                    djzTranFileName = uniqueFileName("djz_tran.png");
                    File djzTranFile = new File(TextFormatter.getFilePath(
                            djzTranFileName, this));
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileOpener.getUriForFile(getContext(), djzTranFile));
                    startActivityForResult(intent2, 3002);
                }
                break;

            // Gallery pick for the popup's slot; as with the camera, any index other than 0 or 1
            // maps to slot 2 (code 3001).
            case R.id.btn_pick_photo:// 从相册选图
                if (photoPopup.getIndex() == 0) {
                    // 本地相册选图行驶本
                    startActivityForResult(new Intent().setType("image/*")
                            .setAction(Intent.ACTION_PICK), 1001);
                } else if (photoPopup.getIndex() == 1) {// 登记证

                    startActivityForResult(new Intent().setType("image/*")
                            .setAction(Intent.ACTION_PICK), 2001);
                } else {// 登记本最后一页
                    startActivityForResult(new Intent().setType("image/*")
                            .setAction(Intent.ACTION_PICK), 3001);
                }
                break;

            case R.id.submitBtn://提交

                // Rechecks the submit rule here, on top of the button's enabled state.
                if (!isSubmittable()) {
                    ToastUtils2.showToast("照片不能为空", getApplicationContext());
                    return;
                }

                String proofNote = otherMsgEdit.getText().toString();
                // submitType is 1 for a resubmission (status 4) and 0 otherwise; the current proof
                // status is sent along too.
                submitProof(proofNote, isResubmitting()?1:0,
                        transaction.getTransactionId(), transaction.getProofStatus());
                break;
        }

    }

    // 大图浏览
    private void openBigImage(int position) {

        // The whole three-entry list is passed, so the viewer can swipe across all slots,
        // including empty ones.
        CommonBrowseBigImgActivity.launch(this, position, imageInfos);
    }

    // 提交过户凭证
    private void submitProof(final String note, final int submitType, final String transactionId, final int statusCode){

        // The dialog is shown on the calling thread before the worker starts; every callback below
        // dismisses it.
        progressDialog.show();
        // Decoding and Base64-encoding up to three photos is done off the main thread.
        new Thread() {
            @Override
            public void run() {
                // Each photo is decoded downsampled against a 1920×1080 bound and then encoded
                // with the arguments 75 and 500.
                String xszImage;
                if (!TextUtils.isEmpty(xszPath)) {
                    Bitmap b = ImageUtils.decodeSampledBitmap(xszPath, 1920,
                            1080);// 读取本地相册的照片
                    xszImage = ImageUtils.bitmapToBase64(b, 75, 500);
                } else {
                    // A slot with no local path is sent as the literal "none", even when it has a
                    // server URL from an earlier proof.
                    xszImage = "none";
                }
                String djzImage;
                if (!TextUtils.isEmpty(djzPath)) {
                    Bitmap b = ImageUtils.decodeSampledBitmap(djzPath, 1920,
                            1080);// 读取本地相册的照片
                    djzImage = ImageUtils.bitmapToBase64(b, 75, 500);
                } else {
                    djzImage = "none";
                }

                String djzTranImage;
                if (!TextUtils.isEmpty(djzTranPath)) {
                    Bitmap b = ImageUtils.decodeSampledBitmap(djzTranPath, 1920,
                            1080);// 读取本地相册的照片
                    djzTranImage = ImageUtils.bitmapToBase64(b, 75, 500);
                } else {
                    djzTranImage = "none";
                }
                // The request is issued from the worker thread; the callbacks touch the dialog and
                // start a toast and finish.
                BuyerApi.getInstance().proofUpload(TAG, submitType, transactionId, statusCode,
                        note, xszImage, djzImage, djzTranImage, new ResponseCallback<Result>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Result result) {
                        progressDialog.dismiss();
                        int resultCode = result.getResultCode();
                        // On result code 0, the server message is shown, listeners are notified
                        // and the screen closes; any other code leaves the screen open with the
                        // error shown.
                        if (resultCode == 0) {
                            ToastUtils2.showToast(result.getResultMessage(), getApplicationContext());

                            sendSubmitOkBroadcast();
                            finish();

                        } else {
                            TextFormatter.showResultError(result, getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        progressDialog.dismiss();
                        ErrorHandler.showError(t, errorNo, strMsg);

                    }
                });
            }

        }.start();
    }

    /**
     * Notifies in-process receivers registered for this action string that proof was submitted.
     */
    private void sendSubmitOkBroadcast() {
        // 发送提交成功广播
        Intent intent = new Intent("com.aldalor.netauction.transfersubmitok");
        localBroadcast.sendBroadcast(intent);
    }

    /**
     * Prepends the current time in milliseconds to the base name, e.g. "<millis>xsz.png"; two
     * calls in the same millisecond return the same name.
     */
    private String uniqueFileName(String baseName){
        return System.currentTimeMillis() + baseName;
    }
}
