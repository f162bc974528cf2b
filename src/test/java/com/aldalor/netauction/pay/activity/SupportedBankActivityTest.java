/*
 * Tests BankActivity, which lists banks for a mode the caller passes in. In pay mode the list
 * comes with the app, while in jiupay mode it comes from the server. The first test shows this by
 * removing one bank from the server seed: the bundled list keeps five entries and the server list
 * has four. In loan mode the screen is started for a result, ticks the bank the caller named, and
 * returns the tapped row's Bank as the Bank extra with RESULT_OK. signedInCaller, loadedList and
 * row share the setup: sign in, wait for the adapter's data, lay out the list, and map a data
 * index past the header rows.
 */
package com.aldalor.netauction.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Bank;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BaseRecyclerAdapter;

/** The supported-bank lists of the pay screens and of the loan account choice. */
@RunWith(RobolectricTestRunner.class)
public class SupportedBankActivityTest {
    private BackendStandIn server;

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private Activity signedInCaller(BackendStandIn standIn) {
        // Stored in the field that stopServer stops after the test.
        server = standIn;
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        SignedIn.settle();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static RecyclerView loadedList(BankActivity screen, int banks) {
        RecyclerView list = ((PullToRefreshRecycleView) screen.findViewById(R.id.recycle_view)).getRefreshableView();
        // Waits for at least banks data rows, then measures and lays out the list at 1080 by 8000
        // px so each row gets bound and findViewHolderForAdapterPosition can return it.
        SignedIn.await(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount() >= banks);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View row(RecyclerView list, int index) {
        // Adapter positions count the header rows first, so data index 0 sits at position
        // getHeaderCount().
        int position = ((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderCount() + index;
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void lianLianBanksComeWithTheAppAndJiuPaiBanksFromTheServer() throws Exception {
        // Dropping the server's fifth bank (index 4) leaves four, which tells the server list
        // apart from the bundled list of five.
        Activity payScreen = signedInCaller(SignedIn.serverWith(seed -> seed.getAsJsonArray("banks").remove(4)));

        BankActivity.start(payScreen, "pay");
        BankActivity lianLian = SignedIn.open(payScreen, BankActivity.class);
        RecyclerView list = loadedList(lianLian, 5);
        assertEquals(5, ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount());
        assertEquals("招商银行", text(row(list, 4), R.id.tv_bank_name));
        assertEquals("单笔限额50000，日累积限额200000", text(row(list, 0), R.id.tv_bank_limit));

        BankActivity.start(payScreen, "jiupay");
        BankActivity jiuPai = SignedIn.open(payScreen, BankActivity.class);
        list = loadedList(jiuPai, 4);
        // One more settle lets any further reply land before the count is checked, so four is the
        // final count and not a passing one.
        SignedIn.settle();
        assertEquals(4, ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount());
        assertEquals("中国建设银行", text(row(list, 3), R.id.tv_bank_name));
    }

    @Test
    public void theLoanAccountBankIsPickedWithTheCurrentOneTicked() throws Exception {
        Activity loanForm = signedInCaller(BackendStandIn.start(0));

        BankActivity.startForResult(loanForm, 1547, "loan", "中国银行");
        Intent intent = shadowOf(loanForm).getNextStartedActivityForResult().intent;
        BankActivity screen = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        RecyclerView list = loadedList(screen, 5);

        // The caller named the bank at data index 2, so that row shows the tick and row 0 does
        // not.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_right_tick).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_right_tick).getVisibility());
        row(list, 3).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bank picked = (Bank) shadowOf(screen).getResultIntent().getSerializableExtra("Bank");
        assertEquals("中国建设银行", picked.getName());
    }
}
