/*
 * Forwards clicks on its view to the MyTransOrderAcitivity it was built with, by calling
 * handleActionClick between the instrumentation enter and exit hooks.
 */
package com.aldalor.netauction.account.myorder.trans;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActionClickListener implements View.OnClickListener {
  final MyTransOrderAcitivity activity;

  ActionClickListener(MyTransOrderAcitivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    this.activity.handleActionClick();
    NBSActionInstrumentation.onClickEventExit();
  }
}
