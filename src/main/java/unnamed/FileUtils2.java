/*
 * deleteFile removes children depth first and reports only whether the top file itself was
 * deleted. delete is an alias of it. deleteDirectory turns a failed delete of an existing file
 * into an IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * 删除文件或整个目录（连同其中内容）。
 */
public class FileUtils2 {

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file gives false here, while deleteDirectory treats it as nothing
            // to do.
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static void deleteDirectory(File dir) throws IOException {
        if (dir != null && dir.exists() && !deleteFile(dir)) {
            throw new IOException("Unable to delete directory " + dir);
        }
    }
}
