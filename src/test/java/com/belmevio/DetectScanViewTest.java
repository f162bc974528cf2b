/*
 * Checks that DetectScanView, built directly in a Robolectric activity, goes through a surface
 * create and destroy cycle with no uncaught exception on any thread. It also checks that it ends
 * up with a bitmap background as wide as its layout. The test swaps the process-wide default
 * uncaught-exception handler to collect crashes and restores the previous handler afterwards.
 */
package com.belmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The liveness scan frame, built in code without any of its images. */
@RunWith(RobolectricTestRunner.class)
public class DetectScanViewTest {

    @Test
    public void builtWithoutItsImagesItStillShowsAFrameAndRuns() throws Exception {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collecting through the default handler catches exceptions from any thread the view
        // starts, which would otherwise not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            DetectScanView scan = new DetectScanView(screen);
            screen.setContentView(scan);
            // Exact 400x600 measure and layout give the view its size before the surface callbacks
            // run; the width assertion expects the background bitmap to be 400 wide.
            scan.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            scan.layout(0, 0, 400, 600);

            scan.surfaceCreated(scan.getHolder());
            // Gives work started by surfaceCreated time to run before teardown.
            Thread.sleep(200);
            scan.surfaceDestroyed(scan.getHolder());
            // Runs queued main-looper tasks so anything they throw is collected before the check.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(new ArrayList<Throwable>(), crashes);
            assertTrue(scan.getBackground() instanceof BitmapDrawable);
            assertEquals(400, ((BitmapDrawable) scan.getBackground()).getBitmap().getWidth());
        } finally {
            // Restored in finally, so a failed assertion doesn't leave the collecting handler in
            // place for later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
