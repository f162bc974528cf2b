/*
 * Shows the refund progress of the transaction passed in the "trans" extra. One request returns
 * both the refund details and the default bank card, and the response fills the list, a header
 * with the total refund amount and card line, and a footer with the confirmed amount. The header
 * and footer views are inflated in initExtraViews because the response callback writes into them.
 * Tapping a record either opens an edit form or the funds account. A matching result from the edit
 * form reloads everything.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import androidx.recyclerview.widget.RecyclerView;
import com.aldalor.netauction.account.bank.BankManagerActivity;
import com.aldalor.netauction.account.mycenter.activity.CarFundsAcountActivity;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.BindBankCardBean;
import com.aldalor.netauction.core.model.RefoundBean;
import com.aldalor.netauction.core.model.RefoundProgressBean;
import com.aldalor.netauction.core.model.RefundDataBean;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.RequestCallback;
import unnamed.BuyerApi;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 退款进度
 */
public class RefundProgressActivity extends BaseListActivity  {

    /**
     * Backing list handed to the adapter. Each successful load clears and refills it in place, so
     * the adapter keeps the same list instance.
     */
    private List<RefoundBean> refundItems = new ArrayList<>();

    private View headerView;
    private View footerView;


    //退款
    private TextView headAmountText;
    private TextView checkAmountText;
    private TextView headOrderText;

    /**
     * Callback the adapter uses to report which refund record was tapped.
     */
    interface RefundItemClickListener {
        void onClick(RefoundBean refoundBean);
    }

    /**
     * Read from the "trans" extra in initRecyclerView and sent with every refund detail request.
     */
    private Transaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("退款进度", 0,"",0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }
    @Override
    public void initRecyclerView() {
        // Both flags are set before super.initRecyclerView so the base class sees them. All
        // records come from one fetch, so there is no paging.
        autoLoadMore = false;
        showPageIndicator = false;
        super.initRecyclerView();
        // The transaction must be read before loadPage, because the request is built from it.
        transaction = (Transaction) getIntent().getSerializableExtra("trans");
        loadPage(1,10, false);
    }
    @Override
    public void initExtraViews() {
        super.initExtraViews();
          showLoading();
    }
    @Override
    public void initListeners() {
        super.initListeners();
        ((RefoundProgressAdapter)adapter).setListener(new RefundItemClickListener() {
            @Override
            public void onClick(RefoundBean refoundBean) {

                // A record with status 16 opens the edit form with its payer name and apply id.
                // onActivityResult checks only the result code.
                if (refoundBean.getStatus() == 16) {
                    Intent intent = new Intent(RefundProgressActivity.this, UpdataRefundInfoActivity.class);
                    intent.putExtra("name", refoundBean.getPayer());
                    intent.putExtra("refundId", refoundBean.getApplyId());
                    startActivityForResult(intent, 1077);
                } else if(refoundBean.getChannel() == -3){
                    CarFundsAcountActivity.start(getActivity());
                }
            }
        });
    }

    /**
     * Inflates the header and footer once and keeps their text views for the response handler.
     * Only the footer gets explicit full-width, wrap-height layout params.
     */
    private void showLoading(){
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_refound_progress, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.refound_footer_view, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        footerView.setLayoutParams(layoutParams);

        headAmountText = (TextView) headerView.findViewById(R.id.head_amount);
        checkAmountText = (TextView) footerView.findViewById(R.id.check_amount);

        headOrderText = (TextView) headerView.findViewById(R.id.head_order);
        headOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                startActivity(new Intent(RefundProgressActivity.this, BankManagerActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored, so any child that returns 106452 triggers a full reload.
        if (resultCode == 106452) {
            loadPage(1,10, false);
        }
    }

    private RefoundProgressBean progressBean;

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the existing adapter when there is one, so repeated calls never replace it and
        // the cast in initListeners keeps working.
        if(adapter != null) return adapter;
        else {
            adapter = new RefoundProgressAdapter(this, refundItems);
            return adapter;
        }
    }

    private BindBankCardBean defaultBankCard;


    @Override
    public void loadPage(int page, int pageSize, final boolean isRefresh) {
        BuyerApi.getInstance().initRefundDetails(RefundProgressActivity.class.getSimpleName(),transaction, new RequestCallback<Result<RefundDataBean>>() {
            @Override
            public void onSuccess(Result<RefundDataBean> refoundProgressBeanResult) {
                onRefundResult(refoundProgressBeanResult);
            }

            public void onRefundResult(Result<RefundDataBean> result) {
                // Runs before the result is checked, so the base list's loading state ends on
                // errors too.
                onLoadFinished(isRefresh);
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    progressBean = result.getResultData().getLoadRefundDetails();
                    defaultBankCard = result.getResultData().getDefaultBankcard();

                    // Runs before the null checks on progressBean, so the card line updates even
                    // when no details come back.
                    hideLoading();
                    if (progressBean == null) return;

                    refundItems.clear();
                    // With a null detail list, the list stays cleared and the header and footer
                    // amounts keep their previous text.
                    if (progressBean.getRefundDetail() == null) return;
                    refundItems.addAll(progressBean.getRefundDetail());
                    adapter.addHeaderView(headerView);
                    adapter.addFooterView(footerView);

                    headAmountText.setText(progressBean.getRefundAmount() + "元");

                    // A confirmed amount of zero or less hides the footer. For example, 0 gives
                    // GONE, while 200 shows the footer with "200元".
                    if (progressBean.getConfirmedAmount() <= 0) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        checkAmountText.setText(progressBean.getConfirmedAmount() + "元");
                    }

                } else {
                    AppUtils.handleResultError(result, getContext());
                }
            }
        });
    }
    private void hideLoading() {

        // Leaves the header card line unchanged when there is no card or the number has four
        // characters or fewer.
        if (defaultBankCard == null || defaultBankCard.getBankcard() == null) {
            return;
        }
        String bankCard = defaultBankCard.getBankcard();
        if(bankCard==null||bankCard.length()<=4){
            return ;
        }
        // The format arguments are the bank name, the last four characters of the card number, and
        // underline open and close tags. The result is parsed as HTML so those tags take effect.
        String string = String.format(getResources().getString(R.string.refound_head_info),
                defaultBankCard.getBankName(),
                bankCard.substring(bankCard.length() - 4),
                "<u>",
                "</u>");
        headOrderText.setText(Html.fromHtml(string));
    }

}
