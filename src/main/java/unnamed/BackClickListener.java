package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.aldalor.netauction.detection.ViewImageWindow;

/**
 * Back button of a web page (back in the page history, else close the screen) or of the big image
 * window (from the full-screen view back to the card view).
 */
public class BackClickListener implements View.OnClickListener {

    private Activity activity;
    private ViewImageWindow window;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    public BackClickListener(ViewImageWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        if (window != null) {
            window.setDisplayMode(1);
        } else {
            // The same as the back key: the page's onKeyDown goes back in its history, an untouched
            // back key closes the screen.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }
}
