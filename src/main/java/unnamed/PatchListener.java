/*
 * Extends Tinker's patch check with a free-space requirement and its own error code.
 */
package unnamed;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * 收到补丁时的检查：在 Tinker 的默认检查（文件存在且非空）之外，要求应用数据分区至少有 60MB 可用空间，
 * 否则不合成补丁。
 */
public class PatchListener extends DefaultPatchListener {

    /** 可用空间不足。 */
    public static final int ERROR_PATCH_LOW_SPACE = -21;

    /**
     * 60 × 1024 × 1024 = 62,914,560 bytes.
     */
    private static final long MIN_FREE_SPACE = 60L * 1024 * 1024;

    public PatchListener(Context context) {
        super(context);
    }

    @Override
    protected int patchCheck(String path, String patchMd5) {
        int result = super.patchCheck(path, patchMd5);
        // Space is checked only after the default check returns 0, so the default check's error
        // codes pass through unchanged; the usable space of the files directory decides the
        // result.
        if (result == 0 && context.getFilesDir().getUsableSpace() < MIN_FREE_SPACE) {
            return ERROR_PATCH_LOW_SPACE;
        }
        return result;
    }
}
