/*
 * Asks the user for permission to read contacts when the attached view is clicked, on behalf of
 * the contact picker activity.
 */
package com.aldalor.netauction.credit.activity;

import androidx.core.app.ActivityCompat;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ContactsPermissionClickListener implements View.OnClickListener {
   final SelectContactActivity activity;

   ContactsPermissionClickListener(SelectContactActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
      // The answer arrives later in the activity's onRequestPermissionsResult with request code
      // 10, the value to match when handling it.
      ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_CONTACTS"}, 10);
      NBSActionInstrumentation.onClickEventExit();
   }
}
