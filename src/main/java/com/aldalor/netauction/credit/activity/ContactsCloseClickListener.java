/*
 * Closes the contacts screen when the attached view is clicked.
 */
package com.aldalor.netauction.credit.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ContactsCloseClickListener implements View.OnClickListener {
   final ContactsActivity activity;

   ContactsCloseClickListener(ContactsActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
      // finish() sits between the paired instrumentation enter and exit calls, so the exit call
      // runs after the close request.
      this.activity.finish();
      NBSActionInstrumentation.onClickEventExit();
   }
}
