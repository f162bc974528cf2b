/*
 * Shows a MenuBuilder as a popup anchored to a view, using a CascadingMenuPopup on large screens
 * and a SimpleMenuPopup otherwise. getPopup creates the popup lazily and caches it until it is
 * dismissed. internalDismissListener then clears it through onDismissed, so the next show builds a
 * fresh popup from the current settings. Force-show-icon and callback changes are also pushed into
 * a live popup, while gravity and anchor reach a popup only when it is created. tryShow and
 * tryShowAt return false only when there is no anchor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.appcompat.R;
import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.core.view.ViewCompat;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Presents a menu as a popup anchored to another view.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MenuPopupHelper {
    private final Context context;
    private final MenuBuilder menu;
    private final boolean overflowOnly;

    private final int popupStyleAttr;
    private final int popupStyleRes;

    /**
     * When null there is nothing to show against: tryShow and tryShowAt return false and
     * requireAnchor throws.
     */
    @Nullable
    private View anchorView;
    /**
     * Set from the first getPopup until dismissal; isShowing also asks the popup itself, because a
     * created popup may not be on screen yet.
     */
    private MenuPopup popup;
    @Nullable
    private PopupWindow.OnDismissListener dismissListener;
    private MenuPresenter.Callback callback;

    private boolean forceShowIcon;
    private int gravity = Gravity.START;

    public MenuPopupHelper(@NonNull Context context, @NonNull MenuBuilder menu,
            @NonNull View anchorView, boolean overflowOnly,
            @AttrRes int popupStyleAttr, @StyleRes int popupStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public MenuPopupHelper(@NonNull Context context, @NonNull MenuBuilder menu,
             @NonNull View anchorView, boolean overflowOnly,
             @AttrRes int popupStyleAttr) {
        this(context, menu, anchorView, overflowOnly, popupStyleAttr, 0);
    }


    public void setOnDismissListener(@Nullable PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setAnchorView(@NonNull View anchorView) {
        this.anchorView = anchorView;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
        if (popup != null) {
            popup.setForceShowIcon(forceShowIcon);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    /**
     * Shows the popup, throwing IllegalStateException when tryShow reports false, which happens
     * only with a null anchor.
     */
    public void requireAnchor() {
        if (!tryShow()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }

    }

    @NonNull
    public MenuPopup getPopup() {
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    /**
     * Shows at the anchor's default position with no offsets and no anchor overlap; a popup that
     * is already showing is left as it is and counts as success.
     */
    public boolean tryShow() {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        showAt(0, 0, false /* useOffset */, false /* optimizeForTouch */);
        return true;
    }


    /**
     * Uses x and y as the popup's offsets and overlaps the anchor; while a popup is already
     * showing, the new coordinates are ignored.
     */
    public boolean tryShowAt(int x, int y) {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        showAt(x, y, true /* useOffset */, true /* optimizeForTouch */);
        return true;
    }

    @NonNull
    private MenuPopup createPopup() {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        final Point displaySize = new Point();
        //noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(displaySize);
        } else {
            display.getSize(displaySize);
        }
        // Compares the smaller display dimension with the cascading-menu threshold; on a 1080x1920
        // display 1080 pixels is tested, and getRealSize on newer platforms includes system bar
        // areas that getSize may leave out.
        final boolean isXlargeScreen =
                Math.min(displaySize.x, displaySize.y)
                        >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

        MenuPopup popup;
        if (isXlargeScreen) {
            popup = new CascadingMenuPopup(context, anchorView, popupStyleAttr, popupStyleRes,
                    overflowOnly);
        } else {
            popup = new SimpleMenuPopup(context, menu, anchorView, popupStyleAttr, popupStyleRes,
                    overflowOnly);
        }

        // The cascading popup's constructor is not given the menu, so setMenu here supplies it for
        // both kinds before the stored settings are copied in.
        popup.setMenu(menu);
        popup.setOnDismissListener(internalDismissListener);
        popup.setAnchorView(anchorView);
        popup.setCallback(callback);
        popup.setForceShowIcon(forceShowIcon);
        popup.setGravity(gravity);
        return popup;
    }

    private void showAt(int x, int y, boolean useOffset, boolean overlapAnchor) {
        MenuPopup popup = getPopup();
        popup.setOverlapAnchor(overlapAnchor);
        if (useOffset) {
            // When gravity resolves to RIGHT for the anchor's layout direction, x is reduced by
            // the anchor width; x=300 with a 200-pixel-wide anchor gives an offset of 100.
            if ((GravityHelper.getAbsoluteGravity(gravity,
                    ViewCompat.getLayoutDirection(anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK)
                    == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // The epicenter is a square 48dp across, centered on the offset point; at density 2.0
            // halfSize is 48, giving Rect(x-48, y-48, x+48, y+48).
            final int halfSize = (int) (48f  * context.getResources().getDisplayMetrics().density / 2);
            popup.setEpicenterBounds(new Rect(x - halfSize, y - halfSize, x + halfSize,
                    y + halfSize));
        }
        popup.show();
    }

    /**
     * Dismiss the popup window.
     */
    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }


    /**
     * Called when the popup window is dismissed. Calls through to the dismiss listener if one was
     * set.
     */
    protected void onDismissed() {
        // The reference is cleared before the listener runs, so the listener already sees
        // isShowing as false, and the next show creates a new popup.
        popup = null;

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

    }

    /**
     * Whether the popup window is showing.
     */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void setCallback(@Nullable MenuPresenter.Callback callback) {
        this.callback = callback;
        if (popup != null) {
            popup.setCallback(callback);
        }
    }

    /**
     * Each created popup is given this listener, so its dismissal goes through onDismissed, which
     * clears the cache.
     */
    private final PopupWindow.OnDismissListener internalDismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onDismissed();
                }
            };
}
