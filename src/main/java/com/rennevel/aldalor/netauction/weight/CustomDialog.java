/*
 * Builds the app's dialogs from two layouts. Builder collects a title, a message and up to two
 * buttons, and buildDialog inflates them into custom_dialog, sized to the screen width less a
 * margin on each side. buildCustomViewWithMargin instead wraps any view in a layout with a close
 * icon. The static show helper fills a one-button layout and then wraps it with
 * buildCustomViewWithMargin. Click handling is done by separate listener classes that receive the
 * dialog, and for the builder's buttons also the builder itself.
 */
package com.rennevel.aldalor.netauction.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import unnamed.AppSettings;
import unnamed.CloseClickListener;
import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;
import unnamed.SingleButtonClickListener;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog {


    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 可以点击按钮的对话框
     *
     * @param context          上下文
     * @param title            标题
     * @param contentView      内容视图
     * @param btnTxt           按钮文字
     * @param onClickListener  按钮监听
     */
    public static void show(Context context, String title, View contentView, String btnTxt, final View.OnClickListener onClickListener){

        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn_with_right_close, null);
        LinearLayout contentLayout=(LinearLayout)dialogLayout.findViewById(R.id.content);
        // A supplied content view replaces whatever the content container holds. It must not
        // already have a parent, or addView throws IllegalStateException.
        if(contentView!=null){
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
        Button splitButton=(Button)dialogLayout.findViewById(R.id.btn);
        BoldTextView pTitle=(BoldTextView)dialogLayout.findViewById(R.id.dialog_title);
        // An empty or null title hides the title view, and an empty button text keeps the layout's
        // own text.
        if(!TextUtils.isEmpty(title)){
            pTitle.setText(title);
        }else{
            pTitle.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(btnTxt)){
            splitButton.setText(btnTxt);
        }
        // The dialog is built first so that the button's listener can be handed the dialog; 30 is
        // the side margin passed to buildCustomViewWithMargin.
        CustomDialog dialog = new CustomDialog.Builder(context).buildCustomViewWithMargin(dialogLayout,30);
        splitButton.setOnClickListener(new SingleButtonClickListener(dialog, onClickListener));
        dialog.show();
    }

    public static class Builder {

        private android.content.Context context;
        private String title;
        private String message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private View customView;

        /**
         * Static accessors to the stored button listeners; the listener classes used in
         * buildDialog are given this builder.
         */
        public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        public Builder(android.content.Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }



        /**
         * A null text leaves the button hidden in buildDialog, and a listener on its own does not
         * show it.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds with a side margin of 36.
         */
        public CustomDialog create() {

            return buildDialog(36);
        }

        /**
         * Each call inflates a new layout and creates a new dialog, so one builder can produce
         * several dialogs.
         */
        public CustomDialog buildDialog(int margin) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomProgressDialog);

            // 设置dialog布局
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            TextView tv1 = (TextView) layout.findViewById(R.id.dialog_title);
            // With no title, the title view is removed and the content area takes the
            // topleft_topright_corner background.
            if (TextUtils.isEmpty(this.title)) {
                tv1.setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_content).setBackgroundResource(R.drawable.topleft_topright_corner);
            } else {
                // The title, button texts and message all go through Html.fromHtml, so any markup
                // in them is rendered and a literal '<' or '&' must be escaped.
                tv1.setText(Html.fromHtml(this.title));
            }
            // 如果有确定按钮，则设置确定按钮的文字和监听器
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(Html.fromHtml(positiveText));
                // With text but no listener, the button is shown but no click listener is attached
                // to it here.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // 如果有取消按钮，则设置取消按钮的文字和监听器
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(Html.fromHtml(negativeText));
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // When only the negative button is shown, it takes a different background and the
            // split line is hidden.
            if (negativeText != null && positiveText == null) {
                layout.findViewById(R.id.negativeButton).setBackgroundResource(R.drawable.selector_neigavition_bg);
                layout.findViewById(R.id.dialog_split_line).setVisibility(View.GONE);
            }

            if (message != null) {
                // 设置对话框显示的内容
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(Html.fromHtml(this.message));
            } else if (customView != null) {
                // 设置自定义的布局
                ((LinearLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            Window mWindow = dialog.getWindow();
            // 设置window属性
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // The window width is the screen width less twice the margin as converted by
            // AppSettings.dpToPx. If that conversion returns 108 for 36 on a 1080-pixel screen,
            // the dialog is 864 pixels wide. The context must be an Activity for this cast.
            lp.width = AppSettings.getScreenWidth((Activity) context) - AppSettings.dpToPx(dialog.getContext().getResources(), margin) * 2;

            mWindow.setAttributes(lp);

            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Uses a default side margin of 50.
         */
        public CustomDialog buildCustomView(View content) {
            return buildCustomViewWithMargin(content, 50);
        }
        /**
         * Unlike buildDialog, the window here spans the full screen width, and the side margin is
         * applied to the inner container, converted using the content view's resources.
         */
        public CustomDialog buildCustomViewWithMargin(View content, int margin) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogFullscreen);
            // 设置dialog布局
            View layout = inflater.inflate(R.layout.dialog_right_close, null);

            LinearLayout containLin=(LinearLayout)layout.findViewById(R.id.lin_contain);
            // The cast assumes lin_contain sits directly in a RelativeLayout. The changed params
            // are set back so the new margins take effect.
            RelativeLayout.LayoutParams rightCloseDialogParams = (RelativeLayout.LayoutParams) containLin.getLayoutParams();
            rightCloseDialogParams.rightMargin = rightCloseDialogParams.leftMargin =AppSettings.dpToPx(content.getResources(),margin);

            containLin.setLayoutParams(rightCloseDialogParams);
            ImageView imgClose=(ImageView)layout.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new CloseClickListener(this, dialog));

            // content is appended after whatever lin_contain already holds, and it must not have a
            // parent yet or addView throws IllegalStateException.
            containLin.addView(content);
            Window mWindow = dialog.getWindow();
            // 设置window属性
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = AppSettings.getScreenWidth((Activity) context);
            mWindow.setAttributes(lp);
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
