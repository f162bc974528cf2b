/*
 * Runs the settings screen, where every user change to a toggle sends a BuyerApi request, shows
 * the shared loading dialog while it is pending and stores the new value locally only when the
 * result code is 0. The screen also shows the cache size, which is computed on a background
 * thread, along with the version and new-version badge, a manual update check, logout, a
 * fingerprint-login switch and a frequently-used-cities picker. applyRedTheme sets up the state
 * that later listeners and callbacks share: settingPreferences, progressDialog, currentUser and
 * the view fields. The picker's result is saved per user and merged into a history list.
 */
package com.aldalor.netauction.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.auctionhall.filter.NewSwitchCityActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.UpdateInfo;
import com.aldalor.netauction.core.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import unnamed.TimingTracker;
import unnamed.AppCacheManager;
import unnamed.RequestCallback;
import unnamed.TaskExecutor;
import unnamed.AppContext;
import unnamed.GuideHelper;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.UpdateDialogHelper;
import unnamed.AppUtils;
import unnamed.CacheUtils;
import unnamed.PreferenceStore;
import unnamed.ToastHelper;
import unnamed.KeyStoreCipher;
import unnamed.FingerprintHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.StatService2;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AlertDialog;
import unnamed.LocalBroadcastHelper;

/**
 * Acts as the click listener for the four rows registered in applyRedTheme, and onClick dispatches
 * on the view id.
 */
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private RelativeLayout fingerprintLayout;
    private CheckBox fingerprintCheckBox;
    /**
     * Key in the "setting" preferences made from the current user name, so each account keeps its
     * own fingerprint flag; a stored 1 means fingerprint login is enabled.
     */
    private String fingerprintLoginKey;

    private LoadingDialog progressDialog;
    private TextView cacheSizeText;
    private TextView newVersionIcon;
    private TextView versionText;

    private LocalBroadcastHelper localBroadcastManager;
    private User currentUser;
    /**
     * Inverted mapping: "0" goes with a checked yidi box and "1" with an unchecked one. It
     * defaults to "0" when nothing is stored.
     */
    private String yidiValue = "0";

    private SharedPreferences settingPreferences;
    private CheckBox yidiCheckBox;
    private int loginType;
    private CheckBox bidPushCheckBox;
    private CheckBox subPushCheckBox;
    private CheckBox newReportCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing is started before super.onCreate and stopped at the end, so it covers all view
        // setup.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleBar("设置", 0, "", 0, false);
        // initViews only starts the update check, and applyRedTheme then creates the dialog, finds
        // the views and wires the listeners.
        initViews();
        applyRedTheme();

        // Used only by broadcastAuctionListRefresh, which runs from a network callback after the
        // user changes the yidi setting.
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        // Silent update check when the screen opens: any event other than NO_UPGRADE only
        // refreshes the new-version badge, and no dialog or toast is shown here.
        UpdateDialogHelper.checkUpdate(this, progressDialog,
                new UpdateDialogHelper.UpgradeListener() {
                    @Override
                    public void onUpgradeEvent(UpdateDialogHelper.UpgradeEvent b, UpdateInfo updateInfo) {
                        if (b != UpdateDialogHelper.UpgradeEvent.NO_UPGRADE) {
                            getPageKey();
                        }
                    }
                });

    }

    private void applyRedTheme() {
        // Mode 0 is Context.MODE_PRIVATE. The same preferences object holds loginType and the
        // per-user fingerprint flag.
        settingPreferences = getSharedPreferences("setting", 0);
        loginType = settingPreferences.getInt("loginType", 0);

        // Single dialog shared by every request callback below, each of which shows it in onStart
        // and dismisses it on result or error.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        findViewById(R.id.lin_clearCache).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.ll_version_layout).setOnClickListener(this);
        findViewById(R.id.ll_frequently_used_citys).setOnClickListener(this);

        yidiCheckBox = findViewById(R.id.checkbox_yidi);
        bidPushCheckBox = findViewById(R.id.checkbox_bid_push);
        subPushCheckBox = findViewById(R.id.checkbox_sub_push);
        newReportCheckBox = findViewById(R.id.checkbox_swich_new_report);
        fingerprintCheckBox = findViewById(R.id.checkbox_finggerprint);
        fingerprintLayout = findViewById(R.id.rl_fingerprint);

        cacheSizeText = findViewById(R.id.tv_showCacheSize);
        View xianqianRelativeLayout = findViewById(R.id.rl_xianqian_setting);
        // Fills in the cache size asynchronously, so the text view keeps its layout value until
        // the background task posts the result.
        notifyActivityFinished();
        initVersionInfo();

        // currentUser must be set here before updateFingerprintVisibility and the city picker read
        // its user name, password and id.
        currentUser = AppUtils.getCurrentUser(this);

        String yidiSetting = AppUtils.getYidiValue(this);
        // An empty stored value counts as "0", so with nothing saved the box starts checked; a
        // stored "1" leaves it unchecked.
        yidiValue = (TextUtils.isEmpty(yidiSetting) ? "0" : yidiSetting);
        boolean yidi = "0".equals(yidiValue);
        yidiCheckBox.setChecked(yidi);
        String bidPushSetting = AppUtils.getBidPushValue(this);
        // Push switches default to "1" (on) when nothing is stored, and only "1" checks the box.
        String bidPushValue = TextUtils.isEmpty(bidPushSetting) ? "1" : bidPushSetting;
        boolean bidPush = "1".equals(bidPushValue);
        bidPushCheckBox.setChecked(bidPush);
        String subPushSetting = AppUtils.getSubPushValue(this);
        String subPushValue = TextUtils.isEmpty(subPushSetting) ? "1" : subPushSetting;
        boolean subPush = "1".equals(subPushValue);
        subPushCheckBox.setChecked(subPush);
        boolean newReport = AppUtils.getNewReportValue(getApplicationContext());
        newReportCheckBox.setChecked(newReport);
        // Listeners are attached after the initial setChecked calls, so restoring saved state does
        // not fire any network request.
        yidiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked box sends "0" and an unchecked one sends "1", the reverse of the push
                // switches.
                yidiValue = b ? "0" : "1";
                saveYidiSetting(yidiValue);
            }
        });

        bidPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveBidPushSetting(b ? "1" : "0");
            }
        });
        subPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveSubPushSetting(b ? "1" : "0");
            }
        });
        newReportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveNewReportSwitch(b);
            }
        });

        fingerprintLoginKey = AppContext.getInstance().getUser().getUserName()
                + "_supportFingerprintLogin";
        // Default 0 means disabled, and only a stored 1 checks the box.
        int supportFingerprintLogin = settingPreferences.getInt(fingerprintLoginKey, 0);
        fingerprintCheckBox.setChecked(supportFingerprintLogin == 1 ? true : false);
        fingerprintCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes 0 for both states with a synchronous commit. The value becomes 1 only in
                // onSucceeded after a fingerprint is verified, so checking the box alone never
                // enables the feature.
                settingPreferences.edit().putInt(fingerprintLoginKey, b ? 0 : 0)
                        .commit();
                if (b) {
                    startFingerprintVerify();
                }
            }
        });

        // The helper receives this activity twice, and its loadSettings runs on each tap of the
        // row.
        final GuideHelper presenter = new GuideHelper(this, this);
        xianqianRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                presenter.loadSettings();
            }
        });
        // Must run after currentUser is set, because it hides the row when the user has no stored
        // name or password.
        updateFingerprintVisibility();
    }

    private void getPageKey() {
        // The badge is shown only when UpdateDialogHelper reports a newer version, and it is
        // hidden (GONE) otherwise.
        boolean newVer = UpdateDialogHelper.hasNewVersion(this);
        newVersionIcon.setVisibility(newVer ? View.VISIBLE : View.GONE);
    }

    private void notifyActivityFinished() {
        // Measuring cache directories can be slow, so it runs on the shared executor instead of
        // the UI thread.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                final String cacheSize = CacheUtils
                        .getCacheSize(SettingActivity.this);
                // The result is posted back with runOnUiThread because the TextView may only be
                // touched on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        cacheSizeText.setText(cacheSize);
                    }
                });

            }
        });

    }

    private void initVersionInfo() {
        versionText = findViewById(R.id.text_version);
        newVersionIcon = findViewById(R.id.new_version_ic);
        // Runs after newVersionIcon is assigned on the line above, since getPageKey writes to it.
        getPageKey();
        try {
            // A versionName of "3.2.0" is shown as "V3.2.0". If the package lookup throws, the
            // text is left empty.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("V" + version);
        } catch (Exception e) {
            e.printStackTrace();
            versionText.setText("");
        }
    }

    private void saveYidiSetting(final String value) {
        // The request is tagged with this class's name. onStart shows the dialog, and both result
        // paths dismiss it.
        BuyerApi.getInstance().switchEnvironment(getClass().getName(), value, new RequestCallback() {
            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("修改成功", getApplicationContext());
                    // On success, auction lists elsewhere in the app are told to refresh before
                    // the new value is saved locally.
                    broadcastAuctionListRefresh();
                    AppUtils.saveYidiValue(getApplicationContext(), value);
                } else {
                    // On a nonzero result code the value is not saved, and the error is handled by
                    // AppUtils.
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The callback delivers an untyped Object, which is cast to Result so the code can
                // be checked.
                handleResult((Result<Object>) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable throwable, int errorcode, String errormessage) {
                progressDialog.dismiss();
                // Network or transport failures skip handleResult, so no local value is written.
                ErrorHandler.showError(throwable, errorcode, errormessage);
            }
        });
    }

    private void saveBidPushSetting(final String value) {
        // Same request and save flow as the yidi switch, without the list-refresh broadcast.
        BuyerApi.getInstance().auctionPushSwitch(getClass().getName(), value, new RequestCallback() {
            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("修改成功", getApplicationContext());
                    AppUtils.saveBidPushValue(getApplicationContext(), value);
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Result<Object>) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable throwable, int errorcode, String errormessage) {
                progressDialog.dismiss();
                ErrorHandler.showError(throwable, errorcode, errormessage);
            }
        });
    }

    private void saveSubPushSetting(final String value) {
        // Same request and save flow as the bid-push switch, sent to the subscription endpoint.
        BuyerApi.getInstance().subscriptionPushSwitch(getClass().getName(), value, new RequestCallback() {
            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("修改成功", getApplicationContext());
                    AppUtils.saveSubPushValue(getApplicationContext(), value);
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Result<Object>) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable throwable, int errorcode, String errormessage) {
                progressDialog.dismiss();
                ErrorHandler.showError(throwable, errorcode, errormessage);
            }
        });
    }

    private void saveNewReportSwitch(final boolean value) {
        // The server receives "1" or "0", while the local copy is saved as the boolean itself.
        String param = value ? "1" : "0";
        BuyerApi.getInstance().h5ReportSwitch(getClass().getName(), param, new RequestCallback() {
            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("修改成功", getApplicationContext());
                    AppUtils.saveNewReportValue(getApplicationContext(), value);
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Result<Object>) o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable throwable, int errorcode, String errormessage) {
                progressDialog.dismiss();
                ErrorHandler.showError(throwable, errorcode, errormessage);
            }
        });
    }

    /**
     * 启动指纹认证验证
     */
    private void startFingerprintVerify() {
        // If KeyStoreCipher throws, the cipher stays null and is still passed to authenticate.
        Cipher cipher = null;
        try {
            cipher = KeyStoreCipher.getCipher();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        FingerprintHelper.authenticate(cipher, new FingerprintHelper.AuthCallback() {
            // Held so that onError and onSucceeded can close the prompt that onStart opened.
            private AlertDialog dialog;

            @Override
            public void onUnsupported() {
                showToast("当前设备不支持指纹");
            }

            @Override
            public void onNotAvailable() {
                showToast("当前设备不支持指纹");
            }

            @Override
            public void onNoKeyguard() {
                // Unchecking here fires the checkbox listener again with false, which writes 0 and
                // does not restart verification.
                fingerprintCheckBox.setChecked(false);
                showToast("请到设置中设置指纹");
            }

            @Override
            public void onNoEnrollment() {
                fingerprintCheckBox.setChecked(false);
                showToast("请到设置中设置指纹");
            }

            @Override
            public void onStart() {
                // Builds the prompt shown while the sensor listens, with a single cancel button.
                AlertDialog.Builder customBuilder = new AlertDialog.Builder(
                        SettingActivity.this);
                // The layout is inflated with the application context from App, and the dialog
                // itself is built on this activity.
                View layout = LayoutInflater.from(App.getApp()).inflate(
                        R.layout.layout_fingerprint, null);
                TextView txtview = (TextView) layout.findViewById(R.id.tv);
                txtview.setText("请验证您的指纹以便于下次登录");
                customBuilder.setView(layout);
                customBuilder.setTitle("提示");
                customBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancelling stops the fingerprint listener. Any resulting error
                                // then reaches onError, which unchecks the box and dismisses the
                                // dialog.
                                FingerprintHelper.cancel();
                            }
                        });
                dialog = customBuilder.create();
                // Not cancelable, so back or an outside tap cannot close it without also
                // cancelling the sensor.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onError(int errorCode, final CharSequence errString) {
                // A terminal error unchecks the box, which writes 0 through the listener, shows
                // the system message and closes the prompt.
                fingerprintCheckBox.setChecked(false);
                showToast(errString.toString());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailed() {
                // A single unmatched finger keeps the dialog open so the user can try again.
                showToast("指纹验证失败，请重试");
            }

            @Override
            public void onHelp(int helpCode, final CharSequence helpString) {
                showToast(helpString.toString());
            }

            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast("指纹验证成功");
                    // The only place that stores 1, so fingerprint login is enabled only after a
                    // successful match.
                    settingPreferences.edit().putInt(fingerprintLoginKey, 1)
                            .commit();
                } catch (Exception e) {
                    fingerprintCheckBox.setChecked(false);
                    e.printStackTrace();
                    // Any exception while finishing up is routed to onError with code -1, which
                    // unchecks the box and dismisses the dialog.
                    onError(-1, "指纹验证失败");
                }
            }
        });

    }

    /**
     * 更新指纹认证是否显示 如果设备具备指纹认证能力，则显示，否则隐藏
     */
    private void updateFingerprintVisibility() {
        if (TextUtils.isEmpty(currentUser.getUserName()) || TextUtils.isEmpty(currentUser.getPassword())) { //无用户名或密码时隐藏
            fingerprintLayout.setVisibility(View.GONE);
            return;
        }
        fingerprintLayout.setVisibility(View.VISIBLE);
        // Only a missing or unavailable sensor hides the row. With no lock screen or no enrolled
        // finger the row stays visible, and the verify path then tells the user to set one up.
        FingerprintHelper.checkPreconditions(new FingerprintHelper.AuthCallback() {
            @Override
            public void onUnsupported() {
                fingerprintLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNotAvailable() {
                fingerprintLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNoKeyguard() {
                // 显示在设置中预设
            }

            @Override
            public void onNoEnrollment() {
                // 显示在设置中预设
            }
        });
    }


    private void broadcastAuctionListRefresh() {
        Intent intent = new Intent();
        // Sent through the local broadcast helper, so it reaches only in-app receivers registered
        // for this action.
        intent.setAction("com.aldalor.netauction.auction_list_refresh");
        localBroadcastManager.sendBroadcast(intent);
    }

    private void showToast(String errorMessage) {
        ToastHelper.showToast(errorMessage, this);
    }

    @Override
    public void onClick(View view) {
        // Every handled click is logged before dispatch.
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.lin_clearCache:
                clearCache();
                // Shows "0MB" at once, although clearCache may still be deleting files on its
                // background thread.
                cacheSizeText.setText("0MB");
                ToastHelper.showToast("清除缓存成功", this);
                break;
            case R.id.tv_logout:
                logout();
                break;
            case R.id.ll_version_layout:
                checkVersionUpdate();
                break;
            case R.id.ll_frequently_used_citys:
                Intent intent = new Intent(this, NewSwitchCityActivity.class);

                PreferenceStore store = new PreferenceStore(this, "currentCitys");
                // Cities are stored per user; for example, user id 42 reads the key
                // "currentCitys42".
                List<Region> list = store.get("currentCitys" + currentUser.getUserId(), List.class);

                intent.putExtra("currentCitys", (Serializable) list);
                // Request code 1010 is matched in onActivityResult to save the picked list.
                startActivityForResult(intent, 1010);
                break;
        }
    }

    private void clearCache() {
        // The app cache manager is cleared synchronously, and the external, internal and WebView
        // caches are deleted on a new thread.
        AppCacheManager.getInstance(this).clearAll();
        new Thread() {
            @Override
            public void run() {
                CacheUtils.clearExternalCache(SettingActivity.this);
                CacheUtils.clearInternalCache(SettingActivity.this);
                CacheUtils.clearWebViewCache(SettingActivity.this);
            }
        }.start();

    }

    private void checkVersionUpdate() {
        UpdateDialogHelper.checkUpdate(this, progressDialog, new UpdateDialogHelper.UpgradeListener() {
            @Override
            public void onUpgradeEvent(UpdateDialogHelper.UpgradeEvent b, UpdateInfo updateInfo) {
                // NO_UPGRADE and UNFORCE_UPGRADE refresh the badge first. The upgrade cases pass
                // this same listener to the dialog, so a cancelled forced upgrade comes back as
                // FORCE_UPGRADE_CANCEL and goes to login.
                switch (b) {
                    case NO_UPGRADE:
                        getPageKey();
                        ToastHelper.showToastRes(R.string.no_new_version_message, SettingActivity.this);
                        break;
                    case UNFORCE_UPGRADE:
                        getPageKey();
                        UpdateDialogHelper.showUpdateDialog(SettingActivity.this, updateInfo, false, this);
                        break;
                    case FORCE_UPGRADE:
                        UpdateDialogHelper.showUpdateDialog(SettingActivity.this, updateInfo, true, this);
                        break;
                    case FORCE_UPGRADE_CANCEL:
                        goToLogin();
                        break;
                }
            }
        });
    }

    private void logout() {
        // The chat session is logged out before the server request, whatever that request's
        // outcome.
        EMChatManager.getInstance().logout();
        BuyerApi.getInstance().logout(getClass().getName(), new RequestCallback() {
            public void handleResult(Result result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // The login screen is started before all activities are finished and the
                    // session is cleared, so the app keeps a screen on top.
                    LoginActivity.start(getActivity(), LoginActivity.createOptions(true));
                    AppContext.getInstance().finishAllActivities();
                    AppContext.getInstance().logout();
                } else {
                    AppUtils.handleResultError(result, SettingActivity.this);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Result)o);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable throwable, int errorcode, String errormessage) {
                progressDialog.dismiss();
                ErrorHandler.showError(throwable, errorcode, errormessage);
            }
        });
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the city picker (code 1010) is processed. A null list
        // leaves the stored cities untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010) {
                List<Region> currentList = (List<Region>) data.getSerializableExtra("currentCitys");
                if (currentList != null) {
                    PreferenceStore store = new PreferenceStore(this, "currentCitys");
                    // Saved under the same per-user key that onClick reads, then merged into the
                    // history and broadcast to listeners.
                    store.put("currentCitys" + currentUser.getUserId(), currentList);

                    saveHistoryCities(currentList);

                    Intent intent = new Intent();
                    // Cast to ArrayList so the list can travel as a Serializable extra in the
                    // broadcast.
                    intent.putExtra("currentCitys", (ArrayList<Region>) currentList);
                    intent.setAction("auction_cheyunbao_update_list_after_set_current_cities");
                    LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        }
    }

    private void saveHistoryCities(List<Region> currentList) {
        // A null or empty selection returns without touching the stored history.
        if (currentList == null || currentList.isEmpty()) return;

        PreferenceStore store = new PreferenceStore(this, "historyCurrentCitys");
        ArrayList<Region> copyList = new ArrayList<>();
        List<Region> historyList = store.get("historyCity", List.class);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (!currentList.isEmpty()) {
            if (!historyList.isEmpty()) {
                // Walks backwards so that removing index i does not shift entries still to be
                // visited. Cities match by name only.
                for (int i = historyList.size() - 1; i >= 0; i--) {
                    for (Region current : currentList) {
                        if (TextUtils.equals(historyList.get(i).getCityName(), current.getCityName())) {
                            historyList.remove(i);
                            break;
                        }
                    }
                }
            }
            // Example: history [A, B, C] and current [B, D] first drop B to give [A, C], then
            // prepend the current list to give [B, D, A, C].
            historyList.addAll(0, currentList);
        }
        // The merged history is written back only when it is non-empty.
        if(historyList != null &&  historyList.size()>0){
            store.put("historyCity", historyList);
        }
    }
}
