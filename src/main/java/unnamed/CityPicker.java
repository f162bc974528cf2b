/*
 * Builds a CityPickerWindow from the parent's context and shows it anchored to the bottom of the
 * parent's window. The window is returned so the caller can dismiss it. Out-of-range positions are
 * clamped by the window itself.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public class CityPicker {

    /**
     * 在 parent 所在窗口底部弹出省、市选择框，初始选中 provincePos 省的第 cityPos 个城市。
     */
    public static CityPickerWindow show(View parent, int provincePos, int cityPos,
                                        CityPickerWindow.OnCitySelectedListener listener) {
        CityPickerWindow window = new CityPickerWindow(parent.getContext(), provincePos, cityPos, listener);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return window;
    }
}
