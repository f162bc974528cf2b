/*
 * Grey dialog button with the same weighted, centered layout as the bright one. Its background is
 * parsed from the ColorConfig.grayButtonBg string, and its text color is looked up by name.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevio.secure.config.values.ColorConfig;
import com.zenbevio.secure.util.ViewUtils;

public class ButtonGray extends Button {

	public ButtonGray(Context context) {
		super(context);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight = 1F;
		setLayoutParams(param);
		// Color.parseColor throws IllegalArgumentException if the configured string is not a valid
		// color.
		setBackgroundColor(Color.parseColor(ColorConfig.grayButtonBg));
		setGravity(Gravity.CENTER);
		setTextColor(ViewUtils.getColor(context, "ll_dialog_btn_gray"));
		setTextSize(16F);
	}

}
