/*
 * Shows a modal loading indicator: a dialog whose content is a centred vertical container holding
 * one square ProgressBar driven by a loading animation drawable. The three-argument constructor
 * builds and sets that content at once. show and dismiss both do nothing when the dialog's context
 * is an Activity that is finishing.
 */
package com.aldalor.netauction.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class LoadingDialog extends Dialog {

	public final static String TAG = LoadingDialog.class.getSimpleName();
	/**
	 * When false, the constructor clears the window background and dim, and buildContentView skips
	 * the bg_progress background.
	 */
	private boolean hasBackground = true;
	/**
	 * Set only by the three-argument constructor. The one-argument constructor leaves it null, so
	 * show and dismiss then always reach the superclass.
	 */
	private Context context;
	
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme,
			ViewGroup viewGroup) {
		super(context, theme);
		// Must be assigned before buildContentView, which reads this field to load the animation
		// drawable.
		this.context = context;
		if (!hasBackground) {
			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			getWindow().setDimAmount(0f);
		}
		setContentView(buildContentView());
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Uses the CustomProgressDialog theme and no view group.
	 */
	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context, R.style.CustomProgressDialog, null);
	}

	private View buildContentView() {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		if (hasBackground) {
			container.setBackgroundResource(R.drawable.bg_progress);
		}
		// The bar is a square of progress_layout_image_size pixels.
		int imageViewSize = getContext().getResources()
				.getDimensionPixelOffset(R.dimen.progress_layout_image_size);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageViewSize, imageViewSize);
		ProgressBar pb = new ProgressBar(getContext());
		container.addView(pb, params);
		// The same drawable serves as both the progress and the indeterminate drawable, so the bar
		// animates in either mode.
		Drawable pageLoadingAnimation = context.getResources().getDrawable(
				R.drawable.new_page_loading_animation);
		pb.setProgressDrawable(pageLoadingAnimation);
		pb.setIndeterminateDrawable(pageLoadingAnimation);
		return container;
	}

	/**
	 * Has no effect while messageView is null; buildContentView adds only the progress bar.
	 */
	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	@Override
	public void show() {
		if(context instanceof Activity){  
            if(((Activity)context).isFinishing()){  
                return;  
            }  
        }  
       super.show();
	}
	
	/**
	 * Uses the same finishing-Activity check as show; in that case the dialog is left as it is.
	 */
	@Override
	public void dismiss() {
		if(context instanceof Activity){  
            if(((Activity)context).isFinishing()){  
                return;  
            }  
        }  
        super.dismiss();
	}
}
