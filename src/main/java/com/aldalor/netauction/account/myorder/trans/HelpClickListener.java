/*
 * Opens a titled help page in WebActivity when its view is clicked. The activity it was built with
 * is the launching context, and the call runs between the instrumentation enter and exit hooks.
 */
package com.aldalor.netauction.account.myorder.trans;

import android.view.View;

import com.aldalor.netauction.core.common.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HelpClickListener implements View.OnClickListener {
  final MyTransOrderAcitivity activity;

  HelpClickListener(MyTransOrderAcitivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    WebActivity.start(this.activity, "https://m.auction.example/appshow/help.html?typeList=2", "帮助中心");
    NBSActionInstrumentation.onClickEventExit();
  }
}
