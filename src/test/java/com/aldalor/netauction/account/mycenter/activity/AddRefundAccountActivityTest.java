/*
 * Tests adding a receiving account on AddRefundAccountActivity against a BackendStandIn server,
 * signed in as the seed user before each test. The screen is opened with extra "from" set to 1,
 * and the holder name is awaited from the server. The bank is looked up by calling the card
 * field's focus-change listener directly, since no focus moves in the test. On success the result
 * code is 1 and the result intent carries the account list under "List". Debouncer.reset is called
 * between clicks so ButterKnife's click debouncing does not drop a click that follows soon after
 * another.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.AccountListModel;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 添加收款账户: the holder is the user, the bank follows from the card number, and the new account goes back. */
@RunWith(RobolectricTestRunner.class)
public class AddRefundAccountActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Reset before login, whose button click also goes through ButterKnife's debouncer.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCardIsLookedUpAndAddedAsTheUsersAccount() {
        // as the receive-funds screen's "add account" opens it
        AddRefundAccountActivity add = Robolectric.buildActivity(AddRefundAccountActivity.class,
                new Intent().putExtra("from", 1)).setup().get();
        TextView owner = add.findViewById(R.id.card_owner_text);
        // The holder field fills from the server's answer, so it is awaited; 张三 is the seed user's
        // name.
        SignedIn.await(() -> "张三".equals(owner.getText().toString()));

        // nothing is sent without a branch
        add.findViewById(R.id.next_button).performClick();
        // An empty branch stops the send with a toast, checked without waiting.
        assertEquals("请输入开户支行", ShadowToast.getTextOfLatestToast());
        SignedIn.settle();
        // Settles first so any answer in flight lands, then re-enables clicks for the next tap.
        Debouncer.reset();

        EditText card = add.findViewById(R.id.bandcard_num_et);
        TextView bank = add.findViewById(R.id.selected_bankcard_no_tv);
        // leaving the field looks the bank up; a number of no bank says so in red
        card.setText("9999990000000001");
        // hasFocus false acts as the user leaving the field, which starts the bank lookup.
        card.getOnFocusChangeListener().onFocusChange(card, false);
        SignedIn.await(() -> "未查询到此卡号的银行信息".equals(bank.getText().toString()));
        // The not-found message is also marked by red text.
        assertEquals(Color.RED, bank.getCurrentTextColor());
        // the not-found text is no bank to send, and the button stays usable
        ((EditText) add.findViewById(R.id.open_bank_name_tv)).setText("北京分行");
        ScreenViews.fingerTap(add, add.findViewById(R.id.next_button));
        // With the bank still showing the not-found text, nothing is sent and the button stays
        // enabled for a retry.
        assertTrue(add.findViewById(R.id.next_button).isEnabled());
        Debouncer.reset();
        // A number the server maps to 中国工商银行.
        card.setText("6222020000000001");
        card.getOnFocusChangeListener().onFocusChange(card, false);
        SignedIn.await(() -> "中国工商银行".equals(bank.getText().toString()));

        ((EditText) add.findViewById(R.id.open_bank_name_tv)).setText("北京分行");
        add.findViewById(R.id.next_button).performClick();
        // Result code 1 is set only once the server has accepted the account.
        SignedIn.await(() -> shadowOf(add).getResultCode() == 1);
        assertEquals(View.VISIBLE, add.findViewById(R.id.add_success).getVisibility());
        // The returned list holds exactly the one new account, with the bank found by the lookup.
        List<AccountListModel> accounts = (List<AccountListModel>) shadowOf(add).getResultIntent().getSerializableExtra("List");
        assertEquals(1, accounts.size());
        assertEquals("中国工商银行", accounts.get(0).getAccountBank());
    }
}
