/*
 * A LinearLayout that turns its first child, a LinearLayout header, into a toggle for its second
 * child, a RelativeLayout detail view. A global-layout listener looks up the header, the detail
 * view and the header's second child, used as the arrow. It sets the arrow drawable from the
 * detail view's visibility. It then installs a header click listener that logs the click, switches
 * the detail view between GONE and VISIBLE, and swaps the arrow drawable.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennevel.aldalor.R;

import unnamed.StatService2;

public class BaseConfigLayout extends LinearLayout {
	private LinearLayout header;
	private RelativeLayout detailView;
	private ImageView arrowView;

	public BaseConfigLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLayoutListener(context);
	}

	public BaseConfigLayout(Context context) {
		super(context);
		setupLayoutListener(context);
	}

	private void setupLayoutListener(Context context) {

		// The listener is never removed, so every layout pass looks the children up again and
		// replaces the header's click listener.
		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Relies on child order: header first, detail view second, and an
						// ImageView as the header's second child; otherwise these casts throw
						// ClassCastException or the lookups return null.
						header = (LinearLayout) getChildAt(0);
						detailView = (RelativeLayout) getChildAt(1);
						arrowView = (ImageView) header.getChildAt(1);
						arrowView.setBackgroundDrawable(detailView
								.getVisibility() == View.GONE ? getResources()
								.getDrawable(R.drawable.update_detail_down)
								: getResources().getDrawable(
										R.drawable.update_detail_up));
						OnClickListener clickListener = new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The click is logged before the visibility changes.
								StatService2.logViewClick(v);
								detailView
										.setVisibility(detailView
												.getVisibility() == View.GONE ? View.VISIBLE
												: View.GONE);
								arrowView
										.setBackgroundDrawable(detailView
												.getVisibility() == View.GONE ? getResources()
												.getDrawable(
														R.drawable.update_detail_up)
												: getResources()
														.getDrawable(
																R.drawable.update_detail_down));
							}
						};
						header.setOnClickListener(clickListener);
					}


				});
	}
}
