/*
 * Image view that, when tapped, marks the intro as shown on the proxy and opens BaseActivity with
 * proxy name "PayIntro" and the proxy's supported bank items as extras. setProxy must be called
 * before any tap, because the handler reads mProxy.context and casts mProxy to InputProxy.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.proxy.PayProxy;

@NBSInstrumented
public class BankCardStateImageView extends ImageView implements View.OnClickListener{

	private PayProxy mProxy=null;

	public BankCardStateImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the whole click handler.
		NBSActionInstrumentation.onClickEventEnter(v, this);

		((InputProxy) mProxy).setIntroShown(true);
		Intent intent=new Intent(mProxy.context,BaseActivity.class);
		intent.putExtra("activity_proxy", "PayIntro");
        intent.putExtra("EXTRA_SUPPORT_BANKITEM", ((InputProxy) mProxy).getSupportBankItems());
		mProxy.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
	}

	public void setProxy(PayProxy proxy) {
		mProxy =proxy;
	}

}
