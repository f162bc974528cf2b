/*
 * Shows the user's followed auctions as a paged list in the base class's auctions list, through an
 * AuctionFollowAdapter that works with a BrowsePresenter. Pages are requested from
 * BuyerApi.loadFollows with AuctionCallback. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, updates the price on a row opened from this screen or reloads the
 * list. The presenter calls back into showProgress and onItemRemoved. showClearConfirmDialog asks
 * for confirmation before presenter.clearAll. Page start and end are reported to StatService in
 * onResume and onPause.
 */
package com.aldalor.netauction.account.mycenter.myfollows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseListMoreFragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;

import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.BrowsePresenter;
import unnamed.BrowsePresenterImpl;
import unnamed.BrowseView;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.AuctionFollowAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.PageNames;
import unnamed.SwipeItemView;

/**
 * 我的关注
 */
public class MyFollowsFragment extends BaseListMoreFragment implements BrowseView {

    private View followEmptyView;
    private BrowsePresenter presenter;
    private BroadcastReceiver followReceiver;
    private View findMoreView;
    private View footerView;
    private View addRecommendButton;
    private SwipeFrameLayout swipeLayout;

    public static MyFollowsFragment newInstance() {
        MyFollowsFragment fragment = new MyFollowsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup.
        useLastSecondListener = true;

        layoutResId = R.layout.common_fragment_pagerlist_layout;

        super.onCreate(savedInstanceState);

        registerFollowReceiver();

        presenter = new BrowsePresenterImpl(this);

        this.name = PageNames.Account.MY_FOLLOWS;
    }

    protected void registerFollowReceiver() {
        followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // position is only read when where_from equals this class's simple name. Otherwise
                // it stays -1 and the bounds check below ignores the intent. This also applies to
                // the reload action. Example: where_from "MyFollowsFragment" and position 3 with
                // five auctions loaded updates auctions.get(3).
                int position = -1;
                String action = intent.getAction();
                // All three price actions store this "bidprice" extra as the row's own price. It
                // defaults to 0 when the extra is absent.
                double price = intent.getDoubleExtra("bidprice", 0);

                String where = intent.getStringExtra("where_from");
                if (where != null) {
                    if (where.equals(MyFollowsFragment.class.getSimpleName())) {
                        position = intent.getIntExtra("position", -1);
                    }

                    if (auctions != null && position >= 0 && position < auctions.size()) {
                        Auction auction = auctions.get(position);
                        if ("e_bid_success".equals(action)) {
                            auction.setMyPrice(price);
                            adapter.notifyDataSetChanged();
                        } else if ("e_prebid_success".equals(action)) {
                            auction.setMyPrice(price);
                            adapter.notifyDataSetChanged();
                        } else if ("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) {
                            auction.setMyPrice(price);
                            adapter.notifyDataSetChanged();
                        } else if ("e_auction_list_follow".equals(action)) {
                            // Reloads the whole list from page 1, but only when where_from and
                            // position passed the checks above.
                            loadData();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("e_auction_list_follow");
        // LocalBroadcastManager delivers only broadcasts sent through it within this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(followReceiver, filter);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "订阅与关注-我的关注列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "订阅与关注-我的关注列表");
    }

    @Override
    protected void bindViews(View view) {
        // Inflated before super.bindViews, so createEmptyView has a view to return from then on.
        followEmptyView = getLayoutInflater().inflate(R.layout.home_list_myfollow_empty, recyclerView, false);
        addRecommendButton = followEmptyView.findViewById(R.id.btn_add_recommend);
        super.bindViews(view);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_follow, recyclerView, false);
        findMoreView = footerView.findViewById(R.id.tv_find_more);
        // Adds the "find more" footer to the adapter obtained from createAdapter.
        createAdapter().addFooterView(footerView);

        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);

        // The first page is requested as soon as the views are bound.
        loadPage(1, 10, false);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View itemView, int position, Auction item) {
                // Marks the item as followed before opening its detail. The simple class name
                // passed here is the same value the receiver compares with where_from.
                item.setHasFollow(1);
                AuctionNavigator.trackEvent("car_detail_entrance", "我的关注页面点击");
                AuctionNavigator.openAuctionDetail(getActivity(), 0, item.getStatus(), item, MyFollowsFragment.class.getSimpleName(), position, true, "", item.getBuyoutPrice());
            }

            @Override
            public boolean onItemLongClick(View itemView, int position, Auction item) {
                return false;
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every layout pass until showGuideIfNeeded returns true, then stops calling
            // it. The listener itself stays attached.
            boolean flag = true;

            @Override
            public void onGlobalLayout() {

                if (getActivity() != null && flag) {

                    flag = !AuctionNavigator.showGuideIfNeeded(getActivity(), MyFollowsFragment.class.getSimpleName());

                }
            }
        });

