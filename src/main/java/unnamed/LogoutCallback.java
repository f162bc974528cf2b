/*
 * Only onFinish is overridden, so the personal center's cached data is cleared whether the logout
 * request succeeds or fails.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;

/**
 * 注销请求的结果。本地登录状态在发请求前已清除，个人中心随即关闭，这里只清掉个人中心的缓存数据。
 */
public class LogoutCallback extends RequestCallback<Result<Object>> {

    private final PersonalActivity activity;

    public LogoutCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        PersonalActivity.getCenterLoader(activity).setMyCenter(null);
    }
}
