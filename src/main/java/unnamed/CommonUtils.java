/*
 * Static helpers with no state: turning a server Result into a toast, reading a text asset into a
 * string, and locating the ad image files in the external cache.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldalor.netauction.core.model.Result;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CommonUtils {
    private static final String TAG = "amn";

    /**
     * Both shorter overloads end in the four-argument version, with showExceptionDlg true and data
     * null.
     */
    public static <T> boolean checkResult(Result<T> result, Context context) {
        return checkResult(result, context, true);
    }

    public static <T> boolean checkResult(Result<T> result, Context context, boolean showExceptionDlg) {
        return checkResult(result, context, showExceptionDlg, null);
    }

    /**
     * Shows the result's message as a toast, or a fixed text when the result is null or its
     * message is empty. It returns false in every case.
     */
    public static <T> boolean checkResult(Result<T> result, Context context, boolean showExceptionDlg, Bundle data) {
        if (result != null && !TextUtils.isEmpty(result.getResultMessage())) {
            ToastUtil.show(result.getResultMessage(), AppGlobals.getContext());
        } else {
            ToastUtil.show("接口异常", AppGlobals.getContext());
        }

        return false;
    }

    /**
     * 将asset下的文件转为字符串
     */
    public static String readAsset(String asserFileName) {
        // On an IOException the text read so far is returned, so a missing asset yields an empty
        // string.
        StringBuffer buffer = new StringBuffer();

        int size = 0;
        char[] buf = new char[1024 * 4];
        InputStream in = null;

        try {
            in = AppGlobals.getContext().getAssets().open(asserFileName);
            // 按字符读取，避免多字节字符被缓冲区边界截断
            Reader reader = new InputStreamReader(in);
            // read returns -1 at end of stream, and each chunk of up to 4096 chars is appended
            // using only the count actually read.
            while ((size = reader.read(buf)) != -1) {
                buffer.append(buf, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when reading fails, and a failure to close is only
            // printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toString();
    }

    public static File getAdFile(Context context) {
        // Both ad files live in an "Ad" folder under the external cache directory, created on
        // demand. getAdFile and getAdBgFile differ only in the file name.
        File adDir = new File(context.getExternalCacheDir(), "Ad");

        if (!adDir.exists()) {
            adDir.mkdirs();
        }

        // Only the path is built here; the file itself may not exist yet.
        File file = new File(adDir, "ad.jpg");

        return file;
    }

    public static File getAdBgFile(Context context) {
        File adDir = new File(context.getExternalCacheDir(), "Ad");

        if (!adDir.exists()) {
            adDir.mkdirs();
        }

        File file = new File(adDir, "adbg.jpg");

        return file;
    }
}
