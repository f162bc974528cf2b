/*
 * Shows the user's bound bank cards in a list, with a tappable header that opens
 * AddBankInfoActivity. Each card can be unbound or made the default through a bottom dialog.
 * loadPage fetches the whole card list in one request, refills bankList in place, and rearranges
 * the header, divider and empty-state footer on the shared adapter. The list is loaded again from
 * page 1 after a successful unbind, after a successful set-default, or on return from the add
 * screen with result data. showLoading, run from initExtraViews, must inflate the header and empty
 * views before the first load result arrives.
 */
package com.aldalor.netauction.account.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import androidx.recyclerview.widget.RecyclerView;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.BankInfo;
import com.aldalor.netauction.core.model.CardListBean;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class BankManagerActivity extends BaseListActivity {
    /**
     * Last card-list payload that came back with result code 0 and non-null data; each such load
     * replaces it.
     */
    private CardListBean cardList;
    /**
     * The list handed to the adapter in createListAdapter; loads refill it in place with
     * clear/addAll, and item clicks read cards from it by the position they receive.
     */
    private List<BankInfo> bankList = new ArrayList<>();
    private View headerView;
    private View bankEmptyView;
    private View v_divider;

    /**
     * Dialog for the most recently tapped card; each tap replaces it, and its buttons dismiss
     * whichever instance this field holds at click time.
     */
    AppDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing calls bracket layout inflation and title setup so that onCreate is measured
        // as a whole.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("银行卡管理", 0, "", 0, true);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Loads as soon as the list is set up; the card query takes no paging arguments, so page
        // and size only end up in currentPage.
        loadPage(1, 10, false);
    }

    @Override
    public void initExtraViews() {
        // Both flags are cleared before super.initExtraViews() so the base list is built without its
        // own empty view and footer. This screen supplies its own header and footer views instead.
        showPageIndicator = false;
        footerEnabled = false;
        super.initExtraViews();
        showLoading();
    }

    /**
     * Inflates, without attaching, the add-card header and the empty-state view; loadPage decides
     * which of them goes onto the adapter.
     */
    private void showLoading() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_bank_manager, recyclerView, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        // The divider inside the header is kept so loadPage can hide it when there are no cards.
        v_divider = headerView.findViewById(R.id.v_divider);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent(BankManagerActivity.this, AddBankInfoActivity.class);
                // Request code 0 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 0);
            }
        });
        bankEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_bank_list, recyclerView, false);
        // The empty view gets a fixed 260dp height, converted to pixels for the current screen
        // density.
        RecyclerView.LayoutParams layoutParams2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 260.0F));
        bankEmptyView.setLayoutParams(layoutParams2);
    }

    @Override
    public void loadPage(final int page, final int pageSize, final boolean isRefresh) {
        currentPage = page;
        BuyerApi.getInstance().queryBankCardList("BankManagerActivity", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback delivers Object, and this cast assumes the bank-card query yields a
                // Result<CardListBean>.
                handleCardList((Result<CardListBean>) o);
            }

            public void handleCardList(Result<CardListBean> result) {
                // Ends the loading state before the result is examined, so it also runs for
                // non-zero result codes.
                onLoadFinished(isRefresh);
                if (result.getResultCode() == 0) {
                    cardList = result.getResultData();
                    if (cardList != null) {
                        bankList.clear();
                        // A null card list inside the payload is handled like an empty one:
                        // bankList stays cleared.
                        if (cardList.getBankCardList() != null) {
                            bankList.addAll(cardList.getBankCardList());
                        }
                        // With zero cards the bankEmptyView footer is removed and the header's
                        // divider hidden; with one or more cards the divider shows and the footer
                        // is added.
                        if (bankList.size() == 0) {
                            adapter.removeFooterView(bankEmptyView);
                            v_divider.setVisibility(View.GONE);
                        } else {
                            v_divider.setVisibility(View.VISIBLE);
                            adapter.addFooterView(bankEmptyView);
                        }
                        // The header is added on every load that passes the checks above, after
                        // bankList has been refilled.
                        adapter.addHeaderView(headerView);
                    }
                } else {
                    // On a non-zero result code the previous list and views are left untouched.
                    AppUtils.handleResultError(result, getContext());
                }
            }

            @Override
            public void onFinish() {
                // onFinish reports load success for the spinner or refresh state, separately from
                // how handleCardList treated the result code.
                onLoadSuccess(isRefresh);
            }

            @Override
            public void onFailure(Throwable exception, int errorCode, String msg) {
                // A transport failure goes to the base class with the refresh flag, so it can end
                // the matching loading indicator.
                onLoadError(isRefresh, exception, errorCode, msg);
            }
        });
    }


    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the cached adapter, so the call from initListeners and any later calls all share
        // the one instance built over bankList.
        if (adapter != null) {
            return adapter;
        }
        BaseRecyclerAdapter adapter = new AddBankListAdapter(this, bankList);
        this.adapter = adapter;
        return adapter;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Going through createListAdapter() guarantees an adapter exists before the listener is set.
        createListAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, Object o) {
                // A fresh dialog layout is inflated per tap; position is final so both action
                // buttons act on the card that was tapped.
                View rootView = View.inflate(getContext(), R.layout.dialog_unbind_bankcard, null);
                TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
                TextView bankName = (TextView) rootView.findViewById(R.id.bank_name);
                TextView unbindBank = (TextView) rootView.findViewById(R.id.unbind_bank);
                TextView setDefault = (TextView) rootView.findViewById(R.id.set_default);
                // position is used directly as an index into bankList.
                bankName.setText(bankList.get(position).getBankName());
                unbindBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        dialog.dismiss();
                        unbindCard(bankList.get(position).getBankcard());
                    }
                });
                setDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        dialog.dismiss();
                        setDefaultCard(bankList.get(position).getBankcard());
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        dialog.dismiss();
                    }
                });
                // The dialog is created after the listeners are attached; the listeners reach it
                // through the field when they are clicked.
                dialog = AppDialog.createBottomDialog(BankManagerActivity.this, rootView, true);
                dialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, int position, Object o) {
                return false;
            }

            private void setDefaultCard(String bankCard) {
                // The class's simple name is passed as the request tag, as in unbindCard.
                BuyerApi.getInstance().setDefaultBankcard(BankManagerActivity.class.getSimpleName(), bankCard, new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((Result<Object>) o);
                    }

                    public void handleResult(Result<Object> result) {
                        if (result.getResultCode() == 0) {
                            //请求成功刷新
                            loadPage(1, 10, false);
                            // After a successful default change the screen stays open but records
                            // result code 1031 for its caller.
                            setResult(1031);
                        } else {
                            AppUtils.handleResultError(result, getContext());
                        }
                    }
                });
            }
        });
    }

    //解绑
    private void unbindCard(String bankCard) {
        // Unlike setDefaultCard, a successful unbind only reloads and sets no activity result.
        BuyerApi.getInstance().bankCardUnbinding(BankManagerActivity.class.getSimpleName(), bankCard, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result<Object>) o);
            }

            public void handleResult(Result<Object> result) {
                if (result.getResultCode() == 0) {
                    //请求成功刷新
                    loadPage(1, 10, false);
                } else {
                    AppUtils.handleResultError(result, getContext());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for the add-card request (code 0) and only when the returning activity
        // supplied an Intent; resultCode itself is not checked.
        if (requestCode == 0 && data != null) {
            loadPage(1, 10, false);
        }
    }
}
