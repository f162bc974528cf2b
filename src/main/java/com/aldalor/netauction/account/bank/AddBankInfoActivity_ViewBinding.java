/*
 * Connects AddBankInfoActivity to its layout. The constructor finds each required view in source,
 * stores it in the activity's package-private fields, and gives five clickable views a debouncing
 * listener that forwards to onViewClicked. A view that is missing or of the wrong type makes the
 * lookup throw during construction, naming the field or method in the message. unbind reverses the
 * field assignments and works once; a second call throws because target is already null.
 */
package com.aldalor.netauction.account.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddBankInfoActivity_ViewBinding implements Unbinder {
    private AddBankInfoActivity target;

    /**
     * References to the clicked views are kept here; scan_image, btn_to_upload and more_bank have
     * no field in the activity.
     */
    private View viewRegisterBank;
    private View viewSendCheckNum;
    private View viewScanImage;
    private View viewUploadButton;
    private View viewMoreBank;

    @UiThread
    public AddBankInfoActivity_ViewBinding(final AddBankInfoActivity target, View source) {
        this.target = target;

        View view;
        target.bankcardNumTv = Utils.findRequiredViewAsType(source, R.id.bankcard_num, "field 'bankcardNumTv'", EditText.class);
        // For a view that is both a field and a click target, the view is found once and then cast
        // into the field, so that same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.register_bank, "field 'registerBankInfo' and method 'onViewClicked'");
        target.registerBankInfo = Utils.findRequiredViewAsType(view, R.id.register_bank, "field 'registerBankInfo'", TextView.class);
        viewRegisterBank = view;
        // DebouncingOnClickListener drops a click that follows another one before the main thread
        // has run the reset it posts, so a rapid double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_check_num, "field 'sendCheckNumTv' and method 'onViewClicked'");
        target.sendCheckNumTv = Utils.findRequiredViewAsType(view, R.id.send_check_num, "field 'sendCheckNumTv'", TextView.class);
        viewSendCheckNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ownerName = Utils.findRequiredViewAsType(source, R.id.card_owner_name_info, "field 'ownerName'", TextView.class);
        target.phoneNumET = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNumET'", EditText.class);
        target.checkNum = Utils.findRequiredViewAsType(source, R.id.check_num, "field 'checkNum'", EditText.class);
        target.indentyNum = Utils.findRequiredViewAsType(source, R.id.indenty_card_num, "field 'indentyNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scan_image, "method 'onViewClicked'");
        viewScanImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_to_upload, "method 'onViewClicked'");
        viewUploadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_bank, "method 'onViewClicked'");
        viewMoreBank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AddBankInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the state check above fail on any later call.
        this.target = null;

        target.bankcardNumTv = null;
        target.registerBankInfo = null;
        target.sendCheckNumTv = null;
        target.ownerName = null;
        target.phoneNumET = null;
        target.checkNum = null;
        target.indentyNum = null;
    }
}
