/*
 * Static factories build and show a single-button dialog inside a close-icon container and a
 * two-button confirm dialog. Builder produces a title and message dialog with optional positive
 * and negative buttons. Each factory inflates a layout, fills or hides the title, body and
 * buttons, and wraps the caller's listener with the dialog in a helper listener. It then calls
 * showIfActive, so a finishing Activity never gets a dialog shown. Builder first collects text and
 * listeners, then buildDialog or createContentDialog turns them into a sized dialog that the
 * caller must show.
 */
package com.aldalor.netauction.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import unnamed.AppUtils;
import unnamed.SingleButtonClickListener;
import unnamed.RightButtonClickListener;
import unnamed.LeftButtonClickListener;
import unnamed.PositiveClickListener;
import unnamed.NegativeClickListener;
import unnamed.CloseClickListener;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog {

    private static final String TAG = CustomDialog.class.getSimpleName();

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Passes true as the cancelable flag, so the result can be closed through its close icon.
     */
    public static CustomDialog showOneButtonDialog(Context context, String title,
            View contentView, String confirm, View.OnClickListener listener) {
       return showOneButtonDialogEnabled(context, true, title, contentView, confirm, listener);
    }
    
    /**
     * The button is always enabled here. cancelable is forwarded as canceledOnTouchOutside, which
     * createContentDialog only uses to decide whether the close icon is shown and wired.
     */
    public static CustomDialog showOneButtonDialogEnabled(Context context, boolean cancelable, String title,
            View contentView, String confirm, View.OnClickListener listener) {
         return createOneButtonDialog(context, true, cancelable, title, contentView, confirm, listener);
    }
    
    public static CustomDialog createOneButtonDialog(Context context,boolean enabled, boolean canceledOnTouchOutside, String title,
            View contentView, String confirm, View.OnClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn_with_right_close, null);
        LinearLayout contentContainer = (LinearLayout)layout.findViewById(R.id.content);
        // A null contentView keeps the layout's own content; otherwise it replaces every child of
        // the container.
        if (contentView != null) {
        	contentContainer.removeAllViews();
        	contentContainer.addView(contentView);
        }
        Button btn = (Button) layout.findViewById(R.id.btn);
        BoldTextView titleTextView = (BoldTextView) layout.findViewById(R.id.dialog_title);
        // An empty or null title hides the title view instead of leaving a blank row.
        if(!TextUtils.isEmpty(title)){
        	titleTextView.setText(title);
        }else{
        	titleTextView.setVisibility(View.GONE);
        }
        // confirm is parsed as HTML; when it is empty, the layout's default button text stays.
        if(!TextUtils.isEmpty(confirm)){
            btn.setText(Html.fromHtml(confirm));
        }
        btn.setEnabled(enabled);
        // Wrapped with a 30 dp side margin. The dialog must exist before the click listener, which
        // receives it together with the caller's listener.
        CustomDialog dialog = new Builder(context).createContentDialog(layout,30,canceledOnTouchOutside);
        btn.setOnClickListener(new SingleButtonClickListener(dialog, listener));
        showIfActive(context, dialog);
        return dialog;
    }

    /**
     * Builds an unattached message TextView for use as a contentView. The four margins are given
     * in dp and converted to pixels, e.g. left 20 becomes AppUtils.dpToPx(res, 20). The text is 13
     * sp with 1.3x line spacing.
     */
    public static TextView createMessageTextView(Context context, int left,
            int top, int right, int bottom) {
        TextView tvMsg = new TextView(context);
        tvMsg.setTextColor(context.getResources().getColor(R.color.dialog_content_main_text_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = AppUtils.dpToPx(context.getResources(), left);
        params.topMargin = AppUtils.dpToPx(context.getResources(), top);
        params.rightMargin = AppUtils.dpToPx(context.getResources(), right);
        params.bottomMargin = AppUtils.dpToPx(context.getResources(), bottom);
        tvMsg.setLayoutParams(params);
        tvMsg.setLineSpacing(0, 1.3f); 
        tvMsg.setTextSize(13);
        return tvMsg;
    }

    /**
     * Passes no spannable, so msg alone fills the body.
     */
    public static CustomDialog showTwoButtonDialog(Context context, String title,
            String msg, int rightBgId, int leftBgId, String rightTxt, String leftTxt,
            View.OnClickListener rightListener, View.OnClickListener leftListener,
            View.OnClickListener msgListener) {
        return showTwoButtonDialogWithSpannable(context, title, msg, null
                , rightBgId, leftBgId, rightTxt, leftTxt, rightListener, leftListener, msgListener);
    }
    
    public static CustomDialog showTwoButtonDialogWithSpannable(Context context, String title,
            String msg, SpannableStringBuilder spannableBuilder, int rightBgId, int leftBgId, String rightTxt,
            String leftTxt, View.OnClickListener rightListener,
            View.OnClickListener leftListener, View.OnClickListener msgListener) {
    			return createTwoButtonDialog(context, title, null, msg, spannableBuilder, rightBgId, leftBgId, rightTxt, leftTxt, rightListener, leftListener, msgListener);
    }

    /**
     * Passes a null msg and spannable, so createTwoButtonDialog falls through to contentView for
     * the body.
     */
    public static CustomDialog showTwoButtonDialogWithView(Context context, String title,
            View contentView, int rightBgId, int leftBgId, String rightTxt, String leftTxt,
            View.OnClickListener rightListener, View.OnClickListener leftListener,
            View.OnClickListener msgListener) {
        				return createTwoButtonDialog(context, title, contentView, null, null, rightBgId, leftBgId, rightTxt, leftTxt, rightListener, leftListener, msgListener);
    }

    /**
     * Builds, shows and returns a two-button dialog that an outside touch never dismisses. The
     * body is chosen in this order: non-empty msg as HTML, then spannableBuilder, then
     * contentView. For example, passing both msg and contentView shows only msg.
     */
    public static CustomDialog createTwoButtonDialog(Context context,
            String title, View contentView, String msg,
            SpannableStringBuilder spannableBuilder, int rightBgId, int leftBgId, String rightTxt,
            String leftTxt, View.OnClickListener rightListener,
            View.OnClickListener leftListener, View.OnClickListener msgListener) {
        CustomDialog dialog = new CustomDialog(context);
        // This must run before setContentView. The transparent background lets the inflated
        // layout's own shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.two_btn_dialog_layout, null);
        
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        TextView msgView = (TextView) view.findViewById(R.id.msg);
        if (!TextUtils.isEmpty(msg)) {
            msgView.setText(Html.fromHtml(msg));
        } else if (spannableBuilder != null) {
            // LinkMovementMethod makes clickable spans in the builder respond to taps.
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
            msgView.setText(spannableBuilder);
        } else if (contentView != null) {
        	// contentView replaces every child of the message container.
        	LinearLayout msgContainer = (LinearLayout)view.findViewById(R.id.msg_container);
        	msgContainer.removeAllViews();
        	msgContainer.addView(contentView);
        }
        // Line spacing and msgListener are applied to msgView even when contentView filled the
        // body.
        msgView.setLineSpacing(0, 1.3f);
        if (msgListener != null) {
            msgView.setOnClickListener(msgListener);
        }
        Button btnConfirm = (Button) view.findViewById(R.id.right_btn);
        btnConfirm.setText(rightTxt);
        btnConfirm.setBackgroundResource(rightBgId);
        // The right button is the confirm button and the left one the cancel button; each caller
        // listener is wrapped together with the dialog.
        btnConfirm.setOnClickListener(new RightButtonClickListener(rightListener, dialog));

        Button btnCancel = (Button) view.findViewById(R.id.left_btn);
        btnCancel.setText(leftTxt);
        btnCancel.setBackgroundResource(leftBgId);
        btnCancel.setOnClickListener(new LeftButtonClickListener(leftListener, dialog));
        dialog.setContentView(view);
        
        showIfActive(context, dialog);

        return dialog;
    }

    /**
     * Shows the dialog unless context is an Activity that is finishing; a non-Activity context
     * always reaches dialog.show().
     */
    public static void showIfActive(Context context, Dialog dialog){
        if(!(context instanceof Activity) ||
                !((Activity)context).isFinishing()){
            dialog.show();
        }
    }

    /**
     * Collects the title, message, button texts and listeners. Nothing is inflated until
     * buildDialog or createContentDialog runs, and neither of them shows the dialog.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        /**
         * Unqualified OnClickListener is the dialog-interface listener inherited through Dialog,
         * unlike the View.OnClickListener kept for the message.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private View.OnClickListener messageClickListener;
        private View contentView;

        /**
         * Static accessors that expose a builder's button listeners from outside it.
         */
        public static OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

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

        public Builder setMessageClickListener(View.OnClickListener listener) {
            this.messageClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog button which will be positive
         *
         * @param listener the listener handle button click
         * @return CustomDialog.Builder
         */
        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            // A null positiveText hides this button in buildDialog even when a listener is given.
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the Dialog button which will be negative
         *
         * @param listener the listener handle button click
         * @return CustomDialog.Builder
         */
        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
        	// Uses a 36 dp margin on each side of the window.
        	return buildDialog(36);
        }
        
        /**
         * Inflates custom_dialog and applies the collected state. A button that has text but no
         * listener is shown with no click handler set. message, parsed as HTML, takes precedence
         * over contentView, which only replaces the dialog_content children when message is null.
         */
        public CustomDialog buildDialog(int dialog_margin) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomProgressDialog);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            TextView dialogTitle = ((TextView) layout.findViewById(R.id.dialog_title));
            // Without a title, the content area gets the topleft_topright_corner background
            // instead of sitting under a title row.
            if(TextUtils.isEmpty(this.title)){
            	dialogTitle.setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_content).setBackgroundResource(R.drawable.topleft_topright_corner);
            }else{
            	dialogTitle.setText(Html.fromHtml(this.title));
            }
            if (positiveText != null) {
            	((Button)layout.findViewById(R.id.positiveButton)).setText(Html.fromHtml(positiveText));
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(
                            new PositiveClickListener(this, dialog));
                }
            }else{
            	layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
            	((Button)layout.findViewById(R.id.negativeButton)).setText(Html.fromHtml(negativeText));
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(
                            new NegativeClickListener(this, dialog));
                }
            }else{
            	layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
			// Only a negative button is visible. It gets the single-button background, and the
			// divider is hidden.
			if (negativeText != null && positiveText == null) {
				layout.findViewById(R.id.negativeButton).setBackgroundResource(
						R.drawable.selector_neigavition_bg);
				layout.findViewById(R.id.dialog_split_line).setVisibility(View.GONE);

			}
            if (message != null) {
                TextView dialogMessage = (TextView) layout.findViewById(R.id.dialog_message);
                dialogMessage.setText(Html.fromHtml(message));
                if (this.messageClickListener != null) {
                    dialogMessage.setOnClickListener(this.messageClickListener);
                }
			} else {
				if (contentView != null) {
					((LinearLayout)layout.findViewById(R.id.dialog_content)).removeAllViews();
					((LinearLayout)layout.findViewById(R.id.dialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the screen width minus the margin on both sides; for example, create()
            // subtracts twice the pixel size of 36 dp. context is cast to Activity, so a
            // non-Activity context throws ClassCastException here.
            lp.width = AppUtils.getScreenWidth((Activity)context) - AppUtils.dpToPx(dialog.getContext().getResources(), dialog_margin)*2;
            window.setAttributes(lp);
            dialog.setContentView(layout);
            return dialog;
        }
        
		/**
		 * Wraps content in the dialog_right_close layout with dialog_margin dp of horizontal
		 * margin inside a window as wide as the screen. canceledOnTouchOutside only controls the
		 * close icon: true wires it to CloseClickListener, false hides it.
		 */
		public CustomDialog createContentDialog(View content,int dialog_margin,boolean canceledOnTouchOutside) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogFullscreen);
            View layout = inflater.inflate(R.layout.dialog_right_close, null);
            LinearLayout linContain = (LinearLayout) layout.findViewById(R.id.lin_contain);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linContain.getLayoutParams();
        	
			// Margins are converted using content's resources, so content must not be null.
			params.leftMargin = AppUtils.dpToPx(content.getResources(),
		    dialog_margin);
			params.rightMargin = AppUtils.dpToPx(content.getResources(),
		    dialog_margin);
	        linContain.setLayoutParams(params);
            ImageView img_close = (ImageView) layout.findViewById(R.id.img_close);
            if(canceledOnTouchOutside) img_close.setOnClickListener(new CloseClickListener(this, dialog));
            else img_close.setVisibility(View.GONE);
            // content is added after any children lin_contain already has.
            linContain.addView(content);
   
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width; the cast requires an Activity context.
            lp.width = AppUtils.getScreenWidth((Activity)context);
            window.setAttributes(lp);
            dialog.setContentView(layout);
            return dialog;
		}
    }

    /**
     * A click listener that also exposes handleClick, which returns a boolean for a view click.
     */
    public interface ExtendedClickListener extends View.OnClickListener {

        boolean handleClick(View view);
    }

}
