/*
 * Lists the credit products the server reports for the user and opens the loan application page
 * for the one tapped. loadProducts refills the shared products list, and both the adapter and the
 * click listener read that list by position. Products marked unavailable only show their message
 * and cannot be opened. The page closes itself only when a result with request code 100 and
 * RESULT_OK comes back to onActivityResult, and it passes that result on to its caller.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.credit.activity.ApplyForLoanActivity;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;
import com.aldalor.netauction.zhichedai.data.LoanSumData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.CreditLoanManager;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;
import unnamed.ToastHelper;

/**
 * 贷款产品选择：列出用户可用的授信产品（额度、利率），选中可用的产品后进入申请贷款页；
 * 申请完成（结果码RESULT_OK）后一并关闭本页。
 */
public class CreditProductsActivity extends BaseActionBarActivity {

    /**
     * Only a RESULT_OK that comes back under this code makes onActivityResult forward the result
     * and finish.
     */
    private static final int REQUEST_APPLY = 100;

    /**
     * Protected so a subclass can supply its own manager. It stays null when the launching intent
     * has no such extra, and onProductSelected then does nothing.
     */
    protected CreditLoanManager loanManager;
    private ProgressLayout progressLayout;
    /**
     * This one list backs the adapter and the click handler, so a row's position is its index
     * here; loadProducts clears and refills it in place and never replaces it.
     */
    private final List<CreditAvaliableProductItem> products = new ArrayList<>();
    private ProductAdapter adapter;

    public static void launch(Activity activity, CreditLoanManager manager) {
        Intent intent = new Intent(activity, CreditProductsActivity.class);
        // The extra key is the manager class's simple name, the same key onCreate reads it back
        // with.
        intent.putExtra(CreditLoanManager.class.getSimpleName(), manager);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_products);
        setTitleBar("选择贷款产品", 0, null, 0);
        // Null if the intent was started without the extra, as in a subclass launch that passes
        // other data.
        loanManager = (CreditLoanManager) getIntent().getSerializableExtra(CreditLoanManager.class.getSimpleName());

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        ListView listView = (ListView) findViewById(R.id.lv_products);
        adapter = new ProductAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is valid because getCount reports the size of this same list.
                CreditAvaliableProductItem item = products.get(position);
                // An unavailable product only shows a toast, and only when its message is
                // non-empty, so a tap on such a row with no message does nothing visible.
                if (!item.isProductAvailble()) {
                    if (!TextUtils.isEmpty(item.getMessage())) {
                        ToastHelper.showToast(item.getMessage(), getApplicationContext());
                    }
                    return;
                }
                onProductSelected(item);
            }
        });
        // The error state built by showDefaultError(true) retries through this listener and runs
        // the same load again.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts();
            }
        });
        loadProducts();
    }

    /**
     * 进入所选产品的申请页
     */
    protected void onProductSelected(CreditAvaliableProductItem item) {
        // Without a manager there is nothing to start the application with, so the tap is ignored.
        if (loanManager != null) {
            ApplyForLoanActivity.start(this, null, loanManager, item);
        }
    }

    /**
     * onStart shows the spinner; a transport failure or a non-zero result code shows the retryable
     * error state; otherwise the list is rebuilt and either the content or the empty message is
     * shown.
     */
    private void loadProducts() {
        BuyerApi.getInstance().queryProductFundInfo(getClass().getName(), new RequestCallback<Result<LoanSumData>>() {
            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                progressLayout.showDefaultError(true);
                ErrorHandler.showError(e, code, msg);
            }

            @Override
            public void onSuccess(Result<LoanSumData> result) {
                if (result.getResultCode() != 0) {
                    progressLayout.showDefaultError(true);
                    AppUtils.handleErrorResult(result, CreditProductsActivity.this);
                    return;
                }
                // Clearing first keeps a retry or reload from duplicating rows; a null data object
                // or a null list leaves the page empty rather than failing.
                products.clear();
                if (result.getResultData() != null && result.getResultData().getAvailableBalanceList() != null) {
                    products.addAll(result.getResultData().getAvailableBalanceList());
                }
                // The adapter is told about the new data before the content view is revealed, so
                // stale rows never show.
                adapter.notifyDataSetChanged();
                if (products.isEmpty()) {
                    progressLayout.showEmpty("暂无可用的贷款产品");
                } else {
                    progressLayout.showContent();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPLY && resultCode == RESULT_OK) {
            // The returned intent is passed through unchanged, so the caller of this page sees the
            // application page's data.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public CreditAvaliableProductItem getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position stands in as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the previous item's text, visibility, enabled state and alpha, so
            // every one of them is set again below for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_product, parent, false);
            }
            // The balance line prefers the server's ready-made text. For example, an empty balance
            // message with a balance of 5000 shows "可用额度：5000", while a non-empty message is shown
            // exactly as given.
            CreditAvaliableProductItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(item.getProductName());
            ((TextView) convertView.findViewById(R.id.tv_available_balance)).setText(
                    TextUtils.isEmpty(item.getAvailbleBalanceMsg()) ? "可用额度：" + item.getAvailbleBalance() : item.getAvailbleBalanceMsg());
            ((TextView) convertView.findViewById(R.id.tv_interest_rate)).setText("日利率：" + item.getInterestRate());
            TextView messageView = (TextView) convertView.findViewById(R.id.tv_product_message);
            messageView.setText(item.getMessage());
            // With no message the view is removed from the layout (GONE), not just made invisible,
            // so it takes no space in the row.
            messageView.setVisibility(TextUtils.isEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);
            // Unavailable products are drawn at half opacity; the click handler also checks
            // availability, so it does not depend on this flag alone.
            convertView.setEnabled(item.isProductAvailble());
            convertView.setAlpha(item.isProductAvailble() ? 1f : 0.5f);
            return convertView;
        }
    }
}
