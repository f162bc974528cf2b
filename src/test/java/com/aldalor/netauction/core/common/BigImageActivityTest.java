/*
 * Builds an ImageInfos holding five photos of two types, opens BigImageActivity through its start
 * helper from a bare host activity, and checks the pager, title, page counter and tabs. The index
 * in ImageInfos counts within the chosen type, so type 2 with index 1 lands on the fourth photo
 * overall. Selecting a tab moves the pager to that type's first photo.
 */
package com.aldalor.netauction.core.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.core.model.ImageInfos;
import com.google.android.material.tabs.TabLayout;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The photo viewer: the photos grouped into tabs by type, opened at the chosen photo of its group. */
@RunWith(RobolectricTestRunner.class)
public class BigImageActivityTest {

    /**
     * ImageInfo is an inner class, so it is created through the outer infos instance. The link is
     * built from the title.
     */
    private static void add(ImageInfos infos, int type, String category, String title) {
        ImageInfos.ImageInfo image = infos.new ImageInfo();
        image.type = type;
        image.category = category;
        image.title = title;
        image.link = "http://127.0.0.1/img/" + title + "_mid.jpg";
        infos.list.add(image);
    }

    @Test
    public void theViewerOpensAtThePhotoInItsGroupAndATabJumpsToItsFirstPhoto() {
        ImageInfos infos = new ImageInfos();
        infos.list = new ArrayList<>();
        add(infos, 1, "外观", "左前");
        add(infos, 1, "外观", "右后");
        add(infos, 2, "内饰", "仪表盘");
        add(infos, 2, "内饰", "中控");
        add(infos, 2, "内饰", "后排");
        // Type 2, index 1 means the second 内饰 photo. Two 外观 photos come first, so it sits at pager
        // position 3 and is shown as 4/5.
        infos.type = 2;
        infos.index = 1;
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();

        BigImageActivity.start(detail, infos);
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Advances the main looper 150 ms so that work posted with a delay during setup has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        ViewPager pager = viewer.findViewById(R.id.gesture_imageview);
        TabLayout tabs = viewer.findViewById(com.rennevel.aldalor.R.id.tabs);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("中控", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("4/5", ((TextView) viewer.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(2, tabs.getTabCount());
        // One tab per type in order of first appearance: 外观 is tab 0 and 内饰 is tab 1, which is
        // selected because the opening photo belongs to it.
        assertEquals(1, tabs.getSelectedTabPosition());

        // Selecting tab 0 jumps to position 0, the first 外观 photo, and updates the title and the
        // 1/5 counter.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("左前", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/5", ((TextView) viewer.findViewById(R.id.tv_page)).getText().toString());
    }
}
