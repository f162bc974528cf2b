/*
 * Base for fragments that inflate their layout once and keep it when the fragment's view is
 * recreated. On the first onCreateView it inflates layoutId and then runs initViews, bindViews and
 * initData in that order. Later calls return the cached view after detaching it from any old
 * parent, so those three hooks run once per fragment instance. onStart and onStop report the
 * subclass's simple class name to the NBS application state monitor.
 */
package com.rennevel.aldalor.netauction.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class BaseFragment extends Fragment implements TraceFieldInterface {

    protected View contentView;
    protected boolean lazyLoaded;
    /**
     * The subclass must set this before onCreateView first runs, because it is the layout resource
     * inflated there.
     */
    protected int layoutId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(layoutId, null);
            initViews();
            bindViews(contentView);
            initData();
        } else {
            // reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    public void onStateChanged(int state, int pattern, boolean isDebugMode) {

    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void bindViews(View contentView);

    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }


}
