/*
 * Runs an identity check in two screens. The first shows the signed-in user's details and unlocks
 * the scan screen once the agreement toggle is checked. The scan screen captures both sides of an
 * ID card, recognizes them and fills editable fields that the user can correct. Submitting
 * validates the form and calls verifyIdName. When the name and number match, the card details are
 * saved directly, or, if the server turns liveness on, after camera and storage checks, a liveness
 * session, image saving and a hackDetect call. Request codes 100 and 101 (card scans), 112
 * (liveness) and 110, 111 and 113 (permissions) route results back through onActivityResult and
 * onRequestPermissionsResult.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.welvarex.idcard.LFIDCard;
import cn.welvarex.liveness.bean.LFLivenessImageResult;
import cn.welvarex.liveness.enums.LFLivenessComplexity;
import cn.welvarex.liveness.enums.LFLivenessMotion;
import cn.welvarex.liveness.enums.LFLivenessOutputType;
import cn.welvarex.liveness.ui.LivenessActivity;
import cn.welvarex.liveness.util.LFReturnResult;

import com.rennevel.aldalor.netauction.R;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.credit.model.ApplyCreditInfo;
import com.aldalor.netauction.zhichedai.data.AccreditData;
import com.aldalor.netauction.zhichedai.data.IDCardInfoData;
import com.aldalor.netauction.zhichedai.data.IDCardViewData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.CardRecognitionMapper;
import unnamed.ClickableTextSpan;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import unnamed.FileUtil;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.ScanSettings;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * Every view field is assigned in initViews, which onCreate calls after setContentView, so the
 * click, watcher and callback code assumes onCreate has already run.
 */
