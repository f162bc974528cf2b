/*
 * Measures milliseconds on elapsedRealtime, which keeps counting through deep sleep and ignores
 * wall-clock changes.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 计时：elapsedTime 给出从创建（或上次重置）到现在的毫秒数，reset 为 true 时同时重新开始计时。
 */
public class IntervalTimer {

    private long start = SystemClock.elapsedRealtime();

    public long elapsedTime(boolean reset) {
        long now = SystemClock.elapsedRealtime();
        // Created at 1000 and called at 1250, this returns 250.
        long elapsed = now - start;
        if (reset) {
            start = now;
        }
        return elapsed;
    }
}
