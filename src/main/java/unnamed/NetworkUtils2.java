/*
 * Classifies the active network through activeNetwork, which gives null when the connectivity
 * service or an active network is missing. Every check first requires a connected network; the
 * WiFi and mobile checks then compare its type, so both are false when nothing is connected.
 * isMobileNetwork gives the same answer as isMobileConnected. Unlike NetworkUtil's method of the
 * same name, isNetworkAvailable here tests isConnected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型（WiFi / 移动网络）。
 */
public class NetworkUtils2 {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 当前是否在用移动网络（非 WiFi）。
     */
    public static boolean isMobileNetwork(Context context) {
        return isMobileConnected(context);
    }
}
