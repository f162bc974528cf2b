// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Hears what the loader met while loading a patch at start; the defaults log it.
 */
public class DefaultLoadReporter {

    private static final String TAG = "Tinker.DefaultLoadReporter";

    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        Log.i(TAG, "patch listener rejected " + patchFile + ", code " + errorCode);
    }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        Log.i(TAG, "load result " + loadCode + " for " + patchDirectory + " in " + cost + " ms");
    }

    /**
     * This only logs the exception, whereas Tinker's default also turns Tinker off for the process
     * and cleans up the patch after such a failure.
     */
    public void onLoadException(Throwable e, int errorCode) {
        Log.e(TAG, "load exception, code " + errorCode, e);
    }

    public void onLoadFileMd5Mismatch(File file, int fileType) {
        Log.i(TAG, "md5 mismatch of " + file + ", type " + fileType);
    }

    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        Log.i(TAG, "not found: " + file + ", type " + fileType);
    }

    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        Log.i(TAG, "package check failed for " + patchFile + ", code " + errorCode);
    }

    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        Log.i(TAG, "patch info corrupted: " + patchInfoFile);
    }

    public void onLoadInterpret(int type, Throwable e) {
        Log.i(TAG, "interpret type " + type, e);
    }

    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        Log.i(TAG, "patch version changed from " + oldVersion + " to " + newVersion);
    }
}
