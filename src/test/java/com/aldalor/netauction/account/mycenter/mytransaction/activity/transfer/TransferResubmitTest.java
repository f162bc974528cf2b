/*
 * Drives the transfer-proof resubmission screen against a BackendStandIn server whose seed holds
 * deal 9001 with a proof carrying a note, three photo URLs, a deny reason and status 4. The
 * @Before hook edits that seed and then signs in, so the screen opens on the turned-down proof.
 * The test replaces only the registration transfer-page photo, submits, and reads the proof back
 * through the buyer API to see which URLs changed. The @After hook signs out and stops the server.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.model.TransferProof;
import com.google.gson.Gson;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.ResponseCallback;

/** 过户凭证重新提交: a proof the platform turned down shows its reason and photos; one new photo is enough. */
@RunWith(RobolectricTestRunner.class)
public class TransferResubmitTest {
    /**
     * The deny reason seeded into the proof; the screen must show exactly this text.
     */
    private static final String DENIED = "登记证过户页不清晰";
    private BackendStandIn server;
    private JsonObject deal;

    @Before
    public void signIn() throws Exception {
        // Each test starts with the click debouncer reset, so its first performClick is not
        // dropped as a repeat.
        butterknife.internal.Debouncer.reset();
        // The lambda finds deal 9001 in the seed's deals array and keeps a reference in the deal
        // field; the test later maps that same JSON onto the Transaction that launches the screen.
        server = SignedIn.serverWith(seed -> {
            for (JsonElement e : seed.getAsJsonArray("deals")) {
                if ("9001".equals(e.getAsJsonObject().get("transactionId").getAsString())) {
                    deal = e.getAsJsonObject();
                }
            }
            JsonObject proof = new JsonObject();
            proof.addProperty("proofNote", "已过户");
            proof.addProperty("transferProofUrl", "http://127.0.0.1:1/proof/9001/0.jpg");
            proof.addProperty("regPageOneTwoUrl", "http://127.0.0.1:1/proof/9001/1.jpg");
            proof.addProperty("regTransferUrl", "http://127.0.0.1:1/proof/9001/2.jpg");
            proof.addProperty("proofStatus", 4);
            proof.addProperty("denyReasonDesc", DENIED);
            deal.add("transferProof", proof);
            // The status is set both on the proof and on the deal itself.
            deal.addProperty("proofStatus", 4);
        });
        // Set before signing in, so the client's calls from login onward go to this server.
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void signOut() {
        // Signs out before the server stops, so no session carries into the next test.
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The deal's transfer proof the stand-in keeps, asked as the signed-in buyer. */
    public static TransferProof storedProof(String transactionId) {
        // The answer may arrive on another thread, so it goes through an AtomicReference that
        // await polls until it is set.
        AtomicReference<Result<TransferProof>> answer = new AtomicReference<>();
        BuyerApi.getInstance().toProofModPage("test", transactionId, 1, 4, new ResponseCallback<Result<TransferProof>>() {
            @Override
            public void onSuccess(Result<TransferProof> result) {
                answer.set(result);
            }
        });
        SignedIn.await(() -> answer.get() != null);
        // Only the payload is returned; the Result wrapper's other fields are not checked.
        return answer.get().getResultData();
    }

    @Test
    public void aTurnedDownProofIsResubmittedWithOneNewPhoto() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson maps the seeded deal JSON onto Transaction, so the screen starts from the same
        // proof the server holds.
        TransferActivity.launch(host, new Gson().fromJson(deal, Transaction.class));
        TransferActivity proof = SignedIn.open(host, TransferActivity.class);
        // Waiting for the deny-reason row to show is how the test knows the proof has loaded.
        SignedIn.await(() -> proof.findViewById(R.id.tv_error_transfer).getVisibility() == View.VISIBLE);
        assertEquals(DENIED, ((TextView) proof.findViewById(R.id.tv_error_transfer)).getText().toString());
        assertEquals("已过户", ((EditText) proof.findViewById(R.id.et_other_msg_transfer)).getText().toString());
        // the earlier photos are shown but are not sent again: nothing to submit yet
        assertFalse(proof.findViewById(R.id.submitBtn).isEnabled());

        // the turned-down page is cleared and taken again
        proof.findViewById(R.id.iv_clear_djz_tran_transfer).performClick();
        // Tapping the emptied slot opens the photo-source popup; btn_pick_photo asks the gallery,
        // and the started intent is kept so it can be answered.
        proof.findViewById(R.id.iv_djz_tran_transfer).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent asked = shadowOf(proof).getNextStartedActivityForResult().intent;
        // A real 40×30 PNG in the cache dir is returned as the picked image, so the screen gets a
        // file it can decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "djz_tran_new.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(proof).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // One new page is enough to turn submit on, though the other two pages are still the
        // earlier ones.
        assertTrue(proof.findViewById(R.id.submitBtn).isEnabled());

        proof.findViewById(R.id.submitBtn).performClick();
        // The screen finishes after a successful submit; waiting on isFinishing gates the
        // read-back.
        SignedIn.await(proof::isFinishing);

        // Read back through the buyer API, so the check covers what a buyer would be served.
        TransferProof stored = storedProof("9001");
        assertEquals("http://127.0.0.1:1/proof/9001/0.jpg", stored.getTransferProofUrl());
        assertEquals("http://127.0.0.1:1/proof/9001/1.jpg", stored.getRegPageOneTwoUrl());
        // Only the replaced page now lives on the server, under a name starting 2_; the failure
        // message prints the actual URL.
        assertTrue(stored.getRegTransferUrl(), stored.getRegTransferUrl().startsWith(server.url() + "/proof/9001/2_"));
        // Resubmitting clears the stored deny reason.
        assertEquals(null, stored.getDenyReasonDesc());
    }
}
