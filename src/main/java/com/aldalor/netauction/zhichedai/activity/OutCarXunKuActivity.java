/*
 * Collects inspection photos and a video for one of three inspection types, keeps them as JPEG
 * files in an "outcar" folder on external storage, and sends them to the server in two calls.
 * onCreate reads the launch extras and shows the car, registration or store sections by xunkuType;
 * with pageType 1 it also fetches an earlier submission, shows its images and reject reason, and
 * downloads the files into the same folder. Each slot is filled through onClick, which starts the
 * camera, gallery or video recorder with a request code from 153 to 165, and onActivityResult,
 * which shows the result and reveals the slot's close or replace button and the next slot. The
 * visibility of those buttons is the shared record of which slots hold a photo, and onClick,
 * validateInputs and notifyActivityFinished all read it. Commit validates, uploads the folder in
 * notifyActivityFinished, then sends the returned URLs and the stored location in commitInfo.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.credit.qiuniu.VideoShortActivity;
import com.aldalor.netauction.detection.video.VideoPlayerActivity;
import com.aldalor.netauction.zhichedai.data.XunkuInfoData;
import com.aldalor.netauction.zhichedai.data.XunkuUrlData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import unnamed.DownloadProgressDialog;
import unnamed.DialogUtils;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.FileUtils;
import unnamed.ImagePreviewDialog;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocationPresenter;
import unnamed.PermissionChecker2;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TaskExecutor;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Every clickable view is routed to the single onClick below, which switches on the view id, so a
 * new button needs both a listener in applyRedTheme and a case there.
 */
