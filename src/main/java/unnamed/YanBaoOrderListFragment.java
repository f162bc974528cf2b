/*
 * Shows the user's YanBao orders in a list fragment and opens the order detail when a row is
 * tapped. onCreate sets the layout and reads columnCount from the arguments or the saved state.
 * initViews loads page 1, and refresh does the same. loadPage requests orders through BuyerApi
 * with an anonymous callback. Its handleResult replaces the orders list and notifies the adapter,
 * which holds that same list.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.MyYanBaoOrder;
import com.aldalor.netauction.core.model.MyYanBaoOrderResultData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.yanbao.activity.YanBaoDetailActivity;
import com.aldalor.netauction.yanbao.adapter.MyYanBaoOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class YanBaoOrderListFragment extends BaseListFragment implements Refreshable {

    /**
     * Used as the request label for queryEwOrders.
     */
    private static final String TAG = "bjr";
    /**
     * Defaults to 1 and is replaced by the argument or the saved value. It is sent to the order
     * query as text.
     */
    private int columnCount = 1;
    private List<MyYanBaoOrder> orders = new ArrayList<>();

    public static YanBaoOrderListFragment newInstance(int columnCount) {
        YanBaoOrderListFragment fragment = new YanBaoOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyYanBaoOrder>() {
            @Override
            public void onItemClick(View itemView, int position, MyYanBaoOrder myYanBaoOrder) {
                // The order is taken from the fragment's own list by position, so the adapter and
                // orders must stay in the same order.
                YanBaoDetailActivity.start(getActivity(), orders.get(position).getOrderNo());
            }

            @Override
            public boolean onItemLongClick(View itemView, int position, MyYanBaoOrder myYanBaoOrder) {
                return false;
            }
        });
    }

    @Override
    protected void loadPage(final int pageIndex, int pageSize, boolean refresh) {
        super.loadPage(pageIndex, pageSize, refresh);
        // On the first page the list scrolls back to the top before loading. This assumes the
        // RecyclerView uses a LinearLayoutManager.
        if (pageIndex == 1) {
            if (refreshLayout != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
        // page is stored before the request, so handleResult can tell that a reply belongs to the
        // first page.
        this.page = pageIndex;

        BuyerApi.getInstance().queryEwOrders(TAG, "" + columnCount, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                Result<MyYanBaoOrderResultData> result = (Result<MyYanBaoOrderResultData>) object;
                handleResult(result);
            }

            @Override
            public void onProgress(long current, long total) {
                super.onProgress(current, total);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(Throwable e, int responseCode, String errorMsg) {
                super.onError(e, responseCode, errorMsg);

                onLoadError(e, responseCode, errorMsg);
            }

            public void handleResult(Result<MyYanBaoOrderResultData> result) {
                // Loading is hidden before the code check, so it goes away on both success and
                // server error.
                hideLoading();
                if (result.getResultCode() == 0) {
                    onListResult(result);
                    // A first-page reply empties the list even when the reply has no orders, so
                    // the screen clears. A non-empty list then replaces the current orders instead
                    // of appending to them: two replies of 10 each leave 10 rows.
                    if (page == 1) {
                        orders.clear();
                        // createAdapter returns the existing adapter once it is built, so this
                        // notifies the same adapter the list uses.
                        createAdapter().notifyDataSetChanged();
                    }
                    List<MyYanBaoOrder> list = result.getResultData().getList();
                    if (AppUtils.isNotEmpty(list)) {
                        orders.clear();
                        orders.addAll(list);
                        createAdapter().notifyDataSetChanged();
                    }
                } else {
                    AppUtils.showResultError(result, getContext());
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (this.adapter == null) {
            // The adapter is built once and holds the same orders list, so changes to orders
            // appear after notifyDataSetChanged.
            this.adapter = new MyYanBaoOrderAdapter(getActivity(), orders,this);
        }
        return this.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and indicator fields are set before super.onCreate runs.
        this.layoutRes = R.layout.common_fragment_pagerlist_layout;
        this.indicatorEnabled = false;

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }

        // Saved state wins over the arguments when both exist. A missing key reads as 0.
        if (savedInstanceState != null) {
            columnCount = savedInstanceState.getInt("column-count");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves columnCount under the same key that onCreate reads back.
        outState.putInt("column-count", columnCount);
    }

    @Override
    public void refresh() {
        loadPage(1, 10, false);
    }
}
