// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.loader.shareutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Properties;

/**
 * The patch.info file: the old and new patch versions (md5 strings) as properties "old" and "new".
 */
public class SharePatchInfo {

    public String oldVersion;
    public String newVersion;

    /**
     * @return the info, or null when the file is missing or holds no new version
     */
    public static SharePatchInfo readAndCheckPropertyWithLock(File patchInfoFile, File lockFile) {
        if (patchInfoFile == null || !patchInfoFile.isFile()) {
            return null;
        }
        try (RandomAccessFile lock = new RandomAccessFile(lockFile, "rw");
             FileLock ignored = lock.getChannel().lock();
             InputStream in = new FileInputStream(patchInfoFile)) {
            Properties properties = new Properties();
            properties.load(in);
            String newVersion = properties.getProperty("new");
            if (newVersion == null) {
                return null;
            }
            SharePatchInfo info = new SharePatchInfo();
            info.oldVersion = properties.getProperty("old");
            info.newVersion = newVersion;
            return info;
        } catch (IOException e) {
            return null;
        }
    }
}