public class IDCardAuthActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Passed as the first argument of the verifyIdName and saveIdentifyCheckInformation requests.
     */
    private static final String TAG = "IDCardAuthActivity";

    /**
     * Resolved when the activity object is constructed, from the external storage root plus
     * "liveness". It ends with a separator, so a file name can be appended directly.
     */
    String livenessDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "liveness"
            + File.separator;
    /**
     * Shown from the onStart of the verifyIdName and hackDetect requests and dismissed in their
     * result and error handlers; it is created at the end of initViews.
     */
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt from the current form contents each time submitIdCardInfo runs, so it reflects any
     * edits the user made after recognition.
     */
    IDCardInfoData idCardInfo;

    /**
     * The next_step click hides the info layout and shows the scan layout; no shown path switches
     * back.
     */
    private View idCardInfoLayout, idCardScanLayout;

    /**
     * The card images act as the scan buttons. A successful scan disables them, and the matching
     * rescan layout enables them again.
     */
    private ImageView frontImageView, backImageView;

    private Button nextStepButton, commitButton;
    /**
     * Their visibility records whether a side has been captured: validateForm checks isShown on
     * both before it looks at any field.
     */
    private FrameLayout frontRescanLayout, backRescanLayout;

    /**
     * Turns a raw scanned card into IDCardViewData and delivers it through an IdCardCallback,
     * which recognizeCard supplies.
     */
    private CardRecognitionMapper presenter;

    /**
     * Set by the image click before the permission check, and read later by launchScan, possibly
     * only after the permission dialog returns; any other value launches nothing.
     */
    private int scanSide; // 1为身份证正面，2为身份证反面

    /**
     * Hold a raw scan result only until recognizeCard's callback consumes it and sets the field
     * back to null.
     */
    private LFIDCard frontCard, backCard;

    /**
     * Last recognized data per side; fillFormFromSide reads these fields rather than taking the
     * data as an argument.
     */
    private IDCardViewData frontCardData, backCardData;

    // 身份证用户信息view
    private TextView userNameView, idCardView, phoneNumView, expiryBeginView, expiryEndView;
    // 身份证识别用户信息edit

    private EditText nameEdit, idCardEdit, sexEdit, nationEdit, addressEdit, issuingAuthorityEdit;

    /**
     * Holds dates chosen with the date pickers or filled by recognition as yyyy-MM-dd text.
     */
    private TextView birthDateView;
    /**
     * Captured once when the activity is created and only read afterwards, so all three date
     * pickers open on that date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * idOutdateTips is shown when the end date is not after today; that check runs before
     * validateForm and acts only as a warning, not a block.
     */
    private TextView scanFrontTips, scanBackTips, agreeProtocolTips, idOutdateTips;

    /**
     * Gates the next_step button through ProtocolCheckedListener, and its state is sent as
     * readAgreementCheck, 1 when checked and 0 otherwise.
     */
    private ToggleImageButton agreeProtocolToggle;
    private Context activityContext;
    private User user;

    /**
     * The caller receives the outcome in its own onActivityResult under request code 1545.
     */
    public static void start(Activity activity, boolean z, ApplyCreditInfo applyCreditInfo) {
        activity.startActivityForResult(new Intent(activity, IDCardAuthActivity.class), 1545);
    }

    @Override
    public void onClick(View v) {
        // Every click is logged before dispatch, including clicks on ids this switch does not
        // handle.
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.apply_commit_button:
                // 判断是否过期
                if(DialogUtils.isNotAfterToday(expiryEndView.getText().toString().replace("-", ""))){
                    idOutdateTips.setVisibility(View.VISIBLE);
                } else {
                    idOutdateTips.setVisibility(View.GONE);
                }
                // validateForm stops at the first failing check and shows its toast; the server
                // request is made only if every check passes.
                if(validateForm()){
                    requestAccredit();
                }
                break;
            case R.id.scan_front_card:
                // The side must be stored before the permission check because the scan may start
                // later, from onRequestPermissionsResult, which reads scanSide.
                scanSide = 1;
                checkScanPermission();
                break;
            case R.id.scan_back_card:
                scanSide = 2;
                checkScanPermission();
                break;
            // This button is enabled only while the agreement toggle is checked; see
            // ProtocolCheckedListener.
            case R.id.next_step:
                idCardInfoLayout.setVisibility(View.GONE);
                idCardScanLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.front_rescan:
                // Resets only the preview. The recognized front fields stay in the form, but
                // hiding the rescan layout makes validateForm reject the form until a new front
                // scan succeeds.
                frontImageView.setImageResource(R.drawable.credit_card_front);
                frontImageView.setEnabled(true);
                scanFrontTips.setVisibility(View.VISIBLE);
                frontRescanLayout.setVisibility(View.GONE);
                break;
            case R.id.back_rescan:
                backImageView.setImageResource(R.drawable.credit_card_back);
                backImageView.setEnabled(true);
                scanBackTips.setVisibility(View.VISIBLE);
                backRescanLayout.setVisibility(View.GONE);
                break;
            case R.id.birth_data_layout:
                // All three pickers start at the date held in calendar, not at the date already
                // shown in the field.
                new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,  birthDateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.expiry_date_begin:
                new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,  expiryBeginListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.expiry_date_end:
                new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,  expiryEndListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * The picker month is zero-based, so it is shifted by one and zero-padded; for example year
     * 1990, month index 2 and day 5 give "1990-03-05". A future date only shows a toast and leaves
     * the field unchanged.
     */
    DatePickerDialog.OnDateSetListener birthDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear += 1;
            String month = String.valueOf(monthOfYear);
            String day = String.valueOf(dayOfMonth);
            if (isDateInFuture(view)) {
                ToastHelper.showToast("不能超过当前日期哦", activityContext);
            } else {
                if(monthOfYear < 10)
                    month = "0" + monthOfYear;
                if(dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                birthDateView.setText(year + "-" + month + "-" + day);
            }
        }
    };

    /**
     * The picked day is set to 00:00:00 and compared with the current moment, so today counts as
     * not in the future and any later day does.
     */
    private boolean isDateInFuture(DatePicker datePicker){
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
        if(c2.after(c))
            return true;
        return false;
    }

    /**
     * Same padding and future-date rejection as the birth date listener, writing to the start of
     * the validity period.
     */
    DatePickerDialog.OnDateSetListener expiryBeginListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear += 1;
            String month = String.valueOf(monthOfYear);
            String day = String.valueOf(dayOfMonth);
            if (isDateInFuture(view)) {
                ToastHelper.showToast("不能超过当前日期哦", activityContext);
            } else {
                if(monthOfYear < 10)
                    month = "0" + monthOfYear;
                if(dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                expiryBeginView.setText(year + "-" + month + "-" + day);
            }
        }
    };

    /**
     * Unlike the other two listeners, this one accepts any date, future ones included; it uses the
     * same month shift and zero padding.
     */
    DatePickerDialog.OnDateSetListener expiryEndListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear += 1;
            String month = String.valueOf(monthOfYear);
            String day = String.valueOf(dayOfMonth);
            if(monthOfYear < 10)
                month = "0" + monthOfYear;
            if(dayOfMonth < 10)
                day = "0" + dayOfMonth;
            expiryEndView.setText(year + "-" + month + "-" + day);
        }
    };

    private boolean isAutoRecognizeEnabled() {
        return ScanSettings.isAutoRecognize(this);
    }

    /**
     * A stored position of 1 maps to 4, 2 maps to 2, and anything else, including the default 0,
     * maps to 1.
     */
    private int getOrientation() {
        int position = ScanSettings.getOrientation(this, 0);
        // scan orientation value passed to the card scanner
        int orientation = 1;
        switch (position) {
            case 1:
                orientation = 4;
                break;
            case 2:
                orientation = 2;
                break;
        }
        return orientation;
    }

    private boolean isAutoFocus() {
        return ScanSettings.isAutoFocus(this);
    }

    private int getScanTimeout() {
        // The value is 30 when no timeout has been stored.
        return ScanSettings.getScanTimeout(this, 30);
    }

    /**
     * recognizeMode is 0 for the front and 1 for the back, as launchScan passes them. With isHide
     * true, the title and the auto-recognize and scan-line extras are left out; launchScan always
     * passes false.
     */
    private Intent buildScanIntent(int recognizeMode, String tips, boolean isHide) {
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("com.welvarex.card.backDrawable", R.mipmap.icon_scan_back);
        intent.putExtra("com.welvarex.idcard.recognizeMode", recognizeMode);
        intent.putExtra("com.welvarex.card.scanTips", tips);
        // The title is set only when auto recognition is on and the extras are not hidden.
        if (isAutoRecognizeEnabled() && !isHide) {
            intent.putExtra("com.welvarex.card.title", "请拍摄身份证");
        }
        int orientation = getOrientation();
        intent.putExtra("com.welvarex.card.orientation", orientation);

        // The image flag uses the same key under which onActivityResult later reads the card image
        // bytes. A standard card crop is requested and a face crop is not.
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("key_standard_card_bitmap", true);
        intent.putExtra("key_face_card_bitmap", false);

        // #78FFFFFF is white with alpha 0x78, that is 120 of 255, so the guide frame is drawn
        // semi-transparent.
        int color = Color.parseColor("#78FFFFFF");
        intent.putExtra("com.welvarex.card.guideColor", color);

        int scanTimeout = getScanTimeout();
        intent.putExtra("com.welvarex.card.scan.time.out", scanTimeout);

        boolean isAutoFocus = isAutoFocus();
        intent.putExtra("com.welvarex.card.scan.auto.focus", isAutoFocus);

        if (!isHide) {
            boolean isAutoRecognize = isAutoRecognizeEnabled();
            intent.putExtra("com.welvarex.card.scan.auto.recognize", isAutoRecognize);
            // 是否开启自动识别
            if (!isAutoRecognize) {
                // 设置闪线提示状态
                boolean flashState = ScanSettings.isScanLineEnabled(this);
                intent.putExtra("com.welvarex.card.scan.line.status", flashState);

            } else {
                intent.putExtra("com.welvarex.card.scan.line.status", false);
            }
        }
        return intent;
    }

    /**
     * Checks run in order: both photos first, then the fields in form order. The first failure
     * shows its toast and returns false. isShown also requires every ancestor to be visible, so if
     * the scan layout is still hidden both photos count as missing.
     */
    private boolean validateForm(){
        if(!frontRescanLayout.isShown()){
            ToastHelper.showToast("请采集身份证正面照", activityContext);
            return false;
        }
        if(!backRescanLayout.isShown()){
            ToastHelper.showToast("请采集身份证背面照", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(nameEdit.getText().toString())){
            ToastHelper.showToast("姓名不能为空", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(idCardEdit.getText().toString())){
            ToastHelper.showToast("身份证号不能为空", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(sexEdit.getText().toString())){
            ToastHelper.showToast("性别不能为空", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(nationEdit.getText().toString())){
            ToastHelper.showToast("民族不能为空", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(birthDateView.getText().toString())){
            ToastHelper.showToast("出生日期不能为空", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(addressEdit.getText().toString())){
            ToastHelper.showToast("住址不能为空", activityContext);
            return false;
        }
        if(TextUtils.isEmpty(issuingAuthorityEdit.getText().toString())){
            ToastHelper.showToast("签发机关不能为空", activityContext);
            return false;
        }
        // Both ends of the validity period are required and share one message.
        if(TextUtils.isEmpty(expiryBeginView.getText().toString())
                || TextUtils.isEmpty(expiryEndView.getText().toString())){
            ToastHelper.showToast("有效期限不能为空", activityContext);
            return false;
        }
        return true;
    }

    /**
     * Sends the ID number and the name as currently typed. The loading dialog opens on start and
     * is closed after the result has been handled, or on error.
     */
    private void requestAccredit() {
        BuyerApi.getInstance().verifyIdName(TAG, idCardEdit.getText().toString(), nameEdit.getText()
                .toString(), new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((Result<AccreditData>) data);
            }

            @Override
            public void onError(Throwable throwable, int code, String msg) {
                ErrorHandler.showError(throwable, code, msg);
                DialogUtils.dismissSafely(loadingDialog);
            }

            public void handleResult(Result<AccreditData> result) {
                // Success requires result code 0, non-null data, status "OK" and result "1". Any
                // other status or result shows the failure dialog, and a non-zero code shows the
                // server error.
                if (result.getResultCode() == 0) {
                    if (result.getResultData() != null && TextUtils.equals(result.getResultData()
                            .getStatus(), "OK") && result.getResultData().getResult().equals("1")) {
                        // 如果开启了活体认证
                        if (TextUtils.equals(result.getResultData().getLiveness_switch(), "on")) {
                            DialogUtils.showApplySuccessDialog(activityContext, new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    checkLivenessPermission();
                                }
                            });
                        } else {
                            submitIdCardInfo();
                        }
                    } else {
                        DialogUtils.showApplyFailureDialog(activityContext);
                    }
                } else {
                    AppUtils.showResultError(result, activityContext);
                }
                // Runs after every branch. A save started above proceeds under its own callback,
                // which does not show the dialog again.
                DialogUtils.dismissSafely(loadingDialog);
            }
        });
    }

    /**
     * Camera is checked before storage, and from here liveness starts only once both are granted,
     * or at once below Marshmallow. The request code 113 keeps it apart from the card scan.
     */
    private void checkLivenessPermission() {
        if (DialogUtils.isAtLeastMarshmallow()) {
            int phonePermissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
            if (phonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                // A grant arrives in onRequestPermissionsResult under code 113, which continues
                // with checkStoragePermission.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 113);
            } else {
                checkStoragePermission();
            }
        } else {
            checkStoragePermission();
        }
    }

    /**
     * The form is copied into a fresh IDCardInfoData. The validity dates are sent without dashes,
     * so "2020-01-15" becomes "20200115", while the birth date keeps the dashes it is shown with.
     */
    private void submitIdCardInfo() {
        idCardInfo = new IDCardInfoData();
        idCardInfo.setApplyName(nameEdit.getText().toString());
        idCardInfo.setIdCard(idCardEdit.getText().toString());
        idCardInfo.setGender(sexEdit.getText().toString());
        idCardInfo.setBirthDate(birthDateView.getText().toString());
        idCardInfo.setRace(nationEdit.getText().toString());
        idCardInfo.setHouseholdRegistrationAddress(addressEdit.getText().toString());
        idCardInfo.setIssuingAuthority(issuingAuthorityEdit.getText().toString());
        idCardInfo.setIdCardStartTime(expiryBeginView.getText().toString().replace("-", ""));
        idCardInfo.setIdCardEndTime(expiryEndView.getText().toString().replace("-", ""));
        idCardInfo.setReadAgreementCheck(agreeProtocolToggle.isChecked() ? 1 : 0);
        // onStart is empty here, so this request shows no loading dialog of its own; the dismiss
        // calls below are harmless if the dialog is not showing.
        BuyerApi.getInstance().saveIdentifyCheckInformation(TAG, idCardInfo, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((Result<AccreditData>) data);
            }

            @Override
            public void onError(Throwable throwable, int code, String msg) {
                ErrorHandler.showError(throwable, code, msg);
                DialogUtils.dismissSafely(loadingDialog);
            }

            public void handleResult(Result<AccreditData> result) {
                if (result.getResultCode() == 0) {
                    // Status "OK" shows the success dialog that opens ApplyCreditActivity. Any
                    // other status offers a retry that calls startLiveness directly, without
                    // checking permissions again.
                    if (result.getResultData() != null && TextUtils.equals(result.getResultData()
                            .getStatus(), "OK")) {
                        commitButton.setText("提交认证");
                        DialogUtils.showApplyTipsDialog(activityContext, "", "身份认证通过！", new View.OnClickListener
                                () {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                startActivity(new Intent(IDCardAuthActivity.this, ApplyCreditActivity.class));
                                // Finishing removes this screen, so going back from the credit
                                // application does not return to it.
                                finish();
                            }
                        });
                    } else {
                        DialogUtils.showApplyTipsDialog(activityContext, "", "动作检测失败，请重新验证！", new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                startLiveness();
                            }
                        });
                    }
                } else {
                    AppUtils.showResultError(result, activityContext);
                }
                DialogUtils.dismissSafely(loadingDialog);
            }
        });
    }

    /**
     * Second step of the liveness chain. A missing storage grant is requested under code 111, and
     * onRequestPermissionsResult continues with startLiveness only for that code.
     */
    private void checkStoragePermission() {
        if (DialogUtils.isAtLeastMarshmallow()) {
            int storagePermissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                startLiveness();
            }
        } else {
            startLiveness();
        }
    }

    /**
     * Camera check for card scanning under code 110. onRequestPermissionsResult treats any camera
     * grant that is not under code 113 as a scan request.
     */
    private void checkScanPermission() {
        if (DialogUtils.isAtLeastMarshmallow()) {
            int phonePermissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
            if (phonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 110);
            } else {
                launchScan();
            }
        } else {
            launchScan();
        }
    }

    /**
     * Without a stored setting, the default order is blink, open mouth, nod, shake. A stored
     * setting replaces it with its space-separated tokens in order, for example "NOD BLINK" gives
     * NOD_HEAD then BLINK. Unknown or empty tokens are dropped and duplicates are kept, so a
     * setting with only unknown tokens yields an empty list.
     */
    private ArrayList<LFLivenessMotion> buildLivenessMotions() {
        ArrayList<LFLivenessMotion> motions = new ArrayList<>();
        motions.add(LFLivenessMotion.BLINK);
        motions.add(LFLivenessMotion.OPEN_MOUTH);
        motions.add(LFLivenessMotion.NOD_HEAD);
        motions.add(LFLivenessMotion.SHAKE_HEAD);
        // 获取自定义的活体动作交互
        String livenessMotion = ScanSettings.getLivenessMotions(this);
        if (TextUtils.isEmpty(livenessMotion)) {
            return motions;
        }
        String[] datas = livenessMotion.split(" ");
        // 清除所有动作
        motions.clear();
        for (int i = 0; i < datas.length; i++) {
            if ("BLINK".equals(datas[i])) {
                motions.add(LFLivenessMotion.BLINK);
            } else if ("MOUTH".equals(datas[i])) {
                motions.add(LFLivenessMotion.OPEN_MOUTH);
            } else if ("NOD".equals(datas[i])) {
                motions.add(LFLivenessMotion.NOD_HEAD);
            } else if ("YAW".equals(datas[i])) {
                motions.add(LFLivenessMotion.SHAKE_HEAD);
            }
        }
        return motions;
    }

    /**
     * The stored string, "normal" by default, is compared with each level's getMotion value, and
     * any unmatched value falls back to NORMAL.
     */
    private LFLivenessComplexity getLivenessComplexity() {
        // 获取活体的验证难度
        String spLivenessLevel = ScanSettings.getLivenessComplexity(this, "normal");
        if (spLivenessLevel.equals(LFLivenessComplexity.EASY.getMotion())) {
            return LFLivenessComplexity.EASY;
        } else if (spLivenessLevel.equals(LFLivenessComplexity.HARD.getMotion())) {
            return LFLivenessComplexity.HARD;
        } else if (spLivenessLevel.equals(LFLivenessComplexity.HELL.getMotion())) {
            return LFLivenessComplexity.HELL;
        }
        return LFLivenessComplexity.NORMAL;
    }

    private LFLivenessOutputType getLivenessOutputType() {
        // Multiple images are requested; saveLivenessImages reads five image results from the
        // returned data.
        return LFLivenessOutputType.MULTI_IMAGE;
    }

    /**
     * Settings are packed into a bundle and the liveness activity is started under code 112. Any
     * exception while building or launching is only printed, and the screen stays as it is.
     */
    private void startLiveness() {
        try {
            Bundle mExtruBundle = new Bundle();
            ArrayList<LFLivenessMotion> motions = buildLivenessMotions();
            mExtruBundle.putSerializable("cn.welvarex.liveness.motion", motions);
            // 验证难度
            mExtruBundle.putSerializable("complexity", getLivenessComplexity());
            // 返回资源
            mExtruBundle.putSerializable("outType", getLivenessOutputType());
            // 语音提示开关
            boolean musicTipSwitch = ScanSettings.isMusicTipEnabled(this);
            mExtruBundle.putBoolean("music_tip_switch", musicTipSwitch);
            // 开启活体检测
            Intent intent = new Intent();
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(mExtruBundle);
            // Asks for the detection images in the result, which saveLivenessImages reads under
            // the "key_detect_result" key.
            intent.putExtra("key_detect_image_result", true);
            startActivityForResult(intent, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing wraps the whole setup, including layout inflation and initViews.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_auth);
        setPlainTitleBar("身份认证");
        // activityContext is this activity; it is used for toasts and dialogs in callbacks.
        activityContext = this;
        presenter = new CardRecognitionMapper();
        // The user is read once, here, for the info header; verifyIdentity reads the current user
        // again when it runs.
        user = AppContext.getInstance().getUser();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void setPlainTitleBar(String text) {
        // Sets only the title text, with zero and empty values for the other title bar arguments.
        setTitleBar(text, 0, "", 0);
    }

    private void initViews() {

        // 获取到所需的view
        idCardInfoLayout = findViewById(R.id.idcard_info);
        idCardScanLayout = findViewById(R.id.idcard_scan);

        userNameView = findViewById(R.id.user_name_tv);
        idCardView = findViewById(R.id.id_card_tv);
        phoneNumView = findViewById(R.id.phone_num_tv);

        // With no signed-in user, the three header views keep their layout defaults.
        if(user != null){
            userNameView.setText(user.getContacts());
            // The ID number is masked with the same helper as the phone number.
            idCardView.setText(DialogUtils.maskPhoneNumber(user.getContactCard()));
            phoneNumView.setText(DialogUtils.maskPhoneNumber(user.getPhone()));
        }

        nameEdit = findViewById(R.id.user_name);
        // Each input gets its own watcher instance, but every instance checks all nine fields, so
        // a change in any of them re-evaluates the commit button.
        nameEdit.addTextChangedListener(new TextChangeWatcher());
        idCardEdit = findViewById(R.id.id_card);
        idCardEdit.addTextChangedListener(new TextChangeWatcher());
        sexEdit = findViewById(R.id.user_sex);
        sexEdit.addTextChangedListener(new TextChangeWatcher());
        nationEdit = findViewById(R.id.user_nation);
        nationEdit.addTextChangedListener(new TextChangeWatcher());
        birthDateView = findViewById(R.id.user_birth);
        birthDateView.addTextChangedListener(new TextChangeWatcher());
        // The birth date picker opens from its surrounding layout, while each of the two expiry
        // views is clickable itself.
        findViewById(R.id.birth_data_layout).setOnClickListener(this);
        addressEdit = findViewById(R.id.user_address);
        addressEdit.addTextChangedListener(new TextChangeWatcher());
        issuingAuthorityEdit = findViewById(R.id.issuance_authority);
        issuingAuthorityEdit.addTextChangedListener(new TextChangeWatcher());
        expiryBeginView = findViewById(R.id.expiry_date_begin);
        expiryBeginView.setOnClickListener(this);
        expiryBeginView.addTextChangedListener(new TextChangeWatcher());
        expiryEndView = findViewById(R.id.expiry_date_end);
        expiryEndView.setOnClickListener(this);
        expiryEndView.addTextChangedListener(new TextChangeWatcher());

        idOutdateTips = findViewById(R.id.id_outdate_tips);

        commitButton = findViewById(R.id.apply_commit_button);
        commitButton.setOnClickListener(this);

        scanFrontTips = findViewById(R.id.scan_front_tips);
        scanBackTips = findViewById(R.id.scan_back_tips);

        frontImageView = findViewById(R.id.scan_front_card);
        backImageView = findViewById(R.id.scan_back_card);
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        frontRescanLayout = findViewById(R.id.front_rescan);
        backRescanLayout = findViewById(R.id.back_rescan);
        frontRescanLayout.setOnClickListener(this);
        backRescanLayout.setOnClickListener(this);

        agreeProtocolToggle = findViewById(R.id.agree_protocol);
        agreeProtocolToggle.setOnCheckedChangeListener(new ProtocolCheckedListener());

        agreeProtocolTips = findViewById(R.id.agree_protocol_tips);
        // The agreement text is built from HTML. If the result is Spannable, it is rebuilt with a
        // clickable span that opens ProtocolsActivity; otherwise the HTML text is left as set,
        // with the link movement method applied.
        agreeProtocolTips.setText(Html.fromHtml(getString(R.string.dianrong_apply_credit_desc)));
        agreeProtocolTips.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = agreeProtocolTips.getText();
        if (text instanceof Spannable) {
            SpannableStringBuilder ssb = AppUtils.buildClickableText(text,
                    new ClickableSpan[]{new ClickableTextSpan(this, com.rennevel.aldalor.R.color.blue,
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            ProtocolsActivity.start((Activity) IDCardAuthActivity.this);
                        }
                    })});
            agreeProtocolTips.setText(ssb);
        }

        nextStepButton = findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);

        // Created last; it is needed only by the request callbacks, which run after user actions.
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests the result code first and the request code second. RESULT_OK (-1) is
        // not listed, so a successful liveness session reaches the default branch. Codes 1 to 4
        // come from the card scanner, but a liveness result with codes 2 to 4 shows the same
        // toasts.
        switch (resultCode) {
            case RESULT_CANCELED:
                if (requestCode == 112) {
                    ToastHelper.showToast("检测取消", activityContext);
                } else {
                    ToastHelper.showToast("扫描被取消", activityContext);
                }
                break;
            case 2: // camera permission denied
                ToastHelper.showToast("相机权限获取失败或权限被拒绝", activityContext);
                break;
            case 3: // SDK init error
                ToastHelper.showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", activityContext);
                break;
            case 4: // scan cancelled
                ToastHelper.showToast("扫描被取消", activityContext);
                break;
            case 1: // scan succeeded
                // 读取扫描结果和图片
                if (requestCode == 100) {
                    frontCard = (LFIDCard) getIntentData("com.welvarex.card.scanResult");
                    byte[] data1 = (byte[]) getIntentData("com.welvarex.card.image");
                    // The same bytes are decoded for the preview and saved to a fixed file name,
                    // so each new scan of a side overwrites the previous file.
                    frontImageView.setImageBitmap(BitmapFactory.decodeByteArray(data1, 0, data1.length));
                    FileUtil.save(data1, AppUtils.getFilePath("id_card_front.jpg", this));
                    frontImageView.setEnabled(false);
                    scanFrontTips.setVisibility(View.GONE);
                    frontRescanLayout.setVisibility(View.VISIBLE);
                    // Called after frontCard is set, so the recognizer picks up this side.
                    recognizeCard();
                } else if (requestCode == 101) {
                    backCard = (LFIDCard) getIntentData("com.welvarex.card.scanResult");
                    byte[] data2 = (byte[]) getIntentData("com.welvarex.card.image");
                    backImageView.setImageBitmap(BitmapFactory.decodeByteArray(data2, 0, data2.length));
                    FileUtil.save(data2, AppUtils.getFilePath("id_card_back.jpg", this));
                    backImageView.setEnabled(false);
                    scanBackTips.setVisibility(View.GONE);
                    backRescanLayout.setVisibility(View.VISIBLE);
                    recognizeCard();
                }
                break;
            default:
                // Reached by RESULT_OK and any other unlisted code; only liveness results are
                // handled, and anything else shows a generic toast.
                if (requestCode == 112) {
                    //  获取结果
                    handleLivenessResult(data, resultCode);
                } else {
                    ToastHelper.showToast("未知结果", activityContext);
                }
        }
    }

    /**
     * Reading and removing together means each key is consumed once per scan; a second read of the
     * same key does not see the same entry.
     */
    private Object getIntentData(String key) {
        Object result = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return result;
    }

    /**
     * One side is recognized per call, the front first if both are pending. Each callback clears
     * its own field, so a front already handled is not recognized again when the back scan calls
     * this method.
     */
    private void recognizeCard() {
        if (frontCard != null) {
            presenter.recognizeIdCard(frontCard, new CardRecognitionMapper.IdCardCallback() {
                @Override
                public void onIdCardRecognized(IDCardViewData idCardViewData) {
                    frontCardData = idCardViewData;
                    // The side is passed as a string; fillFormFromSide matches "FRONT" and "BACK"
                    // and ignores anything else.
                    fillFormFromSide(frontCardData.getSide().toString());
                    frontCard = null;
                }
            });
        } else if (backCard != null) {
            presenter.recognizeIdCard(backCard, new CardRecognitionMapper.IdCardCallback() {
                @Override
                public void onIdCardRecognized(IDCardViewData idCardViewData) {
                    backCardData = idCardViewData;
                    fillFormFromSide(backCardData.getSide().toString());
                    backCard = null;
                }
            });
        }
    }

    /**
     * -1 is RESULT_OK: the images are saved, then identity verification runs.
     */
    private void handleLivenessResult(Intent data, int resultCode) {
        switch (resultCode) {
            // 用户扫描成功
            case -1:
                saveLivenessImages(data);
                break;
            case 0:
                // 检测过程取消
                ToastHelper.showToast("检测取消", activityContext);
                break;
        }
    }

    private void fillFormFromSide(final String side) {
        // The view updates are posted to the main thread whatever thread the recognizer callback
        // uses. Each setText also fires the TextChangeWatcher, which refreshes the commit button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The front fills six fields and the back fills the issuing authority and both
                // validity dates; any other side value leaves the form unchanged.
                if("FRONT".equals(side)){
                    nameEdit.setText(frontCardData.getStrName());
                    idCardEdit.setText(frontCardData.getStrID());
                    sexEdit.setText(frontCardData.getStrSex());
                    nationEdit.setText(frontCardData.getStrNation());
                    birthDateView.setText(frontCardData.getStrDate());
                    addressEdit.setText(frontCardData.getStrAddress());
                } else if ("BACK".equals(side)) {
                    issuingAuthorityEdit.setText(backCardData.getStrAuthority());
                    String validity = backCardData.getStrValidity();
                    if(!TextUtils.isEmpty(validity)){
                        // The validity is split on "-", for example "20200115-20400115" gives
                        // "20200115" and "20400115", and each part is reformatted with dashes.
                        // With fewer than two parts, both dates are left unchanged.
                        String[] ss = validity.split("-");
                        if(ss.length >= 2){
                            expiryBeginView.setText(DialogUtils.formatDateWithDashes(ss[0]));
                            expiryEndView.setText(DialogUtils.formatDateWithDashes(ss[1]));
                        }
                    }
                }
            }
        });
    }

    /**
     * Given data, at least five image results are expected at indexes 0 to 4, each saved under a
     * fixed file name. With null data nothing is saved, but verification still runs.
     */
    private void saveLivenessImages(Intent data){
        // This empty result is replaced by the one carried in the intent whenever data is present.
        LFReturnResult result = new LFReturnResult();
        if(data != null){
            result = (LFReturnResult) data.getSerializableExtra("key_detect_result");
            LFLivenessImageResult[] results = result.getImageResults();
            byte[] d0 = results[0].getImage();
            byte[] d1 = results[1].getImage();
            byte[] d2 = results[2].getImage();
            byte[] d3 = results[3].getImage();
            byte[] d4 = results[4].getImage();
            FileUtil.save(d0, AppUtils.getFilePath("faceImg.jpg", this));
            FileUtil.save(d1, AppUtils.getFilePath("nod_img.jpg", this));
            FileUtil.save(d2, AppUtils.getFilePath("shake_head_img.jpg", this));
            FileUtil.save(d3, AppUtils.getFilePath("blink_img.jpg", this));
            FileUtil.save(d4, AppUtils.getFilePath("open_mouth_img.jpg", this));
        }
        verifyIdentity();
    }

    private void verifyIdentity(){
        // The user is read again here rather than taken from the field, so a sign-out since
        // onCreate stops the flow with a toast.
        User currentUser = AppContext.getInstance().getUser();
        if (currentUser == null) {
            ToastHelper.showToast("请先登录", activityContext);
            return;
        }
        // Sends the typed name and ID number together with the buyer id. Result code 0 leads to
        // submitIdCardInfo; any other code closes the dialog and shows the server message.
        BuyerApi.getInstance().hackDetect(nameEdit.getText().toString(),
                idCardEdit.getText().toString(), currentUser.getBuyerId(), new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<Boolean>) data);
                    }

                    @Override
                    public void onError(Throwable throwable, int code, String msg) {
                        ErrorHandler.showError(throwable, code, msg);
                        DialogUtils.dismissSafely(loadingDialog);
                    }

                    public void handleResult(Result<Boolean> result) {
                        if (result.getResultCode() == 0) {
                            submitIdCardInfo();
                            DialogUtils.dismissSafely(loadingDialog);
                        } else {
                            DialogUtils.dismissSafely(loadingDialog);
                            ToastHelper.showToast(result.getResultMessage(), activityContext);
                        }
                    }
                });



    }

    /**
     * On every change it sets the fill colour when all nine fields are non-empty and the grey
     * background otherwise. Both branches leave the button enabled, so it is validateForm that
     * stops an incomplete submission.
     */
    class TextChangeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!TextUtils.isEmpty(nameEdit.getText().toString())
                    && !TextUtils.isEmpty(idCardEdit.getText().toString())
                    && !TextUtils.isEmpty(sexEdit.getText().toString())
                    && !TextUtils.isEmpty(nationEdit.getText().toString())
                    && !TextUtils.isEmpty(birthDateView.getText().toString())
                    && !TextUtils.isEmpty(addressEdit.getText().toString())
                    && !TextUtils.isEmpty(issuingAuthorityEdit.getText().toString())
                    && !TextUtils.isEmpty(expiryBeginView.getText().toString())
                    && !TextUtils.isEmpty(expiryEndView.getText().toString())){
                commitButton.setBackgroundColor(getResources().getColor(R.color.credit_goto_fill));
                commitButton.setEnabled(true);
            } else {
                commitButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
                commitButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Reads the toggle's own state instead of the checked argument. The next step is enabled with
     * the blue background when checked, and disabled and grey when not.
     */
    class ProtocolCheckedListener implements ToggleImageButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(ToggleImageButton toggleButton, boolean checked) {
            if(agreeProtocolToggle.isChecked()){
                nextStepButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_blue_bg));
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setBackground(getResources().getDrawable(R.drawable.button_gray_background));
                nextStepButton.setEnabled(false);
            }
        }
    }

    /**
     * A granted CAMERA entry resumes the liveness checks for request code 113, and otherwise the
     * card scan for the current scanSide. A granted storage entry for request code 111 starts
     * liveness. Denials and other permissions end here without further action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request shown asks for a single permission, and the method returns after the first
        // granted match, so one callback starts at most one flow.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 113) {
                        checkStoragePermission();
                    } else {
                        launchScan();
                    }
                    return;
                }
            } else if (requestCode == 111 && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startLiveness();
                    return;
                }
            }
        }
    }

    /**
     * The request code records the side, 100 for the front and 101 for the back, and
     * onActivityResult uses it to decide which preview and card field to fill.
     */
    private void launchScan() {
        if (scanSide == 1) {
            Intent intent = buildScanIntent(0, "请将身份证正面放入扫描框内", false);
            startActivityForResult(intent, 100);
        } else if (scanSide == 2) {
            Intent intent = buildScanIntent(1, "请将身份证反面放入扫描框内", false);
            startActivityForResult(intent, 101);
        }
    }

}
