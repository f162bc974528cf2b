/*
 * Lays a screen's content out under a transparent status bar and switches the status bar icons
 * between dark and white. init changes the window and layout flags, and setStatusBarLightMode
 * toggles one icon flag. The other entry points only forward to one of these, and setImmersive
 * calls both. Both methods OR into, or clear from, the decor view's current flags, so neither
 * undoes the other's bits.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar setup of the screens: a transparent status bar the content draws under, and dark
 * (light-mode) or white status bar icons.
 */
public class ApplicationSetup {

    /** Transparent status bar; the layout extends under it. */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // and the translucent-status flag is off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps bits already set, such as the light-status-bar flag. LAYOUT_FULLSCREEN puts
        // content under the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * This method and the five below add nothing to init. A null activity throws there, because
     * init has no null check.
     */
    public static void setup(Activity activity) {
        init(activity);
    }

    public static void setupActivity(Activity activity) {
        init(activity);
    }

    public static void setupWindow(Activity activity) {
        init(activity);
    }

    public static void prepare(Activity activity) {
        init(activity);
    }

    public static void applyFullScreen(Activity activity) {
        init(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        init(activity);
    }

    /** dark: dark icons for a light status bar background. */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23 (M).
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * This method and the next two only forward to setStatusBarLightMode. No layout flag changes.
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        setStatusBarLightMode(activity, dark);
    }

    public static void setStatusBarTheme(Activity activity, boolean dark) {
        setStatusBarLightMode(activity, dark);
    }

    public static void setFullScreenMode(Activity activity, boolean dark) {
        setStatusBarLightMode(activity, dark);
    }

    /** Transparent status bar with dark or white icons. */
    public static void setImmersive(Activity activity, boolean dark) {
        init(activity);
        setStatusBarLightMode(activity, dark);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such dimen, so 0 means the height is unknown.
        // The size is in pixels of the system resources.
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
