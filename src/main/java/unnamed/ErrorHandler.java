package unnamed;

import com.google.gson.JsonParseException;

public class ErrorHandler {
    /**
     * Shows one toast picked by exception type; a null throwable shows nothing. errorCode appears
     * only in the ApiException message.
     */
    public static void handleError(Throwable throwable, int errorCode, String errorMsg) {
        if (throwable == null) {
            return;
        }

        if (throwable instanceof JsonParseException) {
            ToastUtil.show("服务器或数据异常！", AppGlobals.getContext());
        } else if (throwable instanceof ApiException) {
            ToastUtil.show(String.format("响应码错误[%s]~", errorCode), AppGlobals.getContext());
        } else {
            ToastUtil.show("您的网络不太顺畅~", AppGlobals.getContext());
        }
    }
}
