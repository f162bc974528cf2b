/*
 * RecyclerView adapter for a list of discount coupons, one item_discountcoupon row per
 * CouponsBean. Binding fills the description, name, note and validity text, and shows a selected
 * or unselected icon from the bean's select flag. Coupons whose viable value is 1 get a click
 * handler and the normal artwork. Any other value gets the "fail" artwork and no click handler. A
 * click edits the select flags in the shared list, redraws every row and tells the optional
 * OnCouponSelectListener.
 */
package com.aldalor.netauction.othercarsource;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel.CouponsBean;

import java.util.List;

import unnamed.ClickTracker;

public class DiscountCouponAdapter
    extends RecyclerView.Adapter<DiscountCouponAdapter.ViewHolder> {

  /**
   * The list is shared with the caller, and clicks change its beans' select flags in place.
   */
  private List<CouponsBean> coupons;
  private OnCouponSelectListener listener;

  public DiscountCouponAdapter(List<CouponsBean> beans) {
    coupons = beans;
  }

  public void setOnCouponSelectListener(OnCouponSelectListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_discountcoupon, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    final CouponsBean bean = coupons.get(position);
    holder.tvBak.setText(bean.getCouponsBak());
    holder.tvDes.setText(bean.getCouponsDesc());
    // Shown as "有效期限：" (valid period) followed by the start, a hyphen and the end, e.g.
    // "有效期限：2020.1.1-2020.2.1".
    holder.tvTime.setText("有效期限：" + bean.getStartValid() + "-" + bean.getEndValid());
    holder.tvName.setText(bean.getCouponsName());
    if (bean.isSelect()) {
      holder.ivSelect.setImageResource(R.drawable.icon_discount_selected);
    } else {
      holder.ivSelect.setImageResource(R.drawable.icon_discount_unselect);
    }

    // Only a viable value of exactly 1 makes a coupon selectable.
    if (bean.getViable() == 1){
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ClickTracker.logViewClick(v);
          // Keeps at most one coupon selected. With A selected, tapping B clears A and selects B.
          // Tapping B again deselects it and leaves nothing selected.
          for (int i = 0; i < coupons.size(); i++) {
            if (i != position) {
              coupons.get(i).setSelect(false);
            }
          }
          boolean isSelect = bean.isSelect();
          bean.setSelect(!isSelect);
          // Every row is rebound so the other coupons' icons reflect their cleared flags.
          notifyDataSetChanged();
          if (listener != null) {
            // The listener runs after the toggle, so bean.isSelect() tells it whether the coupon
            // was just chosen or just released.
            listener.onClick(bean);
          }
        }
      });







      holder.rlStyle.setBackgroundResource(R.drawable.icon_discount_bg);
      holder.tvTitle.setBackgroundResource(R.drawable.icon_discountname);
    } else {
      // Holders are reused, so listeners left by an earlier viable coupon are removed here.
      // Otherwise this non-viable row would still respond to taps.
      holder.ivSelect.setOnClickListener(null);
      holder.itemView.setOnClickListener(null);
      holder.rlStyle.setBackgroundResource(R.drawable.icon_discount_bg_fail);
      holder.tvTitle.setBackgroundResource(R.drawable.icon_discountname_fail);
    }
  }

  @Override
  public int getItemCount() {
    return coupons.size();
  }

  /**
   * Called with the clicked coupon after its select flag has been toggled.
   */
  public interface OnCouponSelectListener {
    void onClick(CouponsBean bean);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rlStyle)
    RelativeLayout rlStyle;

    @BindView(R.id.tvDes)
    TextView tvDes;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvBak)
    TextView tvBak;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivSelect)
    ImageView ivSelect;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
