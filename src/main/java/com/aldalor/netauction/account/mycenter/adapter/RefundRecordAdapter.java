/*
 * Shows a user's refund applications, one item_refund_record row per AccountListModel. Each row
 * has the application time, the amount, a colored status text, and the refund bank with the card
 * tail. Optional reason, detail and communication-result sections are hidden when empty.
 * Cancelling takes two steps: the repeal link opens a confirmation dialog, and confirming sends
 * revokeRefundApply through BuyerApi. On a zero result code a notice dialog appears; closing it
 * refreshes the list and finishes the hosting RefundRecordActivity. Any other code shows the
 * result error.
 */
package com.aldalor.netauction.account.mycenter.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.RefundRecordActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;
import unnamed.StatService2;

public class RefundRecordAdapter extends BaseRecyclerAdapter<AccountListModel> {

	/**
	 * The initial empty list is replaced by the constructor argument, which is the same list
	 * handed to the base adapter.
	 */
	private List<AccountListModel> accounts = new ArrayList<>();
	/**
	 * Used for dialogs, the request tag and finishing the screen, so it must be a
	 * RefundRecordActivity for the success path to work.
	 */
	private Context context;

	public RefundRecordAdapter(Context context, List accounts) {
		super(context, accounts);
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_record, parent, false);
		return new RefundViewHolder(itemView);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position,
								 final AccountListModel item) {
		RefundViewHolder holder = (RefundViewHolder) viewHolder;
		holder.applyTime.setText(item.getApplicationTime());
		holder.refundMoney.setText(item.getRefundAmount() + "元");
		// Statuses 0, 2 and 4 are shown in dark gray, every other status in red.
		if (item.getRefundStatus() == 0 || item.getRefundStatus() == 2 || item.getRefundStatus() == 4) {
			holder.approve.setTextColor(Color.parseColor("#333333"));
		} else {
			holder.approve.setTextColor(Color.parseColor("#FD4F5C"));
		}
		holder.approve.setText(item.getRefundStatusContent());
		String bankCardNumber = item.getBankCardNumber();
		if (!TextUtils.isEmpty(bankCardNumber)) {
			// Only the last four characters are shown after the bank name, so card "12345678" at
			// bank "B" becomes "B(5678)".
			String s = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());
			holder.refundAccount.setText(item.getAccountBank() + "(" + s + ")");
		} else {
			// Cleared explicitly so that a reused row does not keep the previous card.
			holder.refundAccount.setText("");
		}
		// 退款状态为 0 且退款类型不为 3 时才显示撤销
		if (item.getRefundStatus() == 0 && item.getRefundType() != 3) {
			holder.repeal.setVisibility(View.VISIBLE);
		} else {
			holder.repeal.setVisibility(View.GONE);
		}
		//退款沟通结果
		if (!TextUtils.isEmpty(item.getCommunicationResults())){
			holder.llCommunicationResult.setVisibility(View.VISIBLE);
			holder.tvCommunicationResult.setText(item.getCommunicationResults());
		}else{
			holder.llCommunicationResult.setVisibility(View.GONE);
		}
		// The listener is attached on every row, but it can only be reached where the repeal link
		// is visible.
		holder.repeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				confirmRepeal(item);
			}
		});

		//退款详情
		if(!TextUtils.isEmpty(item.getRefundStatusExplain())){
			holder.tvRefundDes.setText(item.getRefundStatusExplain());
			holder.llRefundDes.setVisibility(View.VISIBLE);
		}else{
			holder.llRefundDes.setVisibility(View.GONE);
		}

		//订单退款原因
		if(!TextUtils.isEmpty(item.getRefundReasonContent())){
			holder.tvRefundType.setText(item.getRefundReasonContent());
			holder.llRefundType.setVisibility(View.VISIBLE);
		}else{
			holder.llRefundType.setVisibility(View.GONE);
		}


	}


	static class RefundViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

		@BindView(R.id.apply_time)
		TextView applyTime;
		@BindView(R.id.approve)
		TextView approve;
		@BindView(R.id.refund_money)
		TextView refundMoney;
		@BindView(R.id.refund_account)
		TextView refundAccount;
		@BindView(R.id.repeal)
		TextView repeal;
		@BindView(R.id.tv_refund_type)
		TextView tvRefundType;
		@BindView(R.id.ll_refund_type)
		LinearLayout llRefundType;
		@BindView(R.id.tv_refund_des)
		TextView tvRefundDes;
		@BindView(R.id.ll_refund_des)
		LinearLayout llRefundDes;
		@BindView(R.id.tv_communication_result)
		TextView tvCommunicationResult;
		@BindView(R.id.ll_communication_result)
		LinearLayout llCommunicationResult;

		RefundViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/** 撤销退款申请 **/
	private void sendRepeal(final AccountListModel item) {
		// The activity's class name is passed as the request tag.
		BuyerApi.getInstance().revokeRefundApply(context.getClass().getName(), item.getId(), new RequestCallback() {
			@Override
			public void onSuccess(Object o) {
				handleRepealResult((Result) o);
			}

			@Override
			public void onError(Throwable e, int code, String msg) {
				ErrorHandler.showError(e, code, msg);
			}

			public void handleRepealResult(Result result) {
				if (result.getResultCode() == 0) {
					AppUtils.showDialog("温馨提示", "感谢您仍然选择优品拍，我们将竭诚为您更好的服务，祝您收车愉快!",
							"知道了", null,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
									// Refreshes the list before the cast to RefundRecordActivity
									// finishes the screen.
									notifyDataChanged();
									((RefundRecordActivity) context).finish();
								}
							}, null, context);
				} else {
					AppUtils.showResultError(result, context);
				}
			}
		});
	}


	/*** 确定退掉退款申请 **/
	private void confirmRepeal(final AccountListModel item) {
		// Only the confirm button has a listener; it dismisses the dialog and sends the revoke
		// request. No listener is given for the cancel button.
		AppUtils.showDialog("温馨提示", "确认撤销退款申请？", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sendRepeal(item);
			}
		}, null, context);
	}
}
