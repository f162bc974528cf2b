/*
 * Shows a list of refund entries. Each row has the amount with a 元 suffix, a description, a status
 * text colored by status code, and the refund time. An action button's label and visibility depend
 * on the status and the channel. onCreateItemViewHolder inflates the row layout into a ViewHolder
 * whose constructor binds the views. onBindViewHolder fills them from the RefoundBean, and a
 * button click passes that bean to the listener given through setListener.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.R;
import com.aldalor.netauction.core.model.RefoundBean;

import java.util.List;

import unnamed.StringUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.StatService2;

public class RefoundProgressAdapter extends BaseRecyclerAdapter<RefoundBean> {
  /**
   * Null until setListener is called. Button clicks call it directly.
   */
  private RefundProgressActivity.RefundItemClickListener listener;

  public RefoundProgressAdapter(Context context, List<RefoundBean> data) {
    super(context, data);
  }

  public void setListener(RefundProgressActivity.RefundItemClickListener listener) {
    this.listener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    // Inflating with the parent but attachToRoot false lets the layout params apply while
    // RecyclerView adds the view itself.
    View v = LayoutInflater.from(context).inflate(com.rennevel.aldalor.netauction.R.layout.transfer_refund_item, parent, false);
    return new ViewHolder(v);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final RefoundBean refoundBean) {
    ViewHolder viewHolder = (ViewHolder) holder;
    final RefoundBean bean = refoundBean;
    viewHolder.refoundDes.setText(bean.getRefundDesc());
    viewHolder.refoundNum.setText(bean.getRefund() + "元");
    viewHolder.refoundStatus.setText(bean.getStatusDesc());
    // Status 16 turns red and 18 black, and any other value, for example 17, blue.
    if (bean.getStatus() == 16) {
      viewHolder.refoundStatus.setTextColor(context.getResources().getColor(R.color.red));
    } else if (bean.getStatus() == 18) {
      viewHolder.refoundStatus.setTextColor(context.getResources().getColor(R.color.text_black));
    } else {
      viewHolder.refoundStatus.setTextColor(context.getResources().getColor(com.rennevel.aldalor.netauction.R.color.blue_2689db));
    }
    // An empty time is set to "" explicitly, so a recycled row does not keep the previous entry's
    // time.
    if (!StringUtils.isEmpty(bean.getRefundTime())) {
      viewHolder.refoundTime.setText(bean.getRefundTime());
    } else {
      viewHolder.refoundTime.setText("");
    }
    // Status is checked before channel. An entry with status 16 and channel -3 shows the status-16
    // label, and the button is hidden only when neither case applies.
    if (bean.getStatus() == 16) {
      viewHolder.button.setVisibility(View.VISIBLE);
      viewHolder.button.setText("修改退款账户");
    } else if (bean.getChannel() == -3) {
      viewHolder.button.setVisibility(View.VISIBLE);
      viewHolder.button.setText("查看车款账户");
    } else {
      viewHolder.button.setVisibility(View.GONE);
    }
    // The listener is set on every bind, even when the button is hidden, and captures this row's
    // bean.
    viewHolder.button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        StatService2.logViewClick(v);
        listener.onClick(bean);
      }
    });
  }

  /**
   * Each holder binds its views in the constructor via ButterKnife.bind, using the generated
   * ViewHolder binding.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.rennevel.aldalor.netauction.R.id.refoun_des) TextView refoundDes;
    @BindView(com.rennevel.aldalor.netauction.R.id.refound_time) TextView refoundTime;
    @BindView(com.rennevel.aldalor.netauction.R.id.refound_num) TextView refoundNum;
    @BindView(com.rennevel.aldalor.netauction.R.id.refound_status) TextView refoundStatus;
    @BindView(com.rennevel.aldalor.netauction.R.id.re_refound) Button button;
    @BindView(com.rennevel.aldalor.netauction.R.id.tv_look_my_account) TextView tv_look_my_account;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
