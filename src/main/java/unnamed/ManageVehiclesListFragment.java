/*
 * Shows one paged list of the seller's vehicles, selected on the server by the index and pannel
 * values the host passes to newInstance. loadPage requests a page through BuyerApi, replaces the
 * list on page 1 and appends on later pages, then notifies the SalesInfoAdapter that shares the
 * same list. Both values are saved in onSaveInstanceState and restored in onCreate, where they
 * take precedence over the arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ManageVehiclesListFragment extends BaseListFragment {

    public static final String TAG = "ayt";

    /**
     * Shared with the adapter from createAdapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<ManageVehicles> vehicles = new ArrayList<>();

    private int pannel;

    /**
     * Public so the host can find this tab by value in findTabByIndex.
     */
    public int index = 0;
    public String tabName;

    public static ManageVehiclesListFragment newInstance(int index, int pannel) {
        ManageVehiclesListFragment fragment = new ManageVehiclesListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("pannel", pannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ManageVehiclesListFragment newInstance(int index , int pannel , String tabName){
        ManageVehiclesListFragment fragment = new ManageVehiclesListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        bundle.putInt("pannel",pannel);
        bundle.putString("tabName",tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base fields are assigned before super.onCreate runs.
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        indicatorEnabled = false;
        // Both factories always set a bundle, so getArguments is non-null for fragments built
        // through them.
        index = getArguments().getInt("index");
        pannel = getArguments().getInt("pannel");
        tabName = getArguments().getString("tabName");
        // Saved values override the arguments. tabName is not saved, so it always comes from the
        // arguments, and the two-argument factory leaves it null.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            pannel = savedInstanceState.getInt("pannel");
        }
        Logger.debug(TAG, "onCreate mIndex -> " + index);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putInt("pannel", pannel);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The empty-list text is applied before the first load starts.
        bindRefreshListeners();
        refreshData();
    }

    @Override
    protected void initData() {

    }

    // Tabs 2 and 3 show a custom text when the list is empty
    private void bindRefreshListeners() {
        // Compares the index value, not the pager position. In the host these are the tabs created
        // with 2 and 3.
        if (index == 2 || index == 3) {
            emptyText = "您还没有添加车辆~";
            if (emptyText != null) {
                ((EmptyView) emptyView).setText(emptyText);
            }
        }
    }

    @Override
    public void loadPage(final int targetPage, int pageSize, boolean showTipsWhenEmpty) {
        // When the inherited loaded flag is set or the fragment is detached, the call returns
        // before any state changes.
        if (loaded || getActivity() == null) {
            return;
        }

        super.loadPage(targetPage, pageSize, showTipsWhenEmpty);

        // A first-page load scrolls the list back to the top.
        if (targetPage == 1 && refreshLayout != null){
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
        }
        // page is read again in the callback. On success, page 1 clears the list first, and page
        // then advances one past the loaded page, so loading page 1 leaves it at 2.
        page = targetPage;
        Logger.debug(TAG, "load mIndex --> " + index);
        BuyerApi.getInstance().carManagerDataLoad(TAG, page, pageSize, index, pannel, new ResponseCallback<Result<ListData<ManageVehicles>>>() {


            @Override
            public void onSuccess(Result<ListData<ManageVehicles>> entity) {
                hideLoading();
                if (entity.getResultCode() == 0) {
                    onListResult(entity);
                    if (page == 1) {
                        vehicles.clear();
                    }
                    List<ManageVehicles> tempVehicles = entity.getResultData().getList();
                    // A null list from the server appends nothing, but page still advances.
                    vehicles.addAll(null == tempVehicles ? new ArrayList<ManageVehicles>() : tempVehicles);
                    page++;
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.handleErrorResult(entity, getActivity());
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Throwable ex, int errorCode, String msg) {
                onLoadError(ex, errorCode, msg);
            }
        });
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Created once and reused, so repeated calls keep a single adapter bound to vehicles.
        if (adapter == null) {
            adapter = new SalesInfoAdapter(getActivity(), this, vehicles);
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        // The list requests carry TAG, not the class names the base class cancels on destroy.
        BuyerApi.getInstance().sendBatch(TAG);
        super.onDestroy();
    }
}
