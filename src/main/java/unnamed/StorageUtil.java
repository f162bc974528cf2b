/*
 * Returns the free bytes of the external storage directory, computed from StatFs as block size
 * times available blocks.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtil {

    public static long getAvailableStorage(Context context) {
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getPath());

        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();

        // The products are long: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000
        // bytes, which is beyond int range.
        long totalSize = blockSize * totalBlocks;
        long availableSize = blockSize * availableBlocks;

        String total = Formatter.formatFileSize(context, totalSize);
        String available = Formatter.formatFileSize(context, availableSize);

        return availableSize;
    }
}
