package unnamed;

import com.google.gson.JsonParseException;
import com.aldalor.netauction.App;

public class ErrorHandler {
    /**
     * A null throwable shows nothing. Parse errors, ApiException (which includes code) and all
     * other errors each get their own toast. msg is never shown.
     */
    public static void showError(Throwable e, int code, String msg) {
        if (e == null) {
            return;
        }

        if (e instanceof JsonParseException) {
            ToastUtils2.showToast("服务器或数据异常！", App.getApp());
        } else if (e instanceof ApiException) {
            ToastUtils2.showToast(String.format("响应码错误[%s]~", code), App.getApp());
        } else {
            ToastUtils2.showToast("您的网络不太顺畅~", App.getApp());
        }
    }
}
