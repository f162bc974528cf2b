/*
 * Shows the banks returned by BuyerApi.getBankList as one unpaged list. initRecyclerView starts
 * the first request, and loadPage repeats it on refresh; both go through loadBankList. Its
 * callback copies the response into bankList, the same list object given to SupplyBankListAdapter,
 * then asks the adapter to redraw. The refresh flag is passed on to BaseListActivity's
 * onLoadFinished, onLoadSuccess and onLoadError so the base class can end its loading state.
 */
package com.aldalor.netauction.account.bank;

import android.os.Bundle;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.zhichedai.data.BankData;
import com.aldalor.netauction.zhichedai.data.BankListData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

/**
 * 支持银行列表
 *
 */
public class SupplyBanklistActivity extends BaseListActivity {

    private List<BankData> bankList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing wraps all of onCreate, so the measured span includes the superclass setup and
        // layout inflation.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("支持银行", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    @Override
    public void initExtraViews() {
        // The whole list arrives in one request, so paging is off. These are assigned before
        // super.initExtraViews() so that call runs with them already set.
        autoLoadMore = false;
        showPageIndicator = false;
        super.initExtraViews();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Runs after super.initRecyclerView(), so the first load starts only once the base class
        // has set up the list.
        loadBankList(false);
    }

    private void loadBankList(final boolean refresh) {
        BuyerApi.getInstance().getBankList(
                getClass().getSimpleName(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        // The response is cast to a Result nested in a Result; the inner one
                        // carries the result code and the BankListData.
                        handleResult((Result<Result<BankListData>>) resp);
                    }

                    @Override
                    public void onComplete() {
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String errorMessage) {
                        onLoadError(refresh, e, errorCode, errorMessage);
                    }

                    public void handleResult(Result<Result<BankListData>> result) {
                        onLoadFinished(refresh);
                        // Only the inner result code is checked. A missing inner result or any
                        // nonzero code shows an error and leaves the current list as it is.
                        // onLoadFinished has already been called, so the loading state ends on
                        // this path too.
                        if (result.getResultData() == null
                                || result.getResultData().getResultCode() != 0) {
                            AppUtils.showResultError(result, getContext());
                            return;
                        }
                        BankListData bankListData = result.getResultData().getResultData();
                        if (bankListData == null) {
                            return;
                        }
                        // The list is cleared and refilled in place rather than replaced, because
                        // the adapter holds this same list object.
                        bankList.clear();
                        bankList.addAll(result.getResultData().getResultData().bankList);
                        adapter.notifyDataChanged();
                    }
                }
        );
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Reuses an existing adapter; otherwise it builds one over bankList.
        return adapter != null ? adapter : new SupplyBankListAdapter(this, bankList);
    }

    @Override
    public void loadPage(int pageNumber, int offset, boolean forRefresh) {
        // Page number and offset are ignored; every page request reloads the whole list and only
        // passes on whether it is a refresh.
        loadBankList(forRefresh);
    }
}
