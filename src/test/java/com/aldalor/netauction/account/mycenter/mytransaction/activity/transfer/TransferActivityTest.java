package com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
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

/** 过户凭证上传: the three proof photos picked from the album are uploaded with the note. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        butterknife.internal.Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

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

    /** Taps the slot, 从相册选图 in the source popup, and returns the album's answer with a photo. */
    private static void pick(TransferActivity screen, int slot, String name) throws Exception {
        screen.findViewById(slot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void theThreeProofPhotosAndTheNoteAreUploaded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the order's 过户凭证 button (TransactionPresenter) launches it with the deal
        TransferActivity.launch(host, deal("9001"));
        TransferActivity proof = SignedIn.open(host, TransferActivity.class);

        pick(proof, R.id.iv_xsz_transfer, "xsz.png");
        pick(proof, R.id.iv_djz_transfer, "djz.png");
        assertFalse(proof.findViewById(R.id.submitBtn).isEnabled());
        pick(proof, R.id.iv_djz_tran_transfer, "djz_tran.png");
        assertTrue(proof.findViewById(R.id.submitBtn).isEnabled());

        ((EditText) proof.findViewById(R.id.et_other_msg_transfer)).setText("已过户至买方名下");
        proof.findViewById(R.id.submitBtn).performClick();
        SignedIn.await(proof::isFinishing);

        JsonObject query = new JsonObject();
        query.addProperty("transactionId", "9001");
        JsonObject stored = session.call("toProofModPage", query).getAsJsonObject("resultData");
        assertEquals("已过户至买方名下", stored.get("proofNote").getAsString());
        assertTrue(stored.toString(), stored.has("transferProofUrl") && stored.has("regPageOneTwoUrl") && stored.has("regTransferUrl"));
    }
}
