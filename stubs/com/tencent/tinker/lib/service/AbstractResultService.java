// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives the outcome of a patch run: the intent carries "patch_path" and "success".
 */
public abstract class AbstractResultService extends IntentService {

    public AbstractResultService() {
        super("TinkerResultService");
    }

    public abstract void onPatchResult(String patchPath, boolean success);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onPatchResult(intent.getStringExtra("patch_path"), intent.getBooleanExtra("success", false));
        }
    }
}
