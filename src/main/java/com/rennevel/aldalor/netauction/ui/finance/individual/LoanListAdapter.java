/*
 * LoanListAdapter adapts a list of loans into rows. Each row is inflated once and its TextViews
 * are cached in a ViewHolder kept as the view tag. Recycled rows then skip the findViewById calls.
 * The static showStat maps a status code to label text and a color, and getView uses it for each
 * row's status.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Loan;

import java.util.List;

import unnamed.AppSettings;

/**
 * 我的贷款列表的行：车型、申请金额、申请周期、还款日和状态。
 */
public class LoanListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored as given and must not be null, since getCount calls size() without a check.
     */
    private final List<Loan> loans;

    public LoanListAdapter(Context context, List<Loan> loans) {
        this.context = context;
        this.loans = loans;
    }

    /**
     * 支用状态的文字和颜色；未知的状态原样显示。
     */
    public static void showStat(String stat, TextView statText) {
        String text;
        if ("WAIT_DOWN_PAYMENT_CONFIRM".equals(stat)) {
            text = "待确认首付";
        } else if ("WAIT_LOAN_CONFIRM".equals(stat)) {
            text = "待放款";
        } else if ("ALREADY_LOAN".equals(stat)) {
            text = "已放款";
        } else if ("PREVIOUS_REPAYING".equals(stat)) {
            text = "提前还款中";
        } else if ("ALREADY_OVERDUE".equals(stat)) {
            text = "已逾期";
        } else if ("ALREADY_PAYMENT".equals(stat)) {
            text = "已还款";
        } else if ("CANCEL".equals(stat)) {
            text = "已取消";
        } else if ("CONTRACT_APPLY_FAILURE".equals(stat)) {
            text = "签约失败";
        } else {
            // An unknown code is shown as-is. A null code shows an empty label instead of the text
            // "null".
            text = stat == null ? "" : stat;
        }
        statText.setText(text);
        // The color resource id is chosen for the raw stat code, including null or unknown codes,
        // and then resolved through the view's resources.
        statText.setTextColor(statText.getResources().getColor(com.aldalor.netauction.credit.model.Loan.getStatTextColor(stat)));
    }

    @Override
    public int getCount() {
        return loans.size();
    }

    @Override
    public Object getItem(int position) {
        return loans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Passing false attaches the row's layout params from parent without adding it to the
            // list. The ListView does the adding.
            view = LayoutInflater.from(context).inflate(R.layout.item_myloan_list, parent, false);
            holder = new ViewHolder();
            holder.carTypeText = (TextView) view.findViewById(R.id.loan_car_type);
            holder.applyBalText = (TextView) view.findViewById(R.id.loan_apply_bal);
            holder.periodText = (TextView) view.findViewById(R.id.loan_period);
            holder.repayTimeText = (TextView) view.findViewById(R.id.loan_repay_time);
            holder.statText = (TextView) view.findViewById(R.id.loan_stat);
            view.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder, so the same five TextViews are
            // reused.
            holder = (ViewHolder) view.getTag();
        }
        Loan loan = loans.get(position);
        holder.carTypeText.setText(loan.getCarType());
        holder.applyBalText.setText("申请金额：" + AppSettings.formatAmount(loan.getApplyBal()) + "元");
        holder.periodText.setText("申请周期：" + loan.getLoanPeriod() + "天");
        // A null repayment time shows an empty value instead of "null".
        holder.repayTimeText.setText("还款日：" + (loan.getRepaymentTime() == null ? "" : loan.getRepaymentTime()));
        showStat(loan.getStat(), holder.statText);
        return view;
    }

    static class ViewHolder {
        TextView carTypeText;
        TextView applyBalText;
        TextView periodText;
        TextView repayTimeText;
        TextView statText;
    }
}
