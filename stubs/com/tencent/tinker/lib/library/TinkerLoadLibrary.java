// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.library;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;

/**
 * Loads the native libraries of the loaded patch for an ABI. Without a loaded patch there are
 * none, and the app keeps its own.
 */
public final class TinkerLoadLibrary {

    private TinkerLoadLibrary() {
    }

    public static boolean installNavitveLibraryABI(Context context, String abi) {
        return Tinker.with(context).isTinkerLoaded();
    }
}
