/*
 * Covers the video screen's control bar. The first test starts VideoPlayerActivity through its
 * static start helper from a plain caller activity. It builds the screen from the intent that
 * helper fired. Then it checks that the pause button toggles playback and its icon, and that the
 * expand button asks for landscape. The second test formats played time and duration on a bare
 * MediaController under a non-default time zone, and restores the zone afterwards.
 */
package com.aldalor.netauction.core.widget.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalor.netauction.detection.video.VideoPlayerActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The control bar (MediaController) of the video screen: play/pause and full screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {

    @Test
    public void thePauseButtonPausesAndResumesAndExpandTurnsTheScreenSideways() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.start(caller, "file:///sdcard/detection/engine.mp4");
        // The screen is built from the intent start() fired, so it gets the same extras a real
        // launch would.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoPlayer player = screen.findViewById(R.id.video_player);
        ImageView pause = player.findViewById(R.id.pause);
        assertTrue(player.isPlaying());
        // getCreatedFromResId tells which drawable resource the icon came from; while playing, the
        // button shows the pause icon.
        assertEquals(R.drawable.icon_video_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());

        pause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.icon_video_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertTrue(player.isPlaying());

        player.findViewById(R.id.expand).performClick();
        // Expand must request landscape on the activity itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void playedTimeAndDurationDoNotMoveWithTheTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset: 125000 ms formatted as a clock time in this zone would
        // read 05:32:05, giving 32:05 instead of 02:05.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            MediaController bar = new MediaController(Robolectric.buildActivity(Activity.class).setup().get());
            // 125000 ms is 2 min 5 s and 600000 ms is 10 min, so the texts must be 02:05 and
            // 10:00.
            bar.updateTimeText(125000, 600000);
            assertEquals("02:05", ((TextView) bar.findViewById(R.id.tv_progress_time)).getText().toString());
            assertEquals("10:00", ((TextView) bar.findViewById(R.id.tv_duration_time)).getText().toString());
        } finally {
            // The default zone is shared by the whole JVM, so it is put back even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
