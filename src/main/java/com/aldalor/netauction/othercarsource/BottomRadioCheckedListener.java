/*
 * Reacts to the delivery-option radio group on the order screen. It writes the chosen fee into the
 * shared activity, shows or hides the address field and its divider, and reprices. It then
 * relabels every car in carList so the adapter redraws them.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;

class BottomRadioCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final OtherCarSourceOrderActivity activity;

    BottomRadioCheckedListener(OtherCarSourceOrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_bottomno) {
            // The warning dialog appears only while bottomNoticeShown is false; the field is
            // cleared and the fee reset to zero either way.
            if (!activity.bottomNoticeShown) {
                activity.danger("送车上门","您正在取消送车上门服务，需前往物流点提车", 1);
            }
            activity.etSongcheadd.setVisibility(View.GONE);
            activity.lineBottom.setVisibility(View.GONE);
            activity.bottomFee = 0;
            activity.updatePrice();
        } else if (checkedId == R.id.rb_bottomdray) {
            activity.etSongcheadd.setVisibility(View.VISIBLE);
            activity.bottomFee = OtherCarSourceOrderActivity.BOTTOM_DRAY_FEE;
            activity.lineBottom.setVisibility(View.VISIBLE);
            activity.updatePrice();
            activity.bottomCheckedId = R.id.rb_bottomdray;
        } else {
            activity.lineBottom.setVisibility(View.VISIBLE);
            activity.etSongcheadd.setVisibility(View.VISIBLE);
            activity.bottomFee = OtherCarSourceOrderActivity.BOTTOM_SUBDRIVE_FEE;
            activity.updatePrice();
            activity.bottomCheckedId = R.id.rb_bottomsubdrive;
        }
        // Each car's label follows the button checked right now, not checkedId: checking
        // rb_bottomdray gives every car 小板送车, and if neither service button is checked every label
        // becomes empty.
        for (int i = 0; i < activity.carList.size(); i++) {
            if (activity.rbBottomsubdrive.isChecked()) {
                activity.carList.get(i).setSongcheType("代驾送车");
            } else if (activity.rbBottomdray.isChecked()) {
                activity.carList.get(i).setSongcheType("小板送车");
            } else {
                activity.carList.get(i).setSongcheType("");
            }
        }
        activity.carAdapter.notifyDataSetChanged();
    }
}
