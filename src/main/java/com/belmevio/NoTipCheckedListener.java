/*
 * Checking the box stores a value under the "noteTip" preference key and unchecking deletes it, so
 * the key's presence records the choice.
 */
package com.belmevio;

import android.widget.CompoundButton;

import com.base.SharePreferenceManager;

class NoTipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LivenessNoteActivity activity;

    NoTipCheckedListener(LivenessNoteActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton c, boolean checked) {
        if (checked) {
            SharePreferenceManager.getInstance().putString("noteTip", "hello");
        } else {
            SharePreferenceManager.getInstance().deleteStr("noteTip");
        }
    }
}
