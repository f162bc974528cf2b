/*
 * Returns the telephony device id. When there is no TelephonyManager, or it returns null or an
 * empty value, an empty string is returned, so callers never get null.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtils {

    public static String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            deviceId = tm.getDeviceId();//设备唯一识别码
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        }

        return deviceId;
    }
}
