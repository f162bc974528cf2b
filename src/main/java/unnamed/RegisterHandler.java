/*
 * Main-thread handler that turns an MSG_SUBMIT message into a registration request for the screen
 * it holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在线签约页的主线程 Handler：{@link SubmitThread} 编码完照片后发 {@link #MSG_SUBMIT}，在这里提交注册信息。
 */
public class RegisterHandler extends Handler {

    public static final int MSG_SUBMIT = 1;

    private com.rennevel.aldalor.netauction.ui.account.RegisterActivity legacyActivity;

    public RegisterHandler(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        // Bound to the main looper whatever thread builds it, so handleMessage runs on the UI
        // thread even when a worker thread sends the message.
        super(Looper.getMainLooper());
        this.legacyActivity = activity;
    }

    public RegisterHandler(com.aldalor.netauction.account.register.RegisterActivity activity) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and the request is skipped when no activity is held or
        // it is finishing, so a late message after the screen closes sends nothing.
        if (msg.what == MSG_SUBMIT && legacyActivity != null && !legacyActivity.isFinishing()) {
            // The parameters are read from the activity when the message is handled, after the
            // worker thread has finished.
            LoanRepository.getInstance().submitRegister(com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getRegisterParam(legacyActivity),
                    new SubmitCallback(legacyActivity));
        }
    }
}
