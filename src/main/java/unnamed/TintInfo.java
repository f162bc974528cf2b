/*
 * Holds a tint colour list and a blend mode, each with a flag telling whether it was set. clear()
 * resets all four fields.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * 着色参数：颜色列表和混合模式，各带是否设置过的标记。
 */
class TintInfo {
    public ColorStateList mTintList;
    public PorterDuff.Mode mTintMode;
    public boolean mHasTintMode;
    public boolean mHasTintList;

    void clear() {
        mTintList = null;
        mHasTintList = false;
        mTintMode = null;
        mHasTintMode = false;
    }
}
