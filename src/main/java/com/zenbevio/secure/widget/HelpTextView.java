/*
 * Help link text that, when tapped, shows a help dialog with the UiStrings title and a message
 * formatted with the service phone. It first flags the intro as shown when the proxy supports
 * that, and it closes any earlier dialog. The proxy and basic info must be set before a tap.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.config.values.UiStrings;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.util.ViewUtils;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

@NBSInstrumented
public class HelpTextView extends BaseTextView implements View.OnClickListener {

	BaseDialog mMessage = null;
	private BasicInfo mBasicInfo = null;

	public HelpTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		NBSActionInstrumentation.onClickEventEnter(v, this);

		// Only an InputProxy tracks the intro flag; the dialog is still shown for other proxy
		// types.
		if (mProxy instanceof InputProxy) {
			((InputProxy) mProxy).setIntroShown(true);
		}

		// Closing the old dialog first keeps repeated taps from stacking dialogs.
		ViewUtils.dismissDialog(mMessage);

		mMessage = MessageDialog.show(mProxy.context, String.format(Locale
				.getDefault(), UiStrings.helpMessageFormat,
				mBasicInfo.service_phone), null, new HelpMessageCallback(this));
		mMessage.title(UiStrings.helpTitle);

		NBSActionInstrumentation.onClickEventExit();
	}

	public void setBaseDialog(BaseDialog mMessage){
		this.mMessage = mMessage;
	}
	public void setBasicInfo(BasicInfo mBasicInfo){
		this.mBasicInfo = mBasicInfo;
	}

}
