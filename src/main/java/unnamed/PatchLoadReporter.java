/*
 * Extends Tinker's default load reporter so that each load outcome is also passed to
 * ErrorReporter. Selected outcomes are also sent to the server through PatchApi.reportResult, with
 * the patch id and version read from the patch package's meta properties under TINKER_ID and
 * patchVersion. A successful load in the main process is reported 15 seconds later on the main
 * looper, at most once per HotFixManager.tinkerId through a shared preferences flag. Package check
 * failures are also reported through the main looper. Every override calls the super
 * implementation first or alongside, so the default handling still runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.Properties;

public class PatchLoadReporter extends DefaultLoadReporter {

    public PatchLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(final File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        // When no meta can be read, the server report is skipped, but the log line and the
        // ErrorReporter call below still run.
        Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(patchFile);
        Log.e("tinker.patch.result", "onLoadPatchListenerReceiveFail=" + patchFile +";errorCode="+errorCode);
        if (properties != null) {
            String patchTinkerId = (String) properties.get("TINKER_ID");
            String patchVersion = (String) properties.get("patchVersion");
            Log.e("tinker.patch.result", "onLoadPatchListenerReceiveFail----patchTinkerId=" + patchTinkerId +";patchVersion="+patchVersion);
            // The response callback does nothing, so the outcome of this report is not checked
            // here.
            PatchApi.getInstance().reportResult("", patchTinkerId, patchVersion, errorCode, "onLoadPatchListenerReceiveFail", 2, new HttpCallback<Object>() {
                @Override
                public void onResponse(Object data) {
                }
            });

        }
        ErrorReporter.reportPatchListenerReceiveFail(errorCode);
    }

    @Override
    public void onLoadResult(final File patchDirectory, final int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        Tinker manager = Tinker.with(context);

        // Zero is the success code; any other code skips both success reports but still registers
        // the retry hook below.
        if (loadCode == 0) {
            ErrorReporter.reportLoadSuccess(cost);
            if (manager.isMainProcess()) {
                // Runs on the main thread after 15000 ms; patchDirectory and loadCode are final so
                // that the runnable can capture them.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportLoadResult(patchDirectory, loadCode);
                    }
                }, 15000);
            }
        }
        // retry a pending patch once the current thread's queue is idle
        Looper.getMainLooper();
        // Because queueIdle returns false, the handler is removed after its first run, so each
        // load result triggers at most one retry check.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
                    ErrorReporter.reportPatchRetry();
                }
                return false;
            }
        });
    }

    /**
     * The flag is written before any patch file is read, so a later call with the same tinkerId
     * returns early whether or not this call sent a report. When HotFixManager.context is null, no
     * flag is read or written.
     */
    private void reportLoadResult(File patchDirectory, int errorCode) {
        if (HotFixManager.context != null) {
            SharedPreferences sharedPreferences = HotFixManager.context.getSharedPreferences("czbhotfix_config", Context.MODE_PRIVATE);
            // For example, with tinkerId "abc" the key is "abc_Loadok"; a missing key reads as
            // false.
            if (sharedPreferences.getBoolean(HotFixManager.tinkerId + "_Loadok", false)) {
                return;
            } else {
                sharedPreferences.edit().putBoolean(HotFixManager.tinkerId + "_Loadok", true).apply();
            }
        }
        if (patchDirectory != null && patchDirectory.exists()) {
            String patchDirectoryPath = patchDirectory.getAbsolutePath();
            File patchInfoLockFile = SharePatchFileUtil.getPatchInfoLockFile(patchDirectoryPath);
            File patchInfoFile = SharePatchFileUtil.getPatchInfoFile(patchDirectoryPath);
            // The patch info file is read while holding its lock file; a null result ends the
            // method without a report.
            SharePatchInfo info = SharePatchInfo.readAndCheckPropertyWithLock(patchInfoFile, patchInfoLockFile);
            if (info != null) {
                String patchVersionDirectory = SharePatchFileUtil.getPatchVersionDirectory(info.newVersion);//补丁ID，新版本ID
                // The package path is patchDirectory/versionDir/versionDir.apk, where versionDir
                // is derived from the new version named in the info.
                File file = new File(patchDirectory + "/" + patchVersionDirectory + "/" + patchVersionDirectory + ".apk");
                Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(file);
                if (properties != null) {
                    String patchTinkerId = (String) properties.get("TINKER_ID");
                    String patchVersion = (String) properties.get("patchVersion");
                    // an id made of three or more "_"-separated parts is reported by its third part
                    if (patchTinkerId != null &&patchTinkerId.contains("_")){
                        // For example, "x_y_z_w" splits into four parts and becomes "z", while
                        // "x_y" has only two parts and is kept whole.
                        String[] split = patchTinkerId.split("_");
                        if (split.length > 2) {
                            patchTinkerId = split[2];
                        }
                    }
                    Log.e("tinker.onLoadResult", "patchTinkerId=" + patchTinkerId + ";patchVersion=" + patchVersion);

                    // The load code is passed as errorCode, with type 3, the same type the package
                    // check report uses.
                    PatchApi.getInstance().reportResult("", patchTinkerId, patchVersion, errorCode, "onLoadResult", 3, new HttpCallback<Object>() {
                        @Override
                        public void onResponse(Object data) {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        ErrorReporter.reportLoadException(e, errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        ErrorReporter.reportMd5Mismatch(fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        ErrorReporter.reportFileNotFound(fileType);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, final int errorCode) {
        // The meta is read before super runs. Outside the main process nothing is sent to the
        // server, but super and ErrorReporter still run.
        final Tinker manager = Tinker.with(context);
        if (manager.isMainProcess()) {
            Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(patchFile);
            if (properties != null) {
                final String patchTinkerId = (String) properties.get("TINKER_ID");
                final String patchVersion = (String) properties.get("patchVersion");
                // Even with a zero delay, the report is posted to the main looper, so it runs on
                // the main thread after the current message rather than inside this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPackageCheckFail(patchTinkerId, patchVersion, errorCode);
                    }
                }, 0);
            }
        }
        super.onLoadPackageCheckFail(patchFile, errorCode);
        ErrorReporter.reportPackageCheckFail(errorCode);
    }

    private void reportPackageCheckFail(String patchTinkerId, String patchVersion, int errorCode) {
        Log.e("tinker.packageCheckFail", "patchTinkerId=" + patchTinkerId + ";patchVersion=" + patchVersion);
        PatchApi.getInstance().reportResult("", patchTinkerId, patchVersion, errorCode, "onLoadPackageCheckFail", 3, new HttpCallback<Object>() {
            @Override
            public void onResponse(Object data) {
            }
        });
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        ErrorReporter.reportPatchInfoCorrupted();

    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
        ErrorReporter.reportInterpretError(type, e);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
    }

}
