// Stand-in for the chezhibao tinkerfix hot-fix library (com.chezhibao.tinkerfix): not served by Maven Central.
package com.chezhibao.tinkerfix.tinker.service;

import android.util.Log;

import com.tencent.tinker.lib.service.AbstractResultService;

import java.io.File;

/**
 * Hears the outcome of a patch run. A failed patch file is deleted so it is not tried again; an
 * applied one takes effect at the next start.
 */
public class SampleResultService extends AbstractResultService {

    @Override
    public void onPatchResult(String patchPath, boolean success) {
        Log.i("Tinker.SampleResultService", "patch " + patchPath + (success ? " applied, restart to load it" : " failed"));
        if (!success && patchPath != null) {
            new File(patchPath).delete();
        }
    }
}
