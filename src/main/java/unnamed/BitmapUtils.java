/*
 * Static helpers that load, scale, rotate, watermark and save bitmaps. The decoders work in two
 * passes: a bounds-only decode fills outWidth and outHeight, calculateInSampleSize turns them into
 * a whole-number downsample factor, and a second decode builds the bitmap. File decoders then
 * rotate it by its EXIF orientation, and decodeSampledBytes and decodeSampledFile finally stretch
 * it to the requested size. saveBitmap writes JPEG and can ask the media scanner to index the
 * result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 加载图片相关，使用
 * BitmapUtils.decodeSampledBytes(...)、
 * BitmapUtils.decodeSampledFile(...)、
 * BitmapUtils.saveBitmap(...)加载、保存图片
 * */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /** 
     * 检查文件存在
     */
    public static boolean fileExists(String filePath) {
        boolean exist = false;
        // Any exception from the File calls, such as one from a null path, is reported as a
        // missing file.
        try {
            exist = new File(filePath).exists();
        } catch (Exception e) {
            return false;
        }
        return exist ? true : false;
    }

    /**
     * 计算要缩放的比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            float reqWidth, float reqHeight) {
        /* 保证大图片缩放后的大小比请求的宽、高大 */
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        /*
         * 图片高大于宽时，用请求的宽作为高的比较基准
         */
        if (height > width) {
            // Portrait images use reqWidth as the height target too; e.g. 3000x4000 with 800x600
            // requested gives ratios 5 and 3, and the smaller one, 3, is returned, so neither side
            // drops below 800.
            reqHeight = reqWidth;
        }

        // Images already within both limits keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = (int) Math.floor(height / reqHeight);
            final int widthRatio = (int) Math.floor(width / reqWidth);

            // 选择重新计算后的较小的比例作为压缩比
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }
    
    /** 
     * 读取照片EXIF的方向
     * 
     * @param imgPath 
     * @return 图片方向 
     */
    public static int readExifRotation(String imgPath) {
        // Only the three plain rotation tags map to degrees; other orientations, a missing tag and
        // an unreadable file all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return degree;
    }
    
    /** 
     * 旋转图片
     * 
     * @param bm 
     *            需要旋转的图片
     * @param orientationDegree 
     *            旋转角度 
     * @return 旋转后的图片 
     */
    public static Bitmap rotateBitmap(Bitmap bm, final int orientationDegree) {
        // A null bitmap or 0 degrees returns the same instance; otherwise a new filtered bitmap is
        // created, and at 90 or 270 degrees its width and height are swapped.
        if (bm == null || orientationDegree == 0) {
            return bm;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        bm = Bitmap.createBitmap(bm, 0, 0, w, h, m, true);
        
        return bm;
    }
    
    /**
     * 保存图片到指定路径
     * 
     * @param context
     * @param jpgName
     *            图片文件路径
     * @param mBitmap
     * @return
     */
    public static boolean saveBitmap(Context context, Bitmap mBitmap,
            String jpgName, int quality, boolean scannerFile) {
        File jpegFile = new File(jpgName);
        File pathFile = jpegFile.getParentFile();
        // Missing parent directories are created before the stream is opened.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(jpegFile);
            // A failed compress returns false, and the finally block still closes the stream.
            if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                return false;
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            Logger.error(TAG, e.toString());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
        
        // The scan request is sent only after a successful write.
        if (scannerFile) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(jpegFile.getPath()))));
        }
        
        return true;
    }
    
    public static Bitmap decodeSampledBytes(byte[] data,
            int reqWidth, int reqHeight) {
        long ts = System.currentTimeMillis();
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs both.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Decode bitmap with inSampleSize set
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        int inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inSampleSize = inSampleSize;
        Logger.debug("options.inSampleSize>>>" + options.inSampleSize);

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        Logger.debug("123", "end1=" + (System.currentTimeMillis() - ts));

        if (null == bitmap) {
            Logger.error("ImageUtil bitmap is null " + data.length);
            return null;
        }

        // Rescales only when both sides differ from the request; e.g. a decoded 800x500 bitmap
        // with 800x600 requested is returned as is, while 1000x750 is stretched to exactly
        // 800x600.
        if (bitmap.getWidth() != reqWidth && bitmap.getHeight() != reqHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth,
                    reqHeight, true);
        }
        Logger.debug("123", "end2=" + (System.currentTimeMillis() - ts));

        return bitmap;
    }
    
    /**
     * 
     * @param photoPath 
     *            图片路径 
     * @param maxWidth
     *            转换最大宽度 
     * @param maxHeight
     *            转换最大高度 
     * @return 缩放后的图片，0角度
     */
    public static Bitmap decodeSampledFile(String photoPath, 
            int maxWidth, int maxHeight) {
        // A missing file returns null before any decoding.
        if (!fileExists(photoPath)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeFile(photoPath, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        Logger.debug(TAG, "缩放比例: " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {
            return null;
        }
        Logger.debug(TAG, "裁剪后宽 : " + bitmap.getWidth() + " 高：" + bitmap.getHeight());

        // 旋转图片
        int degree = readExifRotation(photoPath);
        // Rotation is applied after sampling, so the size check below sees the rotated width and
        // height.
        bitmap = rotateBitmap(bitmap, degree);
        Logger.debug(TAG, "图像旋转后字节数 : " + bitmap.getByteCount());

        // Stretches to exactly maxWidth by maxHeight without keeping the aspect ratio, unless one
        // side already matches.
        if (bitmap.getWidth() != maxWidth && bitmap.getHeight() != maxHeight) {
            return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        
        return bitmap;
    }

    /**
     * 加载图片，并根据图片EXIF旋转图片到0角度
     *
     * @param photoPath
     *            图片路径
     * @param maxWidth
     *            转换最大宽度
     * @param maxHeight
     *            转换最大高度
     * @return 缩放后的图片，0角度
     */
    public static Bitmap decodeFileRotated(String photoPath,
                                          int maxWidth, int maxHeight) {
        // Uses the same sampling and rotation as decodeSampledFile, but the result keeps its
        // sampled size, with no final stretch.
        if (!fileExists(photoPath)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeFile(photoPath, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        Logger.debug(TAG, "缩放比例: " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {
            return null;
        }
        Logger.debug(TAG, "裁剪后宽 : " + bitmap.getWidth() + " 高：" + bitmap.getHeight());

        // 旋转图片
        int degree = readExifRotation(photoPath);
        return rotateBitmap(bitmap, degree);
    }

    /**
     * 图片合成
     */
    public static Bitmap watermark(Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        // The watermark is stretched to the full source size and drawn at the padding offset, so
        // any part pushed past the right or bottom edge is cut off by the canvas.
        Bitmap sWatermark = Bitmap.createScaledBitmap(watermark, w, h, true);
        cv.drawBitmap(sWatermark, paddingLeft, paddingTop, null);// 在指定偏移处画入缩放后的水印
        return newb;
    }

    /**
     * Compares the image's width-to-height ratio with 16:9 (about 1.7778) within 0.05, using only
     * a bounds decode; e.g. 1920x1080 passes, while 1280x800 (1.6) does not.
     */
    public static boolean isWideRatio(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        double scale = Double.valueOf(outWidth) / outHeight;
        double expected = 1.777777777777778;
        boolean correct = Math.abs(scale - expected) > 0.05 ? false : true;

        return correct;
    }
}
