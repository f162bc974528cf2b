/*
 * Wraps a focusable PopupWindow around a layout inflated from a resource. The constructor inflates
 * the content, creates the window, calls the subclass hooks initLayout, initView and initData in
 * that order, and only then sets a transparent background and outside touch. Because the hooks run
 * from the base constructor, they run before any field initialisers of the subclass.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    protected Context context;
    protected View contentView;

    protected PopupWindow popupWindow;

    public BasePopupWindow(Context context, int layoutRes, int width, int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        popupWindow = new PopupWindow(contentView, width, height, true);
        initLayout();
        initView();
        initData();

        configurePopup();
    }

    protected void configurePopup() {
        if (popupWindow instanceof PopupWindow) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initLayout();

    public View getContentView() {
        return contentView;
    }

    public void show(View anchor, int xOff, int yOff) {
        if (popupWindow instanceof PopupWindow) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void dismiss() {
        // Dismisses only while showing, so repeated calls do nothing.
        if (popupWindow instanceof PopupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
