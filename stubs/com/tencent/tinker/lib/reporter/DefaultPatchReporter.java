// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * Hears what a patch run met; the defaults log it.
 */
public class DefaultPatchReporter {

    private static final String TAG = "Tinker.DefaultPatchReporter";

    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchServiceStart(Intent intent) {
        Log.i(TAG, "patch service start");
    }

    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        Log.e(TAG, "dexopt failed for " + patchFile, t);
    }

    /**
     * This only logs the exception, whereas Tinker's default also turns Tinker off so that no
     * further patch request is taken.
     */
    public void onPatchException(File patchFile, Throwable e) {
        Log.e(TAG, "patch exception for " + patchFile, e);
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        Log.i(TAG, "patch info corrupted for " + patchFile);
    }

    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        Log.i(TAG, "package check failed for " + patchFile + ", code " + errorCode);
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
        Log.i(TAG, "patch " + patchFile + (success ? " applied" : " not applied") + " in " + cost + " ms");
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        Log.i(TAG, "extract of " + filename + " failed, type " + fileType);
    }

    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        Log.i(TAG, "version check failed for " + patchFile + ", version " + patchFileVersion);
    }
}
