/*
 * Lists the banks a user can jump to for a transfer, fetched through BuyerApi.loadBuyerInfoPage,
 * and opens the chosen bank's app. The response's history and all lists are each tagged with a
 * group label and joined, history first, into bankInfos. TransferBankListAdapter shares that list
 * and groups its rows by the label. Tapping an item launches the installed app or opens its
 * download link; if the item lacks a package name or a download URL, a dialog points the user to
 * the app market instead. Loading runs once from initRecyclerView and again on every loadPage
 * call.
 */
package com.aldalor.netauction.account.bank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.BankInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.TransferBankList;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 选择跳转银行列表
 *
 */
public class TransferBankListActivity extends BaseListActivity {

    private List<BankInfo> bankInfos = new ArrayList<>();

    /**
     * A plain launch with no extras; the list itself is fetched from the server after creation.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TransferBankListActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("选择跳转银行", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    @Override
    public void initExtraViews() {
        autoLoadMore = false;
        showPageIndicator = false;
        // emptyText is set together with the paging flags before super.initExtraViews(), so the
        // base class already has it during that call.
        emptyText = "暂无数据";
        super.initExtraViews();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        loadTransferBankList(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // adapter must already be non-null here; createListAdapter is what assigns this field.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BankInfo>() {

            @Override
            public void onItemClick(View view, int position, BankInfo data) {

                // Both a package name and a download URL are needed to go further. If either is
                // missing, only a reminder dialog appears, and its button just logs the click.
                if (TextUtils.isEmpty(data.getaPackage()) || TextUtils.isEmpty(data.getaDownloadUrl())) {

                    AppDialog.showRightCloseDialog(getContext(), "温馨提醒", "请到应用市场下载手机银行APP，之后完成转账操作", null,
                            "我知道了",
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                }
                            }, null, false, true);
                } else {
                    // An installed bank app is opened; otherwise its download URL with ACTION_VIEW.
                    if (!AppUtils.isPackageInstalled(getContext(), data.getaPackage())) {
                        Uri uri = Uri.parse(data.getaDownloadUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } else {
                        startActivity(getPackageManager().getLaunchIntentForPackage(data.getaPackage()));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, BankInfo data) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void loadTransferBankList(final boolean refresh) {
        BuyerApi.getInstance().loadBuyerInfoPage(
                getClass().getSimpleName(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        // Unlike the supported-bank request, this response is a single Result, so
                        // its own result code is checked below.
                        handleResult((Result<TransferBankList>) resp);
                    }

                    @Override
                    public void onComplete() {
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onError(Throwable e, int errorCode, String errorMessage) {
                        onLoadError(refresh, e, errorCode, errorMessage);
                    }

                    public void handleResult(Result<TransferBankList> result) {
                        // Called before the checks so the base class ends its loading state even
                        // when the response is an error.
                        onLoadFinished(refresh);
                        if (result.getResultData() == null
                                || result.getResultCode() != 0) {
                            AppUtils.showResultError(result, getContext());
                            return;
                        }
                        TransferBankList transferBanklist = result.getResultData();
                        // Old entries are dropped only after a successful response; on an error
                        // the previous list stays on screen.
                        bankInfos.clear();

                        // Each BankInfo from the response is stamped with its group label, which
                        // the adapter compares to place section titles. For example, 2 history and
                        // 3 other banks give positions 0–1 labelled 历史转账银行 and 2–4 labelled
                        // 其他转账银行, so titles appear at positions 0 and 2. A null or empty group is
                        // skipped.
                        if (transferBanklist.history != null && !transferBanklist.history.isEmpty()) {
                            for (BankInfo bankInfo : transferBanklist.history) {
                                bankInfo.setLetter("历史转账银行");
                            }
                            bankInfos.addAll(transferBanklist.history);
                        }
                        if (transferBanklist.all != null && !transferBanklist.all.isEmpty()) {
                            for (BankInfo bankInfo : transferBanklist.all) {
                                bankInfo.setLetter("其他转账银行");
                            }
                            bankInfos.addAll(transferBanklist.all);
                        }
                        adapter.notifyDataChanged();
                    }
                }
        );
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Assigns the field as well as returning it, so later calls and initListeners see the same
        // adapter bound to bankInfos.
        return adapter != null ? adapter : (adapter = new TransferBankListAdapter(this, bankInfos));
    }

    @Override
    public void loadPage(int pageNumber, int offset, boolean forRefresh) {
        // Page number and offset are unused; any page request reloads both groups.
        loadTransferBankList(forRefresh);
    }
}
