/*
 * Checks the followed-cars screen end to end against a BackendStandIn server started for each test
 * and signed in as one user. The test follows two cars through BuyerApi and opens
 * MyFollowAcitivity. It counts the list rows that hold an item_title, then taps the action-bar
 * clear button and checks the confirm dialog's texts and layout. After confirming, it expects a
 * success toast and an empty list. A second activity built afterwards loads the follows again, so
 * the clearing is checked on the server as well as in the first screen's own list.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 我的关注: the followed cars, and clearing them all. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowAcitivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and its url goes into ApiUrls.apiHost before
        // login so every request in the test reaches it.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        // The manager singleton and the logged-in context are cleared before the server stops, so
        // the next test starts with no user and no cached center data.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Follows a car the way a car row's follow button does. */
    private static void follow(String auctionCarId) {
        // The callback runs asynchronously, so the result is handed over through an
        // AtomicReference and the test waits until it is set; a result code other than 0 fails at
        // the follow itself instead of later at the row count.
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        BuyerApi.getInstance().follow("test", "1", auctionCarId, new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        SignedIn.await(() -> answer.get() != null);
        assertEquals(0, answer.get().getResultCode());
    }

    /**
     * Counts only children that contain item_title, so views without a car title are not taken as
     * car rows; after the two follows the expected count is 2.
     */
    private static int carRows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_title) != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFollowedCarsAreListedAndClearedAllAtOnce() {
        follow("5001");
        follow("5002");
        MyFollowAcitivity follows = Robolectric.buildActivity(MyFollowAcitivity.class).setup().get();
        RecyclerView list = ScreenViews.rows(follows, 2);
        // rows is called again inside the wait because the list fills only after the follows load,
        // so asserting on the first layout could see 0.
        SignedIn.await(() -> carRows(ScreenViews.rows(follows, 2)) == 2);
        assertEquals(2, carRows(list));

        // Guides left over the screen would catch the tap meant for the clear button.
        ScreenViews.tapGuidesAway(follows);
        TextView clear = follows.findViewById(R.id.actionbar_btn2);
        assertEquals("清除关注", clear.getText().toString());
        ScreenViews.fingerTap(follows, clear);
        Dialog confirm = ShadowDialog.getLatestDialog();
        View window = confirm.getWindow().getDecorView();
        // title, then the question, then 取消 and 确定 side by side
        TextView title = ScreenViews.withText(window, "温馨提示"), cancel = ScreenViews.withText(window, "取消"), ok = ScreenViews.withText(window, "确定");
        // The question carries five ideographic spaces on each side, so withText must be given the
        // whole padded string to match.
        TextView question = ScreenViews.withText(window, "\u3000".repeat(5) + "您确定清除关注吗?" + "\u3000".repeat(5));
        List.of(title, question, cancel, ok).forEach(ScreenViews::assertWordWhole);
        ScreenViews.assertTopDown(title, question, cancel);
        ScreenViews.assertLeftToRight(cancel, ok);
        // on the dialog's own white, not on the followed cars beneath
        ScreenViews.assertOnWhite(question);
        // Taps the button whose text is the app's confirm string resource, the same button found
        // above by its text 确定.
        ScreenViews.fingerTap(confirm, ScreenViews.withText(window, follows.getString(R.string.confirm)));
        SignedIn.await(() -> "清除关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lays the list out again with 0 rows expected, so the count below reads the emptied list.
        ScreenViews.rows(follows, 0);
        assertEquals(0, carRows(list));

        // cleared on the server too
        MyFollowAcitivity again = Robolectric.buildActivity(MyFollowAcitivity.class).setup().get();
        // settle lets the new screen's load finish before counting; 0 rows there shows the server
        // no longer holds either follow.
        SignedIn.settle();
        assertEquals(0, carRows(ScreenViews.rows(again, 0)));
    }
}
