/*
 * Shows a PopupListeners wheel at the bottom of the parent's window, preselecting current by its
 * position in options. An absent or null current passes -1 to setSelectedIndex. The popup is
 * returned so the caller can dismiss it.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import java.util.List;

/**
 * 在页面底部弹出选项滚轮，预先选中当前值。
 */
public class OptionPopup {

    public static PopupListeners show(View parent, String current, List<String> options,
                                      PopupListeners.OptionSelectListener listener) {
        PopupListeners popup = new PopupListeners(parent.getContext(), options, listener);
        popup.setSelectedIndex(options.indexOf(current));
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
