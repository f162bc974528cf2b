/*
 * Counts frames fed to record() and logs the average frame rate about once a second, and only
 * while AppConfig.isDebug is set. The window start and the frame count are per-instance state and
 * reset after each log line.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

/**
 * 调试用：统计相机预览回调的帧率，调试模式下每秒在日志里输出一次。
 */
public class DebugTools {

    private static final String TAG = "DebugTools";

    private final Context context;
    private long windowStart;
    private int frames;

    public DebugTools(Context context) {
        this.context = context;
    }

    /** 每收到一帧调用一次 */
    public void record() {
        if (!AppConfig.isDebug) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Zero marks "no window yet", so the first recorded frame opens the window and is itself
        // counted.
        if (windowStart == 0) {
            windowStart = now;
        }
        frames++;
        long elapsed = now - windowStart;
        if (elapsed >= 1000) {
            Logger.d(TAG, (context != null ? context.getClass().getSimpleName() + " " : "")
                    + "preview fps: " + (frames * 1000 / elapsed));
            frames = 0;
            windowStart = now;
        }
    }
}
