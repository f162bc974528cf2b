/*
 * Counts down from a fixed duration and turns each tick into digit characters for display, mmss by
 * default or HHmmss after setMode with any value other than -1. startWith cancels any running
 * countdown, stores the time listener and starts, or for a zero duration reports zero once without
 * starting. Each onTick stores the seconds left, fires the optional interval and periodic
 * callbacks by counting ticks, then reports the formatted time; onFinish reports zero and then
 * notifies the finish listener.
 */
package unnamed;

import android.os.CountDownTimer;

public class FormattedCountDownTimer extends CountDownTimer {
    private TimeListener timeListener;
    private FinishListener finishListener;
    private PeriodicListener periodicListener;
    private IntervalListener intervalListener;
    private long secondsLeft = 0L;
    private Long durationMillis;
    private int intervalTicks;
    private int minuteTicks;
    private int periodicTicks;
    private int periodTicks;

    private int formatMode = -1;
    private String suffix = "";


    /**
     * The second argument is passed on as CountDownTimer's tick interval in milliseconds.
     */
    public FormattedCountDownTimer(long millisInFuture, long secondsDisplayed) {
        super(millisInFuture, secondsDisplayed);
        this.durationMillis = millisInFuture;
    }


    public void startWith(TimeListener tickListener) {
        // Cancelling first keeps a restart from leaving two countdowns ticking into the same
        // listeners.
        cancel();
        this.timeListener = tickListener;

        // A zero duration emits "0000" (or "000000" in HHmmss mode) straight away and never starts
        // the timer, so onFinish is not called.
        if (durationMillis != 0) {
            start();
        } else {
            if (timeListener != null) {
                timeListener.onTimeChanged(formatTime(0));
            }
        }
    }

    /**
     * 返回时间字符数组。formatMode为-1时为mmss（分钟最多显示99），否则为HHmmss。
     */
    private char[] formatTime(long seconds) {
        long day = seconds / (24 * 3600);
        long hour = (seconds / 3600);
        long minute = (seconds % 3600) / 60;
        long minutes = seconds / 60;
        long second = seconds % 60;

        StringBuilder temp = new StringBuilder();
        // In mmss mode the minutes are total minutes capped at 99: 125 s gives "0205", while 7000
        // s gives 116 minutes, shown as "99" followed by "40".
        if (formatMode == -1) {
            if (minutes < 10) {
                temp.append("0" + String.valueOf(minute));
            } else if (minutes <= 99) {
                temp.append(String.valueOf(minutes));
            } else {
                temp.append("99");
            }
        } else {
            // Hours are not wrapped by days, so 90000 s gives "25" followed by "0000".
            if (hour < 10) {
                temp.append("0" + String.valueOf(hour));
            } else {
                temp.append(String.valueOf(hour));
            }

            if (minute < 10) {
                temp.append("0" + String.valueOf(minute));
            } else {
                temp.append(String.valueOf(minute));
            }
        }


        if (second < 10) {
            temp.append("0" + String.valueOf(second));
        } else {
            temp.append(String.valueOf(second));
        }
        return temp.toString().toCharArray();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.secondsLeft = millisUntilFinished / 1000;
        // Above 60 seconds left the interval listener gets 0 on every 10th tick; at 60 or below it
        // gets 1 on every 3rd tick, each counter resetting when it fires.
        if (secondsLeft > 60) {
            if (intervalListener != null) {
                intervalTicks++;
                if (intervalTicks % 10 == 0) {
                    intervalTicks = 0;
                    intervalListener.onInterval(0);
                }
            }
        } else {
            if (intervalListener != null) {
                minuteTicks++;
                if (minuteTicks % 3 == 0) {
                    minuteTicks = 0;
                    intervalListener.onInterval(1);
                }
            }
        }

        if (periodicListener != null) {
            periodicTicks++;
            // periodTicks sets how many ticks pass between periodic callbacks.
            if (periodicTicks % periodTicks == 0) {
                periodicTicks = 0;
                periodicListener.onPeriod();
            }
        }

        if (timeListener != null) {
            timeListener.onTimeChanged(formatTime(secondsLeft));
        }


    }

    @Override
    public void onFinish() {
        // The zero time is reported before the finish listener runs, so the display already reads
        // zero when finishing work starts.
        cancel();
        if (timeListener != null) {
            timeListener.onTimeChanged(formatTime(0L));
        }
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }


    public void setMode(int mode) {
        this.formatMode = mode;
    }


    public interface TimeListener {
        void onTimeChanged(char[] result);
    }

    public interface PeriodicListener {
        void onPeriod();
    }

    public interface FinishListener {
        void onFinished();
    }

    public interface IntervalListener {
        void onInterval(int interval);
    }
}
