package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.bidScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** 影响出价的因素: the open auction screen's link asks which causes influenced the buyer's bid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MingBeatBidCauseTest {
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

    /** Taps the link in the cause text; returns the dialog it opens. */
    private static Dialog openCauses(MingBeatActivity screen) {
        TextView link = screen.findViewById(R.id.tv_bid_caurse);
        assertEquals(View.VISIBLE, link.getVisibility());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        SignedIn.settle();
        // Relies on the cause dialog being the newest dialog shown at this point.
        return ShadowDialog.getLatestDialog();
    }

    private static TextView tag(Dialog dialog, String name) {
        ViewGroup tags = dialog.findViewById(R.id.flowlayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = tags.getChildAt(i).findViewById(R.id.tv_tab);
            if (name.equals(text.getText().toString())) {
                return text;
            }
        }
        // No tag with that text, including a dialog with no tags at all, fails the test with the
        // missing name.
        throw new AssertionError("no cause " + name);
    }

    /** Taps a cause as a finger does: the tag must lie whole within the shown list of causes. */
    private static void tap(Dialog dialog, String name) {
        TextView text = tag(dialog, name);
        Rect list = new Rect();
        Rect shown = new Rect();
        assertTrue(dialog.findViewById(R.id.flowlayout).getGlobalVisibleRect(list));
        // A zero size or a false visible rect means the tag was never laid out or is wholly
        // clipped.
        assertTrue(name, text.getWidth() > 0 && text.getHeight() > 0 && text.getGlobalVisibleRect(shown));
        // A visible height equal to the full height rules out a tag cut off at the top or bottom.
        assertEquals(name, text.getHeight(), shown.height());
        // The tag's visible rect must also sit inside the list's own visible rect, not just
        // somewhere on screen.
        assertTrue(name, list.contains(shown));
        text.performClick();
    }

    private static void submit(Dialog dialog, String other) {
        ((EditText) dialog.findViewById(R.id.et_other_caurse)).setText(other);
        dialog.findViewById(R.id.tv_bid_caurse_submit).performClick();
        SignedIn.settle();
    }

    @Test
    public void theChosenCausesAreSentAndComeBackChosenNextTime() {
        MingBeatActivity screen = bidScreen(MingBeatActivity.class, "13800000001", "abc123", "本田 思域 2018款 220TURBO CVT");
        Dialog dialog = openCauses(screen);
        // the close icon at the top end, the causes, the other cause, then 提交
        View close = dialog.findViewById(com.easemob.easeui.R.id.close), submit = dialog.findViewById(R.id.tv_bid_caurse_submit);
        ScreenViews.assertTopDown(close, (View) dialog.findViewById(R.id.flowlayout).getParent(), dialog.findViewById(R.id.et_other_caurse), submit);
        // The submit button's right edge lines up with the close icon's right edge.
        assertEquals(ScreenViews.inWindow(submit).right, ScreenViews.inWindow(close).right);
        // the empty other-cause field hints what it asks for
        EditText other = dialog.findViewById(R.id.et_other_caurse);
        assertEquals("", other.getText().toString());
        assertEquals("请输入其他原因", String.valueOf(other.getHint()));
        ScreenViews.assertRoomFor(other, "请输入其他原因");
        // Each of the five causes turns selected on its first tap.
        for (String cause : new String[] {"车况", "价格", "车源地", "手续", "其他"}) {
            tap(dialog, cause);
            assertTrue(cause, tag(dialog, cause).isSelected());
        }
        // A second tap clears a cause, so 车况 and 其他 are deselected, leaving 价格, 车源地 and 手续 to be
        // sent.
        tap(dialog, "车况");
        tap(dialog, "其他");

        // The free text is sent even though its tag, 其他, is now deselected, and it comes back in
        // the reopened field.
        submit(dialog, "车况一般");

        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Reopening shows what was sent: the three causes still selected, the two cleared ones
        // not, and the free text restored.
        Dialog again = openCauses(screen);
        assertTrue(tag(again, "价格").isSelected());
        assertTrue(tag(again, "车源地").isSelected());
        assertTrue(tag(again, "手续").isSelected());
        assertFalse(tag(again, "车况").isSelected());
        assertFalse(tag(again, "其他").isSelected());
        assertEquals("车况一般", ((EditText) again.findViewById(R.id.et_other_caurse)).getText().toString());
    }

    @Test
    public void noCauseOrAFreeTextNotInChineseIsRefusedOnTheScreen() {
        MingBeatActivity screen = bidScreen(MingBeatActivity.class, "13800000001", "abc123", "本田 思域 2018款 220TURBO CVT");
        Dialog dialog = openCauses(screen);

        // No tag selected and an empty free text give the first refusal.
        submit(dialog, "");
        assertEquals("请选择原因项或输入原因项", ShadowToast.getTextOfLatestToast());
        // Latin letters in the free text are refused as not Chinese.
        submit(dialog, "price");
        assertEquals("请输入中文", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the dialog.
        assertTrue(dialog.isShowing());
    }
}
