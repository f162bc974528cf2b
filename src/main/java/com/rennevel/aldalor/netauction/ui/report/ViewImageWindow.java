/*
 * Shows a list of defect images in a popup with a swipeable pager, left and right arrows and a
 * caption, in either a windowed mode or a full-screen, landscape-sized mode. The caller uses
 * showImages, which shows the popup, applies the mode, binds a TouchImageAdapter for the list and
 * dims the host activity. The dismiss listener undims it. Arrow visibility is worked out from the
 * list size and the current page, both in showImages and on each page change. applyDisplayMode
 * switches the layout, sizes and icons between the two modes.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.adapter.common.TouchImageAdapter;
import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.framework.utils.Utils;
import com.aldalor.netauction.core.widget.ExtendedViewPager;

import java.util.List;

import unnamed.AppSettings;

public class ViewImageWindow extends PopupWindow {
	private Context context;
	private View rootView;
	private LinearLayout outerLayout;
	private ExtendedViewPager viewPager;
	private TextView defectDesc;
	private ImageButton leftButton, rightButton;
	private ImageButton closeButton;
	private ImageButton backButton;
	private TextView imageDesc;
	private DisplayMetrics screenMetrics;
	private TouchImageAdapter adapter;
	private List<Defect> defects;

	public ViewImageWindow(Context context) {
		super(context);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.window_viewimage_layout, null);
		outerLayout = (LinearLayout) rootView.findViewById(R.id.outer_layout);
		viewPager = (ExtendedViewPager) rootView.findViewById(R.id.window_vp);
		defectDesc = (TextView) rootView.findViewById(R.id.defect_desc);
		closeButton = (ImageButton) rootView.findViewById(R.id.close_window_btn);
		backButton = (ImageButton) rootView.findViewById(R.id.back_window_btn);
		imageDesc = (TextView) rootView.findViewById(R.id.image_desc);
		leftButton = (ImageButton) rootView.findViewById(R.id.left_btn);
		rightButton = (ImageButton) rootView.findViewById(R.id.right_btn);

		// The context must be an Activity, because it is cast here for the screen size and in
		// setWindowAlpha for its window.
		screenMetrics = Utils.getScreenSize((Activity) context);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		// In windowed mode the pager is the screen width less 30dp, at a 16:9 ratio. If 30dp is
		// 90px, a 1080px screen gives 990 × 556, since 990·9/16 is rounded down by integer
		// division.
		lp.width = screenMetrics.widthPixels - Utils.dpToPx(context.getResources(), 30);
		lp.height = lp.width * 9 / 16;
		viewPager.setLayoutParams(lp);

		this.setContentView(rootView);
		this.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimFade);
		this.setBackgroundDrawable(new ColorDrawable(0x50000000));
		this.setOutsideTouchable(true);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity on any dismissal, whether by the close button, an outside
				// touch or the back key, undoing the 0.8 set in showImages.
				setWindowAlpha(1.0f);
			}
		});

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// back to the normal (non full screen) mode
				applyDisplayMode(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both text views get the same title, but only one is visible per mode: defectDesc
				// in windowed mode and imageDesc in full screen.
				defectDesc.setText(adapter.getPageTitle(position));
				imageDesc.setText(adapter
						.getPageTitle(viewPager.getCurrentItem()));

				// This is the same arrow rule as in showImages, so keep the two in step. With
				// three images, page 0 shows only the right arrow, page 2 only the left, and page
				// 1 both. Zero or one image hides both arrows.
				if (defects.size() == 1 || defects.size() == 0) {
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
				} else if (defects.size() > 1 && position == 0) {
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.VISIBLE);
				} else if (defects.size() > 1 && position == defects.size() - 1) {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.GONE);
				} else {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void setWindowAlpha(float alpha) {
		// The alpha applies to the whole activity window behind the popup, so 0.8 dims it while
		// the popup is up.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	public void showImages(View parent, int gravity, int x, int y,
			List<Defect> defects, int position, int displayMode) {
		// The popup is shown before applyDisplayMode because that method casts rootView's layout
		// params. A view inflated with no parent only gets those once the popup has attached it to
		// its FrameLayout container.
		super.showAtLocation(parent, gravity, x, y);
		applyDisplayMode(displayMode);
		// defects and adapter are set before setCurrentItem, which can fire onPageSelected,
		// because that listener reads both.
		this.defects = defects;
		adapter = new TouchImageAdapter(defects, context);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		defectDesc.setText(adapter.getPageTitle(position));
		imageDesc.setText(adapter.getPageTitle(position));
		setWindowAlpha(0.8f);

		if (defects.size() == 1 || defects.size() == 0) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		} else if (defects.size() > 1 && position == 0) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
		} else if (defects.size() > 1 && position == defects.size() - 1) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public void applyDisplayMode(int displayMode) {
		Resources resources = context.getResources();

		// Mode 2 is full screen and mode 1 is windowed; any other value leaves the layout as it
		// is.
		if (displayMode == 2) {
			// full screen mode
			int margin = 0;
			outerLayout.setPadding(margin, margin, margin, margin);
			outerLayout.setBackgroundResource(android.R.color.black);
			defectDesc.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			imageDesc.setVisibility(View.VISIBLE);
			leftButton.setImageResource(R.drawable.big_left_ic);
			rightButton.setImageResource(R.drawable.big_right_ic);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			// Sized for landscape whatever the current orientation, with 10dp of extra width. If
			// 10dp is 30px, a 1080 × 1920 screen becomes 1950 × 1080.
			lp.width = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels)
					+ AppSettings.dpToPx(resources, 10);
			lp.height = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);

			rootView.setLayoutParams(lp);

			lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
			viewPager.setLayoutParams(lp);
			this.setContentView(rootView);

		} else if (displayMode == 1) {
			// normal mode
			int margin = AppSettings.dpToPx(resources, 5);
			outerLayout.setPadding(margin, margin, margin, margin);
			outerLayout.setBackgroundResource(android.R.color.white);
			defectDesc.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			imageDesc.setVisibility(View.GONE);
			leftButton.setImageResource(R.drawable.left_ic);
			rightButton.setImageResource(R.drawable.right_ic);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;

			rootView.setLayoutParams(lp);

			lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			// Same windowed pager size as the one computed in the constructor.
			lp.width = screenMetrics.widthPixels - Utils.dpToPx(resources, 30);
			lp.height = lp.width * 9 / 16;
			viewPager.setLayoutParams(lp);
			this.setContentView(rootView);
		}
	}
}
