/*
 * A horizontal countdown widget that shows hours, minutes and seconds as six single-digit boxes,
 * with a unit label after each pair. start builds a CountDownTimer subclass whose onTick splits
 * the time left into digits and writes them to the six TextViews. stop, or a new start, cancels
 * the running timer first, so at most one timer drives the views. When the timer runs out, every
 * box is reset to 0 and the OnFinishListener, if one is set, is told.
 */
package com.rennevel.aldalor.netauction.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

@SuppressLint("HandlerLeak")
public class TimeCount extends LinearLayout {

    /**
     * Both constructors create the six digit views in initViews, so start and the ticks can write
     * to them without null checks.
     */
    private TextView hourTensView;//时的十位
    private TextView hourOnesView;//时的个位
    private TextView secondTensView;
    private TextView secondOnesView;
    private TextView minuteTensView;
    private TextView minuteOnesView;

    private String hourText = "00";//时
    private String secondText = "00";
    private String minuteText = "00";

    /**
     * Scratch values for Countdown.onTick; each tick recomputes the ones it uses before reading
     * them.
     */
    private long totalSeconds = 0L;
    private long remainder = 0L;
    private long hours = 0;
    private long seconds=0;
    private long minutes=0;


    /**
     * The running timer, or null when none runs; cancelCountdown clears it.
     */
    private Countdown countDown;

    /**
     * Called from Countdown.onFinish after the digits are zeroed; when it is null nobody is told.
     */
    private OnFinishListener finishListener;

    public TimeCount(Context context) {
        super(context);
        initViews(context);
    }

    public TimeCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Builds the row once. One LayoutParams with a 10-pixel left margin is shared by all nine
     * children, and the add order (tens, ones, then unit label, for hours, minutes and seconds) is
     * the order shown on screen.
     */
    private void initViews(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.leftMargin=10;
        //时、分、秒的单位标签
        TextView tvBigColon1 = new TextView(context);
        TextView tvBigColon2 = new TextView(context);
        TextView tvBigColon3 = new TextView(context);

        tvBigColon1.setLayoutParams(params1);
        tvBigColon2.setLayoutParams(params1);
        tvBigColon3.setLayoutParams(params1);
        // The unit labels are plain blue text, while the digit boxes below get the countdown
        // background, white text and padding.
        tvBigColon1.setTextColor(getResources().getColor(R.color.blue));
        tvBigColon2.setTextColor(getResources().getColor(R.color.blue));
        tvBigColon3.setTextColor(getResources().getColor(R.color.blue));

        tvBigColon1.setText("时");
        tvBigColon2.setText("分");
        tvBigColon3.setText("秒");


        //十位
        hourTensView = new TextView(context);
        minuteTensView = new TextView(context);
        secondTensView = new TextView(context);
        hourTensView.setBackgroundResource(R.drawable.countdown_bg);
        minuteTensView.setBackgroundResource(R.drawable.countdown_bg);
        secondTensView.setBackgroundResource(R.drawable.countdown_bg);
        hourTensView.setTextColor(getResources().getColor(android.R.color.white));
        minuteTensView.setTextColor(getResources().getColor(android.R.color.white));
        secondTensView.setTextColor(getResources().getColor(android.R.color.white));
        hourTensView.setPadding(10, 5, 10, 5);
        minuteTensView.setPadding(10, 5, 10, 5);
        secondTensView.setPadding(10, 5, 10, 5);

        hourTensView.setLayoutParams(params1);
        minuteTensView.setLayoutParams(params1);
        secondTensView.setLayoutParams(params1);

        hourTensView.setText("0");
        minuteTensView.setText("0");
        secondTensView.setText("0");

        hourOnesView = new TextView(context);
        minuteOnesView = new TextView(context);
        secondOnesView = new TextView(context);
        hourOnesView.setBackgroundResource(R.drawable.countdown_bg);
        minuteOnesView.setBackgroundResource(R.drawable.countdown_bg);
        secondOnesView.setBackgroundResource(R.drawable.countdown_bg);
        hourOnesView.setTextColor(getResources().getColor(android.R.color.white));
        minuteOnesView.setTextColor(getResources().getColor(android.R.color.white));
        secondOnesView.setTextColor(getResources().getColor(android.R.color.white));
        hourOnesView.setPadding(10, 5, 10, 5);
        minuteOnesView.setPadding(10, 5, 10, 5);
        secondOnesView.setPadding(10, 5, 10, 5);

        hourOnesView.setLayoutParams(params1);
        minuteOnesView.setLayoutParams(params1);
        secondOnesView.setLayoutParams(params1);

        hourOnesView.setText("0");
        minuteOnesView.setText("0");
        secondOnesView.setText("0");

        addView(hourTensView);
        addView(hourOnesView);
        addView(tvBigColon1);
        addView(minuteTensView);
        addView(minuteOnesView);
        addView(tvBigColon2);
        addView(secondTensView);
        addView(secondOnesView);
        addView(tvBigColon3);
    }

