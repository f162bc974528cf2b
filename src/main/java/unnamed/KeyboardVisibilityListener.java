/*
 * Detects the soft keyboard by comparing the root view's height with the visible window frame on
 * each global layout, and notifies listeners only when the shown or hidden state flips. The
 * constructor registers the instance with the view's tree observer, so checks start right away.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;

    private final List<KeyboardListener> listeners = new LinkedList<>();

    private boolean keyboardShown;
    private int keyboardHeight;


    /**
     * @param view  soft keyboard show target view
     */
    public KeyboardVisibilityListener(View view) {
        this(view, false);
    }

    /**
     * @param view  soft keyboard show target view
     * @param isKeyboardShow    keyboard is show when listener installed
     */
    public KeyboardVisibilityListener(View view, boolean isKeyboardShow) {
        contentView = view;

        // If false is passed while the keyboard is already open, the first layout pass reports it
        // as shown.
        this.keyboardShown = isKeyboardShow;

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        //get the height of virtual keyboard
        int diff = contentView.getRootView().getHeight() - (r.bottom - r.top);

        // A diff of exactly 400 changes neither state.
        if (!keyboardShown && diff > 400) {// 400 is threshold
            keyboardShown = true;
            onKeyboardShown(diff);

        } else if (keyboardShown && diff < 400) {
            keyboardShown = false;

            onKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    private void onKeyboardShown(int height) {
        keyboardHeight = height;
        for (KeyboardListener listener : listeners) {
            // Null entries in the list are skipped rather than called.
            if (listener != null) {
                listener.onKeyboardShown(height);
            }
        }
    }

    private void onKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {

        /**
         * @param height    height of keyboard in pixels
         */
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

}
