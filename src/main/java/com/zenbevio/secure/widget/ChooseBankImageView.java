/*
 * Image view that opens the same bank selection dialog as the text variant, with credit and debit
 * lists from BasicInfo and the proxy's supported items. The result goes to BankImageSelectCallback
 * bound to this view, and setProxy and setBasicInfo must be called before a tap.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.proxy.PayProxy;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;

import java.util.List;

@NBSInstrumented
public class ChooseBankImageView extends ImageView implements View.OnClickListener{
	private BasicInfo mBasicInfo = null;
	/**
	 * Cast to InputProxy in onClick to fetch the supported bank items.
	 */
	PayProxy mProxy=null;
	public ChooseBankImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		List deditList = mBasicInfo.debits;//借记
		List creditList = mBasicInfo.credits;//贷记
		// The credit list is passed before the debit list.
		BankSelectDialog.show(mProxy.context, creditList, deditList, ((InputProxy) mProxy)
				.getSupportBankItems(), new BankImageSelectCallback(this));
		NBSActionInstrumentation.onClickEventExit();
	}
	
	public void setBasicInfo(BasicInfo mBasicInfo){
		this.mBasicInfo = mBasicInfo;
	}
	public void setProxy(PayProxy proxy){
		this.mProxy = proxy;
	}

}
