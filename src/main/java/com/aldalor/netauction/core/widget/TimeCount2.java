/*
 * Shows the remaining time of a countdown as text. It is reformatted on every tick through
 * formatTime, using the separator style chosen by splitMode and the optional prefix in extraDes.
 * start replaces any running CountTimer. Each tick first advances the counters of the optional
 * end-time and interval callbacks and then sets the text. The natural end shows zero time and
 * calls the OnFinishListener. splitMode comes from the first TimeCount2 styleable attribute,
 * defaults to 0, and can be changed later with setSplitMode.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rennevel.aldalor.netauction.R;

/**
 * Countdown text view showing the remaining time.
 */
public class TimeCount2 extends AppCompatTextView {

    private CountTimer countDownTimer; // 控制类
    private OnFinishListener finishListener;

    /**
     * 时间文字前附加的描述
     */
    private String extraDes = "";

    private int splitMode = 0;

    private OnEndTimeListener endTimeListener;
    /**
     * Tick counters for the end-time and interval callbacks; start does not reset them, so
     * counting carries on across restarts.
     */
    private int secondCount = 0;
    private int longCounts = 0;
    private OnIntervalListener intervalListener;
    private int intervalCount = 0;
    private int intervalCurrentCount = 0;

    public TimeCount2(Context context) {
        super(context);
        initViews(context);
    }

    public TimeCount2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeCount2);
        // Index 0 of the TimeCount2 styleable; a missing attribute keeps colon mode 0.
        splitMode = ta.getInt(0, 0);
        ta.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
    }

    /**
     * A zero duration shows zero time without starting a timer or calling the finish listener.
     */
    public void start(long millisInFuture, long countDownInterval) {
        cancelTimer();
        if (millisInFuture != 0) {
            countDownTimer = new CountTimer(millisInFuture, countDownInterval);
            countDownTimer.start();
        } else {
            setText(formatTime(0));
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void cancel() {
        cancelTimer();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    private long remainingSeconds = 0;

    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingSeconds = millisUntilFinished / 1000;
            // With more than 60 seconds left, every 10th such tick reports ENDTIME_SECOND; at 60
            // or less, every 3rd tick reports ENDTIME_MM. The two counters run independently.
            if (remainingSeconds > 60) {
                if (endTimeListener != null) {
                    if ((++longCounts) % 10 == 0) {
                        longCounts = 0;
                        endTimeListener.onTimeUnitChanged(ENDTIME_SECOND);
                    }
                }
            } else {
                if (endTimeListener != null) {
                    if ((++secondCount) % 3 == 0) {
                        secondCount = 0;
                        endTimeListener.onTimeUnitChanged(ENDTIME_MM);
                    }
                }
            }
            if (intervalListener != null) {
                // Fires on every intervalCount-th tick, so a count of 5 fires on ticks 5, 10 and
                // 15.
                if ((++intervalCurrentCount) % intervalCount == 0) {
                    intervalCurrentCount = 0;
                    intervalListener.onInterval();
                }
            }
            setText(formatTime(remainingSeconds));
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            setText(formatTime(0));
            if (finishListener != null) {
                finishListener.onCountdownFinished();
            }
        }
    }

    /**
     * Builds a pattern of zero-padded total hours (not wrapped at 24, so 90000 s gives 25),
     * minutes and seconds with %s placeholders; mode 2 leaves out seconds. For 3725 s, mode 0
     * gives 01:02:05, mode 1 gives 01时02分05秒 and mode 2 gives 01小时02分钟.
     */
    private String formatTime(long mss) {
        long days = mss / (60 * 60 * 24); //秒转成天
        long hours = mss / (60 * 60);//秒转成小时
        long minutes = (mss % (60 * 60)) / 60;//秒求余，再求分钟
        long seconds = mss % 60;//秒求余，再求秒
        StringBuilder builder = new StringBuilder();

        if (hours < 10) {
            builder.append("0" + String.valueOf(hours));
            builder.append("%s");
        } else {
            builder.append(String.valueOf(hours));
            builder.append("%s");
        }

        if (minutes < 10) {
            builder.append("0" + String.valueOf(minutes));
            builder.append("%s");
        } else {
            builder.append(String.valueOf(minutes));
            builder.append("%s");
        }
        if (splitMode != 2) {
            if (seconds < 10) {
                builder.append("0" + String.valueOf(seconds));
            } else {
                builder.append(String.valueOf(seconds));
            }
        }
        // extraDes is joined after formatting, so any % in it is never read as a format
        // placeholder.
        return extraDes + formatPattern(builder.toString());
    }

    private String formatPattern(String builder) {
        if (splitMode == 0) {
            // String.format ignores surplus arguments, so the third colon goes unused; any
            // splitMode other than 1 or 2 also falls back to colons.
            return String.format(builder, ":", ":", ":");
        } else if (splitMode == 1) {
            return String.format(builder, "时", "分") + "秒";
        } else if (splitMode == 2) {
            return String.format(builder, "小时", "分钟");
        }
        return String.format(builder, ":", ":", ":");
    }

    public void setExtraDes(String extraDes) {
        this.extraDes = extraDes;
    }

    /**
     * Takes effect on the next text update, which is the next tick, a zero start or the finish.
     */
    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    private static final int ENDTIME_MM = 1;
    private static final int ENDTIME_SECOND = 0;

    public void setOnEndTimeListener(OnEndTimeListener listener) {
        endTimeListener = listener;
    }

    /**
     * intervalCount is the modulus used in onTick, so it counts ticks of the countDownInterval
     * given to start.
     */
    public void setTickListener(int intervalCount, OnIntervalListener intervalListener) {
        this.intervalCount = intervalCount;
        this.intervalListener = intervalListener;
    }

    public interface OnEndTimeListener {
        void onTimeUnitChanged(int mode);
    }

    public interface OnFinishListener {
        void onCountdownFinished();
    }

    public interface OnIntervalListener {
        void onInterval();
    }
}
