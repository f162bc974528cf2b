// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.loader.shareutil;

import java.io.File;

/**
 * Where Tinker keeps a patch directory's files.
 */
public final class SharePatchFileUtil {

    private SharePatchFileUtil() {
    }

    public static File getPatchInfoFile(String patchDirectory) {
        return new File(patchDirectory + "/patch.info");
    }

    public static File getPatchInfoLockFile(String patchDirectory) {
        return new File(patchDirectory + "/info.lock");
    }

    /**
     * A version's directory is "patch-" and the version's first 8 characters.
     */
    public static String getPatchVersionDirectory(String version) {
        if (version == null || version.length() != 32) {
            return null;
        }
        return "patch-" + version.substring(0, 8);
    }
}
