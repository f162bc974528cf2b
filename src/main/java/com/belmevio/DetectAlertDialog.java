/*
 * Builds and shows a centred prompt dialog through chained calls. The constructor keeps the
 * activity's default display, and builder() inflates the layout and creates the Dialog with the
 * title and both buttons hidden. setTitle, setPositiveButton and setNegativeButton set texts and
 * handlers and record which parts were asked for. show() reads those flags to reveal views and
 * pick button backgrounds, then hands the dialog to DialogGuard. builder() has to run before the
 * setters, because they use the views it looks up.
 */
package com.belmevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import com.rennevel.aldalor.netauction.R;
import unnamed.LivenessLog;
import unnamed.LivenessLogLevel;
import unnamed.DialogGuard;

/**
 * 提示弹框
 *
 */
public class DetectAlertDialog {
    /**
     * Used only as the prefix of the log line written by show().
     */
    private static final String TAG = DetectAlertDialog.class.getSimpleName();

    private Activity mActivity;
    private Dialog mDialog;

    private LinearLayout lLayout_bg;
    private TextView tvTitle;
    private Button btnOk;
    private Button btnCancel;
    private Display mDisplay;
    /**
     * Written by the setters and read by setLayout when show() runs; because they start false, an
     * untouched dialog falls into the default branches there.
     */
    private boolean mShowTitle = false;
    private boolean mShowMsg = false;
    private boolean mShowOkBtn = false;
    private boolean mShowCancelBtn = false;

    /**
     * Only the display is captured here, for sizing in builder(); no views or Dialog exist yet.
     */
    public DetectAlertDialog(Activity context) {
        this.mActivity = context;
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh layout and replaces mDialog and every view field, so texts and
     * handlers set before a second call are lost.
     */
    public DetectAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mActivity).inflate(R.layout.welvarex_activity_liveness_dialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        // Every optional view starts GONE; setLayout later makes visible only what the flags ask
        // for.
        tvTitle.setVisibility(View.GONE);
        btnCancel = (Button) view.findViewById(R.id.dialog_cancel);
        btnCancel.setVisibility(View.GONE);
        btnOk = (Button) view.findViewById(R.id.dialog_ok);
        btnOk.setVisibility(View.GONE);


        // 定义Dialog布局和参数
        mDialog = new Dialog(mActivity, R.style.AlertDialogStyle);
        mDialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public DetectAlertDialog setTitle(String title) {
        mShowTitle = true;
        // Only the empty string selects the default title; any other value, null included, is
        // passed to setText as given.
        if ("".equals(title)) {
            tvTitle.setText("提示");
        } else {
            tvTitle.setText(title);
        }
        return this;
    }

    public DetectAlertDialog setCancelable(boolean cancel) {
        // Before builder() there is no Dialog, so the call is ignored rather than remembered.
        if (null != mDialog) {
            mDialog.setCancelable(cancel);
        }
        return this;
    }

    /**
     * Uses the same empty-string default as setTitle. The caller's listener runs before the dialog
     * is passed to DialogGuard.dismiss. mDialog is then cleared, so isShowing() reports false and
     * show() no longer passes a dialog on.
     */
    public DetectAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mShowOkBtn = true;
        if ("".equals(text)) {
            btnOk.setText("确认");
        } else {
            btnOk.setText(text);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onClick(v);
                }

                if (mDialog != null) {
                    DialogGuard.dismiss(mDialog, mActivity);
                    mDialog = null;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Works like setPositiveButton for the cancel button, with its own default label; a click
     * likewise clears mDialog after dismissing.
     */
    public DetectAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mShowCancelBtn = true;
        if ("".equals(text)) {
            btnCancel.setText("取消");
        } else {
            btnCancel.setText(text);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onClick(v);
                }

                if (mDialog != null) {
                    DialogGuard.dismiss(mDialog, mActivity);
                    mDialog = null;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Runs only from show(), after all setters, so the flags describe the final setup. Background
     * selectors follow the number of visible buttons: one button uses the single selector, two use
     * the left and right selectors.
     */
    private void setLayout() {
        // With neither title nor message asked for, the title view is still shown, with whatever
        // text the layout gives it.
        if (!mShowTitle && !mShowMsg) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (mShowTitle) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (!mShowOkBtn && !mShowCancelBtn) {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setBackgroundResource(R.drawable.welvarex_alertdialog_single_selector);
            // When no button was set, OK gets a handler that only dismisses; unlike the setter
            // handlers it keeps mDialog, so isShowing() goes on asking the dialog itself.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mDialog != null) {
                        DialogGuard.dismiss(mDialog, mActivity);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (mShowOkBtn && mShowCancelBtn) {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setBackgroundResource(R.drawable.welvarex_alertdialog_right_selector);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setBackgroundResource(R.drawable.welvarex_alertdialog_left_selector);
        }

        if (mShowOkBtn && !mShowCancelBtn) {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setBackgroundResource(R.drawable.welvarex_alertdialog_single_selector);
        }

        if (!mShowOkBtn && mShowCancelBtn) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setBackgroundResource(R.drawable.welvarex_alertdialog_single_selector);
        }
    }

    public void show() {
        LivenessLog.log(LivenessLogLevel.INFO, TAG + " ---> show()");
        setLayout();

        // mDialog is null before builder() or after a setter button was clicked; then nothing is
        // shown, though setLayout has still run.
        if (mDialog != null) {
            DialogGuard.show(mDialog, mActivity);
        }
    }

    /**
     * Reflects the dialog's own state while it is held, and false once a button click has cleared
     * the reference.
     */
    public boolean isShowing() {
        if (null != mDialog) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

}
