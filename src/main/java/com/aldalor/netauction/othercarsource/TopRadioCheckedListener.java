/*
 * Reacts to the pickup-option radio group on the order screen. It sets topFee, shows or hides the
 * pickup address field and its divider, and calls updatePrice. It then rewrites each car's pickup
 * label so the adapter shows the current choice.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;

class TopRadioCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final OtherCarSourceOrderActivity activity;

    TopRadioCheckedListener(OtherCarSourceOrderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_topno) {
            // The warning shows only while topNoticeShown is false; the address field is hidden
            // and the fee zeroed regardless.
            if (!activity.topNoticeShown) {
                activity.danger("上门提车","您正在取消上门提车服务，需将车辆送往物流点", 0);
            }
            activity.etTicheadd.setVisibility(View.GONE);
            activity.lineTop.setVisibility(View.GONE);
            activity.topFee = 0;
            activity.updatePrice();
        } else if (checkedId == R.id.rb_topdray) {
            activity.etTicheadd.setVisibility(View.VISIBLE);
            activity.topFee = OtherCarSourceOrderActivity.TOP_DRAY_FEE;
            activity.lineTop.setVisibility(View.VISIBLE);
            activity.topCheckedId = R.id.rb_topdray;
            activity.updatePrice();
        } else {
            activity.etTicheadd.setVisibility(View.VISIBLE);
            activity.topFee = OtherCarSourceOrderActivity.TOP_SUBDRIVE_FEE;
            activity.lineTop.setVisibility(View.VISIBLE);
            activity.updatePrice();
            activity.topCheckedId = R.id.rb_topsubdrive;
        }
        // Labels come from the button checked at this moment: rb_topsubdrive gives every car 代驾提车,
        // rb_topdray gives 小板提车, and neither gives an empty label.
        for (int i = 0; i < activity.carList.size(); i++) {
            if (activity.rbTopsubdrive.isChecked()) {
                activity.carList.get(i).setTicheType("代驾提车");
            } else if (activity.rbTopdray.isChecked()) {
                activity.carList.get(i).setTicheType("小板提车");
            } else {
                activity.carList.get(i).setTicheType("");
            }
        }
        activity.carAdapter.notifyDataSetChanged();
    }
}