    /**
     * 开始
     */
    public void start(long TOTALSECONDS, long COUNTDOWNINTERVAL) {
        // Cancelling first keeps an earlier timer from writing digits into the same views after a
        // restart.
        cancelCountdown();

        // The first argument goes to CountDownTimer as its length in milliseconds and the second
        // as the tick interval. A zero length starts no timer and only shows zeros, so the finish
        // listener does not fire.
        if (TOTALSECONDS != 0) {
            countDown = new Countdown(TOTALSECONDS, COUNTDOWNINTERVAL);
            countDown.start();
        } else {
            hourTensView.setText("0");
            minuteTensView.setText("0");
            secondTensView.setText("0");

            hourOnesView.setText("0");
            minuteOnesView.setText("0");
            secondOnesView.setText("0");
        }
    }
    /**
     * Does nothing when no timer is set; otherwise it stops the timer and drops the reference so
     * the next start begins fresh.
     */
    private void cancelCountdown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Only cancels the timer: the digits keep the last value shown and the finish listener is
        // not called.
        cancelCountdown();
    }

    /**
     * An inner class, so its callbacks can write the outer view's digit fields directly.
     */
    class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long arg0) {
            // arg0 is the milliseconds left; integer division drops the fraction, so 59999 ms
            // shows as 59 s.
            totalSeconds = arg0 / 1000;

            // Under a minute only the seconds show, split through the string, e.g. 45 gives 4 and
            // 5 while 7 gives 0 and 7.
            if(totalSeconds<60){
                hourTensView.setText("0");
                hourOnesView.setText("0");
                minuteTensView.setText("0");
                minuteOnesView.setText("0");
                secondTensView.setText(totalSeconds<10?"0":String.valueOf(totalSeconds).substring(0,1));
                secondOnesView.setText(totalSeconds<10?totalSeconds+"":String.valueOf(totalSeconds).substring(1));
            }else if(totalSeconds<3600){
                remainder=totalSeconds%60;
                hours=totalSeconds/60;
                // With no leftover seconds both second boxes read 0, e.g. 120 s shows 00 02 00.
                if(remainder==0){
                    hourTensView.setText("0");
                    hourOnesView.setText("0");
                    minuteTensView.setText(hours<10?"0":String.valueOf(hours).substring(0,1));
                    minuteOnesView.setText(hours<10?hours+"":String.valueOf(hours).substring(1));
                    secondTensView.setText("0");
                    secondOnesView.setText("0");
                }else {
                    hourTensView.setText("0");
                    hourOnesView.setText("0");
                    minuteTensView.setText(hours<10?"0":String.valueOf(hours).substring(0,1));
                    minuteOnesView.setText(hours<10?hours+"":String.valueOf(hours).substring(1));
                    secondTensView.setText(remainder<10?"0":String.valueOf(remainder).substring(0, 1));
                    secondOnesView.setText(remainder<10?remainder+"":String.valueOf(remainder).substring(1));
                }
            }else {
                // remainder is the seconds past the whole hour, and hours is the whole hours
                // remaining. For example, 7384 s gives hours 2 and remainder 184.
                remainder=totalSeconds%3600;
                hours= totalSeconds/3600;
                if(remainder==0){
                    // On an exact hour the hour count is split into its two digits.
                    // For example, 7200 s shows 02.
                    hourTensView.setText(hours<10?"0":String.valueOf(hours).substring(0,1));
                    hourOnesView.setText(hours<10?hours+"":String.valueOf(hours).substring(1));
                    minuteTensView.setText("0");
                    minuteOnesView.setText("0");
                    secondTensView.setText("0");
                    secondOnesView.setText("0");
                }else {

                    // Less than a minute past the hour leaves the minute boxes at 0, e.g. 3605 s
                    // shows 01 00 05.
                    if(remainder<60){
                        hourTensView.setText(hours<10?"0":String.valueOf(hours).substring(0,1));
                        hourOnesView.setText(hours<10?hours+"":String.valueOf(hours).substring(1));
                        minuteTensView.setText("0");
                        minuteOnesView.setText("0");
                        secondTensView.setText(remainder<10?"0":String.valueOf(remainder).substring(0,1));
                        secondOnesView.setText(remainder<10?remainder+"":String.valueOf(remainder).substring(1));
                    }else {
                        // Otherwise the hour remainder is split again, e.g. 3725 s gives remainder
                        // 125, minutes 2 and seconds 5, shown as 01 02 05.
                        seconds=remainder%60;
                        minutes=remainder / 60;

                        // A whole minute zeroes the seconds, e.g. 3720 s shows 01 02 00.
                        if(seconds==0){
                            hourTensView.setText(hours<10?"0":String.valueOf(hours).substring(0,1));
                            hourOnesView.setText(hours<10?hours+"":String.valueOf(hours).substring(1));
                            minuteTensView.setText(minutes<10?"0":String.valueOf(minutes).substring(0,1));
                            minuteOnesView.setText(minutes<10?minutes+"":String.valueOf(minutes).substring(1));
                            secondTensView.setText("0");
                            secondOnesView.setText("0");
                        }else {
                            hourTensView.setText(hours<10?"0":String.valueOf(hours).substring(0,1));
                            hourOnesView.setText(hours<10?hours+"":String.valueOf(hours).substring(1));
                            minuteTensView.setText(minutes<10?"0":String.valueOf(minutes).substring(0,1));
                            minuteOnesView.setText(minutes<10?minutes+"":String.valueOf(minutes).substring(1));
                            secondTensView.setText(seconds<10?"0":String.valueOf(seconds).substring(0,1));
                            secondOnesView.setText(seconds<10?seconds+"":String.valueOf(seconds).substring(1));
                        }

                    }
                }
            }

        }

        @Override
        public void onFinish() {
            countDown.cancel();
            // The digits are forced to 0 because the last onTick may have left a nonzero value on
            // screen.
            hourTensView.setText("0");
            minuteTensView.setText("0");
            secondTensView.setText("0");

            hourOnesView.setText("0");
            minuteOnesView.setText("0");
            secondOnesView.setText("0");

            // The listener runs after the reset, so it sees an all-zero display.
            if (finishListener!=null) finishListener.onFinish();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnFinishListener(OnFinishListener l) {
        this.finishListener = l;
    }

    /**
     * Fired only when a countdown runs to its end, not on stop or on a start with zero.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
