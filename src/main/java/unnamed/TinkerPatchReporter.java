/*
 * Extends Tinker's default patch reporter so each patch outcome is also passed to ErrorReporter,
 * and each failure callback also announces the failure to the app by broadcast through notifyFail.
 * The broadcast carries the patch id and version from the package meta, the callback name and a
 * code. Failures without a code of their own get a fixed negative one. Every override calls the
 * super implementation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.List;
import java.util.Properties;

public class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        ErrorReporter.reportServiceStart();
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        // Fixed codes differ per callback: -103 for dex optimisation, -102 for an exception, -101
        // for corrupted info and -100 for a version check failure.
        notifyFail(patchFile, "onPatchDexOptFail", -103);
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        ErrorReporter.reportDexOptFail(t);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        notifyFail(patchFile, "onPatchException", -102);
        super.onPatchException(patchFile, e);
        ErrorReporter.reportPatchException(e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        notifyFail(patchFile, "onPatchInfoCorrupted", -101);
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        ErrorReporter.reportPatchInfoCorrupted();
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        // Unlike the other failure callbacks, here super runs before the broadcast. The code is
        // shifted by 10, so errorCode -2 is sent as -12.
        super.onPatchPackageCheckFail(patchFile, errorCode);
        notifyFail(patchFile, "onPatchPackageCheckFail", errorCode-10);
        ErrorReporter.reportPatchPackageCheckFail(errorCode);
    }

    /**
     * Broadcasts only when the package meta can be read; with null meta the call only logs.
     * patchTinkerId and patchVersion are null when their keys are absent from the meta.
     */
    private void notifyFail(File patchFile, String method, int code) {
        Log.i("123", "notifyFail-----method=" + method + ";errorCode=" + code);

        Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(patchFile);
        if (properties != null) {
            Intent intent = new Intent("com.auction.hotfix_patchfailed");
            String patchTinkerId = (String) properties.get("TINKER_ID");
            String patchVersion = (String) properties.get("patchVersion");
            Log.d("tinker.patch.result", "notifyFail-----method=" + method + "--patchFile=" + patchFile + ";errorCode=" + code);
            intent.putExtra("patchTinkerId", patchTinkerId);
            intent.putExtra("patchVersion", patchVersion);
            intent.putExtra("method", method);
            intent.putExtra("code", code);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        ErrorReporter.reportPatchResult(cost, success);
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        // The file type number itself is sent as the code.
        notifyFail(patchFile, "onPatchTypeExtractFail", fileType);
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        ErrorReporter.reportTypeExtractFail(fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        notifyFail(patchFile, "onPatchVersionCheckFail", -100);
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        ErrorReporter.reportVersionCheckFail();
    }

}
