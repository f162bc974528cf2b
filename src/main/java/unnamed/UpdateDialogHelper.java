/*
 * Runs the app update check and shows the update dialog. checkUpdate sends the caller's class name
 * to BuyerApi and shows an optional loading dialog around the request. It then stores a
 * new-version flag and reports FORCE_UPGRADE, UNFORCE_UPGRADE or NO_UPGRADE to the listener.
 * showUpdateDialog takes an UpdateInfo and reports the matching CONFIRM or CANCEL event when a
 * button is pressed. hasNewVersion reads back the stored flag.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.UpdateInfo;

public class UpdateDialogHelper {
    /**
     * checkUpdate sends the plain upgrade events, and the dialog buttons send the CONFIRM and
     * CANCEL variants.
     */
    public enum UpgradeEvent {
        FORCE_UPGRADE, FORCE_UPGRADE_CONFIRM, FORCE_UPGRADE_CANCEL, UNFORCE_UPGRADE, UNFORCE_UPGRADE_CONFIRM, UNFORCE_UPGRADE_CANCEL, NO_UPGRADE
    }

    public interface UpgradeListener {
        public abstract void onUpgradeEvent(UpgradeEvent event, UpdateInfo updateInfo);
    }

    public static void checkUpdate(final Context context, final LoadingDialog loadingDialog2, final UpgradeListener upgradeListener) {
        BuyerApi.getInstance().checkVersion(context.getClass().getName(), new ResponseCallback<Result<UpdateInfo>>() {
            @Override
            public void onSuccess(Result<UpdateInfo> result) {
                // The loading dialog shown in onStart is dismissed both here, through
                // handleUpdateResult, and in onFailure.
                handleUpdateResult(result);
            }

            @Override
            public void onStart() {
                if (loadingDialog2 != null) {
                    loadingDialog2.show();
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }

                ErrorHandler.showError(e, errorNo, strMsg);
            }

            public void handleUpdateResult(Result<UpdateInfo> result) {
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }

                UpdateInfo info = new UpdateInfo();
                info = result.getResultData();
                // A non-zero result code skips the flag update and the listener, and hands the
                // result to TextFormatter.handleResult.
                if (result.getResultCode() == 0) {
                    // upgradedType 1 means no update (flag false, NO_UPGRADE with null info). 2
                    // means optional (flag true, UNFORCE_UPGRADE). 3 means forced (flag true,
                    // FORCE_UPGRADE). Any other value goes to handleResult without touching the
                    // flag.
                    switch (info.upgradedType) {
                        case 1:
                            //没有更新
                            UpdateDialogHelper.setNewVersionFlag(context, false);

                            info.upgradedType = 1;
                            if (upgradeListener != null) {
                                upgradeListener.onUpgradeEvent(UpgradeEvent.NO_UPGRADE, null);
                            }
                            break;
                        case 2:
                            //不强制升级
                            UpdateDialogHelper.setNewVersionFlag(context, true);

                            info.upgradedType = 2;
                            if (upgradeListener != null) {
                                upgradeListener.onUpgradeEvent(UpgradeEvent.UNFORCE_UPGRADE, info);
                            }
                            break;
                        case 3:
                            //强制升级
                            UpdateDialogHelper.setNewVersionFlag(context, true);

                            info.upgradedType = 3;
                            if (upgradeListener != null) {
                                upgradeListener.onUpgradeEvent(UpgradeEvent.FORCE_UPGRADE, info);
                            }

                            break;
                        default:
                            TextFormatter.handleResult(result, context);
                            break;
                    }
                } else {
                    TextFormatter.handleResult(result, context);
                }
            }
        });
    }

    /**
     * mustUpdate picks between the force and the optional notice string. That string is shown only
     * when updateInfo.des is empty.
     */
    public static void showUpdateDialog(Context context, UpdateInfo updateInfo, boolean mustUpdate, final UpdateDialogHelper.UpgradeListener upgradeListener) {
        showUpgradeDialog(context,
                "发现新版本",
                context.getResources().getString(mustUpdate ? R.string.force_upgrade_notice : R.string.unforce_upgrade_notice),
                updateInfo,
                mustUpdate,
                upgradeListener);
    }

    private static void showUpgradeDialog(final Context context, String title, String message, UpdateInfo info, final boolean forceUpgrade, final UpdateDialogHelper.UpgradeListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.custom_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
        builder.setView(contentView);

        final TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        final TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        final UpdateInfo updateInfo = info;
        // With a description, the title gains the version and the body shows des: des "fix bugs"
        // and version "2.1" give the title 发现新版本 then V2.1 on a second line. Without one, the
        // plain title and the notice string are shown.
        tvTitle.setText(TextUtils.isEmpty(updateInfo.des) ? title : (title + "\nV" + updateInfo.version));
        tvContent.setText(TextUtils.isEmpty(updateInfo.des) ? message : updateInfo.des);

        final AlertDialog dialog = builder.create();
        // The dialog cannot be dismissed by back press or outside touch; it closes only through
        // the two buttons.
        dialog.setCancelable(false);
        // Clears the window background so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(null);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Confirm dismisses this dialog and opens AppUpgradeDialog with appUrl before
                // notifying the listener. The listener receives null info.
                dialog.dismiss();

                showMessage(context, updateInfo.appUrl);
                if (listener != null) {
                    listener.onUpgradeEvent(forceUpgrade ? UpgradeEvent.FORCE_UPGRADE_CONFIRM : UpgradeEvent.UNFORCE_UPGRADE_CONFIRM, null);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();

                if (listener != null) {
                    // Cancel only dismisses and notifies. Whether a forced upgrade blocks further
                    // use is up to the listener.
                    listener.onUpgradeEvent(forceUpgrade ? UpgradeEvent.FORCE_UPGRADE_CANCEL : UpgradeEvent.UNFORCE_UPGRADE_CANCEL, null);
                }
            }
        });

        if (forceUpgrade) {
            dialog.setCancelable(false);
        }

        // Exceptions from show, such as a context that can no longer host a window, are swallowed,
        // and no event is sent.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public static void showMessage(Context context, String appUrl) {
        AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog(context, appUrl);
        appUpgradeDialog.show();
    }

    public static void setNewVersionFlag(Context context, boolean newVersion) {
        // The flag is stored under "new_version"; checkUpdate writes it and hasNewVersion reads
        // it, defaulting to false when unset.
        TextFormatter.putBoolean(context,"new_version", newVersion);
    }

    public static boolean hasNewVersion(Context context) {
        return TextFormatter.getBoolean(context,"new_version", false);
    }
}
