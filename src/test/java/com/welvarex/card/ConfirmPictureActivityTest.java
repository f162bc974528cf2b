/*
 * Puts a bitmap into LFGlobalVar.sCardBitmap, the static slot ConfirmPictureActivity shows, with
 * an IDCardActivity already set up, and opens the confirm screen twice from the same Intent. A
 * click on tv_recapture must only finish the screen, with no toast. A click on tv_use must finish
 * it and hand the picture to the scanner, which answers with its own toast and stays open.
 * closeScanner destroys the scanner and clears the static bitmap so neither carries into another
 * test.
 */
package com.welvarex.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rennevel.aldalor.netauction.R;
import com.welvarex.base.LFGlobalVar;
import com.welvarex.idcard.IDCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Confirming a card picture taken by hand: "使用" hands it back to the scanner that took it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPictureActivityTest {
    /**
     * Held in a field so closeScanner can destroy it after the test.
     */
    private ActivityController<IDCardActivity> scanner;

    @After
    public void closeScanner() {
        scanner.destroy();
        LFGlobalVar.sCardBitmap = null;
    }

    @Test
    public void usingThePictureHandsItToTheScannerAndRetakeOnlyCloses() {
        scanner = Robolectric.buildActivity(IDCardActivity.class).setup();
        LFGlobalVar.sCardBitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmPictureActivity.class);

        ConfirmPictureActivity retake = Robolectric.buildActivity(ConfirmPictureActivity.class, confirm).setup().get();
        ImageView picture = retake.findViewById(R.id.id_riv_confirm_picture);
        // assertSame requires the view to show the very bitmap object that sits in the static
        // slot.
        assertSame(LFGlobalVar.sCardBitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        retake.findViewById(R.id.tv_recapture).performClick();
        assertTrue(retake.isFinishing());
        // No toast at all: going back to retake neither recognises the picture nor reports
        // anything.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ConfirmPictureActivity use = Robolectric.buildActivity(ConfirmPictureActivity.class, confirm).setup().get();
        use.findViewById(R.id.tv_use).performClick();
        assertTrue(use.isFinishing());
        // the stand-in recogniser knows no card, so the scanner asks for another picture and stays open
        assertEquals("未能识别证件，请对准扫描框重新拍摄", ShadowToast.getTextOfLatestToast());
        // The scanner is still open after its toast, ready for another picture.
        assertFalse(scanner.get().isFinishing());
    }
}