        // The adapter must implement SwipeItemView, or this cast throws.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);

        // The footer link and the empty-view button both open MainActivity with the "page" extra
        // "1".
        findMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("page", "1");
                startActivity(intent);
            }
        });

        addRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("page", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        loadPage(1, 10, false);
    }

    @Override
    protected void loadPage(int pageNo, int pageSize, boolean keepOldData) {
        super.loadPage(pageNo, pageSize, keepOldData);
        // The base loadPage runs first. The follow request is sent only if loading is still false
        // after that call.
        if (!loading) {

            BuyerApi.getInstance().loadFollows("", pageNo, pageSize, new AuctionCallback());
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // While the adapter field is still null, each call builds a new AuctionFollowAdapter over
        // auctions and presenter without storing it in the field.
        if (adapter == null) {
            return new AuctionFollowAdapter(getActivity(), auctions, presenter);
        }
        return adapter;
    }

    @Override
    public View createEmptyView() {
        return followEmptyView;
    }


    @Override
    public void showProgress(boolean show) {
        // Shows or dismisses the base class's progressDialog when the presenter asks.
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * A position of -1 clears every row, and any other value removes that one row. pageCount is
     * then recomputed as size divided by 10, rounded up: 21 rows give 3, 20 give 2, and 0 give 0.
     */
    @Override
    public void onItemRemoved(int position) {
        if (position == -1) {
            auctions.clear();
            adapter.notifyDataSetChanged();
        } else {
            auctions.remove(position);
            if (auctions.size() == 0) {
                adapter.notifyDataSetChanged();
            }
        }

        int totalCount = auctions.size();
        pageCount = totalCount % 10 == 0 ? totalCount / 10 : totalCount / 10 + 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LocalBroadcastManager used in registerFollowReceiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(followReceiver);

    }



    /**
     * The message is HTML-colored text, centered in a padded TextView. The confirm button tracks
     * the click, calls presenter.clearAll and logs a "main_clicked" event. The cancel button has
     * no listener.
     */
    public void showClearConfirmDialog() {
        String title = getResources().getString(R.string.kindly_reminder);
        String leftButtonStr = getResources().getString(com.easemob.easeui.R.string.cancel);
        String rightButtonStr = getResources().getString(R.string.confirm);
        String contentStr = "<font color=#606060>"
                + "　　　　　您确定清除关注吗?　　　　　"
                + "</font>";

        TextView info = AppDialog.createContentTextView(getActivity(), 10, 0, 10, 0);
        info.setText(Html.fromHtml(contentStr));
        info.setGravity(Gravity.CENTER_HORIZONTAL);

        // The right-hand (confirm) text is passed before the left-hand (cancel) text, matching the
        // blue and gray backgrounds in that order.
        AppDialog.showTwoButtonDialogFull(getActivity(), title, info, null, null,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg,
                rightButtonStr, leftButtonStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.track(v);
                        presenter.clearAll();

                        AuctionNavigator.trackEvent("main_clicked", "清除关注按钮");
                    }
                }, null, null);
    }
}
