/*
 * Opens the store-address editor directly with the Bundle it reads, edits an existing store's
 * detail, and checks both the empty-detail toast and what the backend saved. The bundle marks the
 * screen as editing, with isAddAddress false, and carries the MentionAddress. The region is shown
 * on its own and taken off the front of the detail field. The saved record joins the region to the
 * detail, dropping the space typed in the field.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.MentionAddress;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 维护提车地址 (no launcher: its manifest intent with the Bundle "bundle" it reads): editing a store's address. */
@RunWith(RobolectricTestRunner.class)
public class MaintainAddressActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // ButterKnife's click debouncer is static, so it is reset to keep an earlier test's click
        // from blocking this test's first one.
        butterknife.internal.Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    @Test
    public void anEditedDetailIsSavedAfterTheRegionAndTheEditorReturns103() throws Exception {
        MentionAddress store = new MentionAddress();
        store.setId(302);
        store.setRegion("北京市");
        store.setRegionId(110100);
        store.setDetailAddress("北京市朝阳区安立路甲52号");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAddAddress", false);
        bundle.putSerializable("mentionAddress", store);
        MaintainAddressActivity editor = Robolectric.buildActivity(MaintainAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintainAddressActivity.class).putExtra("bundle", bundle)).setup().get();
        EditText detail = editor.findViewById(R.id.et_detail_address);
        assertEquals("北京市", ((TextView) editor.findViewById(R.id.tv_select_city)).getText().toString());
        // The stored detail begins with the region 北京市, which the editor drops from the field.
        assertEquals("朝阳区安立路甲52号", detail.getText().toString());

        detail.setText("");
        editor.findViewById(R.id.actionbar_btn2).performClick();
        // An empty detail is refused with a toast and the screen stays open.
        assertEquals("请输入详细地址。", ShadowToast.getTextOfLatestToast());

        detail.setText("朝阳区 安立路甲60号");
        editor.findViewById(R.id.actionbar_btn2).performClick();
        SignedIn.await(editor::isFinishing);
        // 103 is the result code the editor leaves after a successful save.
        assertEquals(103, shadowOf(editor).getResultCode());

        String saved = null;
        // Reads the buyer's store list back and keeps the detail of id 302. If that store is
        // absent, saved stays null and the assertion fails.
        for (JsonElement e : session.call("getAddressListByBuyerId", new JsonObject())
                .getAsJsonObject("resultData").getAsJsonArray("myStoreList")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 302) {
                saved = e.getAsJsonObject().get("detailAddress").getAsString();
            }
        }
        assertEquals("北京市朝阳区安立路甲60号", saved);
    }
}
