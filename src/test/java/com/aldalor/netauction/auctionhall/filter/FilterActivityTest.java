/*
 * Drives the bid record and its filter screen end to end under Robolectric against a local
 * backend. Two bids are seeded through HallRoute.anotherBuyerBids and the buyer signs in, so the
 * record lists two cars. The filter button's result request is then replayed into FilterActivity,
 * and the filter's result is handed back to the record. Each test gets a fresh server before it
 * runs, and afterwards it is logged out and the server is stopped, so neither sign-in nor server
 * data carries into the next test. shown() and rows() flatten the laid-out list into one string of
 * visible texts, which the assertions search for car names.
 */
package com.aldalor.netauction.auctionhall.filter;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.rangebar.RangeBar;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.auctionrecord.BiddenActivity;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The bid record's filter screen: it counts the buyer's bid cars and its price limit cuts the record. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    private BackendStandIn server;

    /**
     * Runs before each test and sets ApiUrls.apiHost to the new server's url before any screen is
     * built, so screens created later in the test see this host.
     */
    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Logging out first keeps the user signed in by SignedIn.login from carrying into the next
        // test.
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Walks the tree depth first and appends each visible TextView's text followed by '|'.
     * Visibility is checked only on the view itself, so a visible TextView inside a hidden parent
     * is still included. For example, a row with visible texts A and B yields "A|B|".
     */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String rows(BiddenActivity record) {
        // A RecyclerView has no child rows until it is measured and laid out, so it is given 1080
        // px of width and up to 20000 px of height; without this step shown() would return an
        // empty string.
        RecyclerView list = HallRoute.find(record.getWindow().getDecorView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return shown(list);
    }

    /** The intent as another screen receives it on a phone: its extras written out and read back. */
    private static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so the parcel must be rewound
        // to 0 before createFromParcel reads it back.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void theFilterCountsMyBidCarsAndItsPriceLimitCutsTheRecord() throws Exception {
        // Two seeded bids give the record its two cars, which matches the 共2辆 count checked on the
        // filter screen.
        anotherBuyerBids(server, "5001", 73000);
        anotherBuyerBids(server, "5002", 86000);
        SignedIn.login("13800000002", "qwe456");
        // what the 出价记录 push opens (BiddenActivity.start)
        BiddenActivity record = Robolectric.buildActivity(BiddenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BiddenActivity.class)).setup().get();
        // The record loads asynchronously, so the test polls until a row appears; each assertion
        // message prints the row text if it fails.
        SignedIn.await(() -> rows(record).contains("丰田 卡罗拉"));
        assertTrue(rows(record), rows(record).contains("大众 朗逸"));

        // The click starts the filter for a result, but the shadow only records the request, so
        // the test builds FilterActivity itself from a parceled copy of that intent, as a device
        // would deliver it.
        record.findViewById(R.id.radio_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(record).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, parceled(request.intent)).setup().get();
        TextView confirm = filter.findViewById(R.id.tv_car_num);
        SignedIn.settle();
        assertTrue(confirm.getText().toString(), confirm.getText().toString().contains("共2辆"));

        ((RangeBar) filter.findViewById(R.id.rb_price)).setRangePinsByIndices(0, 8);
        // With the price pins set to indices 0 and 8 just above, confirming sets the filter's
        // result code and result intent.
        confirm.performClick();
        // Delivers the filter's parceled result to the record's onActivityResult under the
        // original request intent, which completes the round trip the shadow skipped.
        shadowOf(record).receiveResult(request.intent, shadowOf(filter).getResultCode(), parceled(shadowOf(filter).getResultIntent()));
        SignedIn.settle();
        // Once a result has been applied, the filter radio button must be checked.
        assertTrue(((android.widget.RadioButton) record.findViewById(R.id.radio_filter)).isChecked());
        // The filtered list arrives asynchronously, so the test waits until 卡罗拉 is gone before
        // making the final checks.
        SignedIn.await(() -> !rows(record).contains("丰田 卡罗拉"));

        assertTrue(rows(record), rows(record).contains("大众 朗逸"));
        assertFalse(rows(record).contains("丰田 卡罗拉"));
    }
}
