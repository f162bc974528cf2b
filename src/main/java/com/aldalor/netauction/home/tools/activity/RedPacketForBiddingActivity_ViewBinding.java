/*
 * Binds the fourteen views of RedPacketForBiddingActivity into its fields by id and releases them
 * in unbind. No click handling is set up here, and the activity attaches its own listeners.
 * Construction must happen before the activity touches any of these fields, and unbind may run
 * only once.
 */
package com.aldalor.netauction.home.tools.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewFinder2;

public class RedPacketForBiddingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already released.
   */
  private RedPacketForBiddingActivity target;

  @UiThread
  public RedPacketForBiddingActivity_ViewBinding(RedPacketForBiddingActivity target, View source) {
    this.target = target;

    target.tvItemRank = ViewFinder2.findRequiredViewAsType(source, R.id.tv_item_rank, "field 'tvItemRank'", TextView.class);
    target.tvItemName = ViewFinder2.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemNumber = ViewFinder2.findRequiredViewAsType(source, R.id.tv_item_number, "field 'tvItemNumber'", TextView.class);
    target.tvItemMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_item_money, "field 'tvItemMoney'", TextView.class);
    target.llRedPacketItem = ViewFinder2.findRequiredViewAsType(source, R.id.ll_red_packet_item, "field 'llRedPacketItem'", LinearLayout.class);
    target.rvRedPacket = ViewFinder2.findRequiredViewAsType(source, R.id.rv_red_packet, "field 'rvRedPacket'", RecyclerView.class);
    target.tvMyRank = ViewFinder2.findRequiredViewAsType(source, R.id.tv_my_rank, "field 'tvMyRank'", TextView.class);
    target.tvMyName = ViewFinder2.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.tvMyNumber = ViewFinder2.findRequiredViewAsType(source, R.id.tv_my_number, "field 'tvMyNumber'", TextView.class);
    target.tvMyMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tvMyMoney'", TextView.class);
    target.llMyRank = ViewFinder2.findRequiredViewAsType(source, R.id.ll_my_rank, "field 'llMyRank'", LinearLayout.class);
    target.llRedPacketActivity = ViewFinder2.findRequiredViewAsType(source, R.id.ll_red_packet_activity, "field 'llRedPacketActivity'", LinearLayout.class);
    target.llRedPacketRank = ViewFinder2.findRequiredViewAsType(source, R.id.ll_red_packet_rank, "field 'llRedPacketRank'", LinearLayout.class);
    target.tvGoToHall = ViewFinder2.findRequiredViewAsType(source, R.id.tv_go_to_hall, "field 'tvGoToHall'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketForBiddingActivity target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are cleared; the views keep any listeners the activity set on
    // them.
    target.tvItemRank = null;
    target.tvItemName = null;
    target.tvItemNumber = null;
    target.tvItemMoney = null;
    target.llRedPacketItem = null;
    target.rvRedPacket = null;
    target.tvMyRank = null;
    target.tvMyName = null;
    target.tvMyNumber = null;
    target.tvMyMoney = null;
    target.llMyRank = null;
    target.llRedPacketActivity = null;
    target.llRedPacketRank = null;
    target.tvGoToHall = null;
  }
}
