/*
 * Checks that ImageUtils.compressBitmapToBytes, asked for a target of 0 KiB, still returns a
 * decodable JPEG when no quality brings it that small.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** JPEG compression down to a size in KiB. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void aPhotoStillTooLargeAtTheLowestQualityComesBackAsThatJpeg() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Random pixels from a fixed seed compress poorly and repeat exactly between runs, so the
        // 200×200 image stays at 1024 bytes or more.
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }

        byte[] jpeg = ImageUtils.compressBitmapToBytes(photo, 0);

        assertTrue(jpeg.length >= 1024);
        assertEquals(200, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }
}
