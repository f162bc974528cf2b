/*
 * Drives the emergency-contact screen under a signed-in session. Setup starts the screen from a
 * blank host activity. Each test fills contact rows through the contact helper and taps the apply
 * button. It then checks one of two outcomes: the screen finishing, with the app marked
 * initialized and the server reporting the contacts, or a toast naming the missing field while the
 * screen stays open.
 */
package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;

/** 紧急联系人 after agreeing to the 置车贷 authorization: three contacts with a relation each. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {
    private StandInSession session;
    private SelectContactActivity screen;

    @Before
    public void signIn() throws Exception {
        // Signing in first gives every server call the screen makes a session to run under.
        session = StandInSession.signIn("13800000001", "abc123");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is reached through its own start method on a blank host, so the intent start
        // builds is the one the screen reads.
        SelectContactActivity.start(home);
        screen = StandInSession.open(home, SelectContactActivity.class);
    }

    @After
    public void signOut() {
        // AppContext is a shared singleton and a successful submit sets this flag, so it is reset
        // before the next test runs.
        AppContext.getInstance().setInitialized(false);
        session.close();
    }

    /**
     * Fills one contact: name and phone text, then the relation through its popup. The three ids
     * must belong to the same contact number, or the fields of two contacts get mixed.
     */
    private void contact(int name, String who, int phone, String mobile, int relationRow) {
        ((EditText) screen.findViewById(name)).setText(who);
        ((EditText) screen.findViewById(phone)).setText(mobile);
        // the relation row opens its picker; 确定 takes the first relation
        screen.findViewById(relationRow).performClick();
        // Reads the latest popup window, so this works only right after the relation row's click
        // has opened the picker.
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.window_ok).performClick();
    }

    @Test
    public void threeContactsAreSubmittedAndTheAccountIsSetUp() throws Exception {
        contact(R.id.et_name1, "王芳", R.id.et_phone1, "13900000011", R.id.ll_contact_relation1);
        contact(R.id.et_name2, "赵强", R.id.et_phone2, "13900000012", R.id.ll_contact_relation2);
        contact(R.id.et_name3, "钱伟", R.id.et_phone3, "13900000013", R.id.ll_contact_relation3);
        // The picker's first relation is 配偶, so confirming it without choosing gives each contact
        // that relation.
        assertEquals("配偶", ((android.widget.TextView) screen.findViewById(R.id.tv_relation1)).getText().toString());

        screen.findViewById(R.id.btn_apply_credit).performClick();
        // The screen finishes only after the submit has been accepted, so waiting on isFinishing
        // waits for the server's answer.
        await(screen::isFinishing);

        assertTrue(AppContext.getInstance().isInitialized());
        // The status object sits two resultData levels deep in the response. A contactStatus of 1
        // is what a recorded submission leaves.
        JsonObject status = session.call("getCreditBranchStatus", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonObject("resultData").getAsJsonObject("creditStatusDO");
        assertEquals(1, status.get("contactStatus").getAsInt());
    }

    @Test
    public void aContactWithoutARelationIsAskedFor() {
        contact(R.id.et_name1, "王芳", R.id.et_phone1, "13900000011", R.id.ll_contact_relation1);
        ((EditText) screen.findViewById(R.id.et_name2)).setText("赵强");
        ((EditText) screen.findViewById(R.id.et_phone2)).setText("13900000012");

        screen.findViewById(R.id.btn_apply_credit).performClick();
        // Lets the click's queued work run before the toast is read.
        settle();

        // The second contact has a name and phone but no relation, so validation stops at that row
        // with this message. The third contact is never reached.
        assertEquals("请输入第二紧急联系人关系", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
