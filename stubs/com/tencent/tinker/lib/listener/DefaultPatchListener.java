// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

/**
 * Checks a received patch file before it is applied.
 */
public class DefaultPatchListener implements PatchListener {

    /** The patch file does not exist or is empty. */
    public static final int ERROR_PATCH_NOTEXIST = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    @Override
    public int onPatchReceived(String path) {
        return patchCheck(path, null);
    }

    protected int patchCheck(String path, String patchMd5) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return ERROR_PATCH_NOTEXIST;
        }
        return 0;
    }
}
