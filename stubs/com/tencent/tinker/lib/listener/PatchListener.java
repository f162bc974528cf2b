// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
    /**
     * @return 0 when the patch file may be applied, else the reason it may not
     */
    int onPatchReceived(String path);
}
