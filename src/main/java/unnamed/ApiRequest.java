/*
 * Builds the common parameter set for a service call: service name, a fixed client code, app
 * version, session token, device model and OS release. When a stored user has an id, it also adds
 * that id under both userId and buyerId.
 */
package unnamed;

import android.os.Build;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.User;

public class ApiRequest extends RequestParams {
    public ApiRequest(String service) {
        this.put("service", service);
        this.put("client", "3");
        this.put("version", AccountManager.getInstance().getVersionName());
        this.put("token", AccountManager.getInstance().getToken());
        this.put("mobileModel", Build.MODEL);
        this.put("osVersion", Build.VERSION.RELEASE);
        User user = TextFormatter.getUser(App.getApp());
        if (user != null && user.getUserId() != null) {
            this.put("userId", user.getUserId());
            this.put("buyerId", user.getUserId());
        }
    }
}
