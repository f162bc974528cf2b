/*
 * Saves a picture to outputFile on an AsyncTask background thread and then reports a result code
 * to the callback on the main thread. One constructor takes a ready Bitmap. The other takes
 * encoded bytes, which are passed with 1920 and 1080 to BitmapUtils.decodeSampledBytes before
 * saving. processImage returns 51 on success and 68 when decoding yields null or saving throws
 * IOException. handleResult logs the time elapsed since startTime only on success, and passes the
 * code, requestId and degrees to the callback in both cases.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class ImageProcessTask extends AsyncTask<String, Integer, Integer> {
    private String TAG = "CameraPictureTask";

    private ImageProcessCallback callback;
    private Bitmap bitmap;
    private byte[] data;
    private boolean fromBitmap = false;
    private File outputFile;
    private int degrees;
    private long startTime;
    private String requestId;
    private boolean keepSource;

    /**
     * 挡车牌图片处理
     */
    public ImageProcessTask(ImageProcessCallback callback, Bitmap bitmap, File outputFile,
                            int degrees, String requestId) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.outputFile = outputFile;
        this.degrees = degrees;
        this.requestId = requestId;
        // The bitmap constructor starts timing here, while the byte constructor takes startTime
        // from its caller, so the logged span begins wherever that caller chose.
        this.startTime = System.currentTimeMillis();

        fromBitmap = true;
        Logger.e(TAG, "挡车牌图片处理任务开始>>>");
    }

    /**
     * 相机拍摄后图片处理
     */
    public ImageProcessTask(ImageProcessCallback callback, byte[] data, File outputFile, int degrees, long startTime, String requestId, boolean keepSource) {
        this.callback = callback;
        this.data = data;
        this.outputFile = outputFile;
        this.degrees = degrees;
        this.startTime = startTime;
        fromBitmap = false;
        this.requestId = requestId;
        this.keepSource = keepSource;
        fromBitmap = false;

        Logger.e(TAG, "相机拍摄后图片处理任务开始>>>");
    }

    @Override
    protected Integer doInBackground(String... params) {
        return processImage(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        handleResult(integer);
    }

    /**
     * The strings passed to execute are not read; which input is saved depends only on fromBitmap.
     */
    protected Integer processImage(String... strings) {
        try {

            if (!fromBitmap) {
                bitmap = BitmapUtils.decodeSampledBytes(data, 1920, 1080);
                if (bitmap == null) {
                    return 68;
                }
            }

            FileUtils.saveBitmap(bitmap, outputFile);
        } catch (IOException e) {
            Logger.e("图片保存异常==" + e.toString());
            return 68;
        }

        // Reached only after a successful save; the bitmap is recycled even when the caller
        // supplied it, so the caller must not draw it afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        return 51;
    }

    protected void handleResult(Integer resultCode) {
        super.onPostExecute(resultCode);
        // Code 68 goes to the callback and returns at once, skipping the timing log.
        if (resultCode.intValue() == 68) {
            if (callback != null) {
                callback.onImageProcessed(resultCode, requestId, degrees);
            }
            return;
        }

        if (fromBitmap) {
            Logger.e(TAG, "挡车牌合成处理结束:" + DateUtils3.formatDate((System.currentTimeMillis() - startTime), "ss:SSS"));
        } else {
            Logger.e(TAG, "拍照处理结束:" + DateUtils3.formatDate(System.currentTimeMillis() - startTime, "ss:SSS"));
        }

        if (callback != null) {
            callback.onImageProcessed(resultCode, requestId, degrees);
        }
    }
}
