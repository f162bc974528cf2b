package com.aldalor.netauction.speechrecognizer.iflytek.voicedictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocalBroadcastHelper;

/** Press-and-hold dictation for the search screen (the recogniser stand-in hears nobody speak). */
@RunWith(RobolectricTestRunner.class)
public class VoiceDictationActivityTest {

    /**
     * Dispatches a single event straight to the view at (10,10) inside it, with the current uptime
     * as both its down and event time.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void holdingWithoutTheMicrophoneAsksForItFirst() {
        VoiceDictationActivity voice = Robolectric.buildActivity(VoiceDictationActivity.class).setup().get();

        voice.findViewById(R.id.iv_start_listening).performLongClick();

        // No permission is granted in this test, so the long press must lead to a RECORD_AUDIO
        // request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aPressWithNothingSaidShowsTheTipAgainAndTheFinishBroadcastCloses() {
        // Granted on the application before the activity is built, so the hold starts listening
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceDictationActivity voice = Robolectric.buildActivity(VoiceDictationActivity.class).setup().get();
        View button = voice.findViewById(R.id.iv_start_listening);

        // A DOWN comes before the long click, as it would for a real press and hold; the later UP
        // ends it.
        touch(button, MotionEvent.ACTION_DOWN);
        button.performLongClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_dictation_process).getVisibility());
        touch(button, MotionEvent.ACTION_UP);
        // Runs the main-looper callbacks posted once listening stops, so the views reflect the
        // empty result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, voice.findViewById(R.id.ll_dictation_process).getVisibility());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_dictation_tip).getVisibility());
        assertFalse(voice.isFinishing());

        // The activity listens for this action; the broadcast alone makes it finish.
        LocalBroadcastHelper.getInstance(voice).sendBroadcast(new Intent("action_finish_voice_dictation_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voice.isFinishing());
    }
}
