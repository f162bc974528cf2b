/*
 * Binds the license screen's agree button and web view to LicenesActivity fields by view id, and
 * clears those fields again through the Unbinder contract.
 */
package com.aldalor.netauction.credit.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class LicenesActivity_ViewBinding implements Unbinder {
    private LicenesActivity target;

    @UiThread
    public LicenesActivity_ViewBinding(LicenesActivity target, View source) {
        this.target = target;

        // Each lookup passes the view id, the expected class and the field's name along with the
        // view.
        target.btnAgree = ViewFinder2.findRequiredViewAsType(source,
                R.id.btn_agree, "field 'btnAgree'", Button.class);
        target.wbContent = ViewFinder2.findRequiredViewAsType(source,
                R.id.wb_content, "field 'wbContent'", WebView.class);
    }

    @Override
    public void unbind() {
        LicenesActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAgree = null;
        target.wbContent = null;
    }
}
