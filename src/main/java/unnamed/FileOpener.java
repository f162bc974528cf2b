/*
 * Builds the Uri handed to another app for a local file and attaches it to an intent. openFile
 * uses getUriForFile, so both choose the scheme by the same API-level test. Grant flags are added
 * only on Android 7 and later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 把本地文件交给别的应用（相机写入、安装包打开）：Android 7 起经 FileProvider
 * （authority 为“包名.fileprovider”）给出 content:// 地址，之前用 file:// 地址。
 */
public class FileOpener {

    public static Uri getUriForFile(Context context, File file) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // the provider declares.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 给 intent 设上文件地址与类型，并授予对方读（writeAble 时也可写）该文件的权限。
     */
    public static void openFile(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        // Below Android 7 no flags are added, so writeAble has no effect there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
