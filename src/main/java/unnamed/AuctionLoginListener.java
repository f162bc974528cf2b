/*
 * Reloads the personal-center data for the activity's stored user after a login, or after a user
 * load that produced a user; a null user does nothing.
 */
package unnamed;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.User;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 拍卖首页的登录检查：已有登录用户时重新取个人中心数据（未读消息红点随之更新）。
 */
public class AuctionLoginListener implements LoginListener {

    private final MainAuctionActivity activity;

    public AuctionLoginListener(MainAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(LoginInfo loginInfo) {
        reloadCenter();
    }

    @Override
    public void onUserLoaded(User user) {
        if (user != null) {
            reloadCenter();
        }
    }

    private void reloadCenter() {
        // Fetches the loader for the activity and AppSettings' current user, then loads with a new
        // CenterLoadListener each time.
        MyCenterLoader.getInstance(activity, AppSettings.getUser(activity)).load(new CenterLoadListener(activity));
    }
}
