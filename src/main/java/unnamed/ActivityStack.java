package unnamed;

import android.app.Activity;

/**
 * Open screens of the detection module, kept in the app session by class name (so a screen can be
 * closed from elsewhere, see AppContext.finishActivity).
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        AppContext.getInstance().addActivity(activity.getClass().getSimpleName(), activity);
        // the module's own stack (DetectReportActivity closes the workspace through it, the upload
        // service finds the manager screen there)
        ActivityStackManager.getInstance().push(activity);
    }

    public void removeActivity(Activity activity) {
        AppContext.getInstance().removeActivity(activity.getClass().getSimpleName());
        // removeActivity also finishes a screen that is not finishing: only one that is leaves here
        if (activity.isFinishing()) {
            ActivityStackManager.getInstance().removeActivity(activity);
        }
    }
}
