/*
 * Opens the 抢红包排行 ranking screen against a local backend that signs the user in before each test.
 * It waits until the user's own rank is filled, then checks the ranking list, the rank, the amount
 * and the hidden hall button. The date popup from the action button is then driven through its
 * adapter, and picking its only day closes the popup and reloads the same day's ranking.
 */
package com.aldalor.netauction.home.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** 抢红包排行: the day's ranking with the user's own rank, and another day picked from the server's dates. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketForBiddingActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Reads a TextView's text by id, so a missing id or a view that is not a TextView fails the
     * test.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankingShowsTheUsersRankAndADayPickedReloadsIt() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketForBiddingActivity.start(caller);
        RedPacketForBiddingActivity ranking = SignedIn.open(caller, RedPacketForBiddingActivity.class);
        // The rank field fills only after the ranking loads, so its text becoming non-empty marks
        // the end of the load.
        SignedIn.await(() -> text(ranking, R.id.tv_my_rank).length() > 0);

        assertEquals(View.VISIBLE, ranking.findViewById(R.id.ll_red_packet_rank).getVisibility());
        // Five entries in the ranking list, rank 1 and amount 5200 are what the tests expect the
        // backend to return for the signed-in user.
        assertEquals(5, ((RecyclerView) ranking.findViewById(R.id.rv_red_packet)).getAdapter().getItemCount());
        assertEquals("1", text(ranking, R.id.tv_my_rank));
        assertEquals("5200", text(ranking, R.id.tv_my_money));
        assertEquals(View.GONE, ranking.findViewById(R.id.tv_go_to_hall).getVisibility());

        ranking.findViewById(R.id.actionbar_btn2).performClick();
        // The date popup is taken as the application's latest popup, so it must be the last popup
        // shown.
        PopupWindow dates = shadowOf(ranking.getApplication()).getLatestPopupWindow();
        RecyclerView list = dates.getContentView().findViewById(R.id.rv_red_packet_date);
        ScreenViews.assertOnWhite(list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The server offers a single day, so the popup's list holds one item.
        assertEquals(1, adapter.getItemCount());
        // A holder for position 0 is created and bound through the adapter, which yields the day's
        // row view without relying on the popup's layout pass.
        RecyclerView.ViewHolder day = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(day, 0);
        day.itemView.findViewById(R.id.rv_red_packet_date).performClick();
        SignedIn.settle();

        // Picking a day closes the popup; the action button then reads 今日 and the reloaded ranking
        // still shows rank 1.
        assertEquals(false, dates.isShowing());
        assertEquals("今日", text(ranking, R.id.actionbar_btn2));
        assertEquals("1", text(ranking, R.id.tv_my_rank));
    }
}
