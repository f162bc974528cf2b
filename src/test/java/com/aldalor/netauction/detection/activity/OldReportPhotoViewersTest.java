/*
 * Checks the two photo viewers reachable from the older car detail page. A tap on the top photo
 * pager starts the image browser, and a tap on a defect row in the report tabs starts the defect
 * photo viewer. Each test builds the detail page from a hand-made intent and waits for the report
 * to bind. It then builds each next activity from the intent the previous one started and checks
 * its page count and text.
 */
package com.aldalor.netauction.detection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * D11 (the older viewers): on the older car detail page a tap on a car photo opens the photo browser on it, and on
 * its report tabs a tap on a defect with photos opens the defect photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class OldReportPhotoViewersTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void close() {
        session.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The older detail page of the running 朗逸 (detection 9001: two car photos, 左前门 with two defect photos). */
    private static CarDetailActivityNew langyi() {
        Auction car = new Auction();
        car.setAuctionCarId("5001");
        car.setDetectionId("9001");
        // The same extras the older page reads: the car under the Car class's simple name, the
        // auction flag, auction type 1 and from_path "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivityNew.class)
                .putExtra(Car.class.getSimpleName(), car).putExtra("isAuctionData", true)
                .putExtra("auctionType", 1).putExtra("from_path", "1");
        CarDetailActivityNew page = Robolectric.buildActivity(CarDetailActivityNew.class, intent).setup().get();
        // A non-empty car type shows the report answer has been bound, so the photo pager and
        // defect rows are filled.
        StandInSession.await(() -> text(page, R.id.cartype_tmp).length() > 0);
        StandInSession.settle();
        return page;
    }

    @Test
    public void aCarPhotoTapOpensTheBrowserOnThatPhoto() {
        CarDetailActivityNew page = langyi();
        ViewPager photos = page.findViewById(R.id.viewpager);
        // Detection 9001 has two car photos, so the pager holds two pages.
        assertEquals(2, photos.getAdapter().getCount());

        // Child 0 is the first laid-out page, the first car photo.
        photos.getChildAt(0).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        BrowseImageActivity browser = Robolectric.buildActivity(BrowseImageActivity.class, next).setup().get();
        // The browser opens on the tapped photo, whose title is 左前45°, and still holds both
        // photos.
        assertEquals("左前45°", text(browser, R.id.title));
        assertEquals(2, ((ViewPager) browser.findViewById(R.id.gesture_imageview)).getAdapter().getCount());
    }

    @Test
    public void aDefectWithPhotosOpensTheDefectViewerOnItsPhotos() {
        CarDetailActivityNew page = langyi();
        ((View) page.findViewById(R.id.tv_outward).getParent()).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        StandInSession.settle();

        ExpandableListView defects = report.findViewById(R.id.defect_item_list);
        // Child rows of a collapsed group have no flat position, so the test waits for the adapter
        // and for group 0 to be expanded.
        StandInSession.await(() -> defects.getExpandableListAdapter() != null && defects.isGroupExpanded(0));
        // Flat positions count group headers. With group 0 expanded, its child 0 sits at flat
        // position 1.
        int flat = defects.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // A fresh child view, built with no view to reuse, stands in as the clicked row.
        View row = defects.getExpandableListAdapter().getChildView(0, 0, false, null, defects);
        defects.performItemClick(row, flat, 0);

        Intent next = shadowOf(report).getNextStartedActivity();
        // The viewer is built from the report's started intent. It shows the defect's two photos
        // and the defect's description.
        BrowseDetectionImgActivity viewer = Robolectric.buildActivity(BrowseDetectionImgActivity.class, next).setup().get();
        StandInSession.settle();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.window_vp)).getAdapter().getCount());
        assertEquals("划痕 ≤10cm", text(viewer, R.id.defect_desc));
    }
}
