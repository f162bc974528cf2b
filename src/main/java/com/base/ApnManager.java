/*
 * Classifies the current connection as an integer code and offers boolean checks built on it. Each
 * public method reads the context stored in AuthCenter, so init or startAuth must have run first.
 * Otherwise the lookup throws inside the try block and the code 1 comes back. getNetWorkType asks
 * ConnectivityManager for the active network and maps Wi-Fi to 5. It gives any other connected
 * non-mobile type 1, and for mobile it hands off to getOperatorsNetwork, which maps the telephony
 * type to 2, 3, 4 or 6.
 */
package com.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.auth.AuthCenter;

public class ApnManager {

    /**
     * Raw telephony codes for LTE, eHRPD and HSPA+, used in the switch below in place of the named
     * TelephonyManager constants.
     */
    private static final int NETWORK_TYPE_LTE = 13;

    private static final int NETWORK_TYPE_EHRPD = 14;

    private static final int NETWORK_TYPE_HSPAP = 15;

    /***
     * 没有网络
     * */
    public static final int TYPE_NONE = 1;
    /**
     * WIFI网络
     * */
    public static final int TYPE_WIFI = 5;
    /**
     * 2G移动网络
     * */
    public static final int TYPE_OPERATORS_2G = 2;
    /**
     * 3G移动网络
     * */
    public static final int TYPE_OPERATORS_3G = 3;
    /**
     * 4G移动网络
     * */
    public static final int TYPE_OPERATORS_4G = 4;
    /**
     * 未知移动网络
     * */
    public static final int TYPE_OPERATORS_UNKNOWN = 6;

    /***
     * 未知网络
     * */
    public static final int TYPE_UNKNOWN = 1;
    /**
	 * 判断网络是否连接可用
	 * @return true 有网络 false-无网络
	 **/
	public static boolean isNetworkAvailable() {
		// Because TYPE_UNKNOWN and TYPE_NONE are both 1, a connected network that is neither Wi-Fi
		// nor mobile, and any failed lookup, also give false here.
		return getNetWorkType(AuthCenter.getInstance().getContext()) != TYPE_NONE;
	}

    public static boolean isWifiNetWork() {
        return getNetWorkType(AuthCenter.getInstance().getContext()) == TYPE_WIFI;
    }

    public static boolean isOperatorsNetWork() {
        // Counts only 2G, 3G and 4G, so a mobile connection whose generation is unknown (6) gives
        // false.
        int nt = getNetWorkType(AuthCenter.getInstance().getContext());
        return nt == TYPE_OPERATORS_2G || nt == TYPE_OPERATORS_3G || nt == TYPE_OPERATORS_4G;
    }

    public static boolean is2GNetWork() {
        return getNetWorkType(AuthCenter.getInstance().getContext()) == TYPE_OPERATORS_2G;
    }

    public static boolean is3GNetWork() {
        return getNetWorkType(AuthCenter.getInstance().getContext()) == TYPE_OPERATORS_3G;
    }

    public static boolean is4GNetWork() {
        return getNetWorkType(AuthCenter.getInstance().getContext()) == TYPE_OPERATORS_4G;
    }

    /**
     * Exposes the raw code, one of 1 to 6, to callers outside this class.
     */
    public static int getNetWorkTypeForResponse() {
        return getNetWorkType(AuthCenter.getInstance().getContext());
    }

    /**
     * 获取网络状况
     * 
     * @param context
     * @return 1无网络连接或未知 2/3/4 2G/3G/4G移动网络 5WIFI 6未知移动网络
     */
    private static int getNetWorkType(Context context) {
        // Starts at 1, and any exception leaves it there, for example when the stored context is
        // null.
        int ansType = TYPE_UNKNOWN;
        try {
            // The literal service name is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivitymanager = (ConnectivityManager) context
                    .getSystemService("connectivity");
            android.net.NetworkInfo networkInfo = connectivitymanager.getActiveNetworkInfo();

            // No active network, or one that is not connected yet, is reported as no network (1).
            if (networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();

                if (type == ConnectivityManager.TYPE_WIFI) {
                    ansType = TYPE_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    ansType = getOperatorsNetwork(context);
                } else {
                    ansType = TYPE_UNKNOWN;
                }
            } else {
                ansType = TYPE_NONE;
            }
        } catch (Exception ex) {

        }
        return ansType;
    }

    /***
     * 获取当前移动网络类型
     */
    private static int getOperatorsNetwork(Context context) {
        // Stays 6 if the telephony lookup throws.
        int ansType = TYPE_OPERATORS_UNKNOWN;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService("phone");
            // Example: HSDPA gives 3, LTE (13) gives 4, and eHRPD (14) is grouped with 3G rather
            // than 4G.
            switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                ansType = TYPE_OPERATORS_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                ansType = TYPE_OPERATORS_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                ansType = TYPE_OPERATORS_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
                ansType = TYPE_OPERATORS_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                ansType = TYPE_OPERATORS_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                ansType = TYPE_OPERATORS_3G;
                break;

            case NETWORK_TYPE_LTE:
                ansType = TYPE_OPERATORS_4G;
                break;

            case NETWORK_TYPE_EHRPD:
                ansType = TYPE_OPERATORS_3G;
                break;

            case NETWORK_TYPE_HSPAP:
                ansType = TYPE_OPERATORS_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                ansType = TYPE_OPERATORS_UNKNOWN;
                break;

            // Any code not listed, including any above 15, falls to 6.
            default:
                ansType = TYPE_OPERATORS_UNKNOWN;
                break;
            }
        } catch (Exception e) {

        }

        return ansType;
    }

}
