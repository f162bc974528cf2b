/*
 * Shows a modal, non-cancelable dialog that downloads an APK from the given url to a fixed
 * external-storage path and then hands it to the system installer. onCreate inflates the views and
 * starts the download through BuyerApi.forwardRequest. The callback updates the percentage text
 * and the progress bar. Whichever comes first, onSuccess or a progress report that reaches the
 * total, triggers installOrRequestPermission and dismisses the dialog. On Android 8.0 and later
 * the unknown-sources permission is checked before installing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import java.io.File;

/**
 * 网拍app的下载dialog
 * 主要是使用内部的下载服务下载apk
 */
public class AppUpgradeDialog extends Dialog {

    /**
     * Computed once, when the class loads, from the external storage root; it ends in a separator
     * so a file name can be appended directly.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + "netauction" + File.separator + "app" + File.separator;

    public static final String APK_PATH = DOWNLOAD_DIR + "NetAuction.apk";

    private ProgressBar progressBar;
    private TextView progressText;

    private String url;

    public AppUpgradeDialog(Context context, String url) {
        super(context);
        // Title removal has to be requested before setContentView runs in onCreate, which is why
        // it happens here in the constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.url = url;
        // Neither outside taps nor the back key close the dialog; it closes only through dismiss
        // in the download callbacks.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        startDownload();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_upgrade, null);
        progressText = (TextView) view.findViewById(com.rennevel.aldalor.R.id.tv_progress);
        progressBar = (ProgressBar) view.findViewById(com.rennevel.aldalor.R.id.progress_upgrade);
        setContentView(view);
    }

    private void startDownload() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastHelper.showToast("存储空间不可用，请检查", getContext());
            return;
        }

        File dir = new File(DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(APK_PATH);
        // A leftover APK from an earlier run is removed so the download writes a fresh file.
        if (file.exists()) {
            file.delete();
        }

        BuyerApi.getInstance().forwardRequest(url, APK_PATH, new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            // Prevents a second install, because both onSuccess and a progress report with current
            // equal to count lead to downloadFinished.
            private boolean installStarted;

            public void downloadFinished(String filePath) {
                if (!installStarted) {
                    installStarted = true;
                    //去自动安装
                    installOrRequestPermission();

                    // Any exception from dismiss is printed and swallowed, so it cannot interfere
                    // with the installer that has already been launched.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                downloadFinished(result);
            }

            @Override
            public void onProgress(long count, long current) {
                super.onProgress(count, current);
                // A non-positive total would make the percentage divide by zero, and once
                // installation has begun further updates are ignored.
                if (count <= 0 || installStarted) {
                    return;
                }
                // Float division keeps the fraction, e.g. current 512 of count 2048 gives 0.25 *
                // 100 = 25.
                int progress = (int) (current * 1.0f / count * 100);
                progressText.setText(progress + "%");
                progressBar.setProgress(progress);
                // Completion is detected here as well as in onSuccess, whichever arrives first.
                if (current >= count) {
                    downloadFinished(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int code, String message) {
                // The failure code and message are shown to the user, and the dialog then closes
                // without installing.
                ToastHelper.showToast(String.format("下载失败，请稍后重试[%d]-%s", code, message), getContext());
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断拥有的权限是否够安装应用，如果不够就会提示需要什么权限
     */
    private void installOrRequestPermission() {
        // API 26 introduced the per-app unknown-sources permission; earlier versions go straight
        // to the installer.
        if(Build.VERSION.SDK_INT >= 26){
            if (getContext().getPackageManager().canRequestPackageInstalls()) {     //判断是否有安装未知来源应用的权限
                //有权限，开始安装应用程序
                launchInstaller();
            } else {
                //没有权限，打开允许安装未知来源应用的设置页面
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // The installer is launched right after the settings page opens, without waiting
                // for the user's choice there.
                launchInstaller();
            }
        }else{
            launchInstaller();

        }



    }

    private void launchInstaller() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the dialog's context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileOpener.openFile(getContext(), intent, "application/vnd.android.package-archive", new File(APK_PATH), true);
        // The installer is started only when some activity can handle the intent; otherwise a
        // toast reports that the package cannot be installed.
        if(AppUtils.isIntentAvailable(getContext(), intent)){
            getContext().startActivity(intent);
        } else{
            ToastHelper.showToast("抱歉，无法安装更新包");
        }
    }
}
