/*
 * Detects main-thread stalls from a background HandlerThread. About once a second, the check
 * runnable on that thread tests whether the last tick it posted to the main looper has run. If it
 * has waited at least a second, the stall is reported once, with the main thread's stack. A new
 * tick is posted only after the previous one has run, so tickDone, tickPostedAt and blockReported
 * always describe a single outstanding tick.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Watches the main thread for blocks: every second a tick is posted to it from a watcher thread; a
 * tick that waits longer than the threshold is reported as a BlockEvent with the main thread's
 * stack at that moment.
 */
public class BlockDetectTask extends Task {

    private static final long INTERVAL_MS = 1000;
    private static final long BLOCK_THRESHOLD_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler watcher;
    /**
     * tickDone is set by the tick on the main thread and read on the watcher thread, so it is
     * volatile.
     */
    private volatile long tickPostedAt;
    private volatile boolean tickDone = true;
    private boolean blockReported;

    @Override
    public void start() {
        // A repeated start returns early, so each task runs at most one watcher thread.
        if (watcher != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("BlockDetect");
        thread.start();
        watcher = new Handler(thread.getLooper());
        watcher.post(check);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickDone = true;
        }
    };

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Example: a tick posted at 5000 and still pending at a check at 6000 gives a 1000 ms
            // block. blockReported keeps the check at 7000 from reporting that same stall again.
            if (!tickDone && !blockReported && now - tickPostedAt >= BLOCK_THRESHOLD_MS) {
                blockReported = true;
                reportBlock((int) (now - tickPostedAt));
            }
            if (tickDone) {
                tickDone = false;
                blockReported = false;
                tickPostedAt = now;
                mainHandler.post(tick);
            }
            watcher.postDelayed(this, INTERVAL_MS);
        }
    };

    private void reportBlock(int blockTime) {
        StringBuilder stack = new StringBuilder();
        // The stack is read at report time. It shows where the main thread is now, which may not
        // be where the stall began.
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append(element.toString()).append('\n');
        }
        BlockEvent event = new BlockEvent();
        event.blockTime = blockTime;
        event.stack = stack.toString();
        report(event.build());
    }
}
