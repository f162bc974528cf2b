/*
 * Adds a loading dialog and standard result handling to a request callback. When loading is on,
 * the dialog shows on start and closes on result or error. Result code 0 calls the subclass's
 * onSuccess, then toasts any server message if toasts are on. Other codes go to the shared result
 * handler, and transport errors to ErrorHandler. The one-argument constructor turns both toasts
 * and loading on.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.text.TextUtils;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.Result;

public abstract class ProgressResultCallback<T extends Result> extends ResponseCallback<T> {
    private boolean showToast;

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    private boolean showLoading;
    /**
     * Both constructors create it even when showLoading is false, so turning loading on later
     * still has a dialog to show.
     */
    private final LoadingDialog loadingDialog;

    public ProgressResultCallback(Context context, boolean showToast, boolean showLoading) {
        this.loadingDialog = LoadingDialog.create(context);
        this.showToast = showToast;
        this.showLoading = showLoading;
    }

    public ProgressResultCallback(Context context) {
        this.loadingDialog = LoadingDialog.create(context);
        this.showToast = true;
        this.showLoading = true;
    }

    @Override
    public void onResult(T data) {
        if (showLoading) {
            loadingDialog.dismiss();
        }

        if (data.getResultCode() == 0) {
            // onSuccess runs before the toast, so a subclass sees the data first; error codes
            // never reach it.
            onSuccess(data);

            if (!TextUtils.isEmpty(data.getResultMessage()) && showToast) {
                ToastUtils2.showToast(data.getResultMessage(), App.getApp());
            }
        } else {
            TextFormatter.handleResultError(data, App.getApp());
        }
    }

    @Override
    public void onStart() {
        if (showLoading) {
            loadingDialog.show();
        }
    }

    @Override
    public void onError(Throwable e, int code, String msg) {
        if (showLoading) {
            loadingDialog.dismiss();
        }
        ErrorHandler.showError(e, code, msg);
    }

    protected abstract void onSuccess(T data);
}
