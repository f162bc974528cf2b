package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.aldalor.netauction.core.model.User;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one xhttp service call. The fields common to every call (service, client, version,
 * device and user) are kept in urlParams and sent in the query string; what the call itself puts
 * goes in the JSON body. The token travels as a header (NetworkInterceptor).
 */
public class ServiceParams extends RequestParams4 {
    public Map<String, Object> urlParams = new LinkedHashMap<>();

    public ServiceParams(String service) {
        urlParams.put("service", service);
        urlParams.put("client", "3");
        urlParams.put("version", AppGlobals.getVersionName());
        urlParams.put("deviceId", AppContext.getInstance().getDeviceId());
        urlParams.put("mobileModel", Build.MODEL);
        urlParams.put("osVersion", Build.VERSION.RELEASE);
        urlParams.put("appId", "1");
        User user = AppContext.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            urlParams.put("userId", user.getUserId());
            urlParams.put("buyerId", user.getUserId());
        }
    }

    public String getService() {
        return (String) urlParams.get("service");
    }
}
