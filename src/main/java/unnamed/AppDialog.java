/*
 * Builds and shows the app's dialogs from inflated layouts: one-button full-screen dialogs,
 * two-button dialogs, bottom and centered dialogs, and a platform AlertDialog with an optional
 * close icon. Most convenience methods fill in nulls or defaults and forward to
 * showOneButtonDialog or showTwoButtonDialogFull. Those methods inflate a layout, fill the title,
 * body and buttons, and wire each button to log the click through StatService2 before it dismisses
 * the dialog; they then size the window and show it. Builder collects the title, message and
 * button settings for buildWithMargin, and it also supplies the full-screen wrapper that the
 * one-button path uses. The overridden show and dismiss do nothing when the owning activity is
 * finishing, and they ignore exceptions thrown by the base class.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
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
import com.aldalor.netauction.core.widget.BoldTextView;

/**
 * A Dialog subclass whose only behavior changes are the guards in show and dismiss; the static
 * methods below construct and configure its instances.
 */
public class AppDialog extends Dialog {

    private static final String TAG = "beq";


    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 默认样式的对话框(标题 内容 一个按钮)
     */
    public static AppDialog showTextDialog(Context context, boolean isCanCel, String title, String content,
                                           String butText, final View.OnClickListener l) {

        // The text body is centered, uses a fixed color and 12sp text, and gets 15dp of horizontal
        // padding. It is handed on as the embedded view, so the button is enabled and the divider
        // is hidden.
        TextView contentText = new TextView(context);
        contentText.setText(content);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextSize(12);
        // dpToPx converts the 15dp padding into pixels, so the gap scales with screen density.
        contentText.setPadding(AppUtils.dpToPx(context, 15), 0, AppUtils.dpToPx(context, 15),
                0);
        return AppDialog.showViewDialog(context, isCanCel, title, contentText, butText, l);
    }


    /**
     * 默认样式的对话框(标题 内容 一个按钮)
     */
    public static AppDialog showViewDialog(Context context, boolean isCanCel, String title, View view,
                                           String butText, final View.OnClickListener l) {

        // Forwards with the button enabled, no custom colors and the divider hidden. isCanCel ends
        // up as showClose in createFullscreenDialog, so it decides whether the close icon shows,
        // not whether an outside tap cancels.
        return showOneButtonDialog(context, true, isCanCel, title,
                view, butText, null, null, false, l);
    }

    /**
     * 底部弹出的对话框
     *
     * @param isCanCel 是否可以点击外侧关闭
     */
    public static AppDialog createBottomDialog(Context context, View view, boolean isCanCel) {
        // Unlike the show methods, this one returns the dialog without showing it; the caller
        // calls show(), which passes through the finishing-activity guard.
        AppDialog dialog = new AppDialog(context, R.style.bottomDialog);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        // isCanCel only governs outside taps here; cancelling with the back key keeps the Dialog
        // default.
        dialog.setCanceledOnTouchOutside(isCanCel);
        dialog.setContentView(view);
        return dialog;
    }

