/*
 * Decodes, scales and compresses bitmaps. decodeSampledBitmap first reads only the image bounds,
 * derives an integer sample size from them, decodes the reduced image in RGB_565 and hands it to
 * scaleBitmap for the final fit. compressBitmapToBytes lowers the JPEG quality in steps until the
 * output fits a size limit in kilobytes, and bitmapToBase64 turns those bytes into a single-line
 * Base64 string.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap decodeSampledBitmap(String pathName, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only pass returns no bitmap; it only fills outWidth and outHeight in opts.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);

        int width = opts.outHeight;
        int height = opts.outWidth;

        float scale = 1;
        if (height > width) {
            scale = height / (float) maxWidth;
        } else {
            scale = width / (float) maxWidth;
        }

        // Truncates: a ratio of 3.7 gives a sample size of 3, and anything below 1 becomes 1,
        // meaning full size.
        int sampleSize = (int) scale;

        opts.inSampleSize = sampleSize >= 1 ? sampleSize : 1;
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
        if (bmp == null) {
            return null;
        }

        bmp = scaleBitmap(bmp, maxWidth, maxHeight, false);

        return bmp;
    }


    public static String bitmapToBase64(Bitmap bitmap, int maxWidth, int maxHeight) {
        try {
            byte[] bytes = compressBitmapToBytes(bitmap, maxHeight);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one from compression, returns an empty string.
            return "";
        }
    }


    public static byte[] compressBitmapToBytes(Bitmap bm, int kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Example with kb = 100: a 250 KB result at quality 100 is redone at 90, 80 and so on
        // until it fits. At quality 0 it stops without compressing again, keeping the quality-10
        // bytes even if they are too big. The integer division lets up to 1023 bytes above the
        // limit pass.
        while (baos.toByteArray().length / 1024 > kb) {
            options -= 10;
            Logger.log("image", "quality="+options);

            if (options > 0) {
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            } else {
                break;
            }
        }
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        try {
            baos2.write(baos.toByteArray());
            baos2.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos2.toByteArray();
    }


    public static Bitmap scaleBitmap(Bitmap bmp, int maxWidth, int maxHeight, boolean useFilter) {
        Matrix matrix = new Matrix();
        int width = bmp.getWidth(), height = bmp.getHeight();

        float scale = 0;
        if (width > height) {
            // The factor is capped at 1, so the image never grows; for example 2000×1000 with
            // maxWidth 800 gives 0.4, i.e. 800×400.
            scale = Math.min((float) maxWidth / width, 1);
        } else {
            scale = Math.min((float) maxWidth / height, 1);
        }

        matrix.setScale(scale, scale);
        // The result is a new bitmap built through the matrix; the source bitmap is left for the
        // caller.
        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, useFilter);

        return bmp;
    }

}
