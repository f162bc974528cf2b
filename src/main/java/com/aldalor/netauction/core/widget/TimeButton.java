package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 获取验证码的倒计时按钮：开始后按钮不可点，显示"剩余秒数+后缀"，结束后显示重新获取的文字
 */
public class TimeButton extends AppCompatButton {

    private String textBefore = "获取验证码";
    private String textAfter = "秒后重发";
    private String textRetry;
    private long length = 60 * 1000L;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 倒计时前显示的文字 */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (timer == null) {
            setText(textBefore);
        }
        return this;
    }

    /** 倒计时中跟在秒数后面的文字 */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** 倒计时结束后显示的文字，不设置时用倒计时前的文字 */
    public TimeButton setTextRetry(String textRetry) {
        this.textRetry = textRetry;
        return this;
    }

    /** 倒计时时长（毫秒） */
    public TimeButton setLength(long length) {
        this.length = length;
        return this;
    }

    public void startCountdown() {
        cancelTimer();
        setEnabled(false);
        setText(length / 1000 + textAfter);
        timer = new CountDownTimer(length, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + textAfter);
            }

            @Override
            public void onFinish() {
                timer = null;
                showRetry();
            }
        };
        timer.start();
    }

    /** 停止倒计时，按钮恢复可点 */
    public void stopCountdown() {
        boolean running = timer != null;
        cancelTimer();
        if (running) {
            showRetry();
        }
    }

    private void showRetry() {
        setEnabled(true);
        setText(textRetry != null ? textRetry : textBefore);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
