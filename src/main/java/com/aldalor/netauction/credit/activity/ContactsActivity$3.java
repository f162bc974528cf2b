/*
 * Runs the same contact search as the text watcher when the keyboard action key is pressed: it
 * reads the query from the activity's searchEdit, rebuilds shownContacts from allContacts and
 * refreshes the adapter.
 */
package com.aldalor.netauction.credit.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Contact;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

class ContactsActivity$3 implements TextView.OnEditorActionListener {
   final ContactsActivity this$0;

   ContactsActivity$3(ContactsActivity activity) {
      this.this$0 = activity;
   }

   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      // Only react to unspecified (0) and search (3) actions
      if(actionId != 0 && actionId != 3) {
         // Any other action is still reported as handled, so the key press is consumed and the
         // list is left as it was.
         return true;
      } else {
         List newResultList = new ArrayList();
         String searchString = this.this$0.searchEdit.getText().toString();
         // An empty query refills shownContacts with every contact, in allContacts order.
         if(!TextUtils.isEmpty(searchString)) {
            int i;
            // A query that AppUtils.isNumeric accepts is matched as a case-sensitive substring of
            // each phone, and any other query as a substring of each name.
            if(AppUtils.isNumeric(searchString)) {
               for(i = 0; i < this.this$0.allContacts.size(); ++i) {
                  if(((Contact)this.this$0.allContacts.get(i)).getUserPhone().contains(searchString)) {
                     newResultList.add(this.this$0.allContacts.get(i));
                  }
               }
            } else {
               for(i = 0; i < this.this$0.allContacts.size(); ++i) {
                  if(((Contact)this.this$0.allContacts.get(i)).getName().contains(searchString)) {
                     newResultList.add(this.this$0.allContacts.get(i));
                  }
               }
            }

            this.this$0.shownContacts.clear();
            this.this$0.shownContacts.addAll(newResultList);
         } else {
            this.this$0.shownContacts.clear();
            this.this$0.shownContacts.addAll(this.this$0.allContacts);
         }

         this.this$0.adapter.refresh();
         return true;
      }
   }
}
