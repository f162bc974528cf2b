/*
 * Checks the defect photo viewer opened through BrowseDetectionImgActivity2.start. A defect with
 * two entries, holding two photos and then one (three in all), is passed with a chosen entry
 * index. The viewer is built from the intent start produced. In portrait the tests check the
 * opening photo, title counter, description and close button. In landscape they check that the
 * arrows step through the photos and hide at the ends.
 */
package com.aldalor.netauction.detection.update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.core.model.DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean.AucsDefectListBean;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** D11: the defect photo viewer opened from a defect row, at the first photo of the chosen entry. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDetectionImgActivity2Test {

    /**
     * Builds one entry with its description and photo URLs, copied into an ArrayList.
     */
    private static AucsDefectListBean.ListBean entry(String des, String... urls) {
        AucsDefectListBean.ListBean bean = new AucsDefectListBean.ListBean();
        bean.setItemValueDes(des);
        bean.setImgUrlList(new ArrayList<>(Arrays.asList(urls)));
        return bean;
    }

    /**
     * childPos picks the entry. The viewer should open at that entry's first photo among all the
     * defect's photos.
     */
    private static BrowseDetectionImgActivity2 open(int childPos) {
        AucsDefectListBean defect = new AucsDefectListBean();
        defect.setPartName("左前门");
        defect.setList(new ArrayList<>(Arrays.asList(
                entry("划痕", "http://127.0.0.1/img/a1.jpg", "http://127.0.0.1/img/a2.jpg"),
                entry("凹陷", "http://127.0.0.1/img/b1.jpg"))));
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        BrowseDetectionImgActivity2.start(report, defect, childPos);
        Intent intent = shadowOf(report).getNextStartedActivity();
        BrowseDetectionImgActivity2 viewer =
                Robolectric.buildActivity(BrowseDetectionImgActivity2.class, intent).setup().get();
        // Runs the work the viewer posted while setting its opening page.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void portraitOpensAtTheChosenEntrysFirstPhotoAndCloseLeaves() {
        BrowseDetectionImgActivity2 viewer = open(1);

        // Entry 1's first photo follows entry 0's two photos, so it is page index 2, shown as
        // (3/3).
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.window_vp)).getCurrentItem());
        assertEquals("左前门(3/3)", text(viewer, R.id.tv_title));
        assertEquals("凹陷", text(viewer, R.id.defect_desc));
        // In portrait the right arrow stays hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.right_btn).getVisibility());

        viewer.findViewById(R.id.close_window_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeArrowsHideAtTheEndsAndStepThroughThePhotos() {
        // Opening at entry 0 puts the viewer on page 0, so the left arrow is hidden and the right
        // one shows.
        BrowseDetectionImgActivity2 viewer = open(0);
        // left_btn comes from the library's R class, not the app's.
        View left = viewer.findViewById(com.rennevel.aldalor.R.id.left_btn);
        View right = viewer.findViewById(R.id.right_btn);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // One step right reaches page 1, entry 0's second photo: the title reads (2/3) and the
        // description is still 划痕.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("左前门(2/3)", text(viewer, R.id.tv_title));
        assertEquals("划痕", text(viewer, R.id.defect_desc));
        assertEquals(View.VISIBLE, left.getVisibility());

        // The second step reaches page 2, the only photo of entry 1, and the right arrow hides at
        // this last page.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("凹陷", text(viewer, R.id.defect_desc));
        assertEquals(View.GONE, right.getVisibility());
    }
}
