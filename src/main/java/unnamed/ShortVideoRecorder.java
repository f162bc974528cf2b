/*
 * Tracks section recording by time alone. beginSection notes the start time and schedules
 * autoStop. endSection turns the elapsed time into a section length, pushes it and adds it to
 * totalDuration, and deleteLastSection pops the newest section back off. prepare must run first,
 * or beginSection refuses; it also stores the record setting whose maximum caps the total.
 * Listener calls are posted to the main looper, and destroy drops any still queued.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 分段录制短视频的录制器（七牛短视频 SDK 的替身）：这里没有视频编码器，只按时间记分段，
 * 回调时长、段数和录满，不生成视频文件；录制按钮、进度条、回删等界面逻辑照常工作。
 * 回调都在主线程。
 */
public class ShortVideoRecorder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Section lengths in speed-scaled milliseconds, newest on top, so pop removes the last one
     * recorded.
     */
    private final Deque<Long> sections = new ArrayDeque<>();
    /**
     * Fires when the remaining time is used up. endSection removes it, so a manual stop cancels
     * it.
     */
    private final Runnable autoStop = new Runnable() {
        @Override
        public void run() {
            endSection();
        }
    };

    private RecordStateListener stateListener;
    private FocusListener focusListener;
    private RecordSetting recordSetting;
    private boolean prepared;
    private boolean recording;
    private long sectionStart;
    private long totalDuration;
    /**
     * Divisor for real elapsed time; setRecordSpeed keeps it positive.
     */
    private double recordSpeed = 1;

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public void prepare(GLSurfaceView preview, CameraSetting cameraSetting, PreviewSetting previewSetting,
                        EncodeSetting encodeSetting, AudioSetting audioSetting, EffectSetting effectSetting,
                        RecordSetting recordSetting) {
        this.recordSetting = recordSetting;
        this.prepared = true;
    }

    /** 录制速度，片段时长按它折算 */
    public void setRecordSpeed(double speed) {
        // Zero or negative speeds fall back to 1, which keeps the division in endSection valid.
        this.recordSpeed = speed > 0 ? speed : 1;
    }

    /** 回到前台：预览就绪 */
    public void resume() {
        if (!prepared) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onReady();
                }
            }
        });
    }

    /** 进入后台：正在录的片段结束 */
    public void pause() {
        if (recording) {
            endSection();
        }
    }

    public void destroy() {
        recording = false;
        prepared = false;
        // Drops queued callbacks and any pending autoStop; sections and totalDuration are kept.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** 开始一段；未就绪、正在录或已录满时返回 false */
    public boolean beginSection() {
        if (!prepared || recording || totalDuration >= maxDuration()) {
            return false;
        }
        recording = true;
        sectionStart = SystemClock.elapsedRealtime();
        if (recordSetting != null) {
            // Real delay for the time left, plus 1 ms. Example: maximum 15000, recorded 6000 and
            // speed 0.5 give ceil(9000 × 0.5) + 1 = 4501 ms. Skipped when there is no record
            // setting.
            mainHandler.postDelayed(autoStop, (long) Math.ceil((maxDuration() - totalDuration) * recordSpeed) + 1);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onRecordStarted();
                }
            }
        });
        return true;
    }

    /** 结束当前段 */
    public boolean endSection() {
        if (!recording) {
            return false;
        }
        recording = false;
        mainHandler.removeCallbacks(autoStop);
        // Real time is divided by speed and then capped at what is left, so totalDuration never
        // exceeds maxDuration. At speed 2, 4000 ms of real time counts as 2000.
        long duration = (long) ((SystemClock.elapsedRealtime() - sectionStart) / recordSpeed);
        duration = Math.min(duration, maxDuration() - totalDuration);
        sections.push(duration);
        totalDuration += duration;
        final long inc = duration;
        final long total = totalDuration;
        final int count = sections.size();
        // Copied into finals so the posted runnable reports this section even if later calls
        // change the fields before it runs.
        final boolean full = totalDuration >= maxDuration();
        post(new Runnable() {
            @Override
            public void run() {
                if (stateListener == null) {
                    return;
                }
                stateListener.onRecordStopped();
                stateListener.onSectionIncreased(inc, total, count);
                if (full) {
                    stateListener.onRecordCompleted();
                }
            }
        });
        return true;
    }

    /** 删除最后一段；没有片段或正在录时返回 false */
    public boolean deleteLastSection() {
        if (recording || sections.isEmpty()) {
            return false;
        }
        final long dec = sections.pop();
        totalDuration -= dec;
        final long total = totalDuration;
        final int count = sections.size();
        post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onSectionDecreased(dec, total, count);
                }
            }
        });
        return true;
    }

    /** 点按对焦：对焦区域为 (x, y) 处 width x height 的框 */
    public void manualFocus(int width, int height, int x, int y) {
        if (focusListener == null) {
            return;
        }
        // The start is reported at once on the caller's thread, and the stop later on the main
        // thread, both as success.
        focusListener.onManualFocusStart(true);
        post(new Runnable() {
            @Override
            public void run() {
                if (focusListener != null) {
                    focusListener.onManualFocusStop(true);
                }
            }
        });
    }

    private long maxDuration() {
        return recordSetting != null ? recordSetting.getMaxRecordDuration() : Long.MAX_VALUE;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
