/*
 * Holds the context, activity, loading dialog and current user for code that works on a user's
 * behalf. Context, activity and dialog are transient, so after deserialisation they are null until
 * set again. setActivity also rebuilds the dialog and reloads the user from the new activity,
 * while setContext replaces only the context.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;

import com.aldalor.netauction.core.model.User;

import java.io.Serializable;

/**
 * 使用用户时需要实现该对象，
 * */
public abstract class BaseUserContext implements Serializable {

    /**
     * 此对象不序列化
     * */
    protected transient Context context = null;
    protected transient Activity activity = null;
    protected transient LoadingDialog loadingDialog;

    protected User user;


    public BaseUserContext(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        loadingDialog = LoadingDialog.create(context);

        user = AppUtils.getUser(context);
    }

    public void onDetach() {

    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        loadingDialog = LoadingDialog.create(activity);

        user = AppUtils.getUser(activity);
    }
}
