package com.aldalor.netauction.auctionhall.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.speechrecognizer.iflytek.voicedictation.VoiceDictationActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.FilterOption;
import unnamed.LocalBroadcastHelper;

/** The home search screen: a typed or dictated phrase goes back to the home as the hall's filter. */
@RunWith(RobolectricTestRunner.class)
public class EditSearchViewActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // Every test here starts signed in, so the login is done once in setup.
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static EditSearchViewActivity open(int type) {
        // Type 0 opens plain text search; type 1 starts dictation straight away, as the voice test
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSearchViewActivity.class).putExtra("type", type);
        EditSearchViewActivity search = Robolectric.buildActivity(EditSearchViewActivity.class, intent).setup().get();
        SignedIn.settle();
        return search;
    }

    private static String returnedPhrase(Activity search) {
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The phrase travels as a serializable FilterOption under "search_content", and its name
        // is the searched text.
        return ((FilterOption) shadowOf(search).getResultIntent().getSerializableExtra("search_content")).getName();
    }

    @Test
    public void enterSendsTheTypedPhraseBackAndABlankOneIsRefused() {
        EditSearchViewActivity search = open(0);
        EditText field = search.findViewById(R.id.et_search);

        // A phrase of only spaces is refused with a toast, and the screen stays open.
        field.setText("   ");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        // Spaces around the phrase are trimmed before it is sent back.
        field.setText(" 卡罗拉 ");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("卡罗拉", returnedPhrase(search));
    }

    @Test
    public void voiceSearchOpensDictationAndSendsItsTextBack() {
        EditSearchViewActivity search = open(1);
        assertEquals(VoiceDictationActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // The dictation result reaches the screen as a local broadcast with this action and extra
        // key, which it hears while open.
        LocalBroadcastHelper.getInstance(search).sendBroadcast(new Intent("action_get_Voice_dictation_result")
                .putExtra("VoiceDictationResult", "宝马"));
        SignedIn.settle();

        assertEquals("宝马", returnedPhrase(search));
        assertEquals("宝马", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void withTheKeyboardUpTheSearchGoesOnAndOffersVoiceSearchAboveIt() {
        EditSearchViewActivity search = open(0);
        View window = search.getWindow().getDecorView();
        Rect atRest = new Rect();
        window.getWindowVisibleDisplayFrame(atRest);
        // The gap below the visible frame at rest, e.g. 0 px when the frame reaches the window's
        // bottom or 126 px with a bar below it, is subtracted from the keyboard height later.
        int baseline = window.getHeight() - atRest.bottom;

        // Tapping the field brings up a 900 px keyboard: the window's visible frame loses its bottom 900 px,
        // and the next layout pass tells the screen. (Only that pass is run: while the keyboard is up, the
        // screen sets the entrance's layout params on every pass, which asks for another.)
        EditText field = search.findViewById(R.id.et_search);
        field.requestFocus();
        field.performClick();
        // Shrinking the display by 900 px is how the keyboard is faked; the screen reads it as a
        // smaller visible frame.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(atRest.height() - 900);
        window.getViewTreeObserver().dispatchOnGlobalLayout();

        View entrance = search.findViewById(R.id.rl_voice_dictation_entrance);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        assertNotNull(ScreenViews.withText(entrance, "语音搜索"));
        // The margin is the keyboard minus the resting gap: with a 126 px gap, 900 − 126 = 774.
        assertEquals(900 - baseline, ((RelativeLayout.LayoutParams) entrance.getLayoutParams()).bottomMargin);
        // laid out once more, it shows whole just above the keyboard
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        Rect shown = new Rect();
        assertTrue(entrance.getGlobalVisibleRect(shown));
        assertEquals(entrance.getHeight(), shown.height());
        // The entrance's bottom sits exactly at the keyboard's top edge, window height minus 900.
        assertEquals(window.getHeight() - 900, shown.bottom);

        field.setText("卡罗拉");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("卡罗拉", returnedPhrase(search));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheTitlesVoiceIconOpensDictation() {
        // Built with no intent, so no type extra is passed to this screen.
        ActivityController<EditSearchViewActivity> screen = Robolectric.buildActivity(EditSearchViewActivity.class).setup();
        EditSearchViewActivity search = screen.get();
        View voice = search.findViewById(R.id.iv_voice_search);
        assertTrue(ScreenViews.shownWhole(voice));

        ScreenViews.fingerTap(search, voice);
        // The tap on the title's voice icon starts dictation as the screen's next activity.
        assertEquals(VoiceDictationActivity.class.getName(), ScreenViews.next(search).getComponent().getClassName());
        // closed, so it no longer hears the later tests' dictation results
        screen.pause().stop().destroy();
    }
}
