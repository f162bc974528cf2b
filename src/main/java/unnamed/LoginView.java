/*
 * The screen side of login: shows a user, a result or a phone-binding prompt, along with whatever
 * ResultCallback2 declares.
 */
package unnamed;

import com.aldalor.netauction.core.model.User;

/**
 * 登录接口
 */
public interface LoginView extends ResultCallback2 {

    public void showUser(User user);

    public void showResult(Object result);

    void showPhoneBind(String guid, String phone);
}