public class OutCarXunKuActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Records whether the last popup choice was the gallery; onActivityResult uses it for contract
     * codes 162 to 165 to tell a picked Uri apart from a camera file in outCarDir.
     */
    private boolean fromAlbum = false;

    private int pageType;//1 时读取已提交的巡库数据并显示驳回原因

    private TextView picsItemLabel,registerCardLabel,storeCarPicsLabel,contractLabel;

    /**
     * A close button being shown is what marks its slot as filled, for preview in onClick, for
     * validateInputs and for notifyActivityFinished.
     */
    private View outCarFrontCloseBtn,outCarPinCloseBtn,storeVideoCloseBtn,storeDoorCloseBtn,
                storeCarFrontCloseBtn;
    
    private Button commitButton;
    
    private View contractFrame1,contractFrame2,contractFrame3,contractFrame4;
    
    private View contractClosePic1,contractClosePic2,contractClosePic3,contractClosePic4;
    /**
     * 租赁合同照片
     * */
    private ImageView contractPic1,contractPic2,contractPic3,contractPic4;

    private ImageView playVideoButton;
    /**
     * 车辆正面照片
     * */
    private ImageView outCarFrontPic;
    /**
     * 车架号照片
     * */
    private ImageView outCarPinPic;
    /**
     * 视频截屏
     * */
    private ImageView storeVideo;

    /**
     * Number of filled registration and contract slots, from 0 to 4; slots fill in order, so a
     * count of n means slots 1 to n hold images and only slot n may be cleared.
     */
    private int registrationPicCount = 0, contractPicCount = 0;

    /**
     * Created on the first upload in notifyActivityFinished and reused by commitInfo, which fills
     * in the server URLs before submitting.
     */
    private XunkuInfoData infoData;

    /**
     * URLs returned by the upload; once set, a later commit tap skips the upload and resubmits
     * these URLs through commitInfo.
     */
    private XunkuUrlData urlData;

    private View storePicLayout, carPicLayout, registerPicLayout;
    /**
     * 车位照
     * */
    private ImageView storeCarFrontPic;

    private ImageView storeDoorPic;

    /**
     * Replace buttons double as the filled marker for registration slots 1 to 4; the
     * addAssetCertificateLayoutChild views are revealed one by one as each earlier slot fills.
     */
    private View replaceAssetCertificateBtn1, replaceAssetCertificateBtn2, replaceAssetCertificateBtn3,
            replaceAssetCertificateBtn4, addAssetCertificateLayoutChild2, addAssetCertificateLayoutChild3,
            addAssetCertificateLayoutChild4;

    private TextView checkAssetCertificatePic1Name, checkAssetCertificatePic2Name, checkAssetCertificatePic3Name,
            checkAssetCertificatePic4Name;

    private int xunkuType = 3;//1、2：车辆巡库 3：经营巡库

    /**
     * Overwritten in initViews by the "carNo" extra, which is null when the extra is absent.
     */
    private String carNo = "123456";

    private TextView locationAddressLabel;

    /**
     * Working folder for every slot image and the downloaded video; files are named after the slot
     * title, so onActivityResult, loadLocalPic and downloadImage must use the same names.
     */
    private File outCarDir;

    private LoadingDialog progressDialog;

    private ImagePreviewDialog previewDialog;

    private View rejectReasonLayout;

    private TextView rejectReasonTv;

    /**
     * Same object as this, assigned in onCreate before initViews, which already needs it for the
     * permission check.
     */
    private Context context;
    /**
     * 登记证照片
     * */
    private ImageView checkAssetCertificatePic1,checkAssetCertificatePic2,
                        checkAssetCertificatePic3,checkAssetCertificatePic4;

    private ImageLoader2 imageLoader;

    /**
     * videoUri holds either the recorder's result, the server URL from fillUrlData, or the local
     * path that downloadVideo writes into it later.
     */
    private String videoUri,videoScreenshot;

    /**
     * The extra keys here must match the ones read in initViews, where missing values fall back to
     * pageType 0 and xunkuType 3.
     */
    public static void start(Context context, int pageType, int xunKuType, String carNo) {
        Intent intent = new Intent(context, OutCarXunKuActivity.class);
        intent.putExtra("type", pageType);
        intent.putExtra("xunkuType", xunKuType);
        intent.putExtra("carNo", carNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_car_xun_ku);
        // Assigned before initViews because the location permission check there reads context.
        context = this;
        initViews();
        // Must run after initViews, which sets pageType, xunkuType and carNo, and before the
        // branch below, which uses the layout views it looks up.
        applyRedTheme();
        // Type 1 shows only the car photos, type 2 adds the registration section, type 3 shows
        // only the store section; any other value leaves the layout's own visibility in place.
        if (xunkuType == 1) {
            setTitleBar("车辆巡库", 0, "", 0);
            storePicLayout.setVisibility(View.GONE);
            carPicLayout.setVisibility(View.VISIBLE);
            registerPicLayout.setVisibility(View.GONE);
        } else if (xunkuType == 2) {
            setTitleBar("车辆巡库", 0, "", 0);
            storePicLayout.setVisibility(View.GONE);
            carPicLayout.setVisibility(View.VISIBLE);
            registerPicLayout.setVisibility(View.VISIBLE);
        } else if(xunkuType == 3){
            setTitleBar("经营巡库", 0, "", 0);
            storePicLayout.setVisibility(View.VISIBLE);
            carPicLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the registration section's space, but isShown() on anything inside
            // it returns false.
            registerPicLayout.setVisibility(View.INVISIBLE);
        }
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Reads launch extras, prepares an empty working folder and blocks the page until location
     * permission is granted.
     */
    private void initViews(){
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        imageLoader = ImageLoader2.create(this);
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("type", 0);
            // A missing "xunkuType" extra gives 3, the store inspection, matching the field's
            // initial value.
            xunkuType = intent.getIntExtra("xunkuType", 3);
            carNo = intent.getStringExtra("carNo");
        }
        // The folder is created directly under external storage; mkdir creates only this last
        // level.
        outCarDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "outcar");
        if (!outCarDir.exists()) {
            outCarDir.mkdir();
        } else {
            // An existing folder is emptied, so images left from an earlier visit never count as
            // taken photos or get uploaded.
            FileUtils.clearDir(outCarDir.getAbsolutePath());
        }
        // Without fine location permission the page cannot stay open: both dialog buttons call
        // finish(), one after opening this app's system settings page.
        if (PermissionChecker2.checkPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppDialog.showTwoButtonDialog(this,
                    "温馨提示",
                    getResources().getString(R.string.grant_location_tips), R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "前往设置",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent
                                    .setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent
                                    .setData(Uri.fromParts("package",
                                            context.getPackageName(), null));
                            context.startActivity(localIntent);
                            // Finishing here means the activity starts fresh, and the check runs
                            // again, when the user comes back after granting the permission.
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            finish();
                        }
                    }, null);
        }
    }

    /**
     * Looks up all slot views and labels, sets the HTML titles, wires every slot to onClick, fills
     * the address line and, for pageType 1, starts loading the earlier submission.
     */
    private void applyRedTheme() {
        picsItemLabel = (TextView) findViewById(R.id.out_car_pics_item_tv);
        picsItemLabel.setText(Html.fromHtml(getString(R.string.xun_ku_pics_item_title)));
        registerCardLabel = (TextView) findViewById(R.id.register_card_item_tv);
        registerCardLabel.setText(Html.fromHtml(getString(R.string.xun_ku_pics_register_title)));
        outCarFrontPic = (ImageView) findViewById(R.id.out_car_front_pic);
        outCarPinPic = (ImageView) findViewById(R.id.out_car_pin_pic);
        storeVideo = (ImageView) findViewById(R.id.store_video);
        storeVideoCloseBtn = findViewById(R.id.store_video_close_btn);
        contractPic1 = (ImageView) findViewById(R.id.contract_pic);
        contractPic2 = (ImageView) findViewById(R.id.contract_pic2);
        contractPic3 = (ImageView) findViewById(R.id.contract_pic3);
        contractPic4 = (ImageView) findViewById(R.id.contract_pic4);
        contractFrame1 = findViewById(R.id.contract_frame1);
        contractFrame2 = findViewById(R.id.contract_frame2);
        contractFrame3 = findViewById(R.id.contract_frame3);
        contractFrame4 = findViewById(R.id.contract_frame4);
        playVideoButton = (ImageView) findViewById(R.id.play_video);
        outCarFrontCloseBtn = findViewById(R.id.out_car_front_close_btn);
        outCarPinCloseBtn = findViewById(R.id.out_car_pin_close_btn);
        storeCarPicsLabel = (TextView) findViewById(R.id.store_car_pics_item_tv);
        storeCarPicsLabel.setText(Html.fromHtml(getString(R.string.store_xun_ku_pics_item_title)));
        contractLabel = (TextView) findViewById(R.id.contract_layout_text);
        contractLabel.setText(Html.fromHtml(getString(R.string.store_xun_ku_pics_item_contract_title)));
        storeCarFrontPic = (ImageView) findViewById(R.id.store_car_front_pic);
        storeDoorPic = (ImageView) findViewById(R.id.store_door_pic);
        storeCarFrontCloseBtn = findViewById(R.id.store_car_front_close_btn);
        storeDoorCloseBtn = findViewById(R.id.store_door_close_btn);
        
        // These listeners all lead to onClick, whose switch decides between preview, capture and
        // clear for each view.
        playVideoButton.setOnClickListener(this);
        contractPic1.setOnClickListener(this);
        contractPic2.setOnClickListener(this);
        contractPic3.setOnClickListener(this);
        contractPic4.setOnClickListener(this);
        storeVideo.setOnClickListener(this);
        storeDoorCloseBtn.setOnClickListener(this);
        storeCarFrontCloseBtn.setOnClickListener(this);
        storeCarFrontPic.setOnClickListener(this);
        storeDoorPic.setOnClickListener(this);
        outCarFrontPic.setOnClickListener(this);
        outCarFrontCloseBtn.setOnClickListener(this);
        outCarPinPic.setOnClickListener(this);
        outCarPinCloseBtn.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.xun_ku_commit_button);
        commitButton.setOnClickListener(this);
        storePicLayout = findViewById(R.id.store_pic_layout);
        carPicLayout = findViewById(R.id.car_pic_layout);
        registerPicLayout = findViewById(R.id.register_pic_layout);
        storeCarFrontPic = (ImageView) findViewById(R.id.store_car_front_pic);
        storeDoorPic = (ImageView) findViewById(R.id.store_door_pic);

        contractClosePic1 = findViewById(R.id.contract_close_pic);
        contractClosePic2 = findViewById(R.id.contract_close_pic2);
        contractClosePic3 = findViewById(R.id.contract_close_pic3);
        contractClosePic4 = findViewById(R.id.contract_close_pic4);

        locationAddressLabel = (TextView) findViewById(R.id.location_address);
        // Uses the address already stored under "location_address"; only when it is empty does it
        // start a location lookup.
        String addressStr = TextFormatter.getString(context, "location_address", "");
        if (TextUtils.isEmpty(addressStr)) {
            LocationPresenter locationPresenter = new LocationPresenter(this, this);
            locationPresenter.startLocation();
            locationPresenter.setCityCallback(new LocationPresenter.CityCallback() {
                @Override
                public void onCityResolved(String cityName) {
                    // The callback ignores cityName and reads the same stored key again, so the
                    // label shows whatever value the location lookup saved there.
                    locationAddressLabel
                            .setText(TextFormatter.getString(context, "location_address", ""));
                }
            });
        } else {
            locationAddressLabel.setText(addressStr);
        }
        rejectReasonLayout = findViewById(R.id.reject_reason_layout);
        rejectReasonTv = (TextView) findViewById(R.id.reject_reason_tv);
        // Reject mode: shows the reason area and fetches the earlier data, which fillUrlData puts
        // into the slots and the reason label.
        if (pageType == 1) {
            rejectReasonLayout.setVisibility(View.VISIBLE);
            getPageKey();
        }
        checkAssetCertificatePic1 = (ImageView) findViewById(R.id.check_asset_certificate_pic1);
        checkAssetCertificatePic1Name = (TextView) findViewById(R.id.check_asset_certificate_pic1_name);
        replaceAssetCertificateBtn1 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn1);
        addAssetCertificateLayoutChild2 = (FrameLayout) findViewById(R.id.add_asset_certificate_layout_child2);

        checkAssetCertificatePic2 = (ImageView) findViewById(R.id.check_asset_certificate_pic2);
        checkAssetCertificatePic2Name = (TextView) findViewById(R.id.check_asset_certificate_pic2_name);
        replaceAssetCertificateBtn2 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn2);
        addAssetCertificateLayoutChild3 = (FrameLayout) findViewById(R.id.add_asset_certificate_layout_child3);

        checkAssetCertificatePic3 = (ImageView) findViewById(R.id.check_asset_certificate_pic3);
        checkAssetCertificatePic3Name = (TextView) findViewById(R.id.check_asset_certificate_pic3_name);
        replaceAssetCertificateBtn3 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn3);
        addAssetCertificateLayoutChild4 = (FrameLayout) findViewById(R.id.add_asset_certificate_layout_child4);

        checkAssetCertificatePic4 = (ImageView) findViewById(R.id.check_asset_certificate_pic4);
        checkAssetCertificatePic4Name = (TextView) findViewById(R.id.check_asset_certificate_pic4_name);
        replaceAssetCertificateBtn4 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn4);

        checkAssetCertificatePic1.setOnClickListener(this);
        replaceAssetCertificateBtn1.setOnClickListener(this);
        checkAssetCertificatePic2.setOnClickListener(this);
        replaceAssetCertificateBtn2.setOnClickListener(this);
        checkAssetCertificatePic3.setOnClickListener(this);
        replaceAssetCertificateBtn3.setOnClickListener(this);
        checkAssetCertificatePic4.setOnClickListener(this);
        replaceAssetCertificateBtn4.setOnClickListener(this);

        contractClosePic1.setOnClickListener(this);
        contractClosePic2.setOnClickListener(this);
        contractClosePic3.setOnClickListener(this);
        contractClosePic4.setOnClickListener(this);

        storeVideoCloseBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.contract_pic:
                // Contract slots go through showPhotoPopup so the user can choose gallery or
                // camera; request codes 162 to 165 map to contract slots 1 to 4.
                if(contractClosePic1 != null && contractClosePic1.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/租赁合同1.jpg"));
                    previewDialog.show();
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic1), 162);
                }
                break;
            case R.id.contract_pic2:
                if(contractClosePic2 != null && contractClosePic2.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/租赁合同2.jpg"));
                    previewDialog.show();
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic2), 163);
                }
                break;
            case R.id.contract_pic3:
                if(contractClosePic3 != null && contractClosePic3.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/租赁合同3.jpg"));
                    previewDialog.show();
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic3), 164);
                }
                break;
            case R.id.contract_pic4:
                if(contractClosePic4 != null && contractClosePic4.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/租赁合同4.jpg"));
                    previewDialog.show();
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic4), 165);
                }
                break;
            // Code 161 returns the recorded video's path and screenshot in the result extras.
            case R.id.store_video:
                intent = new Intent(this, VideoShortActivity.class);
                startActivityForResult(intent, 161);
                break;
            case R.id.play_video:
                // Plays the current videoUri, which may be a remote URL or the local copy
                // downloadVideo wrote.
                if(!TextUtils.isEmpty(videoUri)){
                    VideoPlayerActivity.start(this,videoUri);
                }
                break;
            case R.id.out_car_front_pic:
                // Car front (153), VIN (154), store car slot (155) and store door (156) use the
                // camera only; the title passed becomes the file name onActivityResult reads back.
                if(outCarFrontCloseBtn != null && outCarFrontCloseBtn.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/车辆正面.jpg"));
                    previewDialog.show();
                }else {
                    CustomCameraActivity.launchForResult(this, "车辆正面", 153);
                }
                break;
            case R.id.out_car_pin_pic:
                if(outCarPinCloseBtn != null && outCarPinCloseBtn.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/车架号.jpg"));
                    previewDialog.show();
                }else {
                    CustomCameraActivity.launchForResult(this, "车架号", 154);
                }
                break;
            case R.id.store_door_pic:
                if(storeDoorCloseBtn != null && storeDoorCloseBtn.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/车行门头照.jpg"));
                    previewDialog.show();
                }else {
                    CustomCameraActivity.launchForResult(this, "车行门头照", 156);
                }
                break;
            case R.id.store_car_front_pic:
                if(storeCarFrontCloseBtn != null && storeCarFrontCloseBtn.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/车位照片.jpg"));
                    previewDialog.show();
                }else {
                    CustomCameraActivity.launchForResult(this, "车位照片", 155);
                }
                break;
            // Registration slots use codes 157 to 160 and always open the camera directly, never
            // the popup.
            case R.id.check_asset_certificate_pic1:
                if(replaceAssetCertificateBtn1 != null && replaceAssetCertificateBtn1.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/登记证照片1.jpg"));
                    previewDialog.show();
                }else{
                    CustomCameraActivity.launchForResult(this,getResources().getString(R.string.register_card_pic1) , 157);
                }
                break;
            case R.id.replace_asset_certificate_btn1:
                // Only the last filled slot can be cleared. With registrationPicCount 2, tapping
                // replace button 1 starts a retake of slot 1, while replace button 2 clears slot
                // 2, sets the count to 1 and hides slot 3's container.
                if(registrationPicCount == 1){
                    replaceAssetCertificateBtn1.setVisibility(View.GONE);
                    checkAssetCertificatePic1.setImageResource(R.drawable.check_pic_shot);
                    registrationPicCount--;
                    checkAssetCertificatePic1Name.setVisibility(View.GONE);
                    addAssetCertificateLayoutChild2.setVisibility(View.GONE);
                }else {
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic1), 157);
                }
                break;
            case R.id.check_asset_certificate_pic2:
                if(replaceAssetCertificateBtn2 != null && replaceAssetCertificateBtn2.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/登记证照片2.jpg"));
                    previewDialog.show();
                }else{
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic2), 158);
                }
                break;
            case R.id.replace_asset_certificate_btn2:
                if(registrationPicCount == 2){
                    replaceAssetCertificateBtn2.setVisibility(View.GONE);
                    checkAssetCertificatePic2.setImageResource(R.drawable.check_pic_shot);
                    registrationPicCount--;
                    checkAssetCertificatePic2Name.setVisibility(View.GONE);
                    addAssetCertificateLayoutChild3.setVisibility(View.GONE);
                }else{
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic2), 158);
                }
                break;
            case R.id.check_asset_certificate_pic3:
                if(replaceAssetCertificateBtn3 != null && replaceAssetCertificateBtn3.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/登记证照片3.jpg"));
                    previewDialog.show();
                }else{
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic3), 159);
                }
                break;
            case R.id.replace_asset_certificate_btn3:
                if(registrationPicCount == 3){
                    replaceAssetCertificateBtn3.setVisibility(View.GONE);
                    checkAssetCertificatePic3.setImageResource(R.drawable.check_pic_shot);
                    registrationPicCount--;
                    checkAssetCertificatePic3Name.setVisibility(View.GONE);
                    addAssetCertificateLayoutChild4.setVisibility(View.GONE);
                }else {
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic3), 159);
                }
                break;
            case R.id.check_asset_certificate_pic4:
                if(replaceAssetCertificateBtn4 != null && replaceAssetCertificateBtn4.isShown()){
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalPic("/登记证照片4.jpg"));
                    previewDialog.show();
                }else{
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic4), 160);
                }
                break;
            case R.id.replace_asset_certificate_btn4:
                if(registrationPicCount == 4){
                    replaceAssetCertificateBtn4.setVisibility(View.GONE);
                    checkAssetCertificatePic4.setImageResource(R.drawable.check_pic_shot);
                    registrationPicCount--;
                    checkAssetCertificatePic4Name.setVisibility(View.GONE);
                }else {
                    CustomCameraActivity.launchForResult(this, getResources().getString(R.string.register_card_pic4), 160);
                }
                break;
            // validateInputs returns true when something is missing; otherwise the first tap
            // uploads the folder and submits, and later taps after a successful upload only
            // resubmit with the stored URLs.
            case R.id.xun_ku_commit_button:
                if(!validateInputs()){
                    if(infoData == null || urlData == null){
                        notifyActivityFinished();
                    }else {
                        commitInfo();
                    }
                }
                break;
            // Clearing the video slot resets its image and re-enables the tap that starts
            // recording; videoUri keeps its old value.
            case R.id.store_video_close_btn:
                playVideoButton.setVisibility(View.GONE);
                storeVideo.setImageResource(R.drawable.check_pic_shot);
                storeVideoCloseBtn.setVisibility(View.GONE);
                storeVideo.setEnabled(true);
                break;
            // Clearing a single photo slot hides its close button, which is what makes the slot
            // count as empty; the file in outCarDir stays until the next visit clears the folder.
            case R.id.out_car_front_close_btn:
                outCarFrontCloseBtn.setVisibility(View.GONE);
                outCarFrontPic.setImageResource(R.drawable.check_pic_shot);
                outCarFrontPic.setEnabled(true);
                break;
            case R.id.out_car_pin_close_btn:
                outCarPinCloseBtn.setVisibility(View.GONE);
                outCarPinPic.setImageResource(R.drawable.check_pic_shot);
                outCarPinPic.setEnabled(true);
                break;
            case R.id.store_car_front_close_btn:
                storeCarFrontCloseBtn.setVisibility(View.GONE);
                storeCarFrontPic.setImageResource(R.drawable.check_pic_shot);
                storeCarFrontPic.setEnabled(true);
                break;
            case R.id.store_door_close_btn:
                storeDoorCloseBtn.setVisibility(View.GONE);
                storeDoorPic.setImageResource(R.drawable.check_pic_shot);
                storeDoorPic.setEnabled(true);
                break;
            // Same last-slot rule as the registration buttons: with contractPicCount 1, this
            // button clears slot 1; with a higher count it opens the popup to replace slot 1.
            case R.id.contract_close_pic:
                if(contractPicCount == 1){
                    contractClosePic1.setVisibility(View.GONE);
                    contractPic1.setImageResource(R.drawable.check_pic_shot);
                    contractPic1.setEnabled(true);
                    contractPicCount--;
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic1), 162);
                }
                break;
            case R.id.contract_close_pic2:
                if(contractPicCount == 2){
                    contractClosePic2.setVisibility(View.GONE);
                    contractPic2.setImageResource(R.drawable.check_pic_shot);
                    contractPic2.setEnabled(true);
                    contractPicCount--;
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic2), 163);
                }
                break;
            case R.id.contract_close_pic3:
                if(contractPicCount == 3){
                    contractClosePic3.setVisibility(View.GONE);
                    contractPic3.setImageResource(R.drawable.check_pic_shot);
                    contractPic3.setEnabled(true);
                    contractPicCount--;
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic3), 164);
                }
                break;
            case R.id.contract_close_pic4:
                if(contractPicCount == 4){
                    contractClosePic4.setVisibility(View.GONE);
                    contractPic4.setImageResource(R.drawable.check_pic_shot);
                    contractPic4.setEnabled(true);
                    contractPicCount--;
                }else {
                    showPhotoPopup(getResources().getString(R.string.contract_card_pic4), 165);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom sheet with gallery, camera and cancel buttons; both choices deliver their result to
     * onActivityResult under the same requestCode.
     */
    private void showPhotoPopup(final String title, final int requestCode) {
        final View view = View.inflate(this, R.layout.activity_check_photo_pop_layout, null);
        final TextView localAlbum = (TextView) view.findViewById(R.id.btn_pop_album);
        final TextView takePhoto = (TextView) view.findViewById(R.id.btn_pop_camera);
        final TextView cancel = (TextView) view.findViewById(R.id.btn_pop_cancel);
        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        // PopupWindow needs a background drawable for outside touches to dismiss it;
        // ColorDrawable(0) is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        localAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // ACTION_PICK on the external image store returns a content Uri in the result
                // data, not a file in outCarDir.
                final Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, requestCode);
                popupWindow.dismiss();
                // Set to true here and to false on the camera path, so the flag reflects the
                // latest popup choice when the result arrives.
                fromAlbum = true;
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Without camera permission, the slot's code and title are kept and the camera
                // starts from onRequestPermissionsResult once the grant comes back.
                if (PermissionChecker2.checkPermission(context, android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker2.requestPermission(OutCarXunKuActivity.this, new String[]{android.Manifest.permission.CAMERA}, 10025);
                    pendingCameraRequest = requestCode;
                    pendingCameraTitle = title;
                } else {
                    CustomCameraActivity.launchForResult(OutCarXunKuActivity.this, title, requestCode);
                    fromAlbum = false;
                }
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Slot waiting for the camera permission answer, written by showPhotoPopup and read only by
     * onRequestPermissionsResult for request 10025.
     */
    private int pendingCameraRequest;

    private String pendingCameraTitle;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10025 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CustomCameraActivity.launchForResult(this, pendingCameraTitle, pendingCameraRequest);
            fromAlbum = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures leave the slot as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 153 to 161 always take the first switch, whatever fromAlbum was left at; contract
        // codes 162 to 165 take it only after a camera choice, because a gallery pick has no file
        // in outCarDir yet.
        if (!fromAlbum || requestCode < 162) {
            switch (requestCode) {
                case 153:
                    // The camera is expected to have written outCarDir/<title>.jpg; the compressed
                    // copy's path is decoded for the thumbnail, and a failed decode just shows an
                    // empty image.
                    String frontPath = DialogUtils.compressImageToFile(outCarDir + "/车辆正面.jpg", "");
                    Bitmap bitmap = BitmapFactory.decodeFile(frontPath);
                    outCarFrontPic.setImageBitmap(bitmap);
                    outCarFrontCloseBtn.setVisibility(View.VISIBLE);
                    break;
                case 154:
                    String pinPath = DialogUtils.compressImageToFile(outCarDir + "/车架号.jpg", "");
                    Bitmap bitmap2 = BitmapFactory.decodeFile(pinPath);
                    outCarPinPic.setImageBitmap(bitmap2);
                    outCarPinCloseBtn.setVisibility(View.VISIBLE);
                    break;
                case 155:
                    String carPath = DialogUtils.compressImageToFile(outCarDir + "/车位照片.jpg", "");
                    Bitmap bitmap3 = BitmapFactory.decodeFile(carPath);
                    storeCarFrontPic.setImageBitmap(bitmap3);
                    storeCarFrontCloseBtn.setVisibility(View.VISIBLE);
                    break;
                case 156:
                    String doorPath = DialogUtils.compressImageToFile(outCarDir + "/车行门头照.jpg", "");
                    Bitmap bitmap4 = BitmapFactory.decodeFile(doorPath);
                    storeDoorPic.setImageBitmap(bitmap4);
                    storeDoorCloseBtn.setVisibility(View.VISIBLE);
                    break;
                case 157:
                    String cardPath = DialogUtils.compressImageToFile(outCarDir + "/登记证照片1.jpg", "");
                    Bitmap bitmap5 = BitmapFactory.decodeFile(cardPath);
                    checkAssetCertificatePic1.setImageBitmap(bitmap5);
                    checkAssetCertificatePic1Name.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic1Name.setText(getResources().getString(R.string.register_card_pic1));
                    replaceAssetCertificateBtn1.setVisibility(View.VISIBLE);
                    addAssetCertificateLayoutChild2.setVisibility(View.VISIBLE);
                    // The count only rises when this slot is beyond it. Retaking slot 1 with a
                    // count of 2 keeps 2; filling slot 1 with a count of 0 makes it 1.
                    if(registrationPicCount < 1){
                        registrationPicCount++;
                    }
                    break;
                case 158:
                    String cardPath2 = DialogUtils.compressImageToFile(outCarDir + "/登记证照片2.jpg", "");
                    Bitmap bitmap6 = BitmapFactory.decodeFile(cardPath2);
                    checkAssetCertificatePic2.setImageBitmap(bitmap6);
                    checkAssetCertificatePic2Name.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic2Name.setText(getResources().getString(R.string.register_card_pic2));
                    replaceAssetCertificateBtn2.setVisibility(View.VISIBLE);
                    addAssetCertificateLayoutChild3.setVisibility(View.VISIBLE);
                    if(registrationPicCount < 2){
                        registrationPicCount++;
                    }
                    break;
                case 159:
                    String cardPath3 = DialogUtils.compressImageToFile(outCarDir + "/登记证照片3.jpg", "");
                    Bitmap bitmap7 = BitmapFactory.decodeFile(cardPath3);
                    checkAssetCertificatePic3.setImageBitmap(bitmap7);
                    checkAssetCertificatePic3Name.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic3Name.setText(getResources().getString(R.string.register_card_pic3));
                    replaceAssetCertificateBtn3.setVisibility(View.VISIBLE);
                    addAssetCertificateLayoutChild4.setVisibility(View.VISIBLE);
                    if(registrationPicCount < 3){
                        registrationPicCount++;
                    }
                    break;
                case 160:
                    String cardPath4 = DialogUtils.compressImageToFile(outCarDir + "/登记证照片4.jpg", "");
                    Bitmap bitmap8 = BitmapFactory.decodeFile(cardPath4);
                    checkAssetCertificatePic4.setImageBitmap(bitmap8);
                    checkAssetCertificatePic4Name.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic4Name.setText(getResources().getString(R.string.register_card_pic4));
                    replaceAssetCertificateBtn4.setVisibility(View.VISIBLE);
                    if(registrationPicCount < 4){
                        registrationPicCount++;
                    }
                    break;
                case 161:
                    // videoUri is replaced even if the screenshot below fails to decode, in which
                    // case the slot's views stay unchanged.
                    videoUri = data.getStringExtra("VIDEO_URI");
                    videoScreenshot = data.getStringExtra("VIDEO_SCREENSHOT");
                    Bitmap vBitmap = BitmapFactory.decodeFile(videoScreenshot);
                    // The video slot counts as filled only when the screenshot decodes; after that
                    // the image is disabled so tapping it cannot start a new recording.
                    if(vBitmap != null){
                        storeVideo.setImageBitmap(vBitmap);
                        storeVideo.setTag(videoUri);
                        storeVideo.setEnabled(false);
                        storeVideo.setVisibility(View.VISIBLE);
                        playVideoButton.setVisibility(View.VISIBLE);
                        storeVideoCloseBtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case 162:
                    String contractPath1 = DialogUtils.compressImageToFile(outCarDir + "/租赁合同1.jpg", "");
                    Bitmap contractBitmap1 = BitmapFactory.decodeFile(contractPath1);
                    contractPic1.setImageBitmap(contractBitmap1);
                    // Filling contract slot n reveals contractFrame n+1, so at most one empty
                    // contract slot is offered at a time.
                    contractFrame2.setVisibility(View.VISIBLE);
                    contractClosePic1.setVisibility(View.VISIBLE);
                    if(contractPicCount < 1){
                        contractPicCount++;
                    }
                    break;
                case 163:
                    String contractPath2 = DialogUtils.compressImageToFile(outCarDir + "/租赁合同2.jpg", "");
                    Bitmap contractBitmap2 = BitmapFactory.decodeFile(contractPath2);
                    contractPic2.setImageBitmap(contractBitmap2);
                    contractFrame3.setVisibility(View.VISIBLE);
                    contractClosePic2.setVisibility(View.VISIBLE);
                    if(contractPicCount < 2){
                        contractPicCount++;
                    }
                    break;
                case 164:
                    String contractPath3 = DialogUtils.compressImageToFile(outCarDir + "/租赁合同3.jpg", "");
                    Bitmap contractBitmap3 = BitmapFactory.decodeFile(contractPath3);
                    contractPic3.setImageBitmap(contractBitmap3);
                    contractFrame4.setVisibility(View.VISIBLE);
                    contractClosePic3.setVisibility(View.VISIBLE);
                    if(contractPicCount < 3){
                        contractPicCount++;
                    }
                    break;
                // Slot 4 is the last contract slot, so nothing further is revealed.
                case 165:
                    String contractPath4 = DialogUtils.compressImageToFile(outCarDir + "/租赁合同4.jpg", "");
                    Bitmap contractBitmap4 = BitmapFactory.decodeFile(contractPath4);
                    contractPic4.setImageBitmap(contractBitmap4);
                    contractClosePic4.setVisibility(View.VISIBLE);
                    if(contractPicCount < 4){
                        contractPicCount++;
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Gallery picks for contract slots: the Uri is turned into a file path, compressed for
            // the thumbnail, and the original is copied into outCarDir under the slot's name.
            switch (requestCode) {
                case 162:
                    String contractPath1 = DialogUtils.compressImageToFile(AppUtils.getRealPathFromUri(data.getData(), context), "");
                    Bitmap contractBitmap = BitmapFactory.decodeFile(contractPath1);
                    contractPic1.setImageBitmap(contractBitmap);
                    contractFrame2.setVisibility(View.VISIBLE);
                    contractClosePic1.setVisibility(View.VISIBLE);
                    if(contractPicCount < 1){
                        contractPicCount++;
                    }
                    // The copy puts the picked image where loadLocalPic and the upload look for
                    // it; if copyFile returns false, the thumbnail shows but no file exists for
                    // that slot.
                    copyFile(AppUtils.getRealPathFromUri(data.getData(), context), outCarDir + "/租赁合同1.jpg");
                    break;
                case 163:
                    String contractPath2 = DialogUtils.compressImageToFile(AppUtils.getRealPathFromUri(data.getData(), context), "");
                    Bitmap contractBitmap2 = BitmapFactory.decodeFile(contractPath2);
                    contractPic2.setImageBitmap(contractBitmap2);
                    contractFrame3.setVisibility(View.VISIBLE);
                    contractClosePic2.setVisibility(View.VISIBLE);
                    if(contractPicCount < 2){
                        contractPicCount++;
                    }
                    copyFile(AppUtils.getRealPathFromUri(data.getData(), context), outCarDir + "/租赁合同2.jpg");
                    break;
                case 164:
                    String contractPath3 = DialogUtils.compressImageToFile(AppUtils.getRealPathFromUri(data.getData(), context), "");
                    Bitmap contractBitmap3 = BitmapFactory.decodeFile(contractPath3);
                    contractPic3.setImageBitmap(contractBitmap3);
                    contractFrame4.setVisibility(View.VISIBLE);
                    contractClosePic3.setVisibility(View.VISIBLE);
                    if(contractPicCount < 3){
                        contractPicCount++;
                    }
                    copyFile(AppUtils.getRealPathFromUri(data.getData(), context), outCarDir + "/租赁合同3.jpg");
                    break;
                case 165:
                    String contractPath4 = DialogUtils.compressImageToFile(AppUtils.getRealPathFromUri(data.getData(), context), "");
                    Bitmap contractBitmap4 = BitmapFactory.decodeFile(contractPath4);
                    contractPic4.setImageBitmap(contractBitmap4);
                    contractClosePic4.setVisibility(View.VISIBLE);
                    if(contractPicCount < 4){
                        contractPicCount++;
                    }
                    copyFile(AppUtils.getRealPathFromUri(data.getData(), context), outCarDir + "/租赁合同4.jpg");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return 是否复制成功
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            // Returns false when the source is missing, is not a regular file, is unreadable, or
            // any exception occurs; otherwise it streams the file over in 1024-byte chunks,
            // overwriting newPath.
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                if(!oldfile.isFile()){
                    return false;
                }
                if(!oldfile.canRead()) {
                    return false;
                }
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;

    }

    /**
     * Loads the earlier submission for carNo and xunkuType; the loading dialog is shown in onStart
     * and dismissed in both outcomes.
     */
    private void getPageKey() {
        BuyerApi.getInstance().queryXunkuInfo(getClass().getName(), carNo, xunkuType, new RequestCallback<Result<XunkuUrlData>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Result<XunkuUrlData> result) {
                DialogUtils.dismissSafely(progressDialog);
                // Only a result code of 0 with data is applied; any other response shows the
                // server message and leaves the slots empty.
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    XunkuUrlData info = result.getResultData();
                    fillUrlData(info);
                } else {
                    ToastHelper.showToast(result.getResultMessage());
                }
            }

            @Override
            public void onFail(Throwable cause, int errorCode, String errorMessage) {
                DialogUtils.dismissSafely(progressDialog);
                ErrorHandler.showError(cause, errorCode, errorMessage);
                // A network failure closes the page, since reject mode has nothing to show without
                // the earlier data.
                finish();
            }
        });
    }

    /**
     * Puts an earlier submission back into the slots: shows each image from its URL, marks the
     * slot filled and downloads a local copy so preview, validation and re-upload work as for new
     * photos.
     */
    private void fillUrlData(XunkuUrlData data) {
        if(data == null){
            return;
        }
        String carPicStr = data.getCarFrontImg();
        String contractPicStr = data.getContractImg();
        String vinPicStr = data.getVinNoImg();
        String registerPicStr = data.getRegistrationImg();
        if(!TextUtils.isEmpty(carPicStr)){
            // The server's car-front and VIN fields are reused: for type 3 they fill the store car
            // slot and the store door slot, and otherwise the car front and VIN slots.
            if(xunkuType == 3){
                imageLoader.loadImage(carPicStr,storeCarFrontPic,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                storeCarFrontCloseBtn.setVisibility(View.VISIBLE);
                downloadImage(carPicStr,"车位照片");
            }else{
                imageLoader.loadImage(carPicStr,outCarFrontPic,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                outCarFrontCloseBtn.setVisibility(View.VISIBLE);
                downloadImage(carPicStr,"车辆正面");
            }
        }
        if(!TextUtils.isEmpty(vinPicStr)){
            if(xunkuType == 3){
                imageLoader.loadImage(vinPicStr,storeDoorPic,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                storeDoorCloseBtn.setVisibility(View.VISIBLE);
                downloadImage(vinPicStr,"车行门头照");
            }else{
                imageLoader.loadImage(vinPicStr,outCarPinPic,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                outCarPinCloseBtn.setVisibility(View.VISIBLE);
                downloadImage(vinPicStr,"车架号");
            }
        }

        // downloadVideo, run by saveVideoToGallery, later replaces this URL with the local file
        // path; a null or empty value makes that download throw, and the catch there logs it.
        videoUri = data.getXunkuVideo();

        saveVideoToGallery(videoUri);

        if(!TextUtils.isEmpty(videoUri)){
            // The thumbnail is read from the remote URL on the calling thread, and it can be null
            // when the frame cannot be read.
            Bitmap bitmap =  getVideoThumbnail(videoUri, 1);
            storeVideo.setImageBitmap(bitmap);
            storeVideo.setVisibility(View.VISIBLE);
            playVideoButton.setVisibility(View.VISIBLE);
            storeVideoCloseBtn.setVisibility(View.VISIBLE);
            storeVideo.setEnabled(false);
        }
        if(!TextUtils.isEmpty(contractPicStr)){
            // Comma-separated URLs fill the slots in order and anything past the fourth is
            // ignored. "a,b" fills slots 1 and 2, reveals contractFrame3 and sets contractPicCount
            // to 2.
            String[] arr = contractPicStr.split(",");
            for(int i=0;i<arr.length;i++){
                if(i == 0){
                    imageLoader.loadImage(arr[i],contractPic1,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    contractClosePic1.setVisibility(View.VISIBLE);
                    contractFrame2.setVisibility(View.VISIBLE);
                    if(contractPicCount < 1){
                        contractPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.contract_card_pic1));
                }else if(i==1){
                    imageLoader.loadImage(arr[i],contractPic2,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    contractClosePic2.setVisibility(View.VISIBLE);
                    contractFrame3.setVisibility(View.VISIBLE);
                    if(contractPicCount < 2){
                        contractPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.contract_card_pic2));
                }else if(i==2){
                    imageLoader.loadImage(arr[i],contractPic3,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    contractClosePic3.setVisibility(View.VISIBLE);
                    contractFrame4.setVisibility(View.VISIBLE);
                    if(contractPicCount < 3){
                        contractPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.contract_card_pic3));
                }else if(i==3){
                    imageLoader.loadImage(arr[i],contractPic4,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    contractClosePic4.setVisibility(View.VISIBLE);
                    // The fourth entry shows contractFrame4 again because there is no fifth frame
                    // to reveal.
                    contractFrame4.setVisibility(View.VISIBLE);
                    if(contractPicCount < 4){
                        contractPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.contract_card_pic4));
                }
            }
        }
        if(!TextUtils.isEmpty(registerPicStr)){
            // Registration URLs follow the same rule, revealing the next
            // addAssetCertificateLayoutChild after slots 1 to 3 and raising registrationPicCount
            // up to 4.
            String[] arr = registerPicStr.split(",");
            for(int i=0;i<arr.length;i++){
                if(i == 0){
                    imageLoader.loadImage(arr[i],checkAssetCertificatePic1,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    checkAssetCertificatePic1Name.setVisibility(View.VISIBLE);
                    replaceAssetCertificateBtn1.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic1Name.setText(getResources().getString(R.string.register_card_pic1));
                    addAssetCertificateLayoutChild2.setVisibility(View.VISIBLE);
                    if(registrationPicCount < 1){
                        registrationPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.register_card_pic1));
                }else if(i==1){
                    imageLoader.loadImage(arr[i],checkAssetCertificatePic2,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    checkAssetCertificatePic2Name.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic2Name.setText(getResources().getString(R.string.register_card_pic2));
                    replaceAssetCertificateBtn2.setVisibility(View.VISIBLE);
                    addAssetCertificateLayoutChild3.setVisibility(View.VISIBLE);
                    if(registrationPicCount < 2){
                        registrationPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.register_card_pic2));
                }else if(i==2){
                    imageLoader.loadImage(arr[i],checkAssetCertificatePic3,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    checkAssetCertificatePic3Name.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic3Name.setText(getResources().getString(R.string.register_card_pic3));
                    replaceAssetCertificateBtn3.setVisibility(View.VISIBLE);
                    addAssetCertificateLayoutChild4.setVisibility(View.VISIBLE);
                    if(registrationPicCount < 3){
                        registrationPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.register_card_pic3));
                }else if(i==3){
                    imageLoader.loadImage(arr[i],checkAssetCertificatePic4,R.drawable.check_pic_shot,R.drawable.check_pic_shot);
                    checkAssetCertificatePic4Name.setVisibility(View.VISIBLE);
                    replaceAssetCertificateBtn4.setVisibility(View.VISIBLE);
                    checkAssetCertificatePic4Name.setText(getResources().getString(R.string.register_card_pic4));
                    if(registrationPicCount < 4){
                        registrationPicCount++;
                    }
                    downloadImage(arr[i],getResources().getString(R.string.register_card_pic4));
                }
            }
        }
        // The reject reason is set even when pageType is not 1, but its layout is visible only in
        // reject mode.
        rejectReasonTv.setText(data.getApprovalAdvice());

    }
    
    /**
     * First commit step: records which optional slots are filled and uploads the whole outCarDir,
     * then on success stores the returned URLs and calls commitInfo.
     */
    private void notifyActivityFinished(){
        if(infoData == null){
            infoData = new XunkuInfoData();
        }
        infoData.setCarNo(carNo);
        // An optional slot is listed only while its replace or close button is shown, and its
        // field gets the slot's label string, which is also the file name downloadImage uses for
        // that slot.
        if(checkAssetCertificatePic1 != null && replaceAssetCertificateBtn1.isShown()){
            infoData.setRegistrationImg1(getResources().getString(R.string.register_card_pic1));
        }
        if(checkAssetCertificatePic2 != null && replaceAssetCertificateBtn2.isShown()){
            infoData.setRegistrationImg2(getResources().getString(R.string.register_card_pic2));
        }
        if(checkAssetCertificatePic3 != null && replaceAssetCertificateBtn3.isShown()){
            infoData.setRegistrationImg3(getResources().getString(R.string.register_card_pic3));
        }
        if(checkAssetCertificatePic4 != null && replaceAssetCertificateBtn4.isShown()){
            infoData.setRegistrationImg4(getResources().getString(R.string.register_card_pic4));
        }
        
        if(contractPic1 != null && contractClosePic1.isShown()){
            infoData.setContractPic(getResources().getString(R.string.contract_card_pic1));
        }
        if(contractPic2 != null && contractClosePic2.isShown()){
            infoData.setContractPic2(getResources().getString(R.string.contract_card_pic2));
        }
        if(contractPic3 != null && contractClosePic3.isShown()){
            infoData.setContractPic3(getResources().getString(R.string.contract_card_pic3));
        }
        if(contractPic4 != null && contractClosePic4.isShown()){
            infoData.setContractPic4(getResources().getString(R.string.contract_card_pic4));
        }
        // This local or remote video path is only what the upload receives; commitInfo replaces it
        // with the server's video URL.
        if(storeVideo != null && storeVideoCloseBtn.isShown()){
            infoData.setContractVideo(videoUri);
        }

        // The folder path is passed as a whole, so every file in outCarDir goes to the upload
        // call, including the downloaded video.
        BuyerApi.getInstance().uploadXunkuPics(getClass().getName(), outCarDir.getPath(), infoData, xunkuType, new RequestCallback<Result<XunkuUrlData>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Result<XunkuUrlData> result) {
                // On success the loading dialog stays up, and commitInfo's onStart checks
                // isShowing so it is not shown twice; its callbacks close it.
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    urlData = result.getResultData();
                    commitInfo();
                } else {
                    ToastHelper.showToast(result.getResultMessage());
                    DialogUtils.dismissSafely(progressDialog);
                }
            }

            @Override
            public void onFail(Throwable cause, int errorCode, String errorMessage) {
                DialogUtils.dismissSafely(progressDialog);
                ErrorHandler.showError(cause, errorCode, errorMessage);
            }
        });

    }

    /**
     * Final step: copies the uploaded URLs from urlData into infoData, adds car number and
     * location, and submits; urlData must be set before this is called.
     */
    private void commitInfo(){
        if(infoData == null){
            infoData = new XunkuInfoData();
        }
        infoData.setCarFrontImg(urlData.getCarFrontImg());
        infoData.setContractImg(urlData.getContractImg());
        infoData.setVinNoImg(urlData.getVinNoImg());
        infoData.setContractVideo(urlData.getXunkuVideo());
        infoData.setRegistrationImg(urlData.getRegistrationImg());
        infoData.setCarNo(carNo);
        // Location values come from the stored preferences and are empty strings when nothing has
        // been stored.
        infoData.setLatitude(TextFormatter.getString(context, "location_altitude", ""));
        infoData.setLongitude(TextFormatter.getString(context, "location_latitude", ""));
        infoData.setAddress(TextFormatter.getString(context, "location_address", ""));
        BuyerApi.getInstance().submitXunkuInfo(getClass().getName(), infoData, xunkuType, new RequestCallback<Result>() {
            @Override
            public void onStart() {
                // Avoids a second show when the upload step left the dialog open.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(Result result) {
                DialogUtils.dismissSafely(progressDialog);
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("提交成功", context);
                    // Reloads the shared web view before finishing so its page reflects the
                    // submission.
                    JSBridgeActivity.webView.reload();
                    finish();
                } else {
                    ToastHelper.showToast(result.getResultMessage());
                }
            }

            @Override
            public void onFail(Throwable cause, int errorCode, String errorMessage) {
                DialogUtils.dismissSafely(progressDialog);
                ErrorHandler.showError(cause, errorCode, errorMessage);
            }
        });
    }
    
    /**
     * Runs on TaskExecutor: reads the URL, decodes the image and saves it as JPEG at quality 70 to
     * outCarDir/<name>.jpg, replacing any file of that name.
     */
    private void downloadImage(final String url,String name){
        final String s = outCarDir + "/"+name+".jpg";
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    if(!TextUtils.isEmpty(url)){
                        InputStream is = new URL(url).openStream();
                        Bitmap mBitmap = BitmapFactory.decodeStream(is);
                        // A stream that does not decode as an image writes nothing, and that slot
                        // has no local file; IOExceptions are only logged.
                        if (mBitmap != null) {
                            FileOutputStream out = new FileOutputStream(s);

                            mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                            out.close();
                        }
                        is.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 视频保存到系统相册
     *
     * @param filepath 视频地址
     */
    private void saveVideoToGallery(final String filepath) {
        // Runs the video download on a new thread, then asks the media scanner to index the saved
        // file.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = downloadVideo(filepath, null);
                    // The file-scan broadcast makes the saved video visible to the gallery.
                    OutCarXunKuActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + file)));
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Downloads urlPath into outCarDir/myVideo.mp4 and points videoUri at it; returns null without
     * downloading when external storage is not mounted, and the progressDialog argument is not
     * used.
     */
    public File downloadVideo(String urlPath, DownloadProgressDialog progressDialog)
            throws Exception {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set at 5 seconds; reading the body has no timeout here.
            conn.setConnectTimeout(5 * 1000);
            InputStream inputStream = conn.getInputStream();
            // The name is fixed, so each download overwrites the previous video.
            File file = new File(outCarDir, "myVideo"
                    + ".mp4");

            FileOutputStream fileOutputStream = new FileOutputStream(file);

            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = bis.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);

            }
            // From here on, play_video and the upload use the local copy instead of the remote
            // URL.
            videoUri = outCarDir + "/myVideo"
                    + ".mp4";
            fileOutputStream.close();
            bis.close();
            inputStream.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Reads one frame with MediaMetadataRetriever, from an HTTP(S) or widevine URL using empty
     * headers or from a local path, then scales it by kind; returns null when no frame can be
     * read.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        // kind 为 1 时最长边缩到 512 以内，为 MICRO_KIND 时裁成 96 x 96
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("http://") ||
                    videoPath.startsWith("https://") ||
                    videoPath.startsWith("widevine://")) {
                retriever.setDataSource(videoPath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Time is in microseconds, so 0 asks for the sync frame closest to the start of the
            // video.
            bitmap = retriever.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) return null;

        // The longer side is brought to 512 keeping the aspect ratio: 1920x1080 gives scale
        // 512/1920, so 512x288; 400x300 is left as it is.
        if (kind == 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // OPTIONS_RECYCLE_INPUT frees the full frame once the small copy is made.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * name must begin with "/" since it is appended straight to outCarDir; returns null for an
     * empty name or a file that is missing or cannot be decoded.
     */
    private Bitmap loadLocalPic(String name){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        String carPath = outCarDir+name;
        return BitmapFactory.decodeFile(carPath);
    }

    /**
     * Returns true when something is still missing, so the commit button proceeds only on false.
     * Only the first missing item gets a toast. Type 3 needs both store photos. Other types need
     * the car front and VIN photos, and type 1 also needs registration slots 1 and 2 while they
     * are shown; type 1 hides them, so it needs only the car photos. A photo
     * counts as taken only while its close or replace button isShown(), which also requires every
     * ancestor to be visible.
     */
    private boolean validateInputs(){
        //经营巡库需采集车位照片和车行门头照
        boolean isError = true;
        if(xunkuType == 3){
            if(!storeCarFrontCloseBtn.isShown()){
                ToastHelper.showToast("请采集车位照片",context);
            }else if(!storeDoorCloseBtn.isShown()){
                ToastHelper.showToast("请采集车行门头照",context);
            }else{
                isError = false;
            }
        }else{
            //采集车辆正面照和车架号照
            boolean missingCarPic = false;
            if(!outCarFrontCloseBtn.isShown() ){
                ToastHelper.showToast("请采集车辆正面照片",context);
                missingCarPic = true;
            }else if(!outCarPinCloseBtn.isShown()){
                ToastHelper.showToast("请采集车架号照片",context);
                missingCarPic = true;
            }
            if(xunkuType == 1 && registerPicLayout.isShown() && !missingCarPic
                    && (!replaceAssetCertificateBtn1.isShown() || !replaceAssetCertificateBtn2.isShown())){
                ToastHelper.showToast("登记证照片至少需要两张",context);
            }else {
                isError = missingCarPic;
            }
        }
        return isError;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previewDialog != null) {
            previewDialog.cancel();
            previewDialog = null;
        }
    }

}
