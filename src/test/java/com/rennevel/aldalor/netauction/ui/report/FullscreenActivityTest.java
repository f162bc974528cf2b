/*
 * Opens the full-screen defect photo pager in landscape, from an intent carrying three photos and
 * a start position. It checks the shown description, the arrow buttons and the back button.
 * Pressing the right arrow from the middle photo moves to the last photo and hides that arrow.
 */
package com.rennevel.aldalor.netauction.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** D18: the older full-screen defect photo pager (nothing opens it: its manifest entry with the list and position). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FullscreenActivityTest {

    /**
     * Each photo's url is built from the length of its description, 6, 7 and 9 characters here, so
     * the three urls differ.
     */
    private static Image photo(String ms) {
        Image image = new Image();
        image.setImg("http://127.0.0.1/img/" + ms.length() + ".jpg");
        image.setMs(ms);
        return image;
    }

    @Test
    public void opensAtThePositionWithItsDescriptionAndTheArrowsStopAtTheLastPhoto() {
        ArrayList<Image> photos = new ArrayList<>();
        photos.add(photo("左前门 划痕"));
        photos.add(photo("后保险杠 凹陷"));
        photos.add(photo("主驾座椅 磨损严重"));
        // The photo list goes under the Image class's simple name, and the start index goes under
        // position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class)
                .putExtra(Image.class.getSimpleName(), photos).putExtra("position", 1);
        FullscreenActivity screen = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        TextView desc = screen.findViewById(R.id.image_desc);
        View right = screen.findViewById(R.id.right_btn);

        assertEquals(1, ((ViewPager) screen.findViewById(R.id.gesture_imageview)).getCurrentItem());
        assertEquals("后保险杠 凹陷", desc.getText().toString());
        // At the middle photo both arrows are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.left_btn).getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        right.performClick();
        // Runs the queued main-thread work so the page change updates the description and the
        // arrows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("主驾座椅 磨损严重", desc.getText().toString());
        // Index 2 is the last of the three photos, so the right arrow is gone.
        assertEquals(View.GONE, right.getVisibility());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
