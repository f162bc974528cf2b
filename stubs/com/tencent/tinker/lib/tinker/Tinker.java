// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.tinker;

import android.app.Application;
import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;

/**
 * The process's Tinker: its reporters, listener and patch algorithm, set by TinkerInstaller. No
 * patch is ever loaded on this runtime.
 */
public class Tinker {

    private static Tinker instance;

    final Context context;
    DefaultLoadReporter loadReporter;
    DefaultPatchReporter patchReporter;
    PatchListener listener;
    Class<? extends AbstractResultService> resultServiceClass;
    UpgradePatch upgradePatch;
    TinkerLoadResult loadResult;

    private Tinker(Context context) {
        this.context = context.getApplicationContext();
        loadReporter = new DefaultLoadReporter(this.context);
        patchReporter = new DefaultPatchReporter(this.context);
        listener = new DefaultPatchListener(this.context);
        upgradePatch = new UpgradePatch();
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker(context);
        }
        return instance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    /**
     * @return the loader's result, or null before install
     */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return loadResult;
    }

    public boolean isMainProcess() {
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
