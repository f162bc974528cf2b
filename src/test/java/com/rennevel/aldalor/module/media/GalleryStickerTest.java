/*
 * A single Robolectric test of Gallery picking one photo for a standard-photo slot. It fakes
 * MediaStore with GalleryTest.PhotoStore holding one portrait JPEG, opens Gallery with DID, index
 * and valueId extras, taps the photo and expects the thumbnail strip to give way to the sticker
 * layout. After the sticker delay it confirms, waits for the activity to finish and checks the
 * result: code 11, the path of a stamped copy beside the source, and the index handed back.
 */
package com.rennevel.aldalor.module.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.widget.HorizontalListView;
import com.rennevel.aldalor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import unnamed.StickerHelper;

/** T06: a standard photo of a plate scene (正后方) picked from the album gets the plate sticker stamped on it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryStickerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void forgetStickers() {
        // Clears sticker state through StickerHelper's static clear so it does not carry into
        // another test.
        StickerHelper.clear();
    }

    @Test
    public void aPlateScenePhotoIsPreviewedWithTheStickerAndSavedAsAStampedCopy() throws Exception {
        // The source sits in the temp folder's root so the stamped copy's expected path follows
        // from it: IMG_1.jpg gives IMG_1_sticker.jpg in the same directory.
        File source = new File(dir.getRoot(), "IMG_1.jpg");
        ImageIO.write(new BufferedImage(1080, 1920, BufferedImage.TYPE_INT_RGB), "jpg", source);
        GalleryTest.PhotoStore store = new GalleryTest.PhotoStore();
        store.rows.add(new Object[]{1L, 7L, "Camera", source.getPath(), 1000L});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);

        // as ReviewPictureController opens it for the standard photo slot 正后方 (valueId 10012)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class).setAction(Intent.ACTION_PICK);
        Bundle bundle = new Bundle();
        bundle.putInt("DID", 9001);
        bundle.putInt("index", 6);
        bundle.putInt("valueId", 10012);
        intent.putExtras(bundle);
        Gallery gallery = Robolectric.buildActivity(Gallery.class, intent).setup().get();
        // Runs the work Gallery posted to the main looper during setup, so the grid's adapter has
        // its cells before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        HorizontalListView grid = gallery.findViewById(R.id.hgv);
        // The first column is built from the adapter with a throwaway parent; its first cell is
        // the only photo in the store.
        grid.getAdapter().getView(0, null, new FrameLayout(gallery)).findViewById(R.id.gallery_item_01).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.flayout_sticker).getVisibility());

        // 600 ms leaves a margin past the 500 ms placement delay before the sticker is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the sticker is placed after 500 ms
        gallery.findViewById(R.id.tx_confrim_sticker).performClick();
        // The stamped copy is written after the click, so the test waits for isFinishing instead
        // of checking the result at once.
        SignedIn.await(gallery::isFinishing);

        assertEquals(11, shadowOf(gallery).getResultCode());
        Bundle result = shadowOf(gallery).getResultIntent().getExtras();
        File stamped = new File(dir.getRoot(), "IMG_1_sticker.jpg");
        assertEquals(stamped.getPath(), result.getString("data"));
        assertEquals(6, result.getInt("index"));
        // File.length is 0 for a file that does not exist, so a positive length shows the copy was
        // written.
        assertTrue(stamped.length() > 0);
    }
}
