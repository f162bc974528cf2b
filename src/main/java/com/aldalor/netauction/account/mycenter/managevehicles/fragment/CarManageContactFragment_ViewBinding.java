/*
 * Connects the agreement layout to CarManageContactFragment. Each required view is looked up, cast
 * and stored in the fragment's fields, and the agree button gets a listener that calls the
 * no-argument onViewClicked. unbind clears those fields and detaches that listener, and it throws
 * if called twice.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.HeadView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CarManageContactFragment_ViewBinding implements Unbinder {
    private CarManageContactFragment target;

    /**
     * The only clickable view, kept so unbind can remove its listener.
     */
    private View agreeContactView;

    /**
     * findRequired calls throw if an id is missing. fl_container is looked up in the
     * com.rennevel.aldalor R class, unlike the others.
     */
    @UiThread
    public CarManageContactFragment_ViewBinding(final CarManageContactFragment target, View source) {
        this.target = target;

        View view;
        target.headView2 = ViewFinder2.findRequiredViewAsType(source, R.id.headView2, "field 'headView2'", HeadView.class);
        target.manageCarWebview = ViewFinder2.findRequiredViewAsType(source, R.id.manage_car_webview, "field 'manageCarWebview'", WebView.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_agree_contact, "field 'tvAgreeContact' and method 'onViewClicked'");
        target.tvAgreeContact = ViewFinder2.castView(view, R.id.tv_agree_contact, "field 'tvAgreeContact'", TextView.class);
        agreeContactView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The fragment's handler takes no view, so the clicked view is ignored here.
                target.onViewClicked();
            }
        });
        target.progressLayout2 = ViewFinder2.findRequiredViewAsType(source, R.id.progressLayout2, "field 'progressLayout2'", ProgressLayout.class);
        // The R class this id comes from must be the same one the layout uses, or the lookup
        // fails.
        target.flContainer = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CarManageContactFragment target = this.target;
        // target is the only guard against running unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headView2 = null;
        target.manageCarWebview = null;
        target.tvAgreeContact = null;
        target.progressLayout2 = null;
        target.flContainer = null;

        // The listener is cleared after the fields are nulled, so the button no longer calls into
        // the fragment.
        agreeContactView.setOnClickListener(null);
        agreeContactView = null;
    }
}
