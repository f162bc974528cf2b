package com.belmevio;

import com.auth.AuthCenter;
import com.views.NavigationView;

/**
 * Back press signals AuthCenter's cancel callback, then closes the note activity.
 */
class LivenessNoteBackListener implements NavigationView.OnBackClickListener {
    final LivenessNoteActivity activity;

    LivenessNoteBackListener(LivenessNoteActivity activity) {
        this.activity = activity;
    }

    public void callBack() {
        AuthCenter.getInstance().cancelErrorCallBack();
        activity.finish();
    }
}
