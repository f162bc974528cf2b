/*
 * Dialog button that takes an equal share of a horizontal LinearLayout row, with its background
 * and text colors looked up by name through ViewUtils.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevio.secure.util.ViewUtils;

public class ButtonBright extends Button {

	public ButtonBright(Context context) {
		super(context);

		// A width of 0 with weight 1 splits the row width evenly among the weighted siblings, and
		// the height fills the row.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight = 1F;
		setLayoutParams(param);
		setBackgroundColor(ViewUtils.getColor(context, "ll_dialog_btn_bg"));
		setGravity(Gravity.CENTER);
		setTextColor(ViewUtils.getColor(context, "ll_dialog_btn_bright"));
		setTextSize(16F);
	}

}
