/*
 * Thin subclass that fixes both int arguments of RegionPickerPopup to 2 and passes the listener
 * through.
 */
package unnamed;

import android.content.Context;

/**
 * 省、市两级的地区选择弹窗。
 */
public class RegionPopupWindow extends RegionPickerPopup {

    public RegionPopupWindow(Context context, OnRegionSelectListener listener) {
        super(context, 2, 2, listener);
    }
}
