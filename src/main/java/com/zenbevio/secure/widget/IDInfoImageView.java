/*
 * Image view that, when tapped, shows an ID information dialog with the UiStrings title and a
 * message formatted with the service phone. setProxy and setBasicInfo must be called before a tap.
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

/**
 * @ClassName: IDInfoImageView
 */
@NBSInstrumented
public class IDInfoImageView extends ImageView implements View.OnClickListener {
	private PayProxy mProxy = null;
	private BasicInfo mBasicInfo = null;
	/**
	 * Holds the last shown dialog, which may also be supplied through setBaseDialog.
	 */
	BaseDialog mMessage = null;

	public IDInfoImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Any earlier dialog is dismissed before the replacement is stored here.
		ViewUtils.dismissDialog(mMessage);
		mMessage = MessageDialog.show(mProxy.context, String.format(Locale
				.getDefault(), UiStrings.idInfoMessageFormat,
				mBasicInfo.service_phone), null, new IdInfoMessageCallback(this));
		mMessage.title(UiStrings.idInfoTitle);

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
