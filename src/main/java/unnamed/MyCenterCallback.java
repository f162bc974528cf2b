/*
 * Shows the personal-center data on PersonalActivity. A null result, a non-zero code or missing
 * data only toasts the server message, or a fixed text for null, and leaves the page as it was. A
 * request error toasts a fixed network message.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.MyCenter;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;

/**
 * 个人中心数据加载完成后显示到个人中心页。
 */
public class MyCenterCallback extends RequestCallback<Result<MyCenter>> {

    private final PersonalActivity activity;

    public MyCenterCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<MyCenter> result) {
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            return;
        }
        PersonalActivity.pushMyCenter(activity, result.getResultData());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }
}
