// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.tinker;

import android.content.Intent;
import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;

import java.io.File;

public final class TinkerInstaller {

    /** The load code when no patch is installed (Tinker's ERROR_LOAD_PATCH_INFO_NOT_EXIST). */
    static final int LOAD_NO_PATCH_INFO = -3;

    private TinkerInstaller() {
    }

    /**
     * Sets up the process's Tinker and reports the load result at start: no patch is installed.
     */
    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, PatchListener listener,
                                 Class<? extends AbstractResultService> resultServiceClass,
                                 UpgradePatch upgradePatch) {
        Context context = applicationLike.getApplication();
        Tinker tinker = Tinker.with(context);
        tinker.loadReporter = loadReporter;
        tinker.patchReporter = patchReporter;
        tinker.listener = listener;
        tinker.resultServiceClass = resultServiceClass;
        tinker.upgradePatch = upgradePatch;
        tinker.loadResult = new TinkerLoadResult();
        File patchDirectory = new File(context.getFilesDir(), "tinker");
        loadReporter.onLoadResult(patchDirectory, LOAD_NO_PATCH_INFO, 0);
        return tinker;
    }

    /**
     * Takes a downloaded patch: the listener checks it, then the patch algorithm runs and its
     * outcome goes to the patch reporter and the result service.
     */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        File patchFile = new File(patchLocation);
        int code = tinker.listener.onPatchReceived(patchLocation);
        if (code != 0) {
            tinker.loadReporter.onLoadPatchListenerReceiveFail(patchFile, code);
            return;
        }
        long begin = System.currentTimeMillis();
        tinker.patchReporter.onPatchServiceStart(new Intent().putExtra("patch_path", patchLocation));
        boolean success = tinker.upgradePatch.tryPatch();
        tinker.patchReporter.onPatchResult(patchFile, success, System.currentTimeMillis() - begin);
        if (tinker.resultServiceClass != null) {
            context.startService(new Intent(context, tinker.resultServiceClass)
                    .putExtra("patch_path", patchLocation)
                    .putExtra("success", success));
        }
    }
}
