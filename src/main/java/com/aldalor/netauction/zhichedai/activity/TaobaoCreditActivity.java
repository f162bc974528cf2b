/*
 * Runs a Taobao authorization. A basic-info request returns a token. A collect request then sends
 * the typed account name and password with that token, and its reply carries a Base64 QR image to
 * scan. Polling of the QR status follows: code 10111 polls again, 10112 restarts collection and
 * 10008 finishes with RESULT_OK. A two-minute CountDownTimer sets the shared timedOut flag that
 * ends polling, and onDestroy nulls the timer so later callbacks stop. Long-pressing the QR code
 * offers to save its frame as a PNG.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.ApplyResponseJson;
import com.aldalor.netauction.core.model.ApplyTBCollectJson;
import com.aldalor.netauction.core.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import unnamed.TimingTracker;
import unnamed.ResponseCallback;
import unnamed.Logger;
import unnamed.AccountManager;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.ToastUtils2;
import unnamed.CaptchaInputDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ClickTracker;

public class TaobaoCreditActivity extends BaseActionBarActivity {

    /**
     * Enabled only while both nameInput and pwdInput hold text; ButtonStateWatcher keeps its state
     * and background in step.
     */
    private Button applyButton;
    private EditText nameInput;
    private EditText pwdInput;

    /**
     * Dismissed through dismissDialog, which tolerates null, on timeout, on a failed poll reply
     * and on success.
     */
    private CaptchaInputDialog pendingDialog;

    private View mainLayout;
    private View scanTipsLayout;
    private View scanGuildLayout;
    /**
     * The frame around the QR image; saveQrCodeImage snapshots this whole frame, not the ImageView
     * alone.
     */
    private View qrCodeView;
    private ImageView qrCodeImage;

    /**
     * Cleared whenever collection starts or restarts, and checked before each poll request; only
     * the timer's onFinish sets it.
     */
    private boolean timedOut = false;
    /**
     * Runs 2 * 60 * 1000 = 120000 ms with 1000 ms ticks that do nothing. It is started in
     * submitTaobaoCollect, not here.
     */
    private CountDownTimer timer = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            timedOut = true;
        }
    }; // 2分钟超时

    private User user;
    private LoadingDialog progressDialog;
    /**
     * Kept so the anonymous callbacks and listeners can pass the activity to inflaters and toasts.
     */
    private Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing starts before super.onCreate and stops at the end, so it covers layout inflation
        // and every view lookup.
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grant_taobao_credit_layout);
        activityContext = this;
        showTitleBar("淘宝授权", 0);

        // Read once; initViews dereferences it for the contact card and phone, so a null user
        // would fail there.
        user = AccountManager.getInstance().getUser();

        applyButton = (Button) findViewById(R.id.taobao_apply_button);
        nameInput = (EditText) findViewById(R.id.taobao_name);
        pwdInput = (EditText) findViewById(R.id.taobao_pwd);
        // Each field gets its own watcher, but each watcher checks both fields, so editing either
        // one re-evaluates the button.
        nameInput.addTextChangedListener(new ButtonStateWatcher());
        pwdInput.addTextChangedListener(new ButtonStateWatcher());

        mainLayout = (LinearLayout) findViewById(R.id.taobao_credit_main_layout);
        scanTipsLayout = (FrameLayout) findViewById(R.id.taobao_scan_tips_layout);
        scanGuildLayout = (LinearLayout) findViewById(R.id.taobao_scan_guild_layout);

        qrCodeView = (FrameLayout) findViewById(R.id.qr_code_view);
        qrCodeImage = (ImageView) findViewById(R.id.credit_qr_code);
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                applyRedTheme();
                return false;
            }
        });

        // Created once and reused; every request's callbacks show and hide this same instance.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    private void showTitleBar(String title, int icon) {
        setTitleBar(title, icon, "", 0);
    }

    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: name "a" with an empty password gives the gray, disabled button; typing one
            // password character switches to the enabled blue one.
            if (TextUtils.isEmpty(nameInput.getText().toString()) || TextUtils.isEmpty(pwdInput.getText().toString())) {
                applyButton.setBackground(getResources().getDrawable(com.rennevel.aldalor.R.drawable.button_gray_bg));
                applyButton.setEnabled(false);
            } else {
                applyButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_blue_bg));
                applyButton.setEnabled(true);
            }
        }
    }

    /**
     * 在二维码上长按，弹出确认框
     */
    private void applyRedTheme() {
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(activityContext).inflate(R.layout
                .activity_popup_layout, null, false);
        //构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        // A background drawable is what lets setOutsideTouchable dismiss the popup on a tap
        // outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true); //设置PopupWindow可触摸

        //显示PopupWindow
        View parentView = mainLayout;
        // mainLayout only supplies the window; Gravity.BOTTOM with zero offsets pins the popup to
        // the window's bottom edge.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);

        view.findViewById(R.id.save_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveQrCodeImage(qrCodeView);
                        popupWindow.dismiss();
                    }
                });
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 保存二维码图片
     */
    private void saveQrCodeImage(View v) {
        // The cache captures the view as drawn, with transparent areas filled white so the PNG has
        // a solid background.
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        v.setDrawingCacheBackgroundColor(Color.WHITE);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        FileOutputStream fos;
        File file2;
        String imagePath = "";
        try {
            String sdStatus = Environment.getExternalStorageState();
            // When storage is not mounted, the thrown exception lands in the catch below: nothing
            // is written, no toast appears and imagePath stays empty.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("创建文件失败!");
            }
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            Calendar calendar = Calendar.getInstance();
            // The file goes in the storage root, named by the current time in milliseconds plus
            // ".png", so saves in different milliseconds get different names.
            file2 = new File(externalStorageDirectory, calendar.getTimeInMillis() + ".png");
            fos = new FileOutputStream(file2);
            imagePath = file2.getAbsolutePath();
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();

            ToastUtils2.showToast("保存成功", activityContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged on both paths; an empty path means the save never reached file creation.
        Logger.e("imagePath=" + imagePath);
        v.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops onFinish after the screen is gone. Nulling the timer makes
            // submitTaobaoCollect skip restarting it and pollCollectResult stop polling.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 点击授权按钮
     */
    public void commitTBCredit(View view) {
        // Starts the whole chain with the basic-info request.
        initViews();
    }

    public void closeScanGuild(View view) {
        scanGuildLayout.setVisibility(View.GONE);
    }

    public void initViews() {
        // Contact card and phone come from the logged-in user; the form's name and password are
        // sent later, in submitTaobaoCollect.
        BuyerApi.getInstance().submitTaobaoBasicInfo("", user.getContactCard(), user.getPhone(), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleApply((ApplyResponseJson) response);
            }

            @Override
            public void onFailure(Throwable e, int code, String message) {
                dismissDialog(progressDialog);
                ErrorHandler.showError(e, code, message);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            public void handleApply(ApplyResponseJson entity) {
                if (entity.isSuccess()) {
                    String token = entity.getData().getToken();
                    if (!TextUtils.isEmpty(token))
                        submitTaobaoCollect(token, "", "", "");
                } else {
                    ToastUtils2.showToast(entity.getMessage(), activityContext);
                    dismissDialog(progressDialog);
                }
            }
        });
    }

    // 开始分段采集
    private void submitTaobaoCollect(final String token, final String contactCard, final String phone, final String md5) {
        // Each submission clears the flag and restarts the timer, so a 10112 resubmission gets a
        // fresh 120000 ms window.
        timedOut = false;
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
        // Name and password are read when the call is made, so a resubmission after 10112 sends
        // whatever the fields hold then.
        BuyerApi.getInstance().collectTaobaoMessages("", token, nameInput.getText().toString(), pwdInput.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleCollect((ApplyTBCollectJson) response);
            }

            @Override
            public void onFailure(Throwable e, int code, String message) {
                dismissDialog(progressDialog);
                ErrorHandler.showError(e, code, message);
            }

            @Override
            public void onStart() {
                // initViews has already shown the dialog; the check avoids showing it twice on the
                // first submission.
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            public void handleCollect(ApplyTBCollectJson entity) {
                Logger.logTagged("ding", "collect success,processcode=" + entity.getData().getProcess_code()
                    + "data=" + entity.getData().getContent());
                // Polling starts before the UI switches to the scan screen; both happen within
                // this same callback.
                if (entity.isSuccess()) {
                    // 已经提交基本个人信息了，开始轮询采集状态
                    pollCollectResult(token, contactCard, phone, md5);

                    showTitleBar("请使用淘宝客户端扫描二维码", R.drawable.check_scan_guild);
                    setActionButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            scanGuildLayout.setVisibility(View.VISIBLE);
                        }
                    }, null, null);
                    // The replacement back handler restores the form and title, then removes
                    // itself.
                    setBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            mainLayout.setVisibility(View.VISIBLE);
                            scanTipsLayout.setVisibility(View.GONE);
                            showTitleBar("淘宝授权", 0);
                            setBackClickListener(null);
                        }
                    });
                    mainLayout.setVisibility(View.GONE);
                    scanTipsLayout.setVisibility(View.VISIBLE);

                    String content = entity.getData().getContent();
                    if (!TextUtils.isEmpty(content)) {
                        // The image data is whatever follows the single comma; content without
                        // exactly one comma leaves the current image in place.
                        String[] split = content.split(",");
                        if (split != null & split.length == 2)
                            qrCodeImage.setImageBitmap(decodeBase64Image(split[1]));
                    }
                } else {
                    ToastUtils2.showToast(entity.getMessage(), activityContext);
                }
                // Dismissed whether or not the reply succeeded; polling then runs with no progress
                // dialog, since its onStart is empty.
                dismissDialog(progressDialog);
            }
        });
    }

    // 轮询二维码扫描状态
    private void pollCollectResult(final String token, final String contactCard, final String phone, final String md5) {
        // The screen is gone (onDestroy nulled the timer), so no timeout would ever end the polling.
        if (timer == null) {
            return;
        }
        // The flag is checked only here, so a poll already in flight still completes and the next
        // one stops.
        if (timedOut) {
            Logger.logTagged("ding", "超时");
            dismissDialog(progressDialog);
            dismissDialog(pendingDialog);
            ToastUtils2.showToast("请求超时，请重试", activityContext);
            return;
        }

        // Each reply goes straight to handleResultCode, which on 10111 calls back here at once;
        // only the two-minute limit bounds the loop.
        BuyerApi.getInstance().collectTaobaoQrcode("", token, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleCollect((ApplyTBCollectJson) response);
            }

            @Override
            public void onFailure(Throwable e, int code, String message) {
                // A failed poll ends polling; only a new apply starts it again.
                dismissDialog(progressDialog);
                ErrorHandler.showError(e, code, message);
            }

            @Override
            public void onStart() {

            }

            public void handleCollect(ApplyTBCollectJson entity) {
                if (entity.isSuccess()) {
                    Logger.logTagged("ding", "response,processcode=" + entity.getData().getProcess_code());
                    handleResultCode(entity.getData().getProcess_code(), entity.getMessage(), token);
                } else {
                    dismissDialog(pendingDialog);
                    ToastUtils2.showToast(entity.getMessage(), activityContext);
                }
            }
        });
    }

    private void handleResultCode(int code, String msg, String token) {
        // Any code other than 10111 and 10112 ends the polling loop.
        switch (code) {
            case 30000:
                // 不做处理
                break;
            case 10111:
                // 采集任务运行中，继续轮询
                pollCollectResult(token, "", "", "");
                break;
            case 10112:
                // 采集任务失败，重新提交
                submitTaobaoCollect(token, "", "", "");
                break;
            case 10008:
                // 采集成功
                dismissDialog(pendingDialog);
                dismissDialog(progressDialog);
                ToastUtils2.showToast("淘宝授权成功", activityContext);
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                // Unknown codes close only the progress dialog; pendingDialog is left as it is.
                dismissDialog(progressDialog);
                break;
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Bitmap decodeBase64Image(String base64) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, and bytes that are not an image
            // make decodeByteArray return null; either way null is returned, and setImageBitmap
            // shows no image.
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
