/*
 * Shows a countdown to an end time given in milliseconds, as the title followed by the remaining
 * time, and refreshes it once per second. start parses the end time and stores a clock offset that
 * is added to every device-clock reading. It then either shows zeros and calls onCountdownFinished
 * at once, or clears the finished flag and calls onAttachedToWindow to begin ticking. Each tick
 * recomputes the seconds left, formats them and posts itself on the Handler for the next whole
 * uptime second. When time runs out the tick sets stopped and finished; detaching sets stopped,
 * and reattaching resumes ticking unless finished.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountView extends AppCompatTextView {
    private Context context;
    private Handler handler;
    private String title;
    /**
     * Whole seconds left, written by start and by each tick, then read by formatRemaining.
     */
    private static long remainingSeconds;
    private long endTime;
    /**
     * Added to System.currentTimeMillis() on every reading, so the countdown follows the shifted
     * clock rather than the raw device clock.
     */
    private long timeOffset; // 时间偏移量
    private Runnable tickRunnable;
    private ClockListener clockListener; //到达倒计时结束的监听
    /**
     * stopped makes a pending tick return without posting another; finished makes
     * onAttachedToWindow return before starting any ticks.
     */
    private boolean stopped = false;
    private boolean finished = true; // 未开始或已结束

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The no-argument Handler uses the Looper of the thread that builds the view, so ticks run
        // on that thread.
        handler = new Handler();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick that is already posted then returns at its stopped check and schedules nothing
        // further.
        stopped = true;
    }

    /**
     * 开始计时
     */
    public void start(String end, long offset) {
        // A null or unparsable end keeps the previous endTime, which is 0 on first use and so
        // leads straight to the finished branch.
        if (end != null)
            try {
                endTime = Long.valueOf(end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        timeOffset = offset;
        long now = System.currentTimeMillis() + offset;
        remainingSeconds = endTime - now;
        // Integer division truncates: 1,500 ms left gives 1 second, and 999 ms gives 0, which
        // counts as finished.
        remainingSeconds /= 1000;
        if (remainingSeconds <= 0) {
            stopped = true;
            finished = true;
            setContent("00:00:00");

            // Holds the Context's monitor for the listener call, the same lock the tick's
            // finishing call takes.
            synchronized (context) {
                if (clockListener != null)
                    clockListener.onCountdownFinished();
            }

        } else {
            stopped = false;
            finished = false;
            // Calls the attach hook directly so ticking starts now, even on a view that is already
            // attached; finished was cleared first so the hook does not return early.
            onAttachedToWindow();
        }
    }

    /**
     * A null title leaves only the time text, and a null time leaves only the title.
     */
    private void setContent(String timeText) {
        StringBuilder content = new StringBuilder();
        if (title != null)
            content.append(title);
        if (timeText != null)
            content.append(timeText);
        if (content.toString() != null)
            setText(content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (finished) {
            return;
        }

        stopped = false;
        // Drops any earlier posted tick so a restart or reattach never leaves two tick chains
        // running.
        handler.removeCallbacksAndMessages(null);
        tickRunnable = new Runnable() {

            @Override
            public void run() {
                if (stopped) {
                    return;
                }

                long now = System.currentTimeMillis() + timeOffset;
                // Fires only if a tick lands in the second exactly 300 s before the end second;
                // for example, an end of 1,000,000 ms gives end second 1000, so only a tick during
                // second 700 fires it.
                if ((now / 1000) == ((endTime / 1000) - 5 * 60) && clockListener != null) {
                    clockListener.onNearlyFinished();
                }
                remainingSeconds = endTime - now;
                remainingSeconds /= 1000;
                if (remainingSeconds <= 0) {
                    setContent("00:00:00");

                    synchronized (context) {
                        if (clockListener != null)
                            clockListener.onCountdownFinished();
                    }

                    stopped = true;
                    finished = true;
                    return;
                }

                formatRemaining();

                // run again at the start of the next full second
                long uptime = SystemClock.uptimeMillis();
                // For example, an uptime of 12,340 ms gives 12,340 + 660 = 13,000.
                long nextTick = uptime + (1000 - (uptime % 1000));
                handler.postAtTime(tickRunnable, nextTick);
            }
        };

        // The first tick runs synchronously, so the text updates at once instead of up to a second
        // later.
        tickRunnable.run();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Under a day it shows zero-padded HH:MM:SS, so 3,725 s gives "01:02:05". With days it shows
     * D天HH时MM分 without seconds, so 90,061 s (1 day, 1 h, 1 min, 1 s) gives "1天01时01分".
     */
    public void formatRemaining() {
        long remainDay = remainingSeconds / 60 / 60 / 24;
        long remainHour = remainingSeconds / 60 / 60;
        long remainMinute = (remainingSeconds % (60 * 60 * 24)) % (60 * 60) / 60;
        long remainSecond = (remainingSeconds % (60 * 60 * 24)) % (60 * 60) % 60;
        StringBuilder times = new StringBuilder();
        boolean isDay = false;
        if (remainDay > 0) {
            // Recomputed from the remainder after whole days, so the hours stay within 0–23 once a
            // day count is shown.
            remainHour = (remainingSeconds % (60 * 60 * 24)) / 60 / 60;
            times.append(String.valueOf(remainDay));
            times.append("天");
            isDay = true;
        }
        if (remainHour < 10) {
            times.append("0" + String.valueOf(remainHour));
        } else {
            times.append(String.valueOf(remainHour));
        }
        times.append(isDay ? "时" : ":");
        if (remainMinute < 10) {
            times.append("0" + String.valueOf(remainMinute));
        } else {
            times.append(String.valueOf(remainMinute));
        }
        times.append(isDay ? "分" : ":");

        // seconds are shown only when no days are displayed
        if (!isDay) {
            if (remainSecond < 10) {
                times.append("0" + String.valueOf(remainSecond));
            } else {
                times.append(String.valueOf(remainSecond));
            }
        }
        setContent(times.toString());
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    /**
     * When a tick fires these callbacks, they run on the Handler's thread; onCountdownFinished
     * also runs inside start when the end has already passed.
     */
    public interface ClockListener {
        void onCountdownFinished();

        void onNearlyFinished();
    }

    public void stop() {
        // Only halts ticking and leaves finished unchanged, so a later attach resumes the
        // countdown if it had not ended.
        stopped = true;
    }
}
