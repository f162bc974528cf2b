package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

/**
 * Helper that works for one screen: keeps the app context and the screen it serves. Both are
 * left out when a helper travels in an Intent (OrderDetailActivity gets a PushRouteHandler so).
 */
public class BaseManager implements Serializable {

    protected final transient Context context;
    protected final transient Activity activity;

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
