package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Helper that works for one screen: keeps the app context and the screen it serves.
 */
public class BaseManager {

    protected final Context context;
    protected final Activity activity;

    public BaseManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }
}
