/*
 * save returns true only after the whole array is written. Null arguments, a parent directory that
 * cannot be created, or an IOException give false; only the IOException is logged.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把字节写入文件（覆盖），父目录不存在时先建立。
 */
public class FileUtil {

    public static boolean save(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.e("FileUtil", "save " + path + " failed: " + e.getMessage());
            return false;
        } finally {
            // Errors from close are swallowed and do not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
