/*
 * Collects a dealer's qualification photos in five groups of fixed slots: three car-store shots,
 * two licenses, six store contracts, four asset proofs and three receipts. Each picture is saved
 * as a JPEG with a fixed name in an "aptitude" folder on external storage, and the upload sends
 * that folder. A slot is treated as filled while its replace button is shown, and the save,
 * preview, validation and back checks all read that visibility. Tapping an empty slot opens an
 * album-or-camera popup whose request code names the slot; onActivityResult decodes the picture,
 * saves it and updates that slot's views. On start the slots are rebuilt from the server or from a
 * per-user cache, and the per-group counters persist in preferences.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.zhichedai.data.AccreditData;
import com.aldalor.netauction.zhichedai.data.AptitudeInfoData;
import com.aldalor.netauction.zhichedai.data.QualificationInfoData;
import com.aldalor.netauction.zhichedai.data.QualificationPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.ImageLoader2;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.FileOpener;
import unnamed.ImagePreviewDialog;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.ResponseCallback;
import unnamed.TaskExecutor;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The base class supplies setTitleBar and setBackClickListener, used by initActionBar. The slot
 * views below come in parallel sets per group (picture, optional label, replace button, and the
 * container of the next slot), and each set must be changed together or the visibility checks go
 * out of step.
 */
public class AptitudeInfoActivity extends BaseActionBarActivity {
    /**
     * Set to this activity in onCreate before anything else runs. Dialogs, toasts, the preference
     * store, the camera permission check and Uri lookup all use it, so it stays null until
     * onCreate has started.
     */
    private Context context;
    /**
     * Folder that holds every slot's JPEG. Each slot always maps to the same file name inside it,
     * so previews, restoreFromCache and the upload all find a slot's picture by name alone; its
     * path is what saveAptitude hands to the upload call.
     */
    private File aptitudeDir;
    private View picGuildLayout;
    private View posTicketLayout;
    /**
     * Replaced by a new dialog on every preview tap; only the most recent instance is kept, and
     * that is the one cancelled in onDestroy.
     */
    private ImagePreviewDialog previewDialog;
    private List<View> dotViews;
    private List<PicSlot> picSlots;
    private LoadingDialog loadingDialog;
    /**
     * Every page view the carousel adapter creates is appended here; destroyItem looks the view to
     * remove up by adapter position.
     */
    private List<ImageView> pageImages;
    private ViewPager viewPager;
    /**
     * Holds one dot per carousel sample; the current page's dot is the disabled one.
     */
    private RadioGroup dotGroup;
    private TextView picTips;
    private ImageView picGuildIcon;
    private ImageView carStorePic1;
    private View carStoreReplaceBtn1;
    private ImageView carStorePic2;
    private View carStoreReplaceBtn2;
    private ImageView carStorePic3;
    private View carStoreReplaceBtn3;

    private ImageView operateLicensePic1;
    private TextView operateLicenseName1;


    private View operateLicenseReplaceBtn1;
    private View operateLicenseAddLayout2;
    private ImageView operateLicensePic2;
    private TextView operateLicenseName2;
    private View operateLicenseReplaceBtn2;

    private ImageView storeProtocolPic1;
    private TextView storeProtocolName1;
    private View storeProtocolReplaceBtn1;
    private View storeProtocolAddLayout2;
    private ImageView storeProtocolPic2;
    private TextView storeProtocolName2;
    private View storeProtocolReplaceBtn2;
    private View storeProtocolAddLayout3;
    private ImageView storeProtocolPic3;
    private TextView storeProtocolName3;
    private View storeProtocolReplaceBtn3;
    private View storeProtocolAddLayout4;
    private ImageView storeProtocolPic4;
    private TextView storeProtocolName4;
    private View storeProtocolReplaceBtn4;
    private View storeProtocolAddLayout5;
    private ImageView storeProtocolPic5;
    private TextView storeProtocolName5;
    private View storeProtocolReplaceBtn5;
    private View storeProtocolAddLayout6;
    private ImageView storeProtocolPic6;
    private TextView storeProtocolName6;
    private View storeProtocolReplaceBtn6;

    private ImageView assetCertificatePic1;
    private TextView assetCertificateName1;
    private View assetCertificateReplaceBtn1;
    private View assetCertificateAddLayout2;
    private ImageView assetCertificatePic2;
    private TextView assetCertificateName2;
    private View assetCertificateReplaceBtn2;
    private View assetCertificateAddLayout3;
    private ImageView assetCertificatePic3;
    private TextView assetCertificateName3;
    private View assetCertificateReplaceBtn3;
    private View assetCertificateAddLayout4;
    private ImageView assetCertificatePic4;
    private TextView assetCertificateName4;
    private View assetCertificateReplaceBtn4;

    private ImageView waterTicketPic1;
    private View waterTicketReplaceBtn1;
    private View waterTicketAddLayout2;
    private ImageView waterTicketPic2;
    private View waterTicketReplaceBtn2;
    private View waterTicketAddLayout3;
    private ImageView waterTicketPic3;
    private View waterTicketReplaceBtn3;

    private Button saveButton;

    private RelativeLayout addOperateLicenseLayout;
    private PreferenceStore prefsStore;
    private User user;

    /**
     * Sample pictures for the carousel. Its length, three, sets how many indicator dots are
     * created and is the modulus that maps the endless pager positions back to an image.
     */
    private int[] carStoreDrawables = {R.drawable.check_car_store_pic1, R.drawable.check_car_store_pic2, R.drawable.check_car_store_pic3};
    private int pageIndex = 0; //轮播当前页
    private int selectedDot = 0; //轮播当前指示点
    /**
     * Picks the branch of onActivityResult that handles the next result: set true once the album
     * picker is launched and false once the camera is. It is one flag for the whole activity, so
     * it reflects whichever picker was started last.
     */
    private boolean fromAlbum = false;
    /**
     * Slot request code kept while the camera permission prompt is open, so
     * onRequestPermissionsResult can open the camera for the same slot that was tapped.
     */
    private int pendingRequestCode;

    /**
     * Slot names last saved by saveAptitude or read from the per-user cache. A non-empty name
     * marks a filled slot and also gives the file's base name, which restoreFromCache turns back
     * into a path.
     */
    private AptitudeInfoData aptitudeInfo;
    /**
     * Server copy of the submitted photos, set only by a successful fetchQualification and read by
     * loadRemotePhotos.
     */
    private QualificationInfoData qualificationInfo;
    /**
     * The "credit" preferences that keep the four group counters between visits; written by
     * saveAptitude with commit and read in restoreState.
     */
    private SharedPreferences creditPrefs;

    /**
     * Read from the intent's applyStatus extra. When true the screen is read-only: onClickA
     * returns at once, the save button is hidden, and handleBack never offers the save prompt.
     */
    private boolean applied = false;

    /**
     * Count of filled slots in each multi-slot group. Only the slot whose number equals its
     * group's count can be cleared by its replace button; any other replace button reopens the
     * picker instead. A new picture raises the count by one only while the count is below that
     * slot's number.
     */
    private int operateLicenseCount = 0;
    private int storeProtocolCount = 0;
    private int assetCertificateCount = 0;
    private int waterTicketCount = 0;


