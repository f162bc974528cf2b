/*
 * Keeps process-wide static state for Tinker setup: the ApplicationLike, one crash handler and an
 * installed flag. install passes this program's load reporter, patch reporter, patch listener,
 * result service and an UpgradePatch to TinkerInstaller once; later calls only log a warning.
 */
package unnamed;

import com.chezhibao.tinkerfix.tinker.service.SampleResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {
    private static ApplicationLike applicationLike = null;
    private static CrashHandler crashHandler = null;
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void installCrashHandler(){
        // The null check keeps the first handler as the default uncaught exception handler across
        // repeated calls.
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    public static void setRetryEnable(boolean enable) {
        // This reads applicationLike, so setApplicationLike must be called first or this throws
        // NullPointerException.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void install(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike,
                new PatchLoadReporter(appLike.getApplication()),
                new TinkerPatchReporter(appLike.getApplication()),
                new PatchListener(appLike.getApplication()),
                SampleResultService.class,
                new UpgradePatch());
        installed = true;
    }


}
