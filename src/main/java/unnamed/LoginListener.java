/*
 * Callbacks for starting a login with credentials and for handing over a loaded user.
 */
package unnamed;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.User;

/**
 * 用户登录接口
 */
public interface LoginListener {

    void onLogin(LoginInfo loginInfo);

    void onUserLoaded(User user);

}