    //点击+添加图片
    public void onClickA(View view) {
        // The read-only guard covers the whole handler, so in that mode slot taps, guide buttons,
        // close buttons and replace buttons all do nothing.
        if (applied) {
            return;
        }
        // Slot taps preview the saved file when the slot's replace button is shown and open the
        // picker otherwise. The request code passed on names the slot: for example an empty
        // store-contract slot 3 opens the picker with 10012, which onActivityResult maps back to
        // that same slot.
        switch (view.getId()) {
            case R.id.check_car_store_pic1:
                if (carStoreReplaceBtn1 != null && carStoreReplaceBtn1.isShown()) {
                    // The preview decodes the file saved in aptitudeDir, not the ImageView's
                    // bitmap, so it shows what onActivityResult, restoreFromCache or
                    // saveImageAsync last wrote; BitmapFactory.decodeFile yields null when the
                    // file is missing or cannot be decoded.
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/本人和车行门头合照.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10001);
                }
                break;
            case R.id.check_car_store_pic2:
                if (carStoreReplaceBtn2 != null && carStoreReplaceBtn2.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/车行店内照片.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10002);
                }
                break;
            case R.id.check_car_store_pic3:
                if (carStoreReplaceBtn3 != null && carStoreReplaceBtn3.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/车位照片.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10003);
                }
                break;
            // License slots use request codes 10004 and 10005, contracts 10010 to 10015, asset
            // proofs 10016 to 10019 and receipts 10022 to 10024; the same mapping is repeated in
            // both branches of onActivityResult and must be changed in all three places together.
            case R.id.check_operate_license_pic1:
                if (operateLicenseReplaceBtn1 != null && operateLicenseReplaceBtn1.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/经销商经营执照1.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10004);
                }
                break;
            case R.id.check_operate_license_pic2:
                if (operateLicenseReplaceBtn2 != null && operateLicenseReplaceBtn2.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/经销商经营执照2.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10005);
                }
                break;
            case R.id.check_store_protocol_pic1:
                if (storeProtocolReplaceBtn1 != null && storeProtocolReplaceBtn1.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/店面租赁购买合同1.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10010);
                }
                break;
            case R.id.check_store_protocol_pic2:
                if (storeProtocolReplaceBtn2 != null && storeProtocolReplaceBtn2.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/店面租赁购买合同2.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10011);
                }
                break;
            case R.id.check_store_protocol_pic3:
                if (storeProtocolReplaceBtn3 != null && storeProtocolReplaceBtn3.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/店面租赁购买合同3.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10012);
                }
                break;
            case R.id.check_store_protocol_pic4:
                if (storeProtocolReplaceBtn4 != null && storeProtocolReplaceBtn4.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/店面租赁购买合同4.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10013);
                }
                break;
            case R.id.check_store_protocol_pic5:
                if (storeProtocolReplaceBtn5 != null && storeProtocolReplaceBtn5.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/店面租赁购买合同5.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10014);
                }
                break;
            case R.id.check_store_protocol_pic6:
                if (storeProtocolReplaceBtn6 != null && storeProtocolReplaceBtn6.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/店面租赁购买合同6.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10015);
                }
                break;
            case R.id.check_asset_certificate_pic1:
                if (assetCertificateReplaceBtn1 != null && assetCertificateReplaceBtn1.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/资产证明材料1.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10016);
                }
                break;
            case R.id.check_asset_certificate_pic2:
                if (assetCertificateReplaceBtn2 != null && assetCertificateReplaceBtn2.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/资产证明材料2.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10017);
                }
                break;
            case R.id.check_asset_certificate_pic3:
                if (assetCertificateReplaceBtn3 != null && assetCertificateReplaceBtn3.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/资产证明材料3.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10018);
                }
                break;
            case R.id.check_asset_certificate_pic4:
                if (assetCertificateReplaceBtn4 != null && assetCertificateReplaceBtn4.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/资产证明材料4.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10019);
                }
                break;
            case R.id.check_water_ticket_pic1:
                if (waterTicketReplaceBtn1 != null && waterTicketReplaceBtn1.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/流水小票1.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10022);
                }
                break;
            case R.id.check_water_ticket_pic2:
                if (waterTicketReplaceBtn2 != null && waterTicketReplaceBtn2.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/流水小票2.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10023);
                }
                break;
            case R.id.check_water_ticket_pic3:
                if (waterTicketReplaceBtn3 != null && waterTicketReplaceBtn3.isShown()) {
                    previewDialog = new ImagePreviewDialog(context, 0, 0, loadLocalBitmap("/流水小票3.jpg"));
                    previewDialog.show();
                } else {
                    showPhotoPopup(10024);
                }
                break;
            //关闭
            case R.id.close_pic_guild:
                // Closing a guide overlay only hides it; the same layout is shown again by its
                // guide icon.
                picGuildLayout.setVisibility(View.GONE);
                break;
            case R.id.close_pos_guild:
                posTicketLayout.setVisibility(View.GONE);
                break;

            //展示引导
            case R.id.aptitude_pic_guild:
                picGuildLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.asset_certificate_guild:
                // Shows the asset-proof tip in a dialog with an empty title and no click handler.
                DialogUtils.showApplyTipsDialog(context, "", "房产、车产、存单、股票、保险及理财产品的证明。", null);
                break;
            case R.id.water_ticket_guild:
                posTicketLayout.setVisibility(View.VISIBLE);
                break;
            // Car-store slots have no counter, so their replace button always resets the slot to
            // the shot placeholder, whatever the other two slots hold. The saved JPEG stays on
            // disk; hiding the button alone is what makes saveAptitude, validateRequired and
            // hasAnyPicture treat the slot as empty.
            case R.id.replace_pic_btn1:
                carStoreReplaceBtn1.setVisibility(View.GONE);
                carStorePic1.setImageResource(R.drawable.check_pic_shot);
                break;
            case R.id.replace_pic_btn2:
                carStoreReplaceBtn2.setVisibility(View.GONE);
                carStorePic2.setImageResource(R.drawable.check_pic_shot);
                break;
            case R.id.replace_pic_btn3:
                carStoreReplaceBtn3.setVisibility(View.GONE);
                carStorePic3.setImageResource(R.drawable.check_pic_shot);
                break;

            case R.id.replace_license_pic_btn1:
                // Clears only when this is the last filled license slot. With a count of 1, slot 1
                // returns to the placeholder, its label hides, the count drops to 0 and slot 2's
                // container is hidden. With any other count, such as 2, the tap reopens the picker
                // with 10004 so the existing picture is replaced instead.
                if (operateLicenseCount == 1) {
                    operateLicenseReplaceBtn1.setVisibility(View.GONE);
                    operateLicensePic1.setImageResource(R.drawable.check_pic_shot);
                    operateLicenseCount--;
                    operateLicenseName1.setVisibility(View.GONE);
                    operateLicenseAddLayout2.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10004);
                }
                break;
            case R.id.replace_license_pic_btn2:
                // Slot 2 is the last license slot, so there is no further container to hide; a
                // count of 2 becomes 1 and slot 1 can then be cleared.
                if (operateLicenseCount == 2) {
                    operateLicenseReplaceBtn2.setVisibility(View.GONE);
                    operateLicensePic2.setImageResource(R.drawable.check_pic_shot);
                    operateLicenseCount--;
                    operateLicenseName2.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10005);
                }
                break;
            case R.id.replace_store_protocol_btn1:
                // Contract slots follow the same last-filled rule. With a count of 3, only replace
                // button 3 clears: slot 3 resets, the count becomes 2 and container 4 hides;
                // tapping button 1 or 2 at that point reopens the picker with 10010 or 10011.
                if (storeProtocolCount == 1) {
                    storeProtocolReplaceBtn1.setVisibility(View.GONE);
                    storeProtocolPic1.setImageResource(R.drawable.check_pic_shot);
                    storeProtocolCount--;
                    storeProtocolName1.setVisibility(View.GONE);
                    storeProtocolAddLayout2.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10010);
                }
                break;
            case R.id.replace_store_protocol_btn2:
                if (storeProtocolCount == 2) {
                    storeProtocolReplaceBtn2.setVisibility(View.GONE);
                    storeProtocolPic2.setImageResource(R.drawable.check_pic_shot);
                    storeProtocolCount--;
                    storeProtocolName2.setVisibility(View.GONE);
                    storeProtocolAddLayout3.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10011);
                }
                break;
            case R.id.replace_store_protocol_btn3:
                if (storeProtocolCount == 3) {
                    storeProtocolReplaceBtn3.setVisibility(View.GONE);
                    storeProtocolPic3.setImageResource(R.drawable.check_pic_shot);
                    storeProtocolCount--;
                    storeProtocolName3.setVisibility(View.GONE);
                    storeProtocolAddLayout4.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10012);
                }
                break;
            case R.id.replace_store_protocol_btn4:
                if (storeProtocolCount == 4) {
                    storeProtocolReplaceBtn4.setVisibility(View.GONE);
                    storeProtocolPic4.setImageResource(R.drawable.check_pic_shot);
                    storeProtocolCount--;
                    storeProtocolName4.setVisibility(View.GONE);
                    storeProtocolAddLayout5.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10013);
                }
                break;
            case R.id.replace_store_protocol_btn5:
                if (storeProtocolCount == 5) {
                    storeProtocolReplaceBtn5.setVisibility(View.GONE);
                    storeProtocolPic5.setImageResource(R.drawable.check_pic_shot);
                    storeProtocolCount--;
                    storeProtocolName5.setVisibility(View.GONE);
                    storeProtocolAddLayout6.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10014);
                }
                break;
            case R.id.replace_store_protocol_btn6:
                // Slot 6 is the last contract slot, so no next container is hidden; a count of 6
                // becomes 5.
                if (storeProtocolCount == 6) {
                    storeProtocolReplaceBtn6.setVisibility(View.GONE);
                    storeProtocolPic6.setImageResource(R.drawable.check_pic_shot);
                    storeProtocolCount--;
                    storeProtocolName6.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10015);
                }
                break;
            case R.id.replace_asset_certificate_btn1:
                // Asset-proof slots use the same last-filled rule as contracts, over four slots;
                // clearing slot 1 with a count of 1 also hides container 2.
                if (assetCertificateCount == 1) {
                    assetCertificateReplaceBtn1.setVisibility(View.GONE);
                    assetCertificatePic1.setImageResource(R.drawable.check_pic_shot);
                    assetCertificateCount--;
                    assetCertificateName1.setVisibility(View.GONE);
                    assetCertificateAddLayout2.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10016);
                }
                break;
            case R.id.replace_asset_certificate_btn2:
                if (assetCertificateCount == 2) {
                    assetCertificateReplaceBtn2.setVisibility(View.GONE);
                    assetCertificatePic2.setImageResource(R.drawable.check_pic_shot);
                    assetCertificateCount--;
                    assetCertificateName2.setVisibility(View.GONE);
                    assetCertificateAddLayout3.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10017);
                }
                break;
            case R.id.replace_asset_certificate_btn3:
                if (assetCertificateCount == 3) {
                    assetCertificateReplaceBtn3.setVisibility(View.GONE);
                    assetCertificatePic3.setImageResource(R.drawable.check_pic_shot);
                    assetCertificateCount--;
                    assetCertificateName3.setVisibility(View.GONE);
                    assetCertificateAddLayout4.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10018);
                }
                break;
            case R.id.replace_asset_certificate_btn4:
                // Slot 4 is the last asset-proof slot, so only its own views change and the count
                // drops from 4 to 3.
                if (assetCertificateCount == 4) {
                    assetCertificateReplaceBtn4.setVisibility(View.GONE);
                    assetCertificatePic4.setImageResource(R.drawable.check_pic_shot);
                    assetCertificateCount--;
                    assetCertificateName4.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10019);
                }
                break;
            case R.id.replace_water_ticket_btn1:
                // Receipt slots have no label view, so only the picture, the replace button and
                // the next slot's container change; a count of 1 becomes 0.
                if (waterTicketCount == 1) {
                    waterTicketReplaceBtn1.setVisibility(View.GONE);
                    waterTicketPic1.setImageResource(R.drawable.check_pic_shot);
                    waterTicketCount--;
                    waterTicketAddLayout2.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10022);
                }
                break;
            case R.id.replace_water_ticket_btn2:
                if (waterTicketCount == 2) {
                    waterTicketReplaceBtn2.setVisibility(View.GONE);
                    waterTicketPic2.setImageResource(R.drawable.check_pic_shot);
                    waterTicketCount--;
                    waterTicketAddLayout3.setVisibility(View.GONE);
                } else {
                    showPhotoPopup(10023);
                }
                break;

            case R.id.replace_water_ticket_btn3:
                // Slot 3 is the last receipt slot; a count of 3 becomes 2 and nothing else is
                // hidden.
                if (waterTicketCount == 3) {
                    waterTicketReplaceBtn3.setVisibility(View.GONE);
                    waterTicketPic3.setImageResource(R.drawable.check_pic_shot);
                    waterTicketCount--;
                } else {
                    showPhotoPopup(10024);
                }
                break;

            default:
                break;
        }
    }

    private void initActionBar(String title) {
        // Sets the title through the base class and routes the toolbar back arrow through
        // handleBack, so it raises the same save prompt as the hardware back key.
        setTitleBar(title, 0, "", 0);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.logViewClick(view);
                handleBack();
            }
        });
    }

    /**
     * The folder is created before bindViews and restoreState because restoring from cache or
     * server reads and writes files in it, and restoreState must follow bindViews because it
     * touches the save button, the supplement tip and every slot view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing calls bracket the whole of onCreate, so anything added between them is
        // counted in the measured start-up time.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_info_layout);
        context = this;
        initActionBar("资质材料");
        // The folder sits directly under the external storage root; mkdir creates only this last
        // level and its result is not checked.
        aptitudeDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "aptitude");
        if (!aptitudeDir.exists()) {
            aptitudeDir.mkdir();
        }
        bindViews();
        restoreState();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * True when the account's credit pre-info marks a supplementary submission. It forces the
     * server fetch in restoreState and stops handleBack from offering the save prompt.
     */
    private boolean isSupplementary = false;
    /**
     * Tip shown only in supplementary mode while the qualification status is 0.
     */
    private View supplementTips;

    /**
     * Looks up every slot view and wires the save button and the carousel. The replace buttons and
     * add containers are cast to FrameLayout, so the layout must declare them with that type or
     * the casts throw.
     */
    private void bindViews() {
        picGuildIcon = (ImageView) findViewById(R.id.aptitude_pic_guild);
        carStorePic1 = (ImageView) findViewById(R.id.check_car_store_pic1);
        carStoreReplaceBtn1 = (FrameLayout) findViewById(R.id.replace_pic_btn1);

        carStorePic2 = (ImageView) findViewById(R.id.check_car_store_pic2);
        carStoreReplaceBtn2 = (FrameLayout) findViewById(R.id.replace_pic_btn2);

        carStorePic3 = (ImageView) findViewById(R.id.check_car_store_pic3);
        carStoreReplaceBtn3 = (FrameLayout) findViewById(R.id.replace_pic_btn3);

        operateLicensePic1 = (ImageView) findViewById(R.id.check_operate_license_pic1);
        operateLicenseName1 = (TextView) findViewById(R.id.check_operate_license_pic1_name);
        operateLicenseReplaceBtn1 = (FrameLayout) findViewById(R.id.replace_license_pic_btn1);
        operateLicenseAddLayout2 = (FrameLayout) findViewById(R.id.add_operate_license_layout_child2);
        operateLicensePic2 = (ImageView) findViewById(R.id.check_operate_license_pic2);
        operateLicenseName2 = (TextView) findViewById(R.id.check_operate_license_pic2_name);
        operateLicenseReplaceBtn2 = (FrameLayout) findViewById(R.id.replace_license_pic_btn2);

        storeProtocolPic1 = (ImageView) findViewById(R.id.check_store_protocol_pic1);
        storeProtocolName1 = (TextView) findViewById(R.id.check_store_protocol_pic1_name);
        storeProtocolReplaceBtn1 = (FrameLayout) findViewById(R.id.replace_store_protocol_btn1);
        storeProtocolAddLayout2 = (FrameLayout) findViewById(R.id.add_store_protocol_layout_child2);
        storeProtocolPic2 = (ImageView) findViewById(R.id.check_store_protocol_pic2);
        storeProtocolName2 = (TextView) findViewById(R.id.check_store_protocol_pic2_name);
        storeProtocolReplaceBtn2 = (FrameLayout) findViewById(R.id.replace_store_protocol_btn2);
        storeProtocolAddLayout3 = (FrameLayout) findViewById(R.id.add_store_protocol_layout_child3);
        storeProtocolPic3 = (ImageView) findViewById(R.id.check_store_protocol_pic3);
        storeProtocolName3 = (TextView) findViewById(R.id.check_store_protocol_pic3_name);
        storeProtocolReplaceBtn3 = (FrameLayout) findViewById(R.id.replace_store_protocol_btn3);
        storeProtocolAddLayout4 = (FrameLayout) findViewById(R.id.add_store_protocol_layout_child4);
        storeProtocolPic4 = (ImageView) findViewById(R.id.check_store_protocol_pic4);
        storeProtocolName4 = (TextView) findViewById(R.id.check_store_protocol_pic4_name);
        storeProtocolReplaceBtn4 = (FrameLayout) findViewById(R.id.replace_store_protocol_btn4);
        storeProtocolAddLayout5 = (FrameLayout) findViewById(R.id.add_store_protocol_layout_child5);
        storeProtocolPic5 = (ImageView) findViewById(R.id.check_store_protocol_pic5);
        storeProtocolName5 = (TextView) findViewById(R.id.check_store_protocol_pic5_name);
        storeProtocolReplaceBtn5 = (FrameLayout) findViewById(R.id.replace_store_protocol_btn5);
        storeProtocolAddLayout6 = (FrameLayout) findViewById(R.id.add_store_protocol_layout_child6);
        storeProtocolPic6 = (ImageView) findViewById(R.id.check_store_protocol_pic6);
        storeProtocolName6 = (TextView) findViewById(R.id.check_store_protocol_pic6_name);
        storeProtocolReplaceBtn6 = (FrameLayout) findViewById(R.id.replace_store_protocol_btn6);

        assetCertificatePic1 = (ImageView) findViewById(R.id.check_asset_certificate_pic1);
        assetCertificateName1 = (TextView) findViewById(R.id.check_asset_certificate_pic1_name);
        assetCertificateReplaceBtn1 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn1);
        assetCertificateAddLayout2 = (FrameLayout) findViewById(R.id.add_asset_certificate_layout_child2);
        assetCertificatePic2 = (ImageView) findViewById(R.id.check_asset_certificate_pic2);
        assetCertificateName2 = (TextView) findViewById(R.id.check_asset_certificate_pic2_name);
        assetCertificateReplaceBtn2 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn2);
        assetCertificateAddLayout3 = (FrameLayout) findViewById(R.id.add_asset_certificate_layout_child3);
        assetCertificatePic3 = (ImageView) findViewById(R.id.check_asset_certificate_pic3);
        assetCertificateName3 = (TextView) findViewById(R.id.check_asset_certificate_pic3_name);
        assetCertificateReplaceBtn3 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn3);
        assetCertificateAddLayout4 = (FrameLayout) findViewById(R.id.add_asset_certificate_layout_child4);
        assetCertificatePic4 = (ImageView) findViewById(R.id.check_asset_certificate_pic4);
        assetCertificateName4 = (TextView) findViewById(R.id.check_asset_certificate_pic4_name);
        assetCertificateReplaceBtn4 = (FrameLayout) findViewById(R.id.replace_asset_certificate_btn4);

        waterTicketPic1 = (ImageView) findViewById(R.id.check_water_ticket_pic1);
        waterTicketReplaceBtn1 = (FrameLayout) findViewById(R.id.replace_water_ticket_btn1);
        waterTicketAddLayout2 = (FrameLayout) findViewById(R.id.add_water_ticket_layout_child2);
        waterTicketPic2 = (ImageView) findViewById(R.id.check_water_ticket_pic2);
        waterTicketReplaceBtn2 = (FrameLayout) findViewById(R.id.replace_water_ticket_btn2);
        waterTicketAddLayout3 = (FrameLayout) findViewById(R.id.add_water_ticket_layout_child3);
        waterTicketPic3 = (ImageView) findViewById(R.id.check_water_ticket_pic3);
        waterTicketReplaceBtn3 = (FrameLayout) findViewById(R.id.replace_water_ticket_btn3);

        saveButton = (Button) findViewById(R.id.apptitude_credit_save_button);
        // A second tap that TextFormatter.isFastDoubleClick reports for the "upload_aptitude" key
        // is ignored and only logged in debug builds; otherwise validateRequired must pass before
        // saveAptitude(true) both caches and uploads.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                if (TextFormatter.isFastDoubleClick("upload_aptitude")) {
                    if (AppConfig.isDebug) {
                        Logger.log("ding", "isFastDoubleClick");
                    }
                } else {
                    if (validateRequired()) {
                        saveAptitude(true);
                    }
                }
            }
        });
        //轮播指示图
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The dot group is looked up through a different R class than the other views, so its id
        // comes from that package's resources.
        dotGroup = (RadioGroup) findViewById(com.rennevel.aldalor.R.id.group);
        picTips = (TextView) findViewById(R.id.pic_tips);
        picGuildLayout = (LinearLayout) findViewById(R.id.aptitude_pic_guild_layout);
        posTicketLayout = (LinearLayout) findViewById(R.id.aptitude_pos_ticket_layout);
        addOperateLicenseLayout = (RelativeLayout) findViewById(R.id.add_operate_license_layout);

        //初始化轮播图数据
        pageImages = new ArrayList<>();
        //设置ViewPager的适配器
        viewPager.setAdapter(pagerAdapter);
        // The listener keeps the dots and caption in step with the page the user swipes to.
        viewPager.addOnPageChangeListener(pageChangeListener);
        // One dot is created per sample picture, three here.
        createDots(carStoreDrawables.length);
        dotViews = new ArrayList<>();
        picSlots = new ArrayList<>();
        // One loading dialog is shared by the upload and fetch callbacks, each of which shows it
        // on start and dismisses it when done.
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        supplementTips = findViewById(R.id.credit_supplement_tips);
    }

    private void restoreState() {
        // Both flags come from AccountManager's cached credit info; the supplementary flag is 1
        // for a supplementary submission, and the tip only appears while the qualification status
        // is still 0.
        isSupplementary = AccountManager.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1;
        if (isSupplementary && AccountManager.getInstance().getCreditStatus().getQualificationStatus() == 0) {
            supplementTips.setVisibility(View.VISIBLE);
        }

        user = AccountManager.getInstance().getUser();
        prefsStore = new PreferenceStore(context);
        // The cache key is "aptitudeInfo" followed by the user id, so each user keeps separate
        // slot names; the value is null when nothing was saved for this user.
        aptitudeInfo = prefsStore.get("aptitudeInfo" + user.getUserId(), null);

        Intent intent = getIntent();
        if (intent != null) {
            // applyStatus defaults to false, leaving the screen editable when the extra is absent.
            applied = intent.getBooleanExtra("applyStatus", false);
            if (applied) {
                saveButton.setVisibility(View.GONE);
            }
            // Server data takes priority over the local cache: the fetch runs when the
            // creditStatus extra is true, the submission is supplementary, or a repeated
            // pre-credit is flagged, and the cache is restored only when none of these hold and
            // something was cached.
            if (intent.getBooleanExtra("creditStatus", false) || isSupplementary || AccountManager.getInstance().getCreditStatus().getIsRepeatPreCredit() == 1) {
                fetchQualification();
            } else if (aptitudeInfo != null) {
                restoreFromCache();
            }
        }
        // The counters are read after the branch above; when the fetch result arrives,
        // loadRemotePhotos overwrites the license and contract counters with the server list
        // sizes, while the asset and receipt counters keep these stored values.
        creditPrefs = getSharedPreferences("credit", Context.MODE_PRIVATE);
        operateLicenseCount = creditPrefs.getInt("operateLicenseCount", 0);
        storeProtocolCount = creditPrefs.getInt("storeProtocolCount", 0);
        assetCertificateCount = creditPrefs.getInt("assetCertificateCount", 0);
        waterTicketCount = creditPrefs.getInt("waterTicketCount", 0);
    }

    //创建黑点
    private void createDots(int imgsLen) {
        // Adds imgsLen dots to the group; each dot after the first gets 50 px of left padding as
        // spacing. Child 0 is disabled on every pass, which leaves the first dot in the disabled
        // state that updateDots uses for the current page: with three images, dot 0 ends disabled
        // and dots 1 and 2 enabled.
        for (int len = 0; len < imgsLen; len++) {
            ImageView img = new ImageView(this);
            //设置显示图片
            img.setImageResource(R.drawable.drawable_dot_selector);
            if (len != 0) {
                //默认添加边距
                img.setPadding(50, 0, 0, 0);
            }
            dotGroup.addView(img, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dotGroup.getChildAt(0).setEnabled(false);
        }
    }

    //更新黑点显示状态
    private void updateDots(int idx) {
        //当前使用的控件
        if (dotGroup.getChildAt(idx) != null) {
            // The dot for the newly selected page is disabled first, marking it current.
            dotGroup.getChildAt(idx).setEnabled(false);
        }
        //上一次使用的控件
        if (dotGroup.getChildAt(selectedDot) != null) {
            // The previously current dot is re-enabled and idx recorded as current. Moving from
            // page 0 to page 1 disables child 1, enables child 0 and sets selectedDot to 1.
            dotGroup.getChildAt(selectedDot).setEnabled(true);
            selectedDot = idx;
        }
        // The caption names the sample for idx 0, 1 or 2; any other value leaves the previous text
        // in place.
        if (idx == 0) {
            picTips.setText("本人和车行门头合照示例");
        } else if (idx == 1) {
            picTips.setText("车行店内照片示例");
        } else if (idx == 2) {
            picTips.setText("车位照片示例");
        }
    }

    /**
     * Turns a picker or camera result into a filled slot: decode, show the picture, reveal the
     * replace button (and for grouped slots the label and next container), save the JPEG under the
     * slot's fixed name and bump the group counter. fromAlbum decides where the picture comes
     * from, and requestCode decides which slot receives it.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        File imgFile;
        // Any result other than RESULT_OK, such as a cancelled picker, leaves every slot
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (!fromAlbum) {
                // openCamera told the camera to write to image.jpg on external storage through
                // EXTRA_OUTPUT, so the photo is read from that fixed path rather than from data;
                // it is compressed first and decoded from the compressed copy.
                String path = Environment.getExternalStorageDirectory() + "/" + "image" + ".jpg";
                String compressPath = DialogUtils.compressImageToFile(path, "");
                bitmap = BitmapFactory.decodeFile(compressPath);
                // A null bitmap, for example when the compressed file cannot be decoded, returns
                // without touching any slot.
                if (bitmap != null) {
                    switch (requestCode) {
                        case 10001:
                            // SystemClock.currentThreadTimeMillis counts only this thread's
                            // running time, so the logged figure for showing and saving the
                            // picture excludes time spent waiting.
                            Long startTime = SystemClock.currentThreadTimeMillis();
                            carStorePic1.setImageBitmap(bitmap);
                            File file1 = new File(aptitudeDir, "/本人和车行门头合照.jpg");
                            TextFormatter.saveBitmap(bitmap, file1);
                            carStoreReplaceBtn1.setVisibility(View.VISIBLE);
                            Long now = SystemClock.currentThreadTimeMillis() - startTime;
                            Logger.log("ding", "time=" + now);
                            break;
                        case 10002:
                            carStorePic2.setImageBitmap(bitmap);
                            carStoreReplaceBtn2.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/车行店内照片.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            break;
                        case 10003:
                            carStorePic3.setImageBitmap(bitmap);
                            carStoreReplaceBtn3.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/车位照片.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            break;
                        // Showing the label, replace button and next container marks license slot
                        // 1 filled. The counter only rises while below the slot number: a first
                        // shot with a count of 0 makes it 1, while re-shooting slot 1 with a count
                        // of 1 or 2 leaves it unchanged.
                        case 10004:
                            operateLicensePic1.setImageBitmap(bitmap);
                            operateLicenseName1.setVisibility(View.VISIBLE);
                            operateLicenseName1.setText("经销商经营执照1");
                            operateLicenseReplaceBtn1.setVisibility(View.VISIBLE);
                            operateLicenseAddLayout2.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/经销商经营执照1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (operateLicenseCount < 1) {
                                ++operateLicenseCount;
                            }
                            break;
                        // Filling license slot 2 raises a count of 1 to 2; there is no third
                        // container to reveal.
                        case 10005:
                            operateLicensePic2.setImageBitmap(bitmap);
                            operateLicenseName2.setVisibility(View.VISIBLE);
                            operateLicenseName2.setText("经销商经营执照2");
                            operateLicenseReplaceBtn2.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/经销商经营执照2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (operateLicenseCount < 2) {
                                ++operateLicenseCount;
                            }
                            break;
                        // The visible label contains a slash, while the file name and the name
                        // saved by saveAptitude do not, so restoreFromCache shows the slash-free
                        // form.
                        case 10010:
                            storeProtocolPic1.setImageBitmap(bitmap);
                            storeProtocolName1.setVisibility(View.VISIBLE);
                            storeProtocolName1.setText("店面租赁/购买合同1");
                            storeProtocolReplaceBtn1.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout2.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/店面租赁购买合同1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (storeProtocolCount < 1) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10011:
                            storeProtocolPic2.setImageBitmap(bitmap);
                            storeProtocolName2.setVisibility(View.VISIBLE);
                            storeProtocolName2.setText("店面租赁/购买合同2");
                            storeProtocolReplaceBtn2.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout3.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/店面租赁购买合同2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (storeProtocolCount < 2) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10012:
                            storeProtocolPic3.setImageBitmap(bitmap);
                            storeProtocolName3.setVisibility(View.VISIBLE);
                            storeProtocolName3.setText("店面租赁/购买合同3");
                            storeProtocolReplaceBtn3.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout4.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/店面租赁购买合同3.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (storeProtocolCount < 3) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10013:
                            storeProtocolPic4.setImageBitmap(bitmap);
                            storeProtocolName4.setVisibility(View.VISIBLE);
                            storeProtocolName4.setText("店面租赁/购买合同4");
                            storeProtocolReplaceBtn4.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout5.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/店面租赁购买合同4.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (storeProtocolCount < 4) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10014:
                            storeProtocolPic5.setImageBitmap(bitmap);
                            storeProtocolName5.setVisibility(View.VISIBLE);
                            storeProtocolName5.setText("店面租赁/购买合同5");
                            storeProtocolReplaceBtn5.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout6.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/店面租赁购买合同5.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (storeProtocolCount < 5) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10015:
                            storeProtocolPic6.setImageBitmap(bitmap);
                            storeProtocolName6.setVisibility(View.VISIBLE);
                            storeProtocolName6.setText("店面租赁/购买合同6");
                            storeProtocolReplaceBtn6.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/店面租赁购买合同6.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (storeProtocolCount < 6) {
                                ++storeProtocolCount;
                            }
                            break;
                        // Asset-proof slots set their label text and reveal the next container
                        // like the contract slots, with their own counter capped at each slot
                        // number.
                        case 10016:
                            assetCertificatePic1.setImageBitmap(bitmap);
                            assetCertificateName1.setText("资产证明材料1");
                            assetCertificateReplaceBtn1.setVisibility(View.VISIBLE);
                            assetCertificateAddLayout2.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/资产证明材料1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (assetCertificateCount < 1) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10017:
                            assetCertificatePic2.setImageBitmap(bitmap);
                            assetCertificateName2.setText("资产证明材料2");
                            assetCertificateReplaceBtn2.setVisibility(View.VISIBLE);
                            assetCertificateAddLayout3.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/资产证明材料2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (assetCertificateCount < 2) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10018:
                            assetCertificatePic3.setImageBitmap(bitmap);
                            assetCertificateName3.setText("资产证明材料3");
                            assetCertificateReplaceBtn3.setVisibility(View.VISIBLE);
                            assetCertificateAddLayout4.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/资产证明材料3.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (assetCertificateCount < 3) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10019:
                            assetCertificatePic4.setImageBitmap(bitmap);
                            assetCertificateName4.setText("资产证明材料4");
                            assetCertificateReplaceBtn4.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/资产证明材料4.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (assetCertificateCount < 4) {
                                ++assetCertificateCount;
                            }
                            break;
                        // Receipt slots have no label, so only the picture, replace button and
                        // next container change; a count of 0 becomes 1.
                        case 10022:
                            waterTicketPic1.setImageBitmap(bitmap);
                            waterTicketReplaceBtn1.setVisibility(View.VISIBLE);
                            waterTicketAddLayout2.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/流水小票1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (waterTicketCount < 1) {
                                ++waterTicketCount;
                            }
                            break;
                        case 10023:
                            waterTicketPic2.setImageBitmap(bitmap);
                            waterTicketReplaceBtn2.setVisibility(View.VISIBLE);
                            waterTicketAddLayout3.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/流水小票2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (waterTicketCount < 2) {
                                ++waterTicketCount;
                            }
                            break;
                        case 10024:
                            waterTicketPic3.setImageBitmap(bitmap);
                            waterTicketReplaceBtn3.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/流水小票3.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            if (waterTicketCount < 3) {
                                ++waterTicketCount;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    return;
                }
            } else {

                // Album picks carry the chosen image's Uri in data; without it nothing can be
                // loaded, so the method returns.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // The Uri is turned into a file path so the picked image goes through the same
                // compression as camera shots before decoding.
                String path = TextFormatter.getPathFromUri(uri, context);
                String compressPath = DialogUtils.compressImageToFile(path, "");
                bitmap = BitmapFactory.decodeFile(compressPath);
                // The slot mapping below mirrors the camera branch case for case; a null bitmap
                // simply skips it.
                if (bitmap != null) {
                    switch (requestCode) {
                        case 10001:
                            carStorePic1.setImageBitmap(bitmap);
                            carStoreReplaceBtn1.setVisibility(View.VISIBLE);
                            imgFile = new File(aptitudeDir, "/本人和车行门头合照.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile);
                            break;
                        case 10002:
                            carStorePic2.setImageBitmap(bitmap);
                            carStoreReplaceBtn2.setVisibility(View.VISIBLE);
                            File imgFile1 = new File(aptitudeDir, "/车行店内照片.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile1);
                            break;
                        case 10003:
                            carStorePic3.setImageBitmap(bitmap);
                            carStoreReplaceBtn3.setVisibility(View.VISIBLE);
                            File imgFile2 = new File(aptitudeDir, "/车位照片.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile2);
                            break;
                        case 10004:
                            operateLicensePic1.setImageBitmap(bitmap);
                            operateLicenseName1.setText("经销商经营执照1");
                            operateLicenseReplaceBtn1.setVisibility(View.VISIBLE);
                            operateLicenseAddLayout2.setVisibility(View.VISIBLE);
                            File imgFile3 = new File(aptitudeDir, "/经销商经营执照1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile3);
                            if (operateLicenseCount < 1) {
                                ++operateLicenseCount;
                            }
                            break;
                        case 10005:
                            operateLicensePic2.setImageBitmap(bitmap);
                            operateLicenseName2.setText("经销商经营执照2");
                            operateLicenseReplaceBtn2.setVisibility(View.VISIBLE);
                            File imgFile4 = new File(aptitudeDir, "/经销商经营执照2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile4);
                            if (operateLicenseCount < 2) {
                                ++operateLicenseCount;
                            }
                            break;
                        case 10010:
                            storeProtocolPic1.setImageBitmap(bitmap);
                            storeProtocolName1.setText("店面租赁/购买合同1");
                            storeProtocolReplaceBtn1.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout2.setVisibility(View.VISIBLE);
                            File imgFile5 = new File(aptitudeDir, "/店面租赁购买合同1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile5);
                            if (storeProtocolCount < 1) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10011:
                            storeProtocolPic2.setImageBitmap(bitmap);
                            storeProtocolName2.setText("店面租赁/购买合同2");
                            storeProtocolReplaceBtn2.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout3.setVisibility(View.VISIBLE);
                            File imgFile6 = new File(aptitudeDir, "/店面租赁购买合同2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile6);
                            if (storeProtocolCount < 2) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10012:
                            storeProtocolPic3.setImageBitmap(bitmap);
                            storeProtocolName3.setText("店面租赁/购买合同3");
                            storeProtocolReplaceBtn3.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout4.setVisibility(View.VISIBLE);
                            File imgFile7 = new File(aptitudeDir, "/店面租赁购买合同3.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile7);
                            if (storeProtocolCount < 3) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10013:
                            storeProtocolPic4.setImageBitmap(bitmap);
                            storeProtocolName4.setText("店面租赁/购买合同4");
                            storeProtocolReplaceBtn4.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout5.setVisibility(View.VISIBLE);
                            File imgFile8 = new File(aptitudeDir, "/店面租赁购买合同4.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile8);
                            if (storeProtocolCount < 4) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10014:
                            storeProtocolPic5.setImageBitmap(bitmap);
                            storeProtocolName5.setText("店面租赁/购买合同5");
                            storeProtocolReplaceBtn5.setVisibility(View.VISIBLE);
                            storeProtocolAddLayout6.setVisibility(View.VISIBLE);
                            File imgFile9 = new File(aptitudeDir, "/店面租赁购买合同5.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile9);
                            if (storeProtocolCount < 5) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10015:
                            storeProtocolPic6.setImageBitmap(bitmap);
                            storeProtocolName6.setText("店面租赁/购买合同6");
                            storeProtocolReplaceBtn6.setVisibility(View.VISIBLE);
                            File imgFile10 = new File(aptitudeDir, "/店面租赁购买合同6.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile10);
                            if (storeProtocolCount < 6) {
                                ++storeProtocolCount;
                            }
                            break;
                        case 10016:
                            assetCertificatePic1.setImageBitmap(bitmap);
                            assetCertificateName1.setText("资产证明材料1");
                            assetCertificateReplaceBtn1.setVisibility(View.VISIBLE);
                            assetCertificateAddLayout2.setVisibility(View.VISIBLE);
                            File imgFile11 = new File(aptitudeDir, "/资产证明材料1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile11);
                            if (assetCertificateCount < 1) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10017:
                            assetCertificatePic2.setImageBitmap(bitmap);
                            assetCertificateName2.setText("资产证明材料2");
                            assetCertificateReplaceBtn2.setVisibility(View.VISIBLE);
                            assetCertificateAddLayout3.setVisibility(View.VISIBLE);
                            File imgFile12 = new File(aptitudeDir, "/资产证明材料2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile12);
                            if (assetCertificateCount < 2) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10018:
                            assetCertificatePic3.setImageBitmap(bitmap);
                            assetCertificateName3.setText("资产证明材料3");
                            assetCertificateReplaceBtn3.setVisibility(View.VISIBLE);
                            assetCertificateAddLayout4.setVisibility(View.VISIBLE);
                            File imgFile13 = new File(aptitudeDir, "/资产证明材料3.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile13);
                            if (assetCertificateCount < 3) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10019:
                            assetCertificatePic4.setImageBitmap(bitmap);
                            assetCertificateName4.setText("资产证明材料4");
                            assetCertificateReplaceBtn4.setVisibility(View.VISIBLE);
                            File imgFile14 = new File(aptitudeDir, "/资产证明材料4.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile14);
                            if (assetCertificateCount < 4) {
                                ++assetCertificateCount;
                            }
                            break;
                        case 10022:
                            waterTicketPic1.setImageBitmap(bitmap);
                            waterTicketReplaceBtn1.setVisibility(View.VISIBLE);
                            waterTicketAddLayout2.setVisibility(View.VISIBLE);
                            File imgFile15 = new File(aptitudeDir, "/流水小票1.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile15);
                            if (waterTicketCount < 1) {
                                ++waterTicketCount;
                            }
                            break;
                        case 10023:
                            waterTicketPic2.setImageBitmap(bitmap);
                            waterTicketReplaceBtn2.setVisibility(View.VISIBLE);
                            waterTicketAddLayout3.setVisibility(View.VISIBLE);
                            File imgFile16 = new File(aptitudeDir, "/流水小票2.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile16);
                            if (waterTicketCount < 2) {
                                ++waterTicketCount;
                            }
                            break;
                        case 10024:
                            waterTicketPic3.setImageBitmap(bitmap);
                            waterTicketReplaceBtn3.setVisibility(View.VISIBLE);
                            File imgFile17 = new File(aptitudeDir, "/流水小票3.jpg");
                            TextFormatter.saveBitmap(bitmap, imgFile17);
                            if (waterTicketCount < 3) {
                                ++waterTicketCount;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Sends the camera to write the full-size photo to image.jpg on external storage through a Uri
     * from FileOpener, the path the camera branch of onActivityResult reads back. The same
     * temporary path serves every slot.
     */
    private void openCamera(int requestCode) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        Uri uri = FileOpener.getUriForFile(getContext(), file);
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(i, requestCode);
        // Clearing the flag here routes the coming result to the camera branch of
        // onActivityResult.
        fromAlbum = false;
    }

    //显示选择图片pop
    private void showPhotoPopup(final int requestCode) {
        // Builds a bottom popup offering album, camera or cancel for one slot; the requestCode
        // captured by the click handlers is what ties the eventual result to that slot.
        View pop = View.inflate(this, R.layout.activity_check_photo_pop_layout, null);
        TextView pictureAlbum = (TextView) pop.findViewById(R.id.btn_pop_album);
        TextView pictureCamera = (TextView) pop.findViewById(R.id.btn_pop_camera);
        TextView pictureCancel = (TextView) pop.findViewById(R.id.btn_pop_cancel);
        final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set, fully transparent, so that touches outside the popup can
        // dismiss it along with the outside-touchable flag.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        pictureAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // ACTION_PICK over external image media opens the album, and the result returns
                // under the slot's request code with the chosen Uri in data.
                final Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, requestCode);
                popupWindow.dismiss();
                // Set after launching so the album result is handled by the Uri branch of
                // onActivityResult.
                fromAlbum = true;
            }
        });
        pictureCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Without camera permission the request is made with code 10025 and the slot code
                // stored, so the camera opens only once the user grants it.
                if (ActivityCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AptitudeInfoActivity.this, new String[] { Manifest.permission.CAMERA, }, 10025);
                    pendingRequestCode = requestCode;
                } else {
                    openCamera(requestCode);
                }
                // The popup is dismissed on both paths, whether the camera opens now or after the
                // permission answer.
                popupWindow.dismiss();
            }
        });
        pictureCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the bottom of the window that hosts the given view.
        popupWindow.showAtLocation(pop, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only request 10025 is acted on; a denial or an empty result does nothing, so the user has to
     * tap the camera option again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10025:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(pendingRequestCode);
                }
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int idx) {
            // The page index grows without wrapping, so it is reduced modulo the image count
            // before picking a dot: page 5 gives 5 % 3 = 2, the third dot and caption.
            pageIndex = idx;
            updateDots(pageIndex % carStoreDrawables.length);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    //Viewpager分页器适配器
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages give the carousel an effectively endless run of repeating
            // samples.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is reduced modulo the sample count to pick an image: position 7 gives 7
            // % 3 = 1, the second sample.
            int index = position % carStoreDrawables.length;
            ImageView view = new ImageView(AptitudeInfoActivity.this);
            view.setImageResource(carStoreDrawables[index]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(view);
            // Each created page is appended, so the list grows by one view per instantiation.
            pageImages.add(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view removed is the one stored at this adapter position in pageImages.
            container.removeView(pageImages.get(position));
        }
    };

    class PicSlot {
        private int index;
    }

    View.OnClickListener slotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickTracker.logViewClick(v);
            View container = (View) v.getParent();
            for (int i = 0; i < addOperateLicenseLayout.getChildCount(); ++i) {
                PicSlot slot = picSlots.get(i);
                if (container.getId() == slot.index) {
                    continue;
                }
            }
        }
    };

    //读取本地保存的图片
    private Bitmap loadLocalBitmap(String name) {
        // The name must begin with a slash because it is appended straight to the folder path, for
        // example "/流水小票1.jpg" becomes that file inside aptitudeDir. Null or empty names return
        // null, and decodeFile also returns null for a missing or unreadable file.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String path = aptitudeDir + name;
        return BitmapFactory.decodeFile(path);
    }

    private void handleBack() {
        // The save prompt appears only for an editable, non-supplementary screen with at least one
        // picture. Confirming shows a toast, caches locally without uploading and closes; every
        // other case just closes.
        if (!isSupplementary && hasAnyPicture() && !applied) {
            DialogUtils.showSaveDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.logViewClick(v);
                    ToastUtils2.showToast("保存成功", context);
                    saveAptitude(false);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Returns true as soon as any of the 18 slots shows its replace button, checked group by
     * group; a null view counts as empty.
     */
    private boolean hasAnyPicture() {
        if (carStoreReplaceBtn1 != null && carStoreReplaceBtn1.isShown()) {
            return true;
        }
        if (carStoreReplaceBtn2 != null && carStoreReplaceBtn2.isShown()) {
            return true;
        }
        if (carStoreReplaceBtn3 != null && carStoreReplaceBtn3.isShown()) {
            return true;
        }
        if (operateLicenseReplaceBtn1 != null && operateLicenseReplaceBtn1.isShown()) {
            return true;
        }
        if (operateLicenseReplaceBtn2 != null && operateLicenseReplaceBtn2.isShown()) {
            return true;
        }
        if (storeProtocolReplaceBtn1 != null && storeProtocolReplaceBtn1.isShown()) {
            return true;
        }
        if (storeProtocolReplaceBtn2 != null && storeProtocolReplaceBtn2.isShown()) {
            return true;
        }
        if (storeProtocolReplaceBtn3 != null && storeProtocolReplaceBtn3.isShown()) {
            return true;
        }
        if (storeProtocolReplaceBtn4 != null && storeProtocolReplaceBtn4.isShown()) {
            return true;
        }
        if (storeProtocolReplaceBtn5 != null && storeProtocolReplaceBtn5.isShown()) {
            return true;
        }
        if (storeProtocolReplaceBtn6 != null && storeProtocolReplaceBtn6.isShown()) {
            return true;
        }
        if (assetCertificateReplaceBtn1 != null && assetCertificateReplaceBtn1.isShown()) {
            return true;
        }
        if (assetCertificateReplaceBtn2 != null && assetCertificateReplaceBtn2.isShown()) {
            return true;
        }
        if (assetCertificateReplaceBtn3 != null && assetCertificateReplaceBtn3.isShown()) {
            return true;
        }
        if (assetCertificateReplaceBtn4 != null && assetCertificateReplaceBtn4.isShown()) {
            return true;
        }
        if (waterTicketReplaceBtn1 != null && waterTicketReplaceBtn1.isShown()) {
            return true;
        }
        if (waterTicketReplaceBtn2 != null && waterTicketReplaceBtn2.isShown()) {
            return true;
        }
        if (waterTicketReplaceBtn3 != null && waterTicketReplaceBtn3.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: all three car-store slots
     * must be filled first.
     */
    private boolean validateRequired() {
        if (!carStoreReplaceBtn1.isShown()) {
            ToastUtils2.showToast( "必填信息请填写完整", context);
            return false;
        }
        if (!carStoreReplaceBtn2.isShown()) {
            ToastUtils2.showToast("必填信息请填写完整", context);
            return false;
        }
        if (!carStoreReplaceBtn3.isShown()) {
            ToastUtils2.showToast("必填信息请填写完整", context);
            return false;
        }
        // At least one business proof is required, meaning the first license slot or the first
        // contract slot. For example, only contract slot 1 filled passes, while filling license
        // slot 2 alone does not.
        if (!operateLicenseReplaceBtn1.isShown()
                && !storeProtocolReplaceBtn1.isShown()) {
            ToastUtils2.showToast( "请至少提供【店面租赁/购买合同】和【经销商经营执照】两者之一作为经营证明资料", context);
            return false;
        }
        return true;
    }

    /**
     * Builds slot names from the current replace-button visibility, then optionally uploads and
     * always writes the cache and counters. upload is true for the save button and false for the
     * back-prompt save.
     */
    private void saveAptitude(boolean upload) {
        // A fresh object replaces the cached one, so any slot cleared since the last save drops
        // out of the names.
        aptitudeInfo = new AptitudeInfoData();
        if (carStoreReplaceBtn1 != null && carStoreReplaceBtn1.isShown()) {
            // The names set below are the base names of the files written by onActivityResult,
            // which lets restoreFromCache rebuild each path as "/" + name + ".jpg".
            aptitudeInfo.setCarStorePicName1("本人和车行门头合照");
        }
        if (carStoreReplaceBtn2 != null && carStoreReplaceBtn2.isShown()) {
            aptitudeInfo.setCarStorePicName2("车行店内照片");
        }
        if (carStoreReplaceBtn3 != null && carStoreReplaceBtn3.isShown()) {
            aptitudeInfo.setCarStorePicName3("车位照片");
        }
        if (operateLicensePic1 != null && operateLicenseReplaceBtn1.isShown()) {
            aptitudeInfo.setOperateLicensePicName1("经销商经营执照1");
        }
        if (operateLicensePic2 != null && operateLicenseReplaceBtn2.isShown()) {
            aptitudeInfo.setOperateLicensePicName2("经销商经营执照2");
        }
        if (storeProtocolPic1 != null && storeProtocolReplaceBtn1.isShown()) {
            aptitudeInfo.setStoreProtocolPicName1("店面租赁购买合同1");
        }
        if (storeProtocolPic2 != null && storeProtocolReplaceBtn2.isShown()) {
            aptitudeInfo.setStoreProtocolPicName2("店面租赁购买合同2");
        }
        if (storeProtocolPic3 != null && storeProtocolReplaceBtn3.isShown()) {
            aptitudeInfo.setStoreProtocolPicName3("店面租赁购买合同3");
        }
        if (storeProtocolPic4 != null && storeProtocolReplaceBtn4.isShown()) {
            aptitudeInfo.setStoreProtocolPicName4("店面租赁购买合同4");
        }
        if (storeProtocolPic5 != null && storeProtocolReplaceBtn5.isShown()) {
            aptitudeInfo.setStoreProtocolPicName5("店面租赁购买合同5");
        }
        if (storeProtocolPic6 != null && storeProtocolReplaceBtn6.isShown()) {
            aptitudeInfo.setStoreProtocolPicName6("店面租赁购买合同6");
        }
        if (assetCertificatePic1 != null && assetCertificateReplaceBtn1.isShown()) {
            aptitudeInfo.setAssetCertificatePicName1("资产证明材料1");
        }
        if (assetCertificatePic2 != null && assetCertificateReplaceBtn2.isShown()) {
            aptitudeInfo.setAssetCertificatePicName2("资产证明材料2");
        }
        if (assetCertificatePic3 != null && assetCertificateReplaceBtn3.isShown()) {
            aptitudeInfo.setAssetCertificatePicName3("资产证明材料3");
        }
        if (assetCertificatePic4 != null && assetCertificateReplaceBtn4.isShown()) {
            aptitudeInfo.setAssetCertificatePicName4("资产证明材料4");
        }
        if (waterTicketPic1 != null && waterTicketReplaceBtn1.isShown()) {
            aptitudeInfo.setWaterTicketPicName1("流水小票1");
        }
        if (waterTicketPic2 != null && waterTicketReplaceBtn2.isShown()) {
            aptitudeInfo.setWaterTicketPicName2("流水小票2");
        }
        if (waterTicketPic3 != null && waterTicketReplaceBtn3.isShown()) {
            aptitudeInfo.setWaterTicketPicName3("流水小票3");
        }
        if (upload) {
            // The folder path goes along with the slot names, so the files on disk must match the
            // names set above.
            BuyerApi.getInstance().saveMaterialInformation(aptitudeDir.getPath(), aptitudeInfo, new ResponseCallback() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onFailure(Throwable e, int errorCode, String message) {
                    DialogUtils.dismissSafely(loadingDialog);
                    ErrorHandler.showError(e, errorCode, message);
                }

                @Override
                public void onSuccess(Object resultData) {
                    onAccreditResult((Result<AccreditData>) resultData);
                }

                public void onAccreditResult(Result<AccreditData> result) {
                    // Success needs result code 0 and an "OK" status in the accredit data;
                    // anything else goes to TextFormatter.handleResultError.
                    if (result.getResultCode() == 0 &&
                            TextUtils.equals(result.getResultData().getStatus(), "OK")) {
                        // Moves on to ContactsInfoActivity with applyStatus and nextFlag and
                        // closes this screen, so the user cannot return to it with back.
                        Intent intent = new Intent(AptitudeInfoActivity.this, ContactsInfoActivity.class);
                        intent.putExtra("applyStatus", applied);
                        intent.putExtra("nextFlag", true);
                        startActivity(intent);
                        finish();
                    } else {
                        TextFormatter.handleResultError(result, AptitudeInfoActivity.this);
                    }
                    // The loading dialog is dismissed after both the success and error outcomes.
                    DialogUtils.dismissSafely(loadingDialog);
                }
            });
        }
        // The cache and counters are written whether or not an upload was requested, right after
        // the upload call is made rather than after its result; commit writes the counters
        // synchronously.
        prefsStore.put("aptitudeInfo" + user.getUserId(), aptitudeInfo);
        SharedPreferences.Editor editor = creditPrefs.edit();
        editor.putInt("operateLicenseCount", operateLicenseCount);
        editor.putInt("storeProtocolCount", storeProtocolCount);
        editor.putInt("assetCertificateCount", assetCertificateCount);
        editor.putInt("waterTicketCount", waterTicketCount);
        editor.commit();
    }

    /**
     * Rebuilds the slots from cached names only, reading each picture back from aptitudeDir; slots
     * whose names are empty keep their layout defaults. The counters are restored separately from
     * preferences in restoreState.
     */
    private void restoreFromCache() {
        String carStorePicName1 = aptitudeInfo.getCarStorePicName1();
        if (!TextUtils.isEmpty(carStorePicName1)) {
            carStoreReplaceBtn1.setVisibility(View.VISIBLE);
            // If the cached file is gone, the slot still counts as filled because its replace
            // button is shown, but the picture is set to null.
            carStorePic1.setImageBitmap(loadLocalBitmap("/" + carStorePicName1 + ".jpg"));
        }
        String carStorePicName2 = aptitudeInfo.getCarStorePicName2();
        if (!TextUtils.isEmpty(carStorePicName2)) {
            carStoreReplaceBtn2.setVisibility(View.VISIBLE);
            carStorePic2.setImageBitmap(loadLocalBitmap("/" + carStorePicName2 + ".jpg"));
        }
        String carStorePicName3 = aptitudeInfo.getCarStorePicName3();
        if (!TextUtils.isEmpty(carStorePicName3)) {
            carStoreReplaceBtn3.setVisibility(View.VISIBLE);
            carStorePic3.setImageBitmap(loadLocalBitmap("/" + carStorePicName3 + ".jpg"));
        }

        String operateLicensePicName1 = aptitudeInfo.getOperateLicensePicName1();
        if (!TextUtils.isEmpty(operateLicensePicName1)) {
            operateLicenseReplaceBtn1.setVisibility(View.VISIBLE);
            operateLicensePic1.setImageBitmap(loadLocalBitmap("/" + operateLicensePicName1 + ".jpg"));
            // The label shows the cached name as stored, which for licenses is the name saved by
            // saveAptitude.
            operateLicenseName1.setText(operateLicensePicName1);
            operateLicenseAddLayout2.setVisibility(View.VISIBLE); // 增加图片按钮
        }
        String operateLicensePicName2 = aptitudeInfo.getOperateLicensePicName2();
        if (!TextUtils.isEmpty(operateLicensePicName2)) {
            operateLicenseReplaceBtn2.setVisibility(View.VISIBLE);
            operateLicensePic2.setImageBitmap(loadLocalBitmap("/" + operateLicensePicName2 + ".jpg"));
            operateLicenseName2.setText(operateLicensePicName2);
        }

        String storeProtocolPicName1 = aptitudeInfo.getStoreProtocolPicName1();
        // Each filled contract slot also reveals the next slot's container, matching what
        // onActivityResult does when the slot is first filled.
        if (!TextUtils.isEmpty(storeProtocolPicName1)) {
            storeProtocolReplaceBtn1.setVisibility(View.VISIBLE);
            storeProtocolPic1.setImageBitmap(loadLocalBitmap("/" + storeProtocolPicName1 + ".jpg"));
            storeProtocolName1.setText(storeProtocolPicName1);
            storeProtocolAddLayout2.setVisibility(View.VISIBLE);
        }
        String storeProtocolPicName2 = aptitudeInfo.getStoreProtocolPicName2();
        if (!TextUtils.isEmpty(storeProtocolPicName2)) {
            storeProtocolReplaceBtn2.setVisibility(View.VISIBLE);
            storeProtocolPic2.setImageBitmap(loadLocalBitmap("/" + storeProtocolPicName2 + ".jpg"));
            storeProtocolName2.setText(storeProtocolPicName2);
            storeProtocolAddLayout3.setVisibility(View.VISIBLE);
        }
        String storeProtocolPicName3 = aptitudeInfo.getStoreProtocolPicName3();
        if (!TextUtils.isEmpty(storeProtocolPicName3)) {
            storeProtocolReplaceBtn3.setVisibility(View.VISIBLE);
            storeProtocolPic3.setImageBitmap(loadLocalBitmap("/" + storeProtocolPicName3 + ".jpg"));
            storeProtocolName3.setText(storeProtocolPicName3);
            storeProtocolAddLayout4.setVisibility(View.VISIBLE);
        }
        String storeProtocolPicName4 = aptitudeInfo.getStoreProtocolPicName4();
        if (!TextUtils.isEmpty(storeProtocolPicName4)) {
            storeProtocolReplaceBtn4.setVisibility(View.VISIBLE);
            storeProtocolPic4.setImageBitmap(loadLocalBitmap("/" + storeProtocolPicName4 + ".jpg"));
            storeProtocolName4.setText(storeProtocolPicName4);
            storeProtocolAddLayout5.setVisibility(View.VISIBLE);
        }
        String storeProtocolPicName5 = aptitudeInfo.getStoreProtocolPicName5();
        if (!TextUtils.isEmpty(storeProtocolPicName5)) {
            storeProtocolReplaceBtn5.setVisibility(View.VISIBLE);
            storeProtocolPic5.setImageBitmap(loadLocalBitmap("/" + storeProtocolPicName5 + ".jpg"));
            storeProtocolName5.setText(storeProtocolPicName5);
            storeProtocolAddLayout6.setVisibility(View.VISIBLE);
        }
        String storeProtocolPicName6 = aptitudeInfo.getStoreProtocolPicName6();
        // Slot 6 is the last contract slot, so no further container is revealed.
        if (!TextUtils.isEmpty(storeProtocolPicName6)) {
            storeProtocolReplaceBtn6.setVisibility(View.VISIBLE);
            storeProtocolName6.setText(storeProtocolPicName6);
            storeProtocolPic6.setImageBitmap(loadLocalBitmap("/" + storeProtocolPicName6 + ".jpg"));
        }

        String assetCertificatePicName1 = aptitudeInfo.getAssetCertificatePicName1();
        // Asset-proof slots follow the contract pattern over four slots, revealing containers 2 to
        // 4.
        if (!TextUtils.isEmpty(assetCertificatePicName1)) {
            assetCertificateReplaceBtn1.setVisibility(View.VISIBLE);
            assetCertificatePic1.setImageBitmap(loadLocalBitmap("/" + assetCertificatePicName1 + ".jpg"));
            assetCertificateName1.setText(assetCertificatePicName1);
            assetCertificateAddLayout2.setVisibility(View.VISIBLE);
        }
        String assetCertificatePicName2 = aptitudeInfo.getAssetCertificatePicName2();
        if (!TextUtils.isEmpty(assetCertificatePicName2)) {
            assetCertificateReplaceBtn2.setVisibility(View.VISIBLE);
            assetCertificatePic2.setImageBitmap(loadLocalBitmap("/" + assetCertificatePicName2 + ".jpg"));
            assetCertificateName2.setText(assetCertificatePicName2);
            assetCertificateAddLayout3.setVisibility(View.VISIBLE);
        }
        String assetCertificatePicName3 = aptitudeInfo.getAssetCertificatePicName3();
        if (!TextUtils.isEmpty(assetCertificatePicName3)) {
            assetCertificateReplaceBtn3.setVisibility(View.VISIBLE);
            assetCertificatePic3.setImageBitmap(loadLocalBitmap("/" + assetCertificatePicName3 + ".jpg"));
            assetCertificateName3.setText(assetCertificatePicName3);
            assetCertificateAddLayout4.setVisibility(View.VISIBLE);
        }
        String assetCertificatePicName4 = aptitudeInfo.getAssetCertificatePicName4();
        if (!TextUtils.isEmpty(assetCertificatePicName4)) {
            assetCertificateReplaceBtn4.setVisibility(View.VISIBLE);
            assetCertificatePic4.setImageBitmap(loadLocalBitmap("/" + assetCertificatePicName4 + ".jpg"));
            assetCertificateName4.setText(assetCertificatePicName4);
        }

        String waterTicketPicName1 = aptitudeInfo.getWaterTicketPicName1();
        // Receipt slots restore only the picture, replace button and next container, having no
        // label.
        if (!TextUtils.isEmpty(waterTicketPicName1)) {
            waterTicketReplaceBtn1.setVisibility(View.VISIBLE);
            waterTicketPic1.setImageBitmap(loadLocalBitmap("/" + waterTicketPicName1 + ".jpg"));
            waterTicketAddLayout2.setVisibility(View.VISIBLE);
        }
        String waterTicketPicName2 = aptitudeInfo.getWaterTicketPicName2();
        if (!TextUtils.isEmpty(waterTicketPicName2)) {
            waterTicketReplaceBtn2.setVisibility(View.VISIBLE);
            waterTicketPic2.setImageBitmap(loadLocalBitmap("/" + waterTicketPicName2 + ".jpg"));
            waterTicketAddLayout3.setVisibility(View.VISIBLE);
        }
        String waterTicketPicName3 = aptitudeInfo.getWaterTicketPicName3();
        if (!TextUtils.isEmpty(waterTicketPicName3)) {
            waterTicketReplaceBtn3.setVisibility(View.VISIBLE);
            waterTicketPic3.setImageBitmap(loadLocalBitmap("/" + waterTicketPicName3 + ".jpg"));
        }
    }

    /**
     * Downloads url on the TaskExecutor and writes the bitmap under fileName in aptitudeDir, so
     * previews and the next upload find the server copy locally. Nothing signals completion, so a
     * preview tapped before the write finishes reads whatever file was there before.
     */
    private void saveImageAsync(final String url, final String fileName) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageLoader2.downloadBitmap(url);
                File file = new File(aptitudeDir, fileName);
                TextFormatter.saveBitmap(bitmap, file);
            }
        });
    }

    /**
     * Maps each server photo list onto its group's slots by list index; items past the last slot
     * of a group are not shown. Each slot is displayed through ImageLoader2 and mirrored to its
     * local file by saveImageAsync.
     */
    private void loadRemotePhotos() {
        // Only a successful fetch sets qualificationInfo, so a null value means there is nothing
        // to show.
        if (qualificationInfo == null) {
            return;
        }
        ImageLoader2 imageLoader2 = ImageLoader2.create(this);

        // Results 1 to 5 hold the car-store, license, contract, asset-proof and receipt lists in
        // that order; a null list leaves its group untouched.
        List<QualificationPhoto> carStore = qualificationInfo.getResult1().getPhotolist();
        List<QualificationPhoto> operateLicense = qualificationInfo.getResult2().getPhotolist();
        List<QualificationPhoto> storeProtocol = qualificationInfo.getResult3().getPhotolist();
        List<QualificationPhoto> assetCertificate = qualificationInfo.getResult4().getPhotolist();
        List<QualificationPhoto> waterTicket = qualificationInfo.getResult5().getPhotolist();

        if (carStore != null) {
            for (int i = 0; i < carStore.size(); ++i) {
                if (i == 0) {
                    imageLoader2.loadImage(carStore.get(0).getUrl(), carStorePic1, 0, 0);
                    carStoreReplaceBtn1.setVisibility(View.VISIBLE);
                    saveImageAsync(carStore.get(0).getUrl(), "/本人和车行门头合照.jpg");
                } else if (i == 1) {
                    imageLoader2.loadImage(carStore.get(1).getUrl(), carStorePic2, 0, 0);
                    carStoreReplaceBtn2.setVisibility(View.VISIBLE);
                    saveImageAsync(carStore.get(1).getUrl(), "/车行店内照片.jpg");
                } else if (i == 2) {
                    imageLoader2.loadImage(carStore.get(2).getUrl(), carStorePic3, 0, 0);
                    carStoreReplaceBtn3.setVisibility(View.VISIBLE);
                    saveImageAsync(carStore.get(2).getUrl(), "/车位照片.jpg");
                }
            }
        }
        if (operateLicense != null) {
            for (int i = 0; i < operateLicense.size(); ++i) {
                if (i == 0) {
                    operateLicenseReplaceBtn1.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(operateLicense.get(0).getUrl(), operateLicensePic1, 0, 0);
                    // The license label is the server's name followed by the slot number, for
                    // example the name plus 1 for the first item.
                    operateLicenseName1.setText(operateLicense.get(0).getImg_ch_name() + (i + 1));
                    operateLicenseAddLayout2.setVisibility(View.VISIBLE);
                    saveImageAsync(operateLicense.get(0).getUrl(), "/经销商经营执照1.jpg");
                } else if (i == 1) {
                    operateLicenseReplaceBtn2.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(operateLicense.get(1).getUrl(), operateLicensePic2, 0, 0);
                    operateLicenseName2.setText(operateLicense.get(1).getImg_ch_name() + (i + 1));
                    saveImageAsync(operateLicense.get(1).getUrl(), "/经销商经营执照2.jpg");
                }
                // The counter is set to the list size on each pass, so with two licenses it ends
                // at 2.
                operateLicenseCount = operateLicense.size();
            }
        }
        if (storeProtocol != null) {
            for (int i = 0; i < storeProtocol.size(); ++i) {
                if (i == 0) {
                    storeProtocolReplaceBtn1.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(storeProtocol.get(i).getUrl(), storeProtocolPic1, 0, 0);
                    // Contract labels use the fixed local text rather than the server's name.
                    storeProtocolName1.setText("店面租赁/购买合同1");
                    storeProtocolAddLayout2.setVisibility(View.VISIBLE);
                    saveImageAsync(storeProtocol.get(0).getUrl(), "/店面租赁购买合同1.jpg");
                } else if (i == 1) {
                    storeProtocolReplaceBtn2.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(storeProtocol.get(i).getUrl(), storeProtocolPic2, 0, 0);
                    storeProtocolName2.setText("店面租赁/购买合同2");
                    storeProtocolAddLayout3.setVisibility(View.VISIBLE);
                    saveImageAsync(storeProtocol.get(1).getUrl(), "/店面租赁购买合同2.jpg");
                } else if (i == 2) {
                    storeProtocolReplaceBtn3.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(storeProtocol.get(i).getUrl(), storeProtocolPic3, 0, 0);
                    storeProtocolName3.setText("店面租赁/购买合同3");
                    storeProtocolAddLayout4.setVisibility(View.VISIBLE);
                    saveImageAsync(storeProtocol.get(2).getUrl(), "/店面租赁购买合同3.jpg");
                } else if (i == 3) {
                    storeProtocolReplaceBtn4.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(storeProtocol.get(i).getUrl(), storeProtocolPic4, 0, 0);
                    storeProtocolName4.setText("店面租赁/购买合同4");
                    storeProtocolAddLayout5.setVisibility(View.VISIBLE);
                    saveImageAsync(storeProtocol.get(3).getUrl(), "/店面租赁购买合同4.jpg");
                } else if (i == 4) {
                    storeProtocolReplaceBtn5.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(storeProtocol.get(i).getUrl(), storeProtocolPic5, 0, 0);
                    storeProtocolName5.setText("店面租赁/购买合同5");
                    storeProtocolAddLayout6.setVisibility(View.VISIBLE);
                    saveImageAsync(storeProtocol.get(4).getUrl(), "/店面租赁购买合同5.jpg");
                } else if (i == 5) {
                    storeProtocolReplaceBtn6.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(storeProtocol.get(i).getUrl(), storeProtocolPic6, 0, 0);
                    storeProtocolName6.setText("店面租赁/购买合同6");
                    saveImageAsync(storeProtocol.get(5).getUrl(), "/店面租赁购买合同6.jpg");
                }
                // The contract counter likewise ends equal to the list size, for example 3 when
                // three contracts come back.
                storeProtocolCount = storeProtocol.size();
            }
        }
        if (assetCertificate != null) {
            for (int i = 0; i < assetCertificate.size(); ++i) {
                if (i == 0) {
                    assetCertificateReplaceBtn1.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(assetCertificate.get(i).getUrl(), assetCertificatePic1, 0, 0);
                    // Asset-proof labels use the server's name as-is, without a slot number.
                    assetCertificateName1.setText(assetCertificate.get(i).getImg_ch_name());
                    assetCertificateAddLayout2.setVisibility(View.VISIBLE);
                    saveImageAsync(assetCertificate.get(0).getUrl(), "/资产证明材料1.jpg");
                } else if (i == 1) {
                    assetCertificateReplaceBtn2.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(assetCertificate.get(i).getUrl(), assetCertificatePic2, 0, 0);
                    assetCertificateName2.setText(assetCertificate.get(i).getImg_ch_name());
                    assetCertificateAddLayout3.setVisibility(View.VISIBLE);
                    saveImageAsync(assetCertificate.get(1).getUrl(), "/资产证明材料2.jpg");
                } else if (i == 2) {
                    assetCertificateReplaceBtn3.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(assetCertificate.get(i).getUrl(), assetCertificatePic3, 0, 0);
                    assetCertificateName3.setText(assetCertificate.get(i).getImg_ch_name());
                    assetCertificateAddLayout4.setVisibility(View.VISIBLE);
                    saveImageAsync(assetCertificate.get(2).getUrl(), "/资产证明材料3.jpg");
                } else if (i == 3) {
                    assetCertificateReplaceBtn4.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(assetCertificate.get(i).getUrl(), assetCertificatePic4, 0, 0);
                    assetCertificateName4.setText(assetCertificate.get(i).getImg_ch_name());
                    saveImageAsync(assetCertificate.get(3).getUrl(), "/资产证明材料4.jpg");
                }
            }
        }
        // Receipt items fill up to three slots; this group's counter is not changed here.
        if (waterTicket != null) {
            for (int i = 0; i < waterTicket.size(); ++i) {
                if (i == 0) {
                    waterTicketReplaceBtn1.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(waterTicket.get(i).getUrl(), waterTicketPic1, 0, 0);
                    waterTicketAddLayout2.setVisibility(View.VISIBLE);
                    saveImageAsync(waterTicket.get(0).getUrl(), "/流水小票1.jpg");
                } else if (i == 1) {
                    waterTicketReplaceBtn2.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(waterTicket.get(i).getUrl(), waterTicketPic2, 0, 0);
                    waterTicketAddLayout3.setVisibility(View.VISIBLE);
                    saveImageAsync(waterTicket.get(1).getUrl(), "/流水小票2.jpg");
                } else if (i == 2) {
                    waterTicketReplaceBtn3.setVisibility(View.VISIBLE);
                    imageLoader2.loadImage(waterTicket.get(i).getUrl(), waterTicketPic3, 0, 0);
                    saveImageAsync(waterTicket.get(2).getUrl(), "/流水小票3.jpg");
                }
            }
        }
    }

    /**
     * Requests the submitted qualification photos and, on a well-formed answer, hands them to
     * loadRemotePhotos; the loading dialog is shown on start and dismissed on every outcome.
     */
    private void fetchQualification() {
        BuyerApi.getInstance().getQualificationInformation("", new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String message) {
                ErrorHandler.showError(e, errorCode, message);
                DialogUtils.dismissSafely(loadingDialog);
            }

            @Override
            public void onSuccess(Object resultData) {
                onQualificationResult((Result<Result<QualificationInfoData>>) resultData);
            }

            public void onQualificationResult(Result<Result<QualificationInfoData>> result) {
                // The payload is a Result wrapping another Result; both levels must be non-null
                // and the outer code 0, otherwise a parse-failure toast is shown and the slots
                // stay as they are.
                if (result.getResultCode() == 0 && result.getResultData() != null && result.getResultData().getResultData() != null) {
                    qualificationInfo = result.getResultData().getResultData();
                    loadRemotePhotos();
                } else {
                    ToastUtils2.showToast( "数据解析失败", context);
                }
                DialogUtils.dismissSafely(loadingDialog);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through handleBack, so the save prompt decides
        // whether the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recently decoded bitmap is held here, so that is the only one recycled;
        // the preview dialog is cancelled so it does not outlive the activity.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (previewDialog != null) {
            previewDialog.cancel();
            previewDialog = null;
        }
    }

    /**
     * Latest picture decoded in onActivityResult; each new decode replaces the reference, and the
     * slot ImageViews keep their own references through setImageBitmap.
     */
    private Bitmap bitmap;
}
