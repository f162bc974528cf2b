/*
 * Shows a non-cancelable dialog that downloads a file from a URL into a fixed folder on external
 * storage and displays its progress. The constructor fixes the URL and the target path. onCreate,
 * which runs when the dialog is first shown, builds the views before it starts the download, so
 * progressText and progressBar exist before any callback writes to them. On success the request
 * callback sets the bar to full, closes this dialog and opens a second dialog that names the saved
 * path. On failure, or when storage is not mounted, it shows a toast and closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import java.io.File;

/**
 * 下载进度对话框
 */
public class DownloadProgressDialog extends Dialog {

    /**
     * Folder path that ends in a separator, so a file name can be appended to it directly.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "netauction"
            + File.separator + "app" + File.separator;

    /**
     * Static, so each new dialog overwrites the path that every instance sees; showSavedPathDialog
     * reads it after the download ends.
     */
    public static String savePath = null;
    private Context context;
    private String url;
    private TextView progressText;
    private ProgressBar progressBar;


    /**
     * 下载进度对话框
     */
    public DownloadProgressDialog(Context context, String downloadUrl, String fileName) {
        super(context);
        this.context = context;

        // 去掉对话框标题
        Window window = getWindow();
        // requestFeature has to run before any content is set, and content is only set later in
        // onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        this.url = downloadUrl;
        savePath = DOWNLOAD_DIR + fileName;
        // Neither a touch outside nor the back key closes the dialog, so only the download outcome
        // or missing storage dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        startDownload();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        progressText = (TextView) contentView.findViewById(com.rennevel.aldalor.R.id.tv_progress);
        progressBar = (ProgressBar) contentView.findViewById(com.rennevel.aldalor.R.id.progress_upgrade);
        setContentView(contentView);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Only the mounted state counts as usable storage; any other state takes the
        // toast-and-dismiss branch.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            // 创建目录
            File dirFile = new File(DOWNLOAD_DIR);
            if (!dirFile.exists()){
                dirFile.mkdirs();
            }

            File saveFile = new File(savePath);
            // Deletes a leftover file of the same name so the download writes into an empty
            // target.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            // 开始下载文件
            BuyerApi.getInstance().forwardRequestAlt(url, savePath, new ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The result object is cast to String and taken as the path of the saved file.
                    onDownloadComplete((String)o);
                }

                @Override
                public void onFailure(Throwable e, int code, String msg) {
                    ToastHelper.showToast("下载失败，请稍后重试", DownloadProgressDialog.this.getContext());
                    DownloadProgressDialog.this.dismiss();
                }

                public void onDownloadComplete(String filePath) {
                    // Forces 100% even when the last progress report was rounded down below it.
                    progressText.setText("100%");//设置为100%
                    progressBar.setProgress(100);
                    DownloadProgressDialog.this.dismiss();
                    showSavedPathDialog();//显示保存路径的提示框
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long totalSize, long receivedSize) {
                    super.onProgress(totalSize, receivedSize);
                    // When the total is unknown or zero, the update is skipped and the previous
                    // value stays, which also avoids dividing by zero.
                    if (totalSize <= 0) {
                        return;
                    }
                    // Example: 512 of 2048 bytes gives 0.25 × 100 = 25; the cast truncates, so
                    // 1023 of 2048 shows 49.
                    int progress = (int) ((receivedSize * 1.0f / totalSize) * 100);
                    progressText.setText(progress + "%");
                    progressBar.setProgress(progress);
                }
            });

        } else {
            ToastHelper.showToast("存储空间不可用，请检查", getContext());
            // This runs inside show(), where dismiss does nothing yet, so it is posted.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    /**
     * 显示保存路径
     */
    private void showSavedPathDialog() {
        // Uses the static savePath, which holds the path set by the most recently constructed
        // dialog.
        String txt = "保存路径：" + savePath;
        AppDialog.showTwoButtonDialog(context, "温馨提示", txt, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, "我知道了", null, null, null, null);
    }

}
