/*
 * Image view that, when tapped, shows a CVV help dialog. The dialog has the UiStrings title, a
 * message formatted with the service phone, and the "ll_credit_cvv2" drawable. setProxy and
 * setBasicInfo must both be called before a tap, because the handler reads mProxy.context and
 * mBasicInfo.service_phone.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.config.values.UiStrings;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.proxy.PayProxy;
import com.zenbevio.secure.util.ViewUtils;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

@NBSInstrumented
public class CVVStateImageView extends ImageView implements View.OnClickListener{

	private PayProxy mProxy = null;
	private BasicInfo mBasicInfo = null;
	/**
	 * Holds the last shown dialog so the next tap can dismiss it first.
	 */
	BaseDialog mMessage = null;

	public CVVStateImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		// The previous dialog is closed before the new one is shown, so taps never leave two
		// dialogs open.
		ViewUtils.dismissDialog(mMessage);
		// The message is formatted with the default locale, and the service phone fills the format
		// string's argument.
		mMessage = MessageDialog.show(mProxy.context, String.format(Locale
				.getDefault(), UiStrings.cvvMessageFormat,
				mBasicInfo.service_phone), null, new CvvMessageCallback(this),
				ViewUtils.getDrawable(mProxy.context, "ll_credit_cvv2"));
		mMessage.title(UiStrings.cvvTitle);
        NBSActionInstrumentation.onClickEventExit();
	}

	public void setBaseDialog(BaseDialog mMessage){
		this.mMessage = mMessage;
	}
	public void setBasicInfo(BasicInfo mBasicInfo){
		this.mBasicInfo = mBasicInfo;
	}
	public void setProxy(PayProxy proxy){
		mProxy =proxy;
	}

}
