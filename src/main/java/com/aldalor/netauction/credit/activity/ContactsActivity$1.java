package com.aldalor.netauction.credit.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ContactsActivity$1 implements View.OnClickListener {
   final ContactsActivity this$0;

   ContactsActivity$1(ContactsActivity activity) {
      this.this$0 = activity;
   }

   /**
    * Closes the screen on click; the instrumentation enter and exit calls must stay paired around
    * the body.
    */
   public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
      this.this$0.finish();
      NBSActionInstrumentation.onClickEventExit();
   }
}
