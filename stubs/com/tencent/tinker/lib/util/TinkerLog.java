// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.util;

import android.util.Log;

public final class TinkerLog {

    private TinkerLog() {
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, args.length == 0 ? format : String.format(format, args));
    }
}
