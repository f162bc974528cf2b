package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static com.aldalor.netauction.logistics.StandInSession.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 修改退款账户: a failed refund item of a deal is sent again to a new card. */
@RunWith(RobolectricTestRunner.class)
public class UpdataRefundInfoActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // Butter Knife's click debouncer is static and outlives each test; resetting it keeps a
        // tap still debounced from an earlier test from swallowing this test's first click.
        butterknife.internal.Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /**
     * Asks getTransactionList once per transStatus, 0 through 3, and returns the first row whose
     * transactionId matches, parsed with Gson. For example, a deal listed under status 2 is
     * returned after three calls. If the id is in none of the four lists, the test fails with an
     * AssertionError.
     */
    private Transaction deal(String id) throws Exception {
        for (int status = 0; status <= 3; status++) {
            JsonObject query = new JsonObject();
            query.addProperty("transStatus", status);
            for (JsonElement row : session.call("getTransactionList", query).getAsJsonObject("resultData").getAsJsonArray("list")) {
                if (id.equals(row.getAsJsonObject().get("transactionId").getAsString())) {
                    return new Gson().fromJson(row, Transaction.class);
                }
            }
        }
        throw new AssertionError("no deal " + id);
    }

    /** The view showing this text in one of the list's rows (bound as the list binds them), or null. */
    private static View rowButton(RefundProgressActivity screen, String text) {
        RecyclerView list = find(screen.getWindow().getDecorView());
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder bound at its position, not an on-screen child, so rows
            // scrolled out of view are checked too; the first row holding the text wins.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View found = withText(holder.itemView, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, or null; rowButton
     * relies on the screen's row list being the first one found.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFailedRefundGoesToTheNewCardOnceItsBankIsKnown() throws Exception {
        RefundProgressActivity progress = Robolectric.buildActivity(RefundProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundProgressActivity.class).putExtra("trans", deal("9001"))).setup().get();
        // The deal's 2600元 must be on screen first, so the rows exist before the button is looked
        // for.
        SignedIn.await(() -> texts(progress).contains("2600元"));
        rowButton(progress, "修改退款账户").performClick();
        // Peek rather than get leaves the request queued for SignedIn.open; the same intent is
        // handed back at the end so the result matches this request.
        Intent asked = shadowOf(progress).peekNextStartedActivityForResult().intent;
        UpdataRefundInfoActivity update = SignedIn.open(progress, UpdataRefundInfoActivity.class);
        assertEquals("卖家", ((TextView) update.findViewById(R.id.user_name)).getText().toString());

        // no bank looked up yet: refused
        ((EditText) update.findViewById(R.id.user_bank_num)).setText("6222021234567890");
        update.findViewById(R.id.re_refound_btn).performClick();
        assertEquals("请输入正确的银行卡信息", ShadowToast.getTextOfLatestToast());

        // a second after typing, the card's bank is looked up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SignedIn.await(() -> "中国工商银行".equals(((TextView) update.findViewById(R.id.user_bank)).getText().toString()));
        // shortened below a card number: that bank no longer holds, refused again
        ((EditText) update.findViewById(R.id.user_bank_num)).setText("622202123456");
        // The count proves a new toast appears, since its text matches the earlier refusal.
        int toasts = ShadowToast.shownToastCount();
        ScreenViews.fingerTap(update, update.findViewById(R.id.re_refound_btn));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请输入正确的银行卡信息", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.user_bank_num)).setText("6222021234567890");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SignedIn.await(() -> "中国工商银行".equals(((TextView) update.findViewById(R.id.user_bank)).getText().toString()));
        update.findViewById(R.id.re_refound_btn).performClick();
        SignedIn.await(update::isFinishing);
        // 106452 is the code the progress screen is given back below.
        assertEquals(106452, shadowOf(update).getResultCode());

        shadowOf(progress).receiveResult(asked, 106452, null);
        SignedIn.await(() -> rowButton(progress, "退款中（中国工商银行 尾号7890）") != null);
        // Once resent, the row offers no further change of account.
        assertTrue(rowButton(progress, "修改退款账户") == null);
    }
}
