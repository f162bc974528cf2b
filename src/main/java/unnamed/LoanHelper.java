/*
 * Holds an activity and a user. The user counts as logged in when it is non-null and has a
 * non-empty buyer id. Loans are enabled exactly when the user is logged in, and openLoan starts
 * MyLoanActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rennevel.aldalor.netauction.bean.User;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanActivity;

/**
 * 旧版首页和个人中心的登录/贷款入口判断：登录的买家才能使用贷款，入口打开“我的贷款”。
 */
public class LoanHelper {

    private final Activity activity;
    private final User user;

    public LoanHelper(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    public boolean isLoggedIn() {
        // A buyerId of null or "" both fail TextUtils.isEmpty, so such a user is logged out.
        return user != null && !TextUtils.isEmpty(user.getBuyerId());
    }

    public boolean isLoanEnabled() {
        return isLoggedIn();
    }

    public void openLoan() {
        activity.startActivity(new Intent(activity, MyLoanActivity.class));
    }
}
