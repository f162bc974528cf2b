/*
 * Wraps a caller-built view in a themed AlertDialog hosted by a DialogFragment. newInstance stores
 * the activity, theme, view provider and dismiss listener, and the fluent setters configure
 * gravity, width and animations. show() adds the fragment to the activity's support
 * FragmentManager. onCreateDialog builds the dialog and applies gravity and animations, and
 * onStart sizes the window. Dismissal allows state loss, and the listener hears only about
 * cancellation.
 */
package com.aldalor.netauction.core.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennevel.aldalor.netauction.R;

import androidx.appcompat.app.AlertDialog;
import unnamed.DensityUtils;
import unnamed.Logger;

public class CustomDialogFragment extends DialogFragment {
    private final static String TAG = CustomDialogFragment.class.getSimpleName();
    /**
     * Used both as the AlertDialog context and as the source of the FragmentManager in show.
     */
    private Activity activity;
    private DismissListener dismissListener;
    private ViewProvider viewProvider;
    private boolean fullScreen;
    private boolean fullWidth;
    /**
     * −1 until newInstance supplies a theme.
     */
    private int themeResId = -1;
    private int windowAnimations = -1;
    private Alignment gravity = Alignment.center;
    private int extraFlags = -1;

    public static CustomDialogFragment newInstance(Activity activity, ViewProvider viewProvider, boolean cancelable) {
        // Uses the BaseDialogFragment style with no dismiss listener.
        return newInstance(activity, R.style.BaseDialogFragment, viewProvider, cancelable, null);
    }

    public static CustomDialogFragment newInstance(Activity activity, int themeResId, ViewProvider viewProvider,
            boolean cancelable, DismissListener dismissListener) {
        CustomDialogFragment f = new CustomDialogFragment();
        f.setCancelable(cancelable);
        f.dismissListener = dismissListener;
        f.viewProvider = viewProvider;
        f.activity = activity;
        f.themeResId = themeResId;
        return f;
    }

    @Override
    public void dismiss() {
        if (this != null) {
            // Allowing state loss keeps a dismiss after the activity saved its state from throwing
            // IllegalStateException.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d(TAG, "onDetach");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a provider the fragment removes itself and still returns a default dialog, as
        // the framework requires a non-null Dialog.
        if (viewProvider == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // The provider is asked for a new view each time the dialog is created, with the stored
        // activity as its context.
        AlertDialog dialog = new AlertDialog.Builder(activity, themeResId).setView(viewProvider.createView(activity)).create();
        // Gravity and animations are read here, so setGravity and setWindowAnimations only take
        // effect if called before the dialog is created.
        applyGravity(dialog);
        applyWindowAnimations(dialog);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Fires only on cancellation (back press or outside touch when cancelable), not when
        // dismiss() is called.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs after super.onStart has shown the dialog, so the layout set here overrides
        // the window's own.
        applyWindowLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView");
    }

    private void applyWindowLayout() {
        final Dialog dialog = getDialog();
        // fullWidth takes priority over fullScreen and keeps the window's current height.
        if (fullWidth) {
            dialog.getWindow().setLayout(DensityUtils.getScreenWidth(getContext()), dialog.getWindow().getAttributes().height);
        } else if (fullScreen) {
            dialog.getWindow().setLayout(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()));
        }
        // On API 19 and lower, progress and date-picker dialogs get a fully transparent window
        // background.
        if (dialog != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (dialog instanceof ProgressDialog || dialog instanceof DatePickerDialog) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
    }

    private void applyGravity(Dialog dialog) {
        // Only bottom changes the window gravity; center and top leave the theme's default.
        if (dialog != null && gravity == Alignment.bottom) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private void applyWindowAnimations(Dialog dialog) {
        if (dialog != null && windowAnimations != -1) {
            // windowAnimations stays -1 unless setWindowAnimations was called, and the theme's
            // animations are kept in that case.
            dialog.getWindow().setWindowAnimations(windowAnimations);
        }
    }

    public CustomDialogFragment show() {
        // Adds the fragment under an empty tag.
        return show("");
    }

    public CustomDialogFragment show(String tag) {
        // Nothing is shown unless the activity is an AppCompatActivity; commit is used, so showing
        // after the activity saved its state throws IllegalStateException.
        if (this != null && activity != null && activity instanceof AppCompatActivity) {
            FragmentTransaction ft = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            ft.add(this, tag);
            ft.commit();
        }
        return this;
    }

    /**
     * Setters return this so they can be chained before show().
     */
    public CustomDialogFragment setGravity(Alignment gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Read in onStart, so it applies whenever the dialog next starts.
     */
    public CustomDialogFragment setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public CustomDialogFragment setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    public interface ViewProvider {
        /**
         * Called with the stored activity as the context.
         */
        public View createView(Context context);
    }

    public interface DismissListener {
        public void onDismiss();
    }

    public enum Alignment {
        center, top, bottom
    }
}
