package com.aldalor.netauction.auctionhall.filter;

import static com.aldalor.netauction.auctionhall.HallRoute.carList;
import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The hall's brand button: brands by letter; pick a brand (all its series) and the hall lists only that brand. */
@RunWith(RobolectricTestRunner.class)
public class AuctionBrandListActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The laid-out row of a list whose title reads the text. */
    private static View row(RecyclerView list, String wanted) {
        // Exact 1080 px width and up to 20000 px height let the list lay out all its rows, not
        // just one screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // The title view's id comes from a library's R class; rows without it, such as heads,
            // give null and are skipped.
            TextView title = list.getChildAt(i).findViewById(com.qozix.R.id.title);
            if (title != null && wanted.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A title missing after layout fails the test with the wanted text.
        throw new AssertionError("no row " + wanted);
    }

    @Test
    public void aBrandPickedWithAllItsSeriesCutsTheHallToThatBrand() {
        MainActivity main = HallRoute.hall("13800000001", "abc123");
        // The button with this id is the one that starts the brand picker, as the next assertion
        // checks.
        main.getCurrentFragment().getView().findViewById(R.id.radio_age).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuctionBrandListActivity.class.getName(), request.intent.getComponent().getClassName());
        AuctionBrandListActivity brands = Robolectric.buildActivity(AuctionBrandListActivity.class, request.intent)
                .setup().get();
        SignedIn.settle();

        // the brands come by letter, each letter headed once
        RecyclerView brandList = brands.findViewById(R.id.listview_brand);
        // Called only to lay the brand list out before its letter heads are read.
        row(brandList, "丰田");
        StringBuilder heads = new StringBuilder();
        for (int i = 0; i < brandList.getChildCount(); i++) {
            TextView head = brandList.getChildAt(i).findViewById(R.id.catalog);
            // A head is visible only on the first row of its letter, so the joined text "#ABDFR"
            // shows that each letter appears once and in this order.
            if (head != null && head.getVisibility() == View.VISIBLE) {
                heads.append(head.getText());
            }
        }
        assertEquals("#ABDFR", heads.toString());

        row(brandList, "丰田").performClick();
        SignedIn.settle();
        // 不限车系 picks every series of the chosen brand.
        row(brands.findViewById(R.id.listview_serioes), "不限车系").performClick();
        brands.findViewById(R.id.tv_see_select_result).performClick();
        // The picker's result is passed to the hall by hand, using the same request intent the
        // hall started it with.
        shadowOf(main).receiveResult(request.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        SignedIn.settle();

        // Only the one Toyota car is left in the hall, and the first chip names the brand.
        assertArrayEquals(new String[]{"丰田 卡罗拉 2017款 1.2T CVT GL"}, titles(carList(main)));
        ViewGroup chips = main.getCurrentFragment().getView().findViewById(R.id.flowlayout);
        assertEquals("丰田", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_tab)).getText().toString());
    }

    @Test
    public void aHotBrandOpensItsOwnSeries() {
        MainActivity main = HallRoute.hall("13800000001", "abc123");
        main.getCurrentFragment().getView().findViewById(R.id.radio_age).performClick();
        AuctionBrandListActivity brands = Robolectric.buildActivity(AuctionBrandListActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        SignedIn.settle();

        // The hot brands are separate child views of this layout, not list rows, so they are
        // searched directly.
        ViewGroup hot = brands.findViewById(R.id.animLayout);
        for (int i = 0; i < hot.getChildCount(); i++) {
            // Every child whose name reads 丰田 is clicked; if none matches, nothing opens and the
            // series lookup below fails.
            if ("丰田".equals(((TextView) hot.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString())) {
                hot.getChildAt(i).performClick();
            }
        }
        SignedIn.settle();
        // The series list must now hold the brand's own series, 卡罗拉.
        row(brands.findViewById(R.id.listview_serioes), "卡罗拉");
    }
}
