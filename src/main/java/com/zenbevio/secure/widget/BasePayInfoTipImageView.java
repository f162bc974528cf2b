/*
 * Image view that opens a message dialog when tapped, using a title and content supplied through
 * setters. alertContent is a format string that takes the service phone from mBasicInfo, so the
 * content and the basic info must both be set before a tap.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.util.ViewUtils;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

@NBSInstrumented
public class BasePayInfoTipImageView extends ImageView implements View.OnClickListener {

	/**
	 * Holds the most recently shown dialog so the next tap can dismiss it.
	 */
	BaseDialog mMessage = null;
	private String titleStr;
	private String alertContent;
	private BasicInfo mBasicInfo = null;


	public BasePayInfoTipImageView(Context context) {
		super(context);
		setOnClickListener(BasePayInfoTipImageView.this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		// A dialog from an earlier tap, or one passed in through setBaseDialog, is dismissed
		// before the new one replaces it, so repeated taps do not stack dialogs.
		ViewUtils.dismissDialog(mMessage);

		mMessage = MessageDialog.show(BasePayInfoTipImageView.this.getContext(),
				String.format(Locale.getDefault(), alertContent,
						mBasicInfo.service_phone),
				null,
				new PayInfoTipMessageCallback(BasePayInfoTipImageView.this));
		// The title is applied to the returned dialog after it has been shown.
		mMessage.title(titleStr);
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * @param 弹框内容
	 */
	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

	public void setBaseDialog(BaseDialog mMessage) {
		this.mMessage = mMessage;
	}

	public void setBasicInfo(BasicInfo mBasicInfo) {
		this.mBasicInfo = mBasicInfo;
	}

	/**
	 * @param 弹框标题
	 */
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

}
