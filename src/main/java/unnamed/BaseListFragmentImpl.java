/*
 * Shows one paged auction list tab inside a parent AuctionListFragment4. Its Screen, index and tab
 * version come from arguments. Pages are loaded through AuctionPresenter into the auctions list
 * that AuctionListAdapter2 displays, and search conditions are fetched from the parent each time a
 * page loads. Local broadcasts either update one row's bid price in place or trigger a refresh. A
 * floating add button and a gray mask are attached to the activity's content view: hidden on
 * pause, removed on destroy, and re-added on resume. When the server reports a change on the first
 * page, the parent is asked to reissue its request.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ManageCarActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class BaseListFragmentImpl extends BaseListFragment implements FollowView, AuctionListLoadView {
    /**
     * Static, so it is shared by every instance. It holds the hasChange value from the most
     * recently loaded page.
     */
    public static int hasChange;
    private AuctionLoader dataLoader;
    private FollowAction followHelper;
    private List<Auction> auctions = new ArrayList<>();
    private LocalBroadcastHelper broadcastHelper;
    private BroadcastReceiver refreshReceiver;
    private Screen screen;
    private SwipeFrameLayout swipeLayout;
    private int fragmentIndex;
    /**
     * False only when a preloaded list came in the arguments. initViews then skips its first load
     * once and resets this to true.
     */
    private boolean needLoad = true;
    private String tabVersion;

    private FloatingActionButton fab;
    private ImageButton mask;
    private FrameLayout contentLayout;

    public static BaseListFragmentImpl newInstance(Screen screen, int fragmentIndex, String tabVersion) {
        BaseListFragmentImpl fragment = new BaseListFragmentImpl();
        Bundle bundle = new Bundle();
        bundle.putSerializable("screen", screen);
        // The int is stored as a boxed Integer, which getInt still reads back.
        bundle.putSerializable("fragmentIndex", fragmentIndex);
        bundle.putString("tabVersion", tabVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        layoutRes = R.layout.auctoin_pagerlist_layout;

        super.onCreate(savedInstanceState);
        screen = (Screen) getArguments().getSerializable("screen");
        fragmentIndex = getArguments().getInt("fragmentIndex", -1);
        tabVersion = getArguments().getString("tabVersion");

        // An optional preloaded list is copied in and page is advanced, so the next load continues
        // after it. The argument is then nulled, so a recreated page does not reuse it.
        List<Auction> aList = (List<Auction>) getArguments().getSerializable("Auctions");
        if (aList != null && aList.size() > 0) {
            auctions.clear();
            auctions.addAll(aList);
            page++;
            needLoad = false;
            getArguments().putSerializable("Auctions", null);
        }
        followHelper = new FollowPresenter(this);
        dataLoader = new AuctionPresenter(this);
        attachScrollListener();
    }


    /**
     * Registers one receiver for three actions. onDestroy unregisters it.
     */
    private void attachScrollListener() {
        broadcastHelper = LocalBroadcastHelper.getInstance(getActivity());
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                double myBidPrice = intent.getDoubleExtra("bidprice", 0);
                String where_from = intent.getStringExtra("where_from");

                if ("e_r2r_bid_success".equals(action)) {
                    if (where_from != null) {
                        if (null == screen) {
                            return;
                        }
                        int position = -1;
                        // The position is honoured only when where_from equals this screen's name,
                        // so the same broadcast reaching other tabs leaves their rows alone. A
                        // position outside the list is ignored.
                        if (where_from.equals(screen.getName())) {
                            position = intent.getIntExtra("position", -1);
                        }
                        if (auctions != null && position >= 0 && position < auctions.size()) {
                            Auction car = auctions.get(position);
                            car.setMyPrice(myBidPrice);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (intent == null) {
                        return;
                    }
                    // The other two actions re-run the list with the parent's current condition.
                    CarSearchFilter filter = resolveIndicator();
                    onEvent(filter);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldalor.netauction.auction_list_refresh");
        filter.addAction("e_auction_list_follow");
        filter.addAction("e_r2r_bid_success");
        broadcastHelper.registerReceiver(refreshReceiver, filter);
    }

    private CarSearchFilter resolveIndicator() {
        // The cast assumes the parent fragment is an AuctionListFragment4. Any other parent throws
        // ClassCastException, and a null parent throws NullPointerException.
        return ((AuctionListFragment4) getParentFragment()).getCurrentCondition();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        progressLayout.setBottomMargin(AppUtils.dp2px(getResources(), 190));
        refreshLayout.setHeaderHeight(AppUtils.dp2px(getResources(), 60));

        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);
        refreshSwipeItems();

        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1, 1, getResources().getColor(android.R.color.darker_gray)));

        // The first load asks for page 1 with 10 items, unless a preloaded list made needLoad
        // false.
        if (needLoad) {
            loadPage(1, 10, false);
        }
        needLoad = true;
    }

    @Override
    protected void initListeners() {
        useLastSecondItemListener = true;
        super.initListeners();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction car) {
                // Opens the detail page with this row's screen name, position and buyout price.
                AppUtils.openAuctionDetail(getActivity(), 0, 0, car, screen.getName(), position, true, "", car.getBuyoutPrice());
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction car) {
                return false;
            }
        });

        // The cast requires the adapter to implement SwipeItemView.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
    }

    @Override
    public void onResume() {

        super.onResume();
        // A page shown again after onDestroy puts back the mask and button taken off there.
        if (fab.getParent() == null) {
            contentLayout.addView(mask);
            contentLayout.addView(fab);
        }
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadPage(int idx, int pageSize, boolean force) {
        // The base call runs first. The presenter is asked for data only while the base class's
        // loaded flag is false.
        super.loadPage(idx, pageSize, force);

        if (!loaded) {
            dataLoader.loadAuctions(idx, pageSize, resolveIndicator(), 0, screen, tabVersion);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // An existing adapter is reused. A new one captures the parent's condition at creation,
        // and that captured filter decides whether it shows detection flags.
        if (adapter == null) {
            return new AuctionListAdapter2(getActivity(), auctions, followHelper, screen, resolveIndicator());
        }
        return adapter;
    }

    @Override
    public void onEvent(CarSearchFilter searchFilter) {
        // Before the views exist there is nothing to refresh, so the event is dropped and the
        // filter is not stored.
        if (refreshLayout == null) {
            return;
        }
        if (null != searchFilter) {
            dataLoader.setFilter(searchFilter);
        }
        if (refreshLayout == null) {
            return;
        }
        // The new filter is stored on the loader before the refresh starts, so the reload uses it.
        setRefreshState(true, true);
        refreshLayout.setRefreshing(true, 300L);
    }

    private void refreshSwipeItems() {
        // The mask covers the whole content area and starts hidden. A tap on it is forwarded to
        // the button's click.
        contentLayout = (FrameLayout) getActivity().getWindow().findViewById(android.R.id.content);
        mask = new ImageButton(getActivity());
        mask.setBackgroundResource(R.drawable.bg_gray_mask);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(mask, lp);
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                fab.performClick();
            }
        });

        ImageView fabIcon = new ImageView(getContext());
        fabIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu_add));
        fab = new FloatingActionButton.Builder(getContext())
                .setContentView(fabIcon)
                .setBackgroundDrawable(null)
                .build();
        ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        // The 72dp bottom margin is written into the layout params the builder created.
        mLp.bottomMargin = AppUtils.dp2px(getResources(), 72);

        MenuBuilder leftMenu = new MenuBuilder(getContext());
        leftMenu.addItem(createMenuItem(R.drawable.icon_add_r2r_car, "新增车辆"))
                .addItem(createMenuItem(R.drawable.icon_not_shelves, "从未上架发布"))
                .addItem(createMenuItem(R.drawable.icon_add_myorder, "从我的订单发布"));
        leftMenu.attachTo(fab, null);
        leftMenu.setOnItemClickListener(new MenuBuilder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = null;
                // Positions follow the order items were added: 0 opens DetectingTabActivity with
                // key_car_type 0, 1 opens ManageCarActivity, and 2 opens ImportCarActivity.
                switch (position) {
                    case 0: {
                        intent = new Intent(getActivity(), DetectingTabActivity.class);
                        intent.putExtra("key_car_type", 0);
                        startActivity(intent);
                    }
                    break;
                    case 1:
                        ManageCarActivity.start(getActivity(), BaseListFragmentImpl.this, "CheYunBaoListFragment");
                        break;
                    case 2:
                        ImportCarActivity.start(getActivity(), BaseListFragmentImpl.this, "");
                        break;
                    default:
                        break;
                }
            }
        });
        leftMenu.setStateChangeListener(new PathMenu.StateChangeListener() {
            @Override
            public void onMenuOpened(PathMenu floatingMenuItem) {
                mask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuClosed(PathMenu floatingMenuItem) {
                mask.setVisibility(View.GONE);
            }
        });
    }

    private View createMenuItem(int recId, String name) {
        View item = View.inflate(getContext(), R.layout.menu_path_layout, null);
        ImageView iv = (ImageView) item.findViewById(R.id.iv_menu_icon);
        iv.setImageResource(recId);

        TextView text = (TextView) item.findViewById(R.id.tv_content);
        text.setText(name);
        return item;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The button sits on the activity, not on this page, so it is hidden while the page is
        // paused.
        fab.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending list and follow work is cancelled, so late results do not reach a destroyed
        // page.
        dataLoader.cancelRequests("AuctionList");
        followHelper.onInput("Follow");

        if (broadcastHelper != null && refreshReceiver != null) {
            broadcastHelper.unregisterReceiver(refreshReceiver);
        }
        // The mask and button live on the activity's content, so they are taken off with the page.
        contentLayout.removeView(mask);
        contentLayout.removeView(fab);
    }

    @Override
    public void onError(Throwable throwable, int resultCode, String resultMsg) {
        // Errors arriving after the page has left its activity are ignored.
        if (getActivity() == null) {
            return;
        }
        onLoadError(throwable, resultCode, resultMsg);
    }

    @Override
    public void hideProgress() {
        showLoading();
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        // 刷新时跳到顶部
        if (page == 1 && recyclerView != null) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            lm.scrollToPositionWithOffset(0, 0);
        }
        boolean refreshTabFlag = false;
        AuctionCarList d = result.getResultData();
        // With no result data, the list and page counter stay unchanged.
        if (null == d) {
            return;
        }
        List<Auction> datas = d.getList();

        if (null == datas) {
            datas = new ArrayList<>();
        }

        d.getTabs();

        // Page 1 replaces the list and later pages append. The counter always advances, so after
        // page 1 loads, page becomes 2.
        if (page == 1) {
            auctions.clear();
            auctions.addAll(datas);
            page++;
            refreshTabFlag = true;
        } else {
            auctions.addAll(datas);
            page++;
        }

        adapter.notifyDataSetChanged();

        AuctionListFragment4 pFragment = (AuctionListFragment4) getParentFragment();

        hasChange = result.getResultData().getHasChange();
        // On a first-page load, the parent reissues its request with the current condition. On a
        // later page, the toast shows only when that page came back empty and page is still below
        // pageCount.
        if (hasChange == 1) {
            if (refreshTabFlag) {
                pFragment.dispatchRequest(resolveIndicator());
            } else {
                if ((datas == null || datas.size() <= 0) && page < pageCount) {
                    ToastHelper.showToast("场次发生了变化,请刷新列表", getActivity());
                }
            }
        }
    }


    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> void onResult(Result<T> result) {
        onResultError(result, page);
    }

    @Override
    public void setFollowState(int position) {
        Auction car = auctions.get(position);
        // Toggles the flag: 0 becomes 1, and any nonzero value becomes 0.
        car.setHasFollow(car.getHasFollow() == 0 ? 1 : 0);
        adapter.closeSwipeMenus();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreAuctionCarsLoaded(Result result) {
        hideLoading();
        AuctionCarList d = (AuctionCarList) result.getResultData();
        if (null != d) {
            // The loaded total is overwritten with the screen's total before the base class
            // handles the result.
            d.setTotal(screen.getTotal());
        }
        onListResult(result);
    }
}
