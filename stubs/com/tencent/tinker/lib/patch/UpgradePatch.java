// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.patch;

/**
 * The patch algorithm Tinker runs on a received patch: merging dex, library and resource diffs
 * into a new version. This runtime loads no dex files, so no patch can be applied.
 */
public class UpgradePatch {

    public boolean tryPatch() {
        return false;
    }
}
