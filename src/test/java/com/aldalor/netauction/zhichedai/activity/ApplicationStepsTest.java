/*
 * Drives two steps of the loan application in Robolectric: personal information and qualification
 * photos. Each step is reached as a user reaches it: the hub is built, its entry is awaited until
 * enabled and clicked, and the started step is opened. Steps that are not under test are written
 * straight to the server through save. signIn calls keepCreditPreInfo, and signOut clears
 * creditPreInfo and creditStatus on the AppContext singleton, so that state does not leak into the
 * next test.
 */
package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AreaTableManager;

/** The 置车贷 hub's 个人信息 and 资质照片 steps, filled on their screens and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStepsTest {
    /**
     * Signed in fresh before each test and closed after it, once the AppContext state is cleared.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        session.keepCreditPreInfo();
    }

    @After
    public void signOut() {
        AppContext.getInstance().setCreditPreInfo(null);
        AppContext.getInstance().setCreditStatus(null);
        session.close();
    }

    /** The hub, as the 置车贷 row opens it, and the step its entry opens. */
    private static <T extends Activity> T step(int entry, Class<T> type) {
        // A new hub is built for each call. Its entries may still be disabled right after setup,
        // so the click waits until the chosen entry is enabled.
        ApplyCreditActivity hub = Robolectric.buildActivity(ApplyCreditActivity.class).setup().get();
        await(() -> hub.findViewById(entry).isEnabled());
        hub.findViewById(entry).performClick();
        return StandInSession.open(hub, type);
    }

    /**
     * pairs alternate key and value: save("x", "a", "1", "b", "2") sends {"a":"1","b":"2"}. An odd
     * count throws ArrayIndexOutOfBoundsException. Any resultCode other than 0 fails the test.
     */
    private void save(String service, String... pairs) throws Exception {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addProperty(pairs[i], pairs[i + 1]);
        }
        assertEquals(0, session.call(service, params).get("resultCode").getAsInt());
    }

    @Test
    public void thePersonalInfoNamesAnEmptyFieldAndIsSaved() throws Exception {
        AtomicBoolean tables = new AtomicBoolean();
        // The area tables load asynchronously. The test waits for their callback before opening
        // the step, whose address picker is used later on.
        AreaTableManager.getInstance().initAsync(false, () -> tables.set(true));
        await(tables::get);
        PersonalInfoActivity step = step(R.id.goto_personal_info, PersonalInfoActivity.class);
        // These four choices are what the last assertion finds kept as eduExp 本科, marryStatus 0
        // and estateInformation 2.
        step.findViewById(R.id.education_btn3).performClick();
        step.findViewById(R.id.marry_condion2).performClick();
        step.findViewById(R.id.no_house).performClick();
        step.findViewById(R.id.no_loan).performClick();
        assertTrue(((RadioButton) step.findViewById(R.id.education_btn3)).isChecked());
        // an ID photo from the album is kept in the app's own folder
        step.findViewById(R.id.scan_front_card).performClick();
        StandInSession.tapInLatestPopup(R.id.btn_pop_album);
        // The album answer is a generated 64 by 40 image, which the step must copy to
        // buyerCP_card_front.jpg in the app's file path.
        StandInSession.answerAlbum(step, "card.jpg", 64, 40);
        assertTrue(new File(AppUtils.getFilePath("buyerCP_card_front.jpg", step)).exists());

        // The first save comes before any address is entered, so it must be refused with a toast
        // asking for the detailed living address.
        step.findViewById(R.id.personal_info_save_button).performClick();
        assertTrue(ShadowToast.showedToast("请输入居住详细地址"));

        step.findViewById(R.id.live_address_layout).performClick();
        // Confirms the address picker with whatever it selects by default; the detail, phone and
        // loan amount are typed after it.
        shadowOf(step.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.window_ok).performClick();
        ((EditText) step.findViewById(R.id.live_address_detail)).setText("建国路 1 号");
        ((EditText) step.findViewById(R.id.live_phone)).setText("01088886666");
        ((EditText) step.findViewById(R.id.loan_price)).setText("50");
        step.findViewById(R.id.personal_info_save_button).performClick();
        // A successful save closes the step, which then starts OperaterInfoActivity as the next
        // one.
        await(step::isFinishing);

        assertEquals(OperaterInfoActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        String kept = session.call("getPersonalInformation", new JsonObject()).toString();
        assertTrue(kept, kept.contains("\"eduExp\":\"本科\"") && kept.contains("\"marryStatus\":0") && kept.contains("\"estateInformation\":2"));
    }

    @Test
    public void theQualificationPhotosAreUploadedAndServed() throws Exception {
        // The personal and business steps are saved first, so the hub enables the aptitude entry
        // that step waits for.
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");
        save("saveBusinessInformation", "workCorp", "北京示例汽车贸易有限公司");
        AptitudeInfoActivity step = step(R.id.goto_aptitude_info, AptitudeInfoActivity.class);
        // Saving with no photo at all must be refused with 必填信息请填写完整.
        step.findViewById(R.id.apptitude_credit_save_button).performClick();
        assertEquals("必填信息请填写完整", ShadowToast.getTextOfLatestToast());

        // Three store photos and one licence photo. The server reply is expected to put 3 photos
        // in result1 and the licence photo in result2.
        int[] slots = {R.id.check_car_store_pic1, R.id.check_car_store_pic2, R.id.check_car_store_pic3, R.id.check_operate_license_pic1};
        for (int slot : slots) {
            step.findViewById(slot).performClick();
            StandInSession.tapInLatestPopup(R.id.btn_pop_album);
            // The file name includes the slot's resource id, so each of the four picks has a name
            // of its own.
            StandInSession.answerAlbum(step, "shot" + slot + ".jpg", 64, 48);
        }
        // the save button takes one tap a second
        Thread.sleep(1000);
        // This second tap must succeed, close the step and start ContactsInfoActivity.
        step.findViewById(R.id.apptitude_credit_save_button).performClick();
        await(step::isFinishing);

        assertEquals(ContactsInfoActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        // The photo lists sit two resultData levels deep in the reply.
        JsonObject kept = session.call("getQualificationInformation", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonObject("resultData");
        assertEquals(3, kept.getAsJsonObject("result1").getAsJsonArray("photolist").size());
        String url = kept.getAsJsonObject("result2").getAsJsonArray("photolist").get(0).getAsJsonObject().get("url").getAsString();
        // Downloads the first licence photo from the URL the server gave. Its first two bytes must
        // be 0xFF 0xD8, the JPEG start-of-image marker, which shows the stored file is the
        // uploaded image.
        try (InputStream photo = new URL(url).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, photo.read(head));
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        }
    }
}
