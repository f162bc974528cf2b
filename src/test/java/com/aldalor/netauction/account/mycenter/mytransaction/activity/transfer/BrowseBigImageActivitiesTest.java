/*
 * Opens each of the two transfer-proof image browsers from a blank host activity, with three proof
 * slots and index 1 chosen. The shared browse helper checks the same behaviour on both: three
 * pages, starting on page 1 with that slot's title, the title following a page change, and back
 * finishing the screen.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.ImageInfo;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The transfer-proof image browsers: open at the tapped photo, titled by its slot, follow swipes, close on back. */
@RunWith(RobolectricTestRunner.class)
public class BrowseBigImageActivitiesTest {

    /**
     * Slot i gets path .../i.jpg and description slots[i], so index 1 is the registration page,
     * 登记证书1-2页.
     */
    private static List<ImageInfo> proof() {
        List<ImageInfo> images = new ArrayList<>();
        String[] slots = {"行驶证", "登记证书1-2页", "过户页"};
        for (int i = 0; i < slots.length; i++) {
            ImageInfo image = new ImageInfo();
            image.path = "/sdcard/netauction/transfer/" + i + ".jpg";
            image.des = slots[i];
            images.add(image);
        }
        return images;
    }

    private static void browse(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.gesture_imageview);
        TextView title = viewer.findViewById(R.id.title);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("登记证书1-2页", title.getText().toString());

        // Setting the page stands in for a swipe; the title must follow it to the third slot.
        pager.setCurrentItem(2);
        assertEquals("过户页", title.getText().toString());
        viewer.findViewById(R.id.backBtn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theSharedBrowserOpensAtTheTappedProofPhoto() {
        // A bare host only starts the browser; SignedIn.open brings up the activity it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // TransferActivity.openBigImage hands over all three slots and the tapped one
        CommonBrowseBigImgActivity.launch(host, 1, proof());
        browse(SignedIn.open(host, CommonBrowseBigImgActivity.class));
    }

    @Test
    public void theTransferBrowserOpensAtTheGivenPhoto() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowseTransferImgActivity.start(host, 1, proof());
        browse(SignedIn.open(host, BrowseTransferImgActivity.class));
    }
}
