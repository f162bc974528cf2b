/*
 * Tests the contacts step of the loan application. openTheStep saves the four steps before it,
 * waits until the hub enables the contacts entry, and keeps the step that entry opens. Rows are
 * filled through type and the relation pickers through firstRelation. contacts reads the server's
 * status so contactStatus can be checked: 1 after a full save, 0 when the save is held back. A
 * third test picks a phone number from a contacts provider registered for the test.
 */
package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.credit.activity.ContactsActivity;
import com.aldalor.netauction.credit.activity.ContactsActivityTest;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import unnamed.AppContext;

/** The 置车贷 contacts step, opened from the hub once the four steps before it are on the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsInfoActivityTest {
    private StandInSession session;
    /**
     * The step opened by openTheStep; type and firstRelation act on it.
     */
    private ContactsInfoActivity step;

    @Before
    public void openTheStep() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        session.keepCreditPreInfo();
        save("saveIdentifyCheckInformation", "idCard", "110101199003071234", "name", "张三");
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");
        save("saveBusinessInformation", "workCorp", "北京示例汽车贸易有限公司");
        save("saveMaterialInformation", "carStorePicName1", "store.jpg");

        ApplyCreditActivity hub = Robolectric.buildActivity(ApplyCreditActivity.class).setup().get();
        // The contacts entry is awaited because the hub enables it only after its status has
        // loaded.
        await(() -> hub.findViewById(R.id.goto_contact_info).isEnabled());
        hub.findViewById(R.id.goto_contact_info).performClick();
        step = StandInSession.open(hub, ContactsInfoActivity.class);
    }

    @After
    public void signOut() {
        // Clears the credit state kept on the AppContext singleton, so it does not carry into the
        // next test.
        AppContext.getInstance().setCreditPreInfo(null);
        AppContext.getInstance().setCreditStatus(null);
        session.close();
    }

    /**
     * Keys and values alternate in pairs; any resultCode other than 0 fails the setup.
     */
    private void save(String service, String... pairs) throws Exception {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addProperty(pairs[i], pairs[i + 1]);
        }
        assertEquals(0, session.call(service, params).get("resultCode").getAsInt());
    }

    private void type(int id, String text) {
        ((EditText) step.findViewById(id)).setText(text);
    }

    /** Opens the relation picker of the row and takes its first relation (亲属). */
    private void firstRelation(int row) {
        // The tap opens a relation popup; window_ok accepts its default, which is the first
        // relation.
        step.findViewById(row).performClick();
        shadowOf(step.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.window_ok).performClick();
    }

    private JsonObject contacts() throws Exception {
        // Returns the whole creditStatusDO, from which the tests read contactStatus.
        JsonObject status = session.call("getCreditBranchStatus", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonObject("resultData").getAsJsonObject("creditStatusDO");
        return status;
    }

    @Test
    public void threeContactsAreSavedAndTheBankCardStepFollows() throws Exception {
        // Rows two and three get a relation from firstRelation; row one is filled without opening
        // its picker.
        type(R.id.et_name1, "王五");
        type(R.id.et_phone1, "13900000001");
        type(R.id.et_name2, "赵六");
        type(R.id.et_phone2, "13900000002");
        firstRelation(R.id.ll_contact_relation2);
        type(R.id.et_name3, "钱七");
        type(R.id.et_phone3, "13900000003");
        firstRelation(R.id.ll_contact_relation3);

        step.findViewById(R.id.contacts_info_save_button).performClick();
        // A successful save closes the step and starts BankCardInfoActivity as the next step.
        await(step::isFinishing);

        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(BankCardInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, contacts().get("contactStatus").getAsInt());
    }

    @Test
    public void aContactPickedFromTheAddressBookFillsItsRow() {
        // Registers the test's AddressBook provider under the contacts authority, so the picker's
        // queries read its entries.
        Robolectric.setupContentProvider(ContactsActivityTest.AddressBook.class, ContactsContract.AUTHORITY);
        // The contacts permission is granted first so the picker can read the address book.
        shadowOf(step.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        step.findViewById(R.id.ib_name2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(step).getNextStartedActivityForResult();
        // The row-two contact button must start the picker for result with request code 101.
        assertEquals(101, pick.requestCode);
        // The picker is built from the exact intent the step started, then settled until its list
        // loads.
        ContactsActivity book = Robolectric.buildActivity(ContactsActivity.class, pick.intent).setup().get();
        settle();
        View row = StandInSession.withText(book.getWindow().getDecorView(), "赵强");
        // Climbs from the TextView holding the name to the list row that carries the click
        // listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        // Feeds the picker's result code and data back to the step, as Android would on return.
        shadowOf(step).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("13700000012", ((EditText) step.findViewById(R.id.et_phone2)).getText().toString());
    }

    @Test
    public void withoutTheThirdRelationNothingIsSent() throws Exception {
        type(R.id.et_name1, "王五");
        type(R.id.et_phone1, "13900000001");
        type(R.id.et_name2, "赵六");
        type(R.id.et_phone2, "13900000002");
        firstRelation(R.id.ll_contact_relation2);
        type(R.id.et_name3, "钱七");
        type(R.id.et_phone3, "13900000003");

        step.findViewById(R.id.contacts_info_save_button).performClick();
        settle();

        assertFalse(step.isFinishing());
        // Drains every intent the step started, accepting those without a component, and fails if
        // any one opens the bank card step.
        for (Intent next = shadowOf(step).getNextStartedActivity(); next != null; next = shadowOf(step).getNextStartedActivity()) {
            assertNotEquals(BankCardInfoActivity.class.getName(), next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
        // contactStatus must stay 0, so nothing reached the server.
        assertEquals(0, contacts().get("contactStatus").getAsInt());
    }
}
