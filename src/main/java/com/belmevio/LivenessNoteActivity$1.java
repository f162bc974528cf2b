package com.belmevio;

import android.widget.CompoundButton;

import com.base.SharePreferenceManager;

class LivenessNoteActivity$1 implements CompoundButton.OnCheckedChangeListener {
    final LivenessNoteActivity activity;

    LivenessNoteActivity$1(LivenessNoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Checking stores a fixed value under "noteTip". Unchecking removes the key entirely.
     */
    public void onCheckedChanged(CompoundButton c, boolean checked) {
        if (checked) {
            SharePreferenceManager.getInstance().putString("noteTip", "hello");
        } else {
            SharePreferenceManager.getInstance().deleteStr("noteTip");
        }
    }
}
