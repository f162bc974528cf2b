/*
 * Sends login requests through BuyerApi with itself as the callback, turns the view's loading
 * state on and off, and routes the result to the view by result code.
 */
package unnamed;

import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;

public class LoginPresenter extends RequestCallback implements LoginListener {

    BuyerApi repository;
    LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
        repository = BuyerApi.getInstance();
    }

    @Override
    public void onLogin(LoginInfo loginInfo) {
        repository.login("login", loginInfo, this);
    }

    @Override
    public void onUserLoaded(User user) {
        if (user != null) {
            view.showUser(user);
        }
    }

    @Override
    public void onDataReceived(Object data) {
        // The cast is unchecked, so data must be a Result<User>.
        handleResult((Result<User>) data);
    }

    @Override
    public void onLoadStart() {
        view.showLoading(true);
    }

    @Override
    public void onError(Throwable error, int code, String message) {
        view.showLoading(false);
        ErrorHandler.showError(error, code, message);
    }

    /**
     * Code 0 passes the User to showResult. Code 20116 asks for phone binding with the message and
     * the user's phone. Any other code passes the whole Result.
     */
    public void handleResult(Result<User> result) {
        view.showLoading(false);
        if (result.getResultCode() == 0) {
            view.showResult(result.getResultData());
        } else if (result.getResultCode() == 20116) {
            view.showPhoneBind(result.getResultMessage(), result.getResultData().getPhone());
        } else {
            view.showResult(result);
        }
    }
}
