package unnamed;

import android.view.View;

/**
 * Click hook put into every OnClickListener: the click is logged as a statistics event labelled
 * with the view's text (see StatService2.logViewClick).
 */
public class ClickTracker {

    public static void logViewClick(View view) {
        StatService2.logViewClick(view);
    }

    public static void trackClick(View view) {
        StatService2.logViewClick(view);
    }

    public static void track(View view) {
        StatService2.logViewClick(view);
    }

    public static void trackViewClick(View view) {
        StatService2.logViewClick(view);
    }
}
