/*
 * Robolectric tests of BrowseImageActivity, built directly with an intent that carries a two-photo
 * list and a start index of 0. One test taps the second thumbnail in the strip and checks that the
 * pager turns to that page and that the title changes to that photo's text. The other clicks the
 * current page twice, which hides and then shows the title and the strip.
 */
package com.rennevel.aldalor.netauction.ui.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * LEG-15: the older photo browser's thumbnail strip and overlay. Started with the extras the older car detail's photo
 * pager sends (the list under Image's simple name and INDEX_OF_IMAGES); that route itself is LegacyCarReportTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPhotoBrowserStripTest {

    /**
     * The first entry's title comes from its description, the second's from the Defect's ms, and
     * both are checked later.
     */
    private static BrowseImageActivity browser() {
        Image front = new Image();
        front.setImg("http://img.example/1.jpg");
        front.setDescription("左前45°");
        Defect scratch = new Defect();
        scratch.setImg("http://img.example/2.jpg");
        scratch.setMs("划痕 ≤10cm");
        List<Defect> photos = new ArrayList<>();
        // An Image goes into a List<Defect>, so Image is a Defect subtype, and both kinds travel
        // in one list.
        photos.add(front);
        photos.add(scratch);
        // The cast selects the Serializable overload of putExtra; the list is sent under Image's
        // simple name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseImageActivity.class)
                .putExtra(Image.class.getSimpleName(), (Serializable) photos)
                .putExtra("INDEX_OF_IMAGES", 0);
        // visible() attaches and lays out the window, so the strip's children have the positions
        // and sizes that tap relies on.
        return Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().visible().get();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart is read as a tap, not as a drag or a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aThumbnailTapTurnsThePagerToThatPhotoAndShowsADefectsNoteAsTitle() {
        BrowseImageActivity screen = browser();
        TextView title = screen.findViewById(R.id.title);
        assertEquals("左前45°", title.getText().toString());

        View strip = screen.findViewById(R.id.thumbnail);
        View second = ((android.view.ViewGroup) strip).getChildAt(1);
        // The child's centre is in the strip's content coordinates, and subtracting the scroll
        // offset turns it into the strip's own touch coordinates.
        tap(strip, (second.getLeft() + second.getRight()) / 2f - strip.getScrollX(), second.getHeight() / 2f);

        assertEquals(1, ((ViewPager) screen.findViewById(R.id.gesture_imageview)).getCurrentItem());
        assertEquals("划痕 ≤10cm", title.getText().toString());
    }

    @Test
    public void aTapOnThePhotoHidesTheTitleAndStripAndASecondTapBringsThemBack() {
        BrowseImageActivity screen = browser();
        ViewPager pager = screen.findViewById(R.id.gesture_imageview);
        View title = screen.findViewById(R.id.title);
        View strip = screen.findViewById(R.id.thumbnail);

        // Clicking the current page toggles the overlay; the second click below brings it back.
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());

        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
    }
}