    public static AppDialog showCenterDialog(Context context, View view) {
        AppDialog dialog = new AppDialog(context, R.style.Dialog);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        // Width is the screen width minus 60dp, e.g. a 1080px screen at density 3 gives 1080 - 180
        // = 900px, about 30dp per side. context must be an Activity, because it is cast for the
        // screen-width lookup.
        lp.width = AppUtils.getScreenWidth((Activity) context) - DensityUtils.dp2px(context, 60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        dialog.setContentView(view);
        // The overridden show() already skips finishing activities, so this path needs no
        // showIfActive call.
        dialog.show();
        return dialog;
    }

    /**
     * 显示全屏带按钮的对话框
     *
     * @param isCanCel         是否显示关闭按钮
     * @param titleString      标题
     * @param embedView        对话框的主体
     * @param btText           底部按钮的文字
     * @param btTextColor      底部按钮的字体颜色,没有传入null
     * @param btBgColor        底部按钮的背景色,没有传入null
     * @param dialogCanDismiss 是否显示分割线
     */
    public static AppDialog showOneButtonDialog(Context context, boolean isButtonEnabled, boolean isCanCel,
                                                String titleString, View embedView, String btText,
                                                String btTextColor, String btBgColor, boolean dialogCanDismiss,
                                                final View.OnClickListener buttonClickAction) {


        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn_with_right_close, null);

        // A non-null embedView replaces everything the layout put in messageContent. A null
        // embedView keeps the layout's own children.
        LinearLayout messageContentLayout = (LinearLayout) contentView.findViewById(R.id.messageContent);
        if (embedView != null) {
            messageContentLayout.removeAllViews();
            messageContentLayout.addView(embedView);
        }

        Button mButton = (Button) contentView.findViewById(R.id.btn);
        BoldTextView dialogTitle = (BoldTextView) contentView.findViewById(R.id.dialog_title);
        // A null or empty title removes the title row entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(titleString)) {
            dialogTitle.setText(titleString);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btText)) {
            // The button text is parsed as HTML, so callers can pass markup. Empty text keeps the
            // label from the layout.
            mButton.setText(Html.fromHtml(btText));
        }

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse, so only well-formed color strings may be passed.
        if (!TextUtils.isEmpty(btTextColor))
            mButton.setTextColor(Color.parseColor(btTextColor));

        if (!TextUtils.isEmpty(btBgColor))
            mButton.setBackgroundColor(Color.parseColor(btBgColor));

        // A disabled button stays visible but does not receive clicks, so neither the dismiss nor
        // the callback below can run.
        mButton.setEnabled(isButtonEnabled);

        View divider = contentView.findViewById(R.id.view_divider);
        // The only effect of dialogCanDismiss is on the divider's visibility.
        if (dialogCanDismiss) {
            divider.setVisibility(View.VISIBLE);
        } else
            divider.setVisibility(View.GONE);

        // A throwaway Builder is created only to reach createFullscreenDialog. The content gets
        // 30dp side margins, and isCanCel decides whether the close icon is wired or hidden.
        final AppDialog dialog = new Builder(context).createFullscreenDialog(contentView, 30, isCanCel);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: log the click, dismiss, then run the caller's action, so the
                // action always runs after the dialog has closed.
                StatService2.logViewClick(v);
                dialog.dismiss();

                if (buttonClickAction != null) {
                    buttonClickAction.onClick(v);
                }
            }
        });
        showIfActive(context, dialog);
        return dialog;
    }

    /**
     * Only a context that is itself a finishing Activity suppresses the show; other contexts
     * always show. For an AppDialog, show() repeats the check after unwrapping ContextWrappers.
     */
    private static void showIfActive(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }


    /**
     * Returns an empty TextView ready to receive text. The margins arrive in dp and become pixels
     * through dipToPixels, and the LinearLayout params center the view within a LinearLayout
     * parent.
     */
    public static TextView createContentTextView(Context context, int leftMargin, int topMargin,
                                                 int rightMargin, int bottomMagein) {
        TextView view = new TextView(context);
        view.setTextColor(context.getResources().getColor(R.color.dialog_content_main_text_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = AppUtils.dipToPixels(context.getResources(), leftMargin);
        params.topMargin = AppUtils.dipToPixels(context.getResources(), topMargin);
        params.rightMargin = AppUtils.dipToPixels(context.getResources(), rightMargin);
        params.bottomMargin = AppUtils.dipToPixels(context.getResources(), bottomMagein);
        view.setLayoutParams(params);
        // Spacing multiplier 1.3 with zero extra pixels: each line takes 1.3 times its normal
        // height.
        view.setLineSpacing(0, 1.3F);
        view.setTextSize(13);
        return view;

    }

    public static AppDialog showTwoButtonDialog(final Context context, String title, String msg,
                                                int rightBgId, int leftBgId, String rightString,
                                                String leftString, final View.OnClickListener rightBtnListener,
                                                final View.OnClickListener leftBtnListener,
                                                final View.OnClickListener messageClickListener) {

        // Forwards with no SpannableStringBuilder, so the body comes from msg alone.
        return showTwoButtonDialogWithSpannable(context, title, msg, null, rightBgId,
                leftBgId, rightString, leftString, rightBtnListener, leftBtnListener, messageClickListener);

    }

    /**
     * 显示带两个按钮的对话框 (可选背景)
     */
    public static AppDialog showTwoButtonDialogWithSpannable(final Context context, String title, String msg,
                                                             SpannableStringBuilder spStringBuilder, int rightBgId,
                                                             int leftBgId, String rightString, String leftString,
                                                             final View.OnClickListener rightBtnListener,
                                                             final View.OnClickListener leftBtnListener,
                                                             final View.OnClickListener messageClickListener) {
        // Forwards with no custom view, so the body is the HTML msg or, when msg is empty, the
        // spannable.
        return showTwoButtonDialogFull(context, title, null, msg, spStringBuilder, rightBgId, leftBgId, rightString, leftString, rightBtnListener, leftBtnListener, messageClickListener);
    }

    public static AppDialog showTwoButtonDialogFull(final Context context, String title, View customView, String msg,
                                                    SpannableStringBuilder spStringBuilder, int rightBgId,
                                                    int leftBgId, String rightString, String leftString,
                                                    final View.OnClickListener rightBtnListener,
                                                    final View.OnClickListener leftBtnListener,
                                                    final View.OnClickListener messageClickListener) {

        final AppDialog dialog = new AppDialog(context, R.style.Dialog);
        // requestWindowFeature must run before setContentView, which is called near the end of
        // this method; the platform throws if a feature is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside taps never close this dialog; the back key still cancels it by the Dialog
        // default.
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(R.layout.two_btn_dialog_layout, null);

        TextView titleTv = (TextView) v.findViewById(com.qozix.R.id.title);

        // Unlike the one-button dialog, an empty title leaves the layout's default title text in
        // place instead of hiding it.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        TextView msgTv = (TextView) v.findViewById(R.id.msg);
        // The body sources are checked in order: HTML msg first, then the spannable, then
        // customView, and only the first one present is used. For example, passing both msg and
        // customView shows only msg.
        if (!TextUtils.isEmpty(msg)) {
            msgTv.setText(Html.fromHtml(msg));
        } else if (spStringBuilder != null) {
            // LinkMovementMethod is what lets ClickableSpans inside the builder react to taps;
            // without it the spans render but ignore clicks.
            msgTv.setMovementMethod(LinkMovementMethod.getInstance());
            msgTv.setText(spStringBuilder);
        } else if (customView != null) {
            LinearLayout msgContainer = (LinearLayout) v.findViewById(R.id.msg_container);
            // msg_container is cleared before customView is added, so the custom view takes the
            // place of its previous children.
            msgContainer.removeAllViews();

            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Layout params the custom view already carries take priority; the fallback is full
            // width with wrapped height.
            if (customView.getLayoutParams() != null)
                layoutParams = customView.getLayoutParams();

            msgContainer.addView(customView, layoutParams);
        }
        // Line spacing and the message click listener are applied to msgTv whichever body branch
        // ran.
        msgTv.setLineSpacing(0, 1.3F);
        if (messageClickListener != null)
            msgTv.setOnClickListener(messageClickListener);

        Button rightButton = (Button) v.findViewById(R.id.right_btn);
        // The text is set first, and a null or empty label then hides the button, which allows
        // one-button variants.
        rightButton.setText(rightString);
        if (TextUtils.isEmpty(rightString))
            rightButton.setVisibility(View.GONE);

        // Only a positive resource id replaces the background; 0 or a negative value keeps the
        // layout's drawable.
        if (rightBgId > 0) {
            rightButton.setBackgroundResource(rightBgId);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: log the click, run the caller's listener, then dismiss. A
                // ClickAction listener can keep the dialog open by returning false from
                // shouldDismiss; a null or plain listener always leads to a dismiss.
                StatService2.logViewClick(v);

                if (rightBtnListener != null)
                    rightBtnListener.onClick(v);

                if (rightBtnListener instanceof ClickAction) {
                    if (((ClickAction) rightBtnListener).shouldDismiss(v))
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                }

            }
        });

        Button leftButton = (Button) v.findViewById(com.rennevel.aldalor.R.id.left_btn);
        leftButton.setText(leftString);
        if (TextUtils.isEmpty(leftString))
            leftButton.setVisibility(View.GONE);

        if (leftBgId > 0) {
            leftButton.setBackgroundResource(leftBgId);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the right button: log, callback, then a dismiss unless a
                // ClickAction vetoes it.
                StatService2.logViewClick(v);

                if (leftBtnListener != null)
                    leftBtnListener.onClick(v);

                if (leftBtnListener instanceof ClickAction) {
                    if (((ClickAction) leftBtnListener).shouldDismiss(v))
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 40dp, e.g. 1080px at density 3 gives 1080 - 120 = 960px.
        // The cast requires context to be an Activity.
        lp.width = AppUtils.getScreenWidth((Activity) context) - DensityUtils.dp2px((Activity) context, 40);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(v);

        showIfActive(context, dialog);
        return dialog;
    }

    /**
     * 右侧带关闭按钮的dialog
     *
     * @param title              标题
     * @param msg                文本信息
     * @param rightOrSpanableMsg 这块的数据需要传入一个SpannableStringBuilder ，可自己定义点击事件
     * @param cacelTx            取消按钮的文字
     * @param sureTx             确认按钮的文字
     * @param cancleListener     取消按钮的监听事件
     * @param sureListener       确认按钮的监听事件
     * @param isShowColse        是否显示右侧的关闭按钮
     * @param cancle             是否能够取消
     */
    public static AlertDialog showRightCloseDialog(final Context context, String title, String msg,
                                                   SpannableStringBuilder rightOrSpanableMsg,
                                                   String cacelTx, String sureTx,
                                                   final View.OnClickListener cancleListener, final View.OnClickListener sureListener,
                                                   boolean isShowColse, boolean cancle) {
        // This builds a platform AlertDialog rather than an AppDialog, so the overridden show and
        // dismiss guards do not apply; the try/catch around show stands in for them.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_right_colse, null);
        dialog.setView(content);
        // With cancle false, neither the back key nor an outside tap cancels; only the buttons and
        // the close icon close the dialog.
        dialog.setCancelable(cancle);
        TextView tv_title = (TextView) content.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) content.findViewById(R.id.tv_content);
        ImageView img_colse = (ImageView) content.findViewById(R.id.iv_close);
        TextView tv_sure = (TextView) content.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) content.findViewById(R.id.tv_cancel);
        View v3 = content.findViewById(R.id.v_divider2);
        // The title is set unconditionally, so a null or empty title leaves a blank title view
        // rather than hiding it.
        tv_title.setText(title);
        // HTML msg takes precedence. The spannable, with link handling for its ClickableSpans, is
        // used only when msg is empty.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(Html.fromHtml(msg));
        } else if (rightOrSpanableMsg != null) {
            tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
            tv_msg.setText(rightOrSpanableMsg);
        }
        // Missing cancel text hides both the cancel button and divider v3; missing sure text does
        // the same below, so the divider shows only when both buttons have labels.
        if (!TextUtils.isEmpty(cacelTx))
            tv_cancle.setText(Html.fromHtml(cacelTx));
        else {
            tv_cancle.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sureTx))
            tv_sure.setText(Html.fromHtml(sureTx));
        else {
            tv_sure.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
        }
        img_colse.setVisibility(isShowColse ? View.VISIBLE : View.GONE);
        // The dialog is created before the listeners are wired so that each click handler can
        // capture it and dismiss it.
        final AlertDialog dialog1 = dialog.create();
        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The close icon only dismisses the dialog; no caller callback runs.
                dialog1.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The dialog is dismissed before sureListener runs, and the cancel button below
                // follows the same order.
                dialog1.dismiss();
                if (sureListener != null)
                    sureListener.onClick(v);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog1.dismiss();
                if (cancleListener != null)
                    cancleListener.onClick(v);
            }
        });
        // Any exception from show is ignored, so the returned dialog may not be on screen.
        try {
            dialog1.show();
        } catch (Exception ignored) {
        }
        return dialog1;
    }

    /**
     * A button listener that is also asked, after its onClick, whether the two-button dialogs
     * should close; returning false keeps the dialog open. Plain listeners always close the
     * dialog.
     */
    public interface ClickAction extends View.OnClickListener {
        public boolean shouldDismiss(View v);
    }

    /***
     * 带两个按钮的公用dialog(可传入自定义的View)
     */
    public static AppDialog showCustomTwoButtonDialog(final Context context, String title, View customView,
                                                      int rightResBg, int leftResBg, String rightString, String leftString,
                                                      final View.OnClickListener rightOnClickListener,
                                                      final View.OnClickListener leftOnClickListener,
                                                      View.OnClickListener messageClickListener) {
        // msg and the spannable are both null here, so the customView branch of the body selection
        // is always the one taken.
        return showTwoButtonDialogFull(context, title, customView, null, null, rightResBg, leftResBg, rightString, leftString,
                rightOnClickListener, leftOnClickListener, messageClickListener);
    }


    /***
     * 带两个按钮的公用dialog
     */
    public static AppDialog showNewTwoButtonDialog(final Context context, String title, String msg, int rightResBg, int leftResBg,
                                                   String rightString, String leftString,
                                                   final View.OnClickListener rightOnClickListener,
                                                   final View.OnClickListener leftOnClickListener) {
        // This uses the default theme and never sets the window width, unlike
        // showTwoButtonDialogFull, so the dialog takes its size from the layout and the theme.
        final AppDialog dialog = new AppDialog(context);
        // Must precede the setContentView call at the end of the method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(
                R.layout.two_new_btn_dialog_layout, null);
        TextView titleTv = (TextView) v.findViewById(com.qozix.R.id.title);
        if (!TextUtils.isEmpty(title))
            titleTv.setText(title);
        TextView msgTv = (TextView) v.findViewById(R.id.msg);
        if (!TextUtils.isEmpty(msg))
            msgTv.setText(Html.fromHtml(msg));
        msgTv.setLineSpacing(0, 1.3F);
        Button rightButton = (Button) v.findViewById(R.id.right_btn);
        rightButton.setText(rightString);
        if (TextUtils.isEmpty(rightString))
            rightButton.setVisibility(View.GONE);
        // Here any nonzero id is applied as the background, while showTwoButtonDialogFull accepts
        // only positive ids.
        if (rightResBg != 0)
            rightButton.setBackgroundResource(rightResBg);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sequence matches showTwoButtonDialogFull: log, callback, then a
                // dismiss unless a ClickAction vetoes it.
                StatService2.logViewClick(v);
                if (rightOnClickListener != null)
                    rightOnClickListener.onClick(v);
                if (rightOnClickListener instanceof ClickAction) {
                    if (((ClickAction) rightOnClickListener).shouldDismiss(v))
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        Button leftButton = (Button) v.findViewById(com.rennevel.aldalor.R.id.left_btn);
        leftButton.setText(leftString);
        if (TextUtils.isEmpty(leftString))
            leftButton.setVisibility(View.GONE);
        if (leftResBg != 0)
            leftButton.setBackgroundResource(leftResBg);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (leftOnClickListener != null)
                    leftOnClickListener.onClick(v);
                if (leftOnClickListener instanceof ClickAction) {
                    if (((ClickAction) leftOnClickListener).shouldDismiss(v))
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(v);
        showIfActive(context, dialog);
        return dialog;
    }

    /**
     * Holds text and listeners that buildWithMargin turns into a dialog. Neither build method
     * shows the dialog; the caller must call show().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View.OnClickListener messageClickListener;
        private View contentView;

        public Builder(Context context) {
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

        public Builder setMessageClickListener(View.OnClickListener messageClickListener) {
            this.messageClickListener = messageClickListener;

            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener listener) {
            // A null positiveText hides the positive button when the dialog is built;
            // setNegativeButton works the same way for the negative button.
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public AppDialog build() {
            // The default side margin is 36dp on each side.
            return buildWithMargin(36);
        }

        public AppDialog buildWithMargin(int sidePadding) {
            // The window width is the screen width minus twice sidePadding converted to pixels,
            // e.g. 36dp at density 3 is 108px, so 1080 - 216 = 864px. context must be an Activity
            // for the cast.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AppDialog dialog = new AppDialog(context, R.style.CustomProgressDialog);
            View layout = inflater.inflate(com.rennevel.aldalor.R.layout.custom_dialog, null);
            TextView titleTV = (TextView) layout.findViewById(R.id.dialog_title);
            // Without a title, the title view is hidden and the content area takes the
            // topleft_topright_corner drawable as its background.
            if (TextUtils.isEmpty(title)) {
                titleTV.setVisibility(View.GONE);
                layout.findViewById(com.rennevel.aldalor.R.id.dialog_content).setBackgroundResource(R.drawable.topleft_topright_corner);
            } else {
                titleTV.setText(Html.fromHtml(title));
            }
            if (positiveText != null) {
                Button positiveTV = (Button) layout.findViewById(com.rennevel.aldalor.R.id.positiveButton);
                positiveTV.setText(Html.fromHtml(positiveText));
                // These click handlers do not dismiss the dialog; the listener receives the dialog
                // and BUTTON_POSITIVE and must dismiss it itself. Without a listener, this code
                // attaches no handler to the button.
                if (positiveListener != null) {
                    layout.findViewById(com.rennevel.aldalor.R.id.positiveButton).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(com.rennevel.aldalor.R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                Button negativeTV = (Button) layout.findViewById(com.rennevel.aldalor.R.id.negativeButton);
                negativeTV.setText(Html.fromHtml(negativeText));
                if (negativeListener != null) {
                    layout.findViewById(com.rennevel.aldalor.R.id.negativeButton).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(com.rennevel.aldalor.R.id.negativeButton).setVisibility(View.GONE);
            }
            // When only the negative button has a label, it gets the selector_neigavition_bg
            // background and the split line is hidden.
            if (negativeText != null && TextUtils.isEmpty(positiveText)) {
                layout.findViewById(com.rennevel.aldalor.R.id.negativeButton).setBackgroundResource(R.drawable.selector_neigavition_bg);
                layout.findViewById(R.id.dialog_split_line).setVisibility(View.GONE);
            }
            // The message, parsed as HTML, wins; contentView is used only when the message is
            // null.
            if (message != null) {
                TextView tv = ((TextView) layout.findViewById(R.id.dialog_message));
                tv.setText(Html.fromHtml(message));
                if (messageClickListener != null) {
                    tv.setOnClickListener(messageClickListener);
                }
            } else {
                if (contentView != null) {
                    // if no message set
                    // add the contentView to the dialog body
                    ((LinearLayout) layout.findViewById(
                            com.rennevel.aldalor.R.id.dialog_content)).removeAllViews();
                    ((LinearLayout) layout.findViewById(
                            com.rennevel.aldalor.R.id.dialog_content)).addView(contentView,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = AppUtils.getScreenWidth((Activity) context) - AppUtils.dipToPixels(dialog.getContext().getResources(), sidePadding) * 2;
            mWindow.setAttributes(lp);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 适用于满屏的对话框
         *
         * @param showClose   是否可以点击右侧的关闭
         */
        private AppDialog createFullscreenDialog(View contentView, int padding, boolean showClose) {
            // padding in dp becomes the left and right margins of lin_contain. Its params are cast
            // to RelativeLayout.LayoutParams, so lin_contain's parent in dialog_right_close must
            // be a RelativeLayout.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AppDialog dialog = new AppDialog(context, R.style.CustomDialogFullscreen);
            View dialogView = inflater.inflate(R.layout.dialog_right_close, null);

            LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.lin_contain);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // Resources are read from contentView, so contentView must be non-null.
            param.leftMargin = param.rightMargin = AppUtils.dipToPixels(contentView.getResources(), padding);
            layout.setLayoutParams(param);

            ImageView closeIv = (ImageView) dialogView.findViewById(R.id.img_close);
            // With showClose true, the close icon dismisses the dialog; otherwise the icon is
            // removed from the layout.
            if (showClose)
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        dialog.dismiss();
                    }
                });
            else closeIv.setVisibility(View.GONE);

            // contentView is appended after any children lin_contain already has.
            layout.addView(contentView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window spans the full screen width; the height is left as the theme sets it.
            lp.width = AppUtils.getScreenWidth((Activity) context);
            dialogWindow.setAttributes(lp);

            dialog.setContentView(dialogView);
            // Returned unshown; showOneButtonDialog shows it through showIfActive.
            return dialog;
        }
    }

    /**
     * Walks the ContextWrapper chain until an Activity is found, e.g. a ContextThemeWrapper around
     * an Activity yields that Activity. It returns null when the chain ends without one.
     */
    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Showing is skipped when the unwrapped activity is finishing; a null activity falls
        // through and attempts the show.
        Activity activity = findActivity();
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // Exceptions from super.show are ignored, so a failed show leaves the dialog hidden
        // without crashing the caller.
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        // Only getContext() itself is tested as an Activity here, without the unwrapping that
        // findActivity does. A finishing Activity skips the dismiss, and exceptions from
        // super.dismiss are ignored.
        if (getContext() != null) {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }

            try {
                super.dismiss();
            } catch (Exception e) {

            }
        }
    }
}
