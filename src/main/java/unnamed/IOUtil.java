/*
 * Used where a failing close must not change the outcome, as in ImageCompressor's finally block.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭。
 */
public class IOUtil {

    /**
     * 关闭流，忽略 null 与关闭时的异常。
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
