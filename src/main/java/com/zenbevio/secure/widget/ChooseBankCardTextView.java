/*
 * Text view that, when tapped, opens the bank selection dialog. The dialog gets the credit and
 * debit lists from BasicInfo and the proxy's supported bank items, and the choice returns through
 * a callback bound to this view. The basic info and an InputProxy must be set before a tap.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;

import java.util.List;

@NBSInstrumented
public class ChooseBankCardTextView extends BaseTextView implements
		View.OnClickListener {
	private BasicInfo mBasicInfo = null;

	public ChooseBankCardTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		List deditList = mBasicInfo.debits;
		List creditList = mBasicInfo.credits;
		// The dialog takes the credit list before the debit list, which is the reverse of the
		// order the locals are read in.
		BankSelectDialog.show(mProxy.context, creditList, deditList, ((InputProxy) mProxy)
                .getSupportBankItems(), new CardTextBankSelectCallback(this));
		NBSActionInstrumentation.onClickEventExit();
	}
	
	public void setBasicInfo(BasicInfo mBasicInfo){
		this.mBasicInfo = mBasicInfo;
	}
}
