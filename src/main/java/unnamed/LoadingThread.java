/*
 * Waits 1.5 seconds off the main thread, then dismisses the activity's loading dialog on the UI
 * thread.
 */
package unnamed;

import com.aldalor.netauction.account.register.RegisterActivity;

/**
 * 处理身份证照片时的加载框：1.5 秒后在主线程关闭。
 */
public class LoadingThread extends Thread {

    private final RegisterActivity activity;

    public LoadingThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss while the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.loadingDialog.dismiss();
                }
            }
        });
    }
}
