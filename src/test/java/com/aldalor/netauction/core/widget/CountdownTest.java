/*
 * Checks the two countdown widgets. TimeCount2 reaches its end on looper time alone, so idleFor
 * drives it. CountView works out the time left from System.currentTimeMillis and a server offset,
 * so its tests also let real time pass through awaitWallClock. Listeners from both widgets append
 * to the shared events list, which each test compares as a whole.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The countdowns to an auction's end: TimeCount2 on the detail screens, CountView in the list rows. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void timeCount2CountsDownInItsSplitModeAndReportsTheEnd() {
        TimeCount2 count = new TimeCount2(activity);
        count.setExtraDes("距结束 ");
        count.setSplitMode(1);
        count.setOnFinishListener(() -> events.add("finished"));

        // Starts at 25 h 2 min 5 s with one-second ticks; mode 1 keeps the hours unfolded into
        // days, giving 25时02分05秒.
        count.start(25 * HOUR + 2 * MINUTE + 5 * SECOND, SECOND);
        pass(Duration.ofMillis(10));
        assertEquals("距结束 25时02分05秒", count.getText().toString());

        // Ten seconds later 25:01:55 remain and mode 2 shows 25小时01分钟, so the seconds are dropped
        // rather than rounded up.
        count.setSplitMode(2);
        pass(Duration.ofSeconds(10));
        assertEquals("距结束 25小时01分钟", count.getText().toString());

        count.setSplitMode(0);
        // Running past the end shows zeros in mode 0 and calls the finish listener exactly once.
        pass(Duration.ofHours(26));
        assertEquals("距结束 00:00:00", count.getText().toString());
        assertEquals("[finished]", events.toString());
    }

    /** CountView reads the wall clock: lets real time pass while its ticks run. */
    private static void awaitWallClock(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds, each advancing the looper one second and sleeping 100 ms, so a
        // condition gets about 5 s of real time before the test fails.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            pass(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private CountView row(String name) {
        CountView row = new CountView(activity);
        row.setTitle("距结束：");
        row.setClockListener(new CountView.ClockListener() {
            @Override
            public void onCountdownFinished() {
                events.add(name + " finished");
            }

            @Override
            public void onNearlyFinished() {
                events.add(name + " nearly");
            }
        });
        return row;
    }

    @Test
    public void countViewShowsDaysOrTheClockAndWarnsFiveMinutesBeforeTheEnd() throws Exception {
        CountView row = row("row");
        long now = System.currentTimeMillis();

        // The second argument is the server offset, 0 here; with more than a day left only days,
        // hours and minutes show, so 1 d 1 h 1 min 1.5 s gives 1天01时01分.
        row.start(String.valueOf(now + DAY + HOUR + MINUTE + 1500), 0);
        assertEquals("距结束：1天01时01分", row.getText().toString());

        // Under a day the row switches to a clock, so 5 min 1.5 s shows as 00:05:01; crossing five
        // minutes fires the nearly-finished callback and no finish.
        row.start(String.valueOf(now + 5 * MINUTE + SECOND + 500), 0);
        assertEquals("距结束：00:05:01", row.getText().toString());
        awaitWallClock(() -> events.contains("row nearly"));
        assertEquals("[row nearly]", events.toString());
    }

    @Test
    public void countViewEndsAtZeroByTheServersClock() throws Exception {
        // the server clock is 20 s ahead of the phone: an end 10 s away by the phone is over
        CountView over = row("over");
        over.start(String.valueOf(System.currentTimeMillis() + 10 * SECOND), 20 * SECOND);
        // The end has already passed by the server's clock, so start itself shows zeros and
        // reports the finish before any tick runs.
        assertEquals("距结束：00:00:00", over.getText().toString());
        assertEquals("[over finished]", events.toString());

        // 8.5 s ahead: 1.5 s are left
        CountView last = row("last");
        last.start(String.valueOf(System.currentTimeMillis() + 10 * SECOND), 8500);
        // 1.5 s left shows as 00:00:01 with the fraction dropped; the finish arrives once that
        // much real time has passed.
        assertEquals("距结束：00:00:01", last.getText().toString());
        awaitWallClock(() -> events.contains("last finished"));
        assertEquals("距结束：00:00:00", last.getText().toString());
    }

    @Test
    public void aRowShownBeforeItsStartDoesNotReportAnEnd() {
        // Attached to a window but never started, the row reports no event during 2 s of looper
        // time.
        activity.setContentView(row("early"));
        pass(Duration.ofSeconds(2));
        assertEquals("[]", events.toString());
    }
}
