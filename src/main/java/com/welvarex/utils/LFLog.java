/*
 * Forwards info messages to Android's Log.i under the given tag.
 */
package com.welvarex.utils;

import android.util.Log;

public class LFLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

}
