/*
 * Shows one tab of a virtual account's entries: type 0 lists the account's use entries, and any
 * other type lists its cash entries. newInstance passes the tab index and an initial account
 * model. initViews fills the list from that model at once, while loadPage re-queries the whole
 * account through BuyerApi.queryVirtualAccount and appends the matching entries. The items list is
 * shared with a CarFundsAccountAdapter built once with the same type, and the index survives
 * recreation through onSaveInstanceState.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.adapter.CarFundsAccountAdapter;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.VirtualAccountModel;

import java.util.ArrayList;
import java.util.List;

public class VirtualAccountFragment extends BaseListFragment {
    /**
     * Used as the tag for the account request.
     */
    public static final String TAG = "ayg";

    public int type = 0;
    private VirtualAccountModel accountModel;
    private List<VirtualAccountModel.Cash> items = new ArrayList<>();

    public static VirtualAccountFragment newInstance(int index, VirtualAccountModel model) {
        VirtualAccountFragment fragment = new VirtualAccountFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("virtualAccountModel", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        indicatorEnabled = false;
        // A saved index overrides the argument, so a recreated fragment keeps the tab it had.
        type = getArguments().getInt("index");
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("index");
        }
        // Kept so initViews can show entries without waiting for a request.
        accountModel = (VirtualAccountModel) getArguments().getSerializable("virtualAccountModel");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", type);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View v) {
        // Set before super.initViews, so the base setup uses this empty text and keeps
        // pull-to-refresh off.
        emptyText = "暂无数据~";
        refreshEnabled = false;
        super.initViews(v);
        // The list is filled from the argument model; no request is made here.
        appendItems(accountModel);
    }

    @Override
    public void loadPage(int page, int size, boolean refresh) {
        // Nothing loads once loaded is true or when the fragment is not attached to an activity.
        if (loaded||getActivity() == null) {
            return;
        }
        super.loadPage(page, size, refresh);
        if (page == 1 && refreshLayout != null) {
            LinearLayoutManager layoutMamager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutMamager.scrollToPositionWithOffset(0, 0);
        }
        // The request carries no page or size; page only decides whether items are cleared before
        // appending.
        this.page = page;
        BuyerApi.getInstance().queryVirtualAccount(TAG, new RequestCallback<Result<VirtualAccountModel>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            public void handleResult(Result<VirtualAccountModel> result) {
                hideLoading();
                // Any nonzero result code is passed to the shared error handler and leaves the
                // list as it was.
                if (result.getResultCode() == 0) {
                    onListResult(result);
                    if (VirtualAccountFragment.this.page == 1) {
                        items.clear();
                    }
                    VirtualAccountModel resultData = result.getResultData();
                    // After page 1 has been cleared, null data notifies the adapter and returns
                    // without advancing page.
                    if (resultData == null || resultData.target == null) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Appending notifies the adapter, and page advances only here.
                    appendItems(resultData);
                    VirtualAccountFragment.this.page++;
                } else {
                    AppUtils.handleResultError(result, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code, String eMsg) {
                onLoadError(throwable, code, eMsg);
            }

            @Override
            public void onSuccess(Result<VirtualAccountModel> result) {
                handleResult(result);
            }
        });
    }

    /**
     * A null model adds nothing. A null use or cash list adds nothing, but the adapter is still
     * notified.
     */
    private void appendItems(VirtualAccountModel item) {
        if (item == null) {
            return;
        }

        if (type == 0) {
            items.addAll(item.target.use == null ? new ArrayList<VirtualAccountModel.Cash>() : item.target.use);
        } else {
            items.addAll(item.target.cash == null ? new ArrayList<VirtualAccountModel.Cash>() : item.target.cash);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            // The adapter gets the same type, so it renders the entries that appendItems chose.
            adapter = new CarFundsAccountAdapter(getActivity(), type, items);
            return adapter;
        }
        return adapter;
    }
}
