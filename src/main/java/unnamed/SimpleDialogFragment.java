/*
 * Hosts an AlertDialog whose body comes from a ContentFactory, inside a support DialogFragment.
 * newInstance stores the activity, theme, factory and cancel listener in plain fields; the fluent
 * setters adjust gravity, width and animations; show() then commits the fragment through the
 * activity's support FragmentManager. onCreateDialog builds the dialog and applies gravity and
 * animations, onStart sizes the window, and onCancel notifies the CancelListener. The
 * configuration is not saved in fragment arguments, so a fragment recreated by the system has no
 * factory and dismisses itself.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rennevel.aldalor.netauction.R;

public class SimpleDialogFragment extends androidx.fragment.app.DialogFragment {
    private static final String TAG = "ber";

    private Activity activity;
    /**
     * -1 marks a value that no setter has supplied.
     */
    private int themeRes = -1;
    private int animationRes = -1;
    private Gravity gravity = Gravity.center;
    private boolean matchWidth;
    private boolean fullScreen;
    private int windowHeight = -1;

    private ContentFactory contentFactory;
    private CancelListener cancelListener;

    public static SimpleDialogFragment newInstance(Activity activity, ContentFactory contentFactory, boolean cancelable) {
        return newInstance(activity, R.style.BaseDialogFragment, contentFactory, cancelable, null);
    }

    public static SimpleDialogFragment newInstance(
            Activity activity,
            int themeRes,
            ContentFactory contentFactory,
            boolean cancelable, CancelListener listener) {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment();
        // setCancelable decides whether the back key and outside taps cancel; only a cancel, not a
        // plain dismiss, reaches cancelListener.
        dialogFragment.setCancelable(cancelable);
        dialogFragment.cancelListener = listener;
        dialogFragment.contentFactory = contentFactory;
        dialogFragment.activity = activity;
        dialogFragment.themeRes = themeRes;

        return dialogFragment;
    }

    @Override
    public void dismiss() {
        // Always dismisses allowing state loss, so a dismiss after the activity has saved its
        // state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.log(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "onDetach");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog must return a Dialog, so after requesting dismissal it falls back to the
        // default empty one.
        if (contentFactory == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }

        // The factory receives the stored activity, not the fragment's attached context, and the
        // dialog uses themeRes.
        AlertDialog customDialog = new AlertDialog.Builder(activity, themeRes)
                .setView(contentFactory.createContentView(activity))
                .create();

        applyGravity(customDialog);
        applyWindowAnimations(customDialog);
        return customDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null)
            cancelListener.onCancelled();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which is where DialogFragment shows the dialog, so the window
        // sizing is applied to a window that is already showing.
        applyWindowLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(TAG, "onDestroyView");
    }

    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        // matchWidth takes priority over fullScreen: it sets the screen width and keeps the
        // current height, while fullScreen would set both dimensions to the screen size.
        if (matchWidth) {
            dialog.getWindow().setLayout(DensityUtils.getScreenWidth(getContext()), dialog.getWindow().getAttributes().height);
        } else if (fullScreen) {
            dialog.getWindow().setLayout(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()));
        }
        if (dialog != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (dialog instanceof ProgressDialog
                    || dialog instanceof DatePickerDialog) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    private void applyGravity(Dialog dialog) {
        if (dialog == null) return;
        // Only bottom changes the window; center and top leave the window's default gravity.
        if (gravity == Gravity.bottom) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = android.view.Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    private void applyWindowAnimations(Dialog dialog) {
        if (dialog == null) return;
        dialog.getWindow().setWindowAnimations(animationRes);
    }

    public SimpleDialogFragment show() {
        return show("");
    }

    public SimpleDialogFragment show(String tag) {
        // Nothing happens unless the activity is an AppCompatActivity. commit() is not state-loss
        // tolerant, so this must be called before the activity saves its state.
        if (activity != null && activity instanceof AppCompatActivity) {
            FragmentTransaction fTransaction2 = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            fTransaction2.add(this, tag);
            fTransaction2.commit();
        }
        return this;
    }

    public SimpleDialogFragment setGravity(Gravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public SimpleDialogFragment setMatchWidth(boolean match) {
        this.matchWidth = match;
        return this;
    }

    public SimpleDialogFragment setAnimations(int resId) {
        this.animationRes = resId;
        return this;
    }

    public interface ContentFactory {
        View createContentView(Context context);
    }

    public interface CancelListener {
        void onCancelled();
    }

    public enum Gravity {
        center,
        top,
        bottom
    }
}
