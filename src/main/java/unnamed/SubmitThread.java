/*
 * Background worker for the legacy registration page that reads the register parameters and both
 * ID-card bitmaps from the activity. It encodes each non-null image into the parameters, so the
 * encoding work stays off the main thread. It then posts MSG_SUBMIT to the activity's handler,
 * which must come after both setters so the submit sees the encoded images.
 */
package unnamed;

import android.graphics.Bitmap;

import com.rennevel.aldalor.netauction.bean.RegisterParamter;

/**
 * 在后台把两张身份证照片编码进注册参数，再通知页面的 Handler 提交。
 */
public class SubmitThread extends Thread {

    private final com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity;

    public SubmitThread(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegisterParamter param = com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getRegisterParam(activity);
        Bitmap front = com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getFrontCardBitmap(activity);
        Bitmap back = com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getBackCardBitmap(activity);
        // A missing side leaves that parameter field as it was.
        if (front != null) {
            param.setBuyerCardFront(AppSettings.encodeBitmap(front));
        }
        if (back != null) {
            param.setBuyerCardReverse(AppSettings.encodeBitmap(back));
        }
        com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getHandler(activity).sendEmptyMessage(RegisterHandler.MSG_SUBMIT);
    }
}
