/*
 * Shows a countdown as six digit boxes laid out as HH:MM:SS. start replaces any running CountTimer
 * with a new one. Each onTick splits the remaining whole seconds into hours, minutes and seconds
 * and writes one digit per TextView. onFinish zeroes every box and then calls the FinishListener.
 * The digit boxes take their colour from the textColor attribute, black by default, while the
 * separators use a fixed colour. The timer callbacks write the views and the shared scratch fields
 * tempSeconds, seconds, minute and hour, so only the one timer kept in mCountDownTimer should
 * drive them.
 */
package com.aldalor.netauction.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvarex.card.R;

/**
 * 倒计时控件
 */
@SuppressLint("HandlerLeak")
public class TimeCount extends LinearLayout {

    /**
     * The one timer currently driving the digits; cancelTimer cancels and clears it, and onFinish
     * cancels through this field.
     */
    private CountTimer mCountDownTimer; // 控制类
    private TextView mHourTensView;
    private TextView mHourUnitsView;
    private TextView mMinuteTensView;
    private TextView mMinuteUnitsView;
    private TextView mSecondTensView;
    private TextView mSecondUnitsView;
    private String mHourText = "00";
    private String mMinuteText = "00";
    private String mSecondText = "00";
    /**
     * Whole seconds left as of the latest tick, from millisUntilFinished divided by 1000, so
     * 59,999 ms shows as 59.
     */
    private long totalSeconds = 0;
    /**
     * Scratch values rewritten on each tick: tempSeconds holds the remainder after whole minutes
     * (under an hour) or after whole hours, and seconds, minute and hour hold the split parts.
     */
    private long tempSeconds = 0;
    private long seconds = 0;
    private long minute = 0;
    private long hour = 0;

    /**
     * Called once from onFinish after the digits are zeroed; may be null.
     */
    private FinishListener mFinishListener;

    /**
     * Callback for the natural end of a countdown; it is not called by cancel or by start with a
     * zero duration.
     */
    public interface FinishListener {
        void onCountFinished();
    }

    /**
     * Code-only constructor: no attributes are read here, so the digits use the default black
     * colour.
     */
    public TimeCount(Context mContext) {
        super(mContext);
        textColor = getResources().getColor(R.color.black);
        initViews(mContext);
    }

    /**
     * Colour for the six digit TextViews; each constructor sets it before calling initViews, which
     * reads it, so that order matters.
     */
    private int textColor;
    // 通过这个数组类型（int []）的标识符去获得属性集合，返回一个属性数组
    private int[] attr = new int[] {
            // 可以在属性数组中通过位置来取得对应的属性资源id
            android.R.attr.textColor
    };

    public TimeCount(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        // Reads only the attributes listed in attr, so index 0 in the returned array is
        // android:textColor.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, this.attr);
        // Falls back to the black colour resource when the layout gives no textColor.
        textColor = typedArray.getColor(0, getResources().getColor(R.color.black));
        // The TypedArray is recycled after its last read and before initViews runs.
        typedArray.recycle();
        initViews(mContext);
    }

