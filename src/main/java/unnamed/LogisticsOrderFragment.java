/*
 * Shows one status tab of the logistics orders, chosen by an index argument that is kept across
 * state saves. The orders list is shared by LogisticsOrderPresenter and LogisticsOrderAdapter.
 * loadPage asks the presenter for the tab index plus one and the current page. Public helpers
 * expose loading, toasts, dialogs, errors, the page number and adapter refresh. notifyScrollEnd
 * returns the index that the adapter switches on to pick row buttons.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.MyLogisticsOrder;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

public class LogisticsOrderFragment extends BaseListFragment {

    final public static String TAG = "azc";

    /**
     * Zero-based tab index; the adapter switches on it, and it is sent to the server one higher.
     */
    private int index = 0;

    /**
     * Public so the adapter's click handlers can call it directly.
     */
    public LogisticsOrderPresenter presenter;

    /**
     * The presenter and the adapter receive this same list.
     */
    private List<MyLogisticsOrder> orders = new ArrayList<>();

    public static LogisticsOrderFragment newInstance(int index) {
        LogisticsOrderFragment fragment = new LogisticsOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        indicatorEnabled = false;
        // Requires arguments to be set, as newInstance does; a fragment built without them throws
        // a NullPointerException here.
        index = getArguments().getInt("index");
        if (savedInstanceState != null) {
            // A saved index takes over from the argument when the fragment is recreated.
            index = savedInstanceState.getInt("index");
        }
        Logger.log(TAG, "onCreate mIndex -> " + index);

        // Created before super.onCreate with the orders list, so the presenter is ready before the
        // base lifecycle goes on.
        presenter = new LogisticsOrderPresenter(getContext(), this, orders);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public void onDestroy() {
        // The class TAG is sent to sendBatch before the base teardown runs.
        BuyerApi.getInstance().sendBatch(TAG);
        super.onDestroy();
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

    }

    @Override
    protected void loadPage(final int pageNum, int pageSize, boolean clearing) {

        // Skips the request when a load is already marked done or the fragment has no activity.
        if (loaded || getActivity() == null) {
            return;
        }
        super.loadPage(pageNum, pageSize, clearing);
        // Only scrolls when refreshLayout exists; the cast requires a LinearLayoutManager.
        if (pageNum == 1 && refreshLayout != null) {
            //第一页自动滚动到顶
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        page = pageNum;
        Logger.log(TAG, "load mIndex --> " + index);
        // Tab index 0 is requested as 1; the page argument is the field that was just set to
        // pageNum.
        presenter.loadOrders(index + 1, bindRefreshListeners(), 10);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reuses the existing adapter when set; otherwise it builds one over the shared orders
        // list.
        return adapter == null ? new LogisticsOrderAdapter(getActivity(), this, orders) : adapter;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void refreshData() {

    }

    public int bindRefreshListeners() {
        // Returns the current page number, which loadPage passes to the presenter.
        return page;
    }

    public void setCurrentPage(int pageNum) {
        page = pageNum;
    }

    public void attachScrollListener() {
        // Redraws the list through the adapter returned by createAdapter.
        createAdapter().notifyDataChanged();
    }

    public void showToast(String message) {
        ToastHelper.showToast(message);
    }

    public void showDialog(String title, String message, String buttonMessage, View.OnClickListener
            listener) {
        AppDialog.showTextDialog(getActivity(), false, title, message, buttonMessage, listener);
    }

    public void resolveIndicator() {
        showLoading();
    }

    public void handleError(Throwable error, int code, String msg) {
        onLoadError(error, code, msg);
    }

    public void refreshSwipeItems() {
        hideLoading();
    }

    public void handleResult(Result result) {
        AppUtils.showResultError(result, getActivity());
    }

    public int notifyScrollEnd() {
        // Returns the tab index; LogisticsOrderAdapter switches on it to choose each row's
        // buttons.
        return index;
    }

}
