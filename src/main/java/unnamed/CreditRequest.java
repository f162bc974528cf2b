/*
 * Builds the parameter set for credit-service calls. It sends the same client code, version, model
 * and OS fields as the general request, but a device id in place of a token. When a stored user
 * has an id, that id is added only as buyerId.
 */
package unnamed;

import android.os.Build;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.User;

public class CreditRequest extends RequestParams {
    public CreditRequest(String service) {
        this.put("service", service);
        User user = TextFormatter.getUser(App.getApp());
        if (user != null && user.getUserId() != null) {
            this.put("buyerId", user.getUserId());
        }

        this.put("client", "3");
        this.put("deviceId", AccountManager.getInstance().getDeviceId());
        this.put("mobileModel", Build.MODEL);
        this.put("osVersion", Build.VERSION.RELEASE);
        this.put("version", AccountManager.getInstance().getVersionName());
    }
}
