/*
 * Tab host that suppresses tab switches while its activity reports it is past saving instance
 * state, recording the switch instead of running it. setActivity must be called for the check to
 * apply; callers can read stateLost and pendingTabTag to replay the tab later.
 */
package com.rennevel.aldalor.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import com.rennevel.aldalor.core.baseui.BaseActivity;

import unnamed.Logger;

public class MyFragmentTabHost extends FragmentTabHost {
    private BaseActivity activity;
    public boolean stateLost = false;
    public String pendingTabTag;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        boolean isStateLose = isStateLost();
        Logger.info("onTabChanged:" + tabId + " isStateLose:" + isStateLose);
        if (!isStateLose) {
            super.onTabChanged(tabId);
        } else {
            Logger.error("状态丢失>>>");
            stateLost = true;
            pendingTabTag = this.getCurrentTabTag();
        }
    }

    public boolean isStateLost() {
        // With no activity set, state is never considered lost and every switch goes through.
        return activity != null ? activity.isAfterSaveInstanceState() : false;
    }
}
