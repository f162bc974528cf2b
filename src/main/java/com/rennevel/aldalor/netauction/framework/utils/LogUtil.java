/*
 * Sends framework log messages to Android's Log at error level.
 */
package com.rennevel.aldalor.netauction.framework.utils;

import android.util.Log;

/**
 * 框架日志
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
