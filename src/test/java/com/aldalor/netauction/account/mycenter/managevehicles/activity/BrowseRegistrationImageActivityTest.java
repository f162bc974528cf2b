/*
 * Starts the registration-page viewer from a bare host activity with two pages, selecting the
 * second one. It then checks the pager's count, its starting position, and that the title follows
 * the page as the pager moves.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.Attachment;

/** MV-9: the old registration pages of a resold car, full screen, titled by their code. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRegistrationImageActivityTest {

    @Test
    public void theOldRegistrationPagesAreBrowsedFromTheTappedOne() {
        List<Attachment> pages = new ArrayList<>();
        for (String code : new String[] {"登记证书1页", "登记证书2页"}) {
            Attachment page = new Attachment();
            page.code = code;
            // Each page needs its own image address. The index is the list size before the add, so
            // the pages get 0 and 1.
            page.value = "https://img.example/" + pages.size() + ".jpg";
            pages.add(page);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is the page to open on, which both the pager's current item and the title
        // reflect.
        BrowseRegistrationImageActivity.start(host, 1, pages);
        BrowseRegistrationImageActivity viewer = SignedIn.open(host, BrowseRegistrationImageActivity.class);

        ViewPager pager = viewer.findViewById(R.id.gesture_imageview);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("登记证书2页", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // Moving the pager must retitle the screen from that page's code, so the title follows the
        // page and not just the launch index.
        pager.setCurrentItem(0);
        assertEquals("登记证书1页", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
    }
}
