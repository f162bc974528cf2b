/*
 * Checks the countdown button. A fresh TimeButton in a bare activity gets its three texts.
 * startCountdown must then disable it and show the seconds left. Advancing the main looper's clock
 * makes the count fall until the button is enabled again with the retry text. stopCountdown must
 * have that same result at once, and no tick queued earlier may change the text afterwards.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The "获取验证码" button of the sign-up and reset-password screens. */
@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {

    private static TimeButton button() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeButton button = new TimeButton(activity);
        // The setters return the button so they chain; the three strings are the idle, counting
        // and retry texts.
        button.setTextBefore("获取验证码").setTextAfter("秒后重发").setTextRetry("重新获取");
        return button;
    }

    /**
     * Runs the main-looper tasks due within the given time, which fires the countdown's ticks
     * without real waiting.
     */
    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void theCountdownLocksTheButtonUntilItRunsOut() {
        TimeButton button = button();

        button.startCountdown();
        assertFalse(button.isEnabled());
        // With no length set the count starts at 60, and the counting text follows the number.
        assertEquals("60秒后重发", button.getText().toString());
        pass(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());

        // Another 60 seconds goes past the end of the count, so the button must be enabled with
        // the retry text.
        pass(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
    }

    @Test
    public void stoppingTheCountdownFreesTheButtonAtOnce() {
        TimeButton button = button();
        // setLength takes milliseconds and returns the button: 30 * 1000L is a 30 second count.
        button.setLength(30 * 1000L).startCountdown();
        pass(Duration.ofSeconds(5));

        button.stopCountdown();

        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
        // Running past the rest of the 30 seconds checks that no pending tick puts the counting
        // text back.
        pass(Duration.ofSeconds(30));
        assertEquals("重新获取", button.getText().toString());
    }
}
