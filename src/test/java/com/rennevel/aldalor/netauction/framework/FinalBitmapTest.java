/*
 * Checks the FinalBitmap facade over Universal Image Loader under Robolectric: create gives the
 * same instance for an activity and for its application context, and display puts a local PNG into
 * an ImageView. The test waits until the view has a drawable instead of checking right after
 * display. After the test the library's global ImageLoader is destroyed and FinalBitmap's static
 * instance is nulled, since both would otherwise outlive the test's application.
 */
package com.rennevel.aldalor.netauction.framework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The image loader facade: one loader per process, and a photo on the SD card shown in a view. */
@RunWith(RobolectricTestRunner.class)
public class FinalBitmapTest {

    /** The loader and its singleton belong to this test's application. */
    @After
    public void forgetTheLoader() throws Exception {
        // destroy stops the library's tasks and clears its configuration, so the next test can
        // initialise it again against its own application.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        Field instance = FinalBitmap.class.getDeclaredField("mFinalBitmap");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aLocalPhotoIsShownInTheView() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The photo goes into the activity's cache directory, inside the app's own storage.
        File photo = new File(screen.getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x6 ARGB bitmap saved as PNG; PNG is lossless, so the quality argument of 100 has
            // no effect.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(screen);

        FinalBitmap loader = FinalBitmap.create(screen);
        // The same object for the activity and its application context shows one loader per
        // process whichever context is passed.
        assertSame(loader, FinalBitmap.create(screen.getApplicationContext()));
        loader.display(photo.getAbsolutePath(), view, new DisplayImageOptions.Builder().build());

        SignedIn.await(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}