    private void initViews(Context context) {
        // Centres children vertically so the digit boxes with backgrounds and the plain colons
        // line up.
        setGravity(Gravity.CENTER_VERTICAL);
        // This single LayoutParams object is shared by every child, so changing it later would
        // affect all of them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        // view1 and view2 are the colons between hours, minutes and seconds; view3 gets the same
        // colour but no text and is appended last.
        TextView view1 = new TextView(context);
        TextView view2 = new TextView(context);
        TextView view3 = new TextView(context);
        view1.setLayoutParams(layoutParams);
        view2.setLayoutParams(layoutParams);
        view3.setLayoutParams(layoutParams);

        view1.setTextColor(context.getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_sub_tmp));
        view2.setTextColor(context.getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_sub_tmp));
        view3.setTextColor(context.getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_sub_tmp));

        view1.setText(":");
        view2.setText(":");

        // The tens digits; each gets the countdown_bg background, the attribute colour and padding
        // in pixels (10 left and right, 5 top and bottom).
        mHourTensView = new TextView(context);
        mMinuteTensView = new TextView(context);
        mSecondTensView = new TextView(context);

        mHourTensView.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.countdown_bg);
        mMinuteTensView.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.countdown_bg);
        mSecondTensView.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.countdown_bg);

        mHourTensView.setTextColor(textColor);
        mMinuteTensView.setTextColor(textColor);
        mSecondTensView.setTextColor(textColor);

        mHourTensView.setPadding(10, 5, 10, 5);
        mMinuteTensView.setPadding(10, 5, 10, 5);
        mSecondTensView.setPadding(10, 5, 10, 5);

        mHourTensView.setLayoutParams(layoutParams);
        mMinuteTensView.setLayoutParams(layoutParams);
        mSecondTensView.setLayoutParams(layoutParams);

        // Start at 0 so the widget reads 00:00:00 before start is called.
        mHourTensView.setText("0");
        mMinuteTensView.setText("0");
        mSecondTensView.setText("0");

        mHourUnitsView = new TextView(context);
        mMinuteUnitsView = new TextView(context);
        mSecondUnitsView = new TextView(context);

        mHourUnitsView.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.countdown_bg);
        mMinuteUnitsView.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.countdown_bg);
        mSecondUnitsView.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.countdown_bg);

        mHourUnitsView.setTextColor(textColor);
        mMinuteUnitsView.setTextColor(textColor);
        mSecondUnitsView.setTextColor(textColor);

        mHourUnitsView.setPadding(10, 5, 10, 5);
        mMinuteUnitsView.setPadding(10, 5, 10, 5);
        mSecondUnitsView.setPadding(10, 5, 10, 5);

        mHourUnitsView.setLayoutParams(layoutParams);
        mMinuteUnitsView.setLayoutParams(layoutParams);
        mSecondUnitsView.setLayoutParams(layoutParams);

        mHourUnitsView.setText("0");
        mMinuteUnitsView.setText("0");
        mSecondUnitsView.setText("0");

        // Child order sets the on-screen order: HH : MM : SS followed by view3.
        this.addView(mHourTensView);
        this.addView(mHourUnitsView);
        this.addView(view1);
        this.addView(mMinuteTensView);
        this.addView(mMinuteUnitsView);
        this.addView(view2);
        this.addView(mSecondTensView);
        this.addView(mSecondUnitsView);
        this.addView(view3);
    }

    /**
     * Cancels any earlier timer first so two timers never write to the same views. A zero duration
     * only resets every digit to 0, without starting a timer or calling the FinishListener.
     * countDownInterval is passed straight to CountDownTimer as the tick period in milliseconds.
     */
    public void start(long millisInFuture, long countDownInterval) {
        cancelTimer();
        if (millisInFuture != 0) {
            mCountDownTimer = new CountTimer(millisInFuture, countDownInterval);
            mCountDownTimer.start();
        } else {
            mHourTensView.setText("0");
            mMinuteTensView.setText("0");
            mSecondTensView.setText("0");
            mHourUnitsView.setText("0");
            mMinuteUnitsView.setText("0");
            mSecondUnitsView.setText("0");
        }
    }

    /**
     * Does nothing when no timer is running; otherwise it stops the timer and drops the reference
     * so a later start begins fresh.
     */
    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Stops the countdown where it is: the digits keep their last values and the FinishListener is
     * not called.
     */
    public void cancel() {
        cancelTimer();
    }

    /**
     * A non-static inner class, so its callbacks can write the enclosing widget's views and
     * fields.
     */
    class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            倒计时总时间（如60S，120s等）
         * @param countDownInterval
         *            倒计时间隔
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so for example 3,725,400 ms becomes 3725 seconds.
            totalSeconds = millisUntilFinished / 1000;
            // Under a minute only the seconds boxes get real digits; 45 gives tens "4" and units
            // "5", and 7 gives "0" and "7".
            if (totalSeconds < 60) {
                mHourTensView.setText("0");
                mHourUnitsView.setText("0");
                mMinuteTensView.setText("0");
                mMinuteUnitsView.setText("0");
                mSecondTensView.setText((totalSeconds < 10) ? "0" : String.valueOf(totalSeconds).substring(0, 1));
                mSecondUnitsView.setText((totalSeconds < 10) ? (totalSeconds + "") : String.valueOf(totalSeconds).substring(1, 2));
            } else if (totalSeconds < 3600) {
                tempSeconds = totalSeconds % 60;
                minute = totalSeconds / 60;
                if (tempSeconds == 0) {
                    mHourTensView.setText("0");
                    mHourUnitsView.setText("0");
                    mMinuteTensView.setText((minute < 10) ? "0" : String.valueOf(minute).substring(0, 1));
                    mMinuteUnitsView.setText((minute < 10) ? (minute + "") : String.valueOf(minute).substring(1, 2));
                    mSecondTensView.setText("0");
                    mSecondUnitsView.setText("0");
                } else {
                    mHourTensView.setText("0");
                    mHourUnitsView.setText("0");
                    mMinuteTensView.setText((minute < 10) ? "0" : String.valueOf(minute).substring(0, 1));
                    mMinuteUnitsView.setText((minute < 10) ? (minute + "") : String.valueOf(minute).substring(1, 2));
                    mSecondTensView.setText((tempSeconds < 10) ? "0" : String.valueOf(tempSeconds).substring(0, 1));
                    mSecondUnitsView.setText((tempSeconds < 10) ? (tempSeconds + "") : String.valueOf(tempSeconds).substring(1, 2));
                }
            } else {
                // An hour or more: tempSeconds is what is left after whole hours, so 3725 gives
                // hour 1 and tempSeconds 125.
                tempSeconds = totalSeconds % 3600;
                hour = totalSeconds / 3600;
                if (tempSeconds == 0) {
                    // Hours from 10 up put the first digit in the tens box and all remaining
                    // digits in the units box, so 123 hours shows as "1" and "23".
                    mHourTensView.setText((hour < 10) ? "0" : String.valueOf(hour).substring(0, 1));
                    mHourUnitsView.setText((hour < 10) ? (hour + "") : String.valueOf(hour).substring(1));
                    mMinuteTensView.setText("0");
                    mMinuteUnitsView.setText("0");
                    mSecondTensView.setText("0");
                    mSecondUnitsView.setText("0");
                } else if (tempSeconds < 60) {
                    mHourTensView.setText((hour < 10) ? "0" : String.valueOf(hour).substring(0, 1));
                    mHourUnitsView.setText((hour < 10) ? (hour + "") : String.valueOf(hour).substring(1));
                    mMinuteTensView.setText("0");
                    mMinuteUnitsView.setText("0");
                    mSecondTensView.setText((tempSeconds < 10) ? "0" : String.valueOf(tempSeconds).substring(0, 1));
                    mSecondUnitsView.setText((tempSeconds < 10) ? (tempSeconds + "") : String.valueOf(tempSeconds).substring(1, 2));
                } else {
                    // Splits the rest into minutes and seconds: 125 gives minute 2 and seconds 5,
                    // so 3725 is shown as 01:02:05.
                    seconds = tempSeconds % 60;
                    minute = tempSeconds / 60;
                    if (seconds == 0) {
                        mHourTensView.setText((hour < 10) ? "0" : String.valueOf(hour).substring(0, 1));
                        mHourUnitsView.setText((hour < 10) ? (hour + "") : String.valueOf(hour).substring(1));
                        mMinuteTensView.setText((minute < 10) ? "0" : String.valueOf(minute).substring(0, 1));
                        mMinuteUnitsView.setText((minute < 10) ? (minute + "") : String.valueOf(minute).substring(1, 2));
                        mSecondTensView.setText("0");
                        mSecondUnitsView.setText("0");
                    } else {
                        mHourTensView.setText((hour < 10) ? "0" : String.valueOf(hour).substring(0, 1));
                        mHourUnitsView.setText((hour < 10) ? (hour + "") : String.valueOf(hour).substring(1));
                        mMinuteTensView.setText((minute < 10) ? "0" : String.valueOf(minute).substring(0, 1));
                        mMinuteUnitsView.setText((minute < 10) ? (minute + "") : String.valueOf(minute).substring(1, 2));
                        mSecondTensView.setText((seconds < 10) ? "0" : String.valueOf(seconds).substring(0, 1));
                        mSecondUnitsView.setText((seconds < 10) ? (seconds + "") : String.valueOf(seconds).substring(1, 2));
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Cancels through the outer field, which start set to this timer, then zeroes all six
            // boxes before notifying the listener.
            mCountDownTimer.cancel();
            mHourTensView.setText("0");
            mMinuteTensView.setText("0");
            mSecondTensView.setText("0");
            mHourUnitsView.setText("0");
            mMinuteUnitsView.setText("0");
            mSecondUnitsView.setText("0");
            if (mFinishListener != null) {
                mFinishListener.onCountFinished();
            }
        }
    }

    /**
     * Replaces any previous listener, and null stops notification. This also applies to a
     * countdown already running, because onFinish reads the field only when it fires.
     */
    public void setOnFinishListener(FinishListener listener) {
        mFinishListener = listener;
    }

}
