/*
 * Filters the parent activity's contacts on every edit of the search text: afterTextChanged scans
 * allContacts, copies the matches into shownContacts and then refreshes the adapter, while the two
 * other watcher callbacks do nothing.
 */
package com.aldalor.netauction.credit.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.aldalor.netauction.core.model.Contact;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

class ContactsActivity$2 implements TextWatcher {
   /**
    * The activity whose allContacts, shownContacts and adapter this watcher reads and rewrites.
    */
   final ContactsActivity this$0;

   ContactsActivity$2(ContactsActivity activity) {
      this.this$0 = activity;
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   public void afterTextChanged(Editable s) {
      List newResultList = new ArrayList();
      String searchString = s.toString();
      // An empty box restores the full list rather than showing no contacts.
      if(!TextUtils.isEmpty(searchString)) {
         int i;
         // Numeric input searches phone numbers, anything else searches names
         if(AppUtils.isNumeric(searchString)) {
            for(i = 0; i < this.this$0.allContacts.size(); ++i) {
               // String.contains matches case-sensitively anywhere in the value, so typing 138
               // keeps the phone 13812345678, while typing ann would skip the name Anna.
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

         // shownContacts is replaced only after the scan, so it stays whole while matches are
         // collected.
         this.this$0.shownContacts.clear();
         this.this$0.shownContacts.addAll(newResultList);
      } else {
         this.this$0.shownContacts.clear();
         this.this$0.shownContacts.addAll(this.this$0.allContacts);
      }

      // The adapter is refreshed on both branches, so the list always redraws from what
      // shownContacts now holds.
      this.this$0.adapter.refresh();
   }
}
