/*
 * Prepares a photo for upload in four steps. First it reads only the size, then decodes the image
 * subsampled by a power of two. Next it rotates by the EXIF orientation and scales down to the
 * limits, then lowers JPEG quality in steps of 10 until the bytes fit. For both landscape and
 * portrait images, maxWidth bounds the longer side. An unreadable image or a failed write returns
 * null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：缩到不超过 maxWidth x maxHeight（竖图时宽高互换），JPEG 质量逐步降低直到不超过
 * maxSizeKb，写入临时文件（原文件旁的 .upload.jpg）并返回其路径；读不了原图时返回 null。
 */
public class ImageCompressor {

    public static String compress(String path, boolean fixOrientation, int maxWidth, int maxHeight, int maxSizeKb) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // With inJustDecodeBounds set, only the size is read; a missing or non-image file leaves
        // it at 0 or below, giving null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int degrees = fixOrientation ? readRotation(path) : 0;
        boolean sideways = degrees == 90 || degrees == 270;
        // Sizes are taken as they will look after rotation: a 4000x3000 file with a 90° EXIF tag
        // counts as 3000 wide and 4000 high.
        int srcW = sideways ? bounds.outHeight : bounds.outWidth;
        int srcH = sideways ? bounds.outWidth : bounds.outHeight;
        boolean portrait = srcH > srcW;
        int limitW = portrait ? maxHeight : maxWidth;
        // Example: maxWidth 1280, maxHeight 720 and a 3000x4000 portrait give limitW 720 and
        // limitH 1280.
        int limitH = portrait ? maxWidth : maxHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles only while halving again keeps both sides at or above the limits.
        // With 3000x4000 against 720x1280, size 2 gives 1500x2000; size 4 would give 1000 < 1280,
        // so decoding uses 2.
        while (srcW / (options.inSampleSize * 2) >= limitW && srcH / (options.inSampleSize * 2) >= limitH) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        int width = sideways ? bitmap.getHeight() : bitmap.getWidth();
        int height = sideways ? bitmap.getWidth() : bitmap.getHeight();
        // Capped at 1, so small images are never enlarged. Continuing the example, 720/1500 = 0.48
        // and 1280/2000 = 0.64, so the scale is 0.48 and the result is 720x960.
        float scale = Math.min(1f, Math.min((float) limitW / width, (float) limitH / height));
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        // Rotation and scaling happen in one createBitmap call. The source is recycled only when a
        // different bitmap comes back, since createBitmap may return the same object.
        if (!matrix.isIdentity()) {
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80, … 10 and stops at 10 even if the data still exceeds maxSizeKb, so
        // the file can end up larger.
        while (out.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        // The output is the source path plus ".upload.jpg", replacing any earlier file of that
        // name.
        File target = new File(path + ".upload.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            out.writeTo(fos);
        } catch (IOException e) {
            // A write failure returns null; the finally block still closes the stream.
            return null;
        } finally {
            IOUtil.closeQuietly(fos);
        }
        return target.getAbsolutePath();
    }

    /**
     * Maps the EXIF orientation tag to a rotation in degrees; mirrored orientations and unreadable
     * EXIF give 0.
     */
    private static int readRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
