package com.belmevio;

import com.auth.AuthCenter;
import com.views.NavigationView;

class LivenessNoteActivity$2 implements NavigationView.OnBackClickListener {
    final LivenessNoteActivity activity;

    LivenessNoteActivity$2(LivenessNoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaving through the navigation bar reports a cancel to AuthCenter before closing.
     */
    public void callBack() {
        AuthCenter.getInstance().cancelErrorCallBack();
        activity.finish();
    }
}
