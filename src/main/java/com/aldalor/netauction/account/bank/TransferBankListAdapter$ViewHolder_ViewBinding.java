package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

/**
 * Fills the four view fields of a TransferBankListAdapter.ViewHolder from its item view when
 * constructed, and clears them again on unbind. Each field is looked up by id in source through
 * ViewFinder2, which is also passed a description of the field. tv_letter is resolved from a
 * different R class than the other three ids. The binder keeps the holder only so that unbind can
 * null the same fields.
 */
public class TransferBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TransferBankListAdapter.ViewHolder target;

    @UiThread
    public TransferBankListAdapter$ViewHolder_ViewBinding(TransferBankListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvHeader = ViewFinder2.find(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.tvLetter = ViewFinder2.find(source, com.rennevel.aldalor.R.id.tv_letter, "field 'tvLetter'", TextView.class);
        target.bankIcon = ViewFinder2.find(source, R.id.bank_icon, "field 'bankIcon'", ImageView.class);
        target.bankName = ViewFinder2.find(source, R.id.bank_name, "field 'bankName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferBankListAdapter.ViewHolder target = this.target;
        // Only the first unbind succeeds: it nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeader = null;
        target.tvLetter = null;
        target.bankIcon = null;
        target.bankName = null;
    }
}
