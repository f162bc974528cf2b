/*
 * Lists the auctions the user follows, loading 10 per page through BuyerApi.getFollows into the
 * inherited auctions list shown by an AuctionFollowAdapter. The FollowPresenter created in
 * onCreate serves both as this fragment's presenter and as the adapter's unfollow callback, while
 * setFollowState and showLoading are this fragment's FollowView side. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, updates the bid price of the row that opened a
 * detail screen, or reloads the list. An empty list shows a custom view, and a footer links to the
 * main screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;

public class MyFollowFragment extends BaseAuctionListFragment implements FollowView {

    private BroadcastReceiver receiver;
    private FollowAction presenter;
    private View footerView;
    private View followEmptyView;
    private View findMoreButton;
    private View addRecommendButton;
    private SwipeFrameLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base-class settings are assigned before super.onCreate runs.
        useLastSecondItemListener = true;
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        super.onCreate(savedInstanceState);
        // The receiver and presenter are created once per fragment instance, not once per view.
        registerActionReceiver();
        presenter = new FollowPresenter(this);
        fragmentTag = TrackingKeys.PageNames.MY_FOLLOW_PAGE;
    }

    public static MyFollowFragment newInstance() {
        MyFollowFragment fragment = new MyFollowFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void registerActionReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A missing bidprice yields 0, which is still written to the row.
                double bidprice = intent.getDoubleExtra("bidprice", 0);
                String whereFrom = intent.getStringExtra("where_from");
                if (whereFrom != null) {
                    int position = -1;
                    // A row position is read only when where_from names this class, matching the
                    // name passed to openAuctionDetail in initListeners. Any other sender leaves
                    // position at -1, so nothing changes.
                    if (whereFrom.equals(MyFollowFragment.class.getSimpleName())) {
                        position = intent.getIntExtra("position", -1);
                    }
                    // Every action, including the follow-list refresh, runs only for a position
                    // inside the current list.
                    if (auctions != null && position >= 0 && position < auctions.size()) {
                        Auction inter = auctions.get(position);
                        // Bid, prebid and both delete actions all write bidprice into the row's
                        // myPrice and redraw the list.
                        if ("e_bid_success".equals(action)) {
                            inter.setMyPrice(bidprice);
                            adapter.notifyDataSetChanged();
                        } else if ("e_prebid_success".equals(action)) {
                            inter.setMyPrice(bidprice);
                            adapter.notifyDataSetChanged();
                        } else if ("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) {
                            inter.setMyPrice(bidprice);
                            adapter.notifyDataSetChanged();
                        } else if ("e_auction_list_follow".equals(action)) {
                            refreshData();
                        }
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        intentFilter.addAction("e_auction_list_follow");
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    public void resolveIndicator() {
        String title = getResources().getString(R.string.kindly_reminder);
        String cancel = getResources().getString(com.easemob.easeui.R.string.cancel);
        String confirm = getResources().getString(R.string.confirm);
        // Full-width spaces pad the question on both sides, inside a gray font tag rendered by
        // Html.fromHtml.
        String confirmContent = "<font color=#606060>" + "\u3000\u3000\u3000\u3000\u3000您确定清除关注吗?\u3000\u3000\u3000\u3000\u3000" + "</font>";
        TextView contentView = AppDialog.createContentTextView(getActivity(), 10, 0, 10, 0);
        contentView.setText(Html.fromHtml(confirmContent));
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the confirm button gets a listener, which asks the presenter to clear every follow.
        // Cancel is given no listener here.
        AppDialog.showTwoButtonDialogFull(getActivity(), title, contentView, null, null, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, confirm, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                presenter.clearFollow();
            }
        }, null, null);
    }

    @Override
    public void showLoading(boolean laoding) {
        if (laoding) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setFollowState(int position) {
        // A position of -1 means every follow was removed, so the whole list is emptied; any other
        // value removes only that row.
        if (position == -1) {
            auctions.clear();//全部清空
            adapter.notifyDataSetChanged();//重置布局
        } else {
            auctions.remove(position);
            int dataSize = auctions.size();
            if (dataSize == 0) {//本页需要清空
                adapter.notifyDataSetChanged();//重置布局
            }
        }
        int dataSize = auctions.size();
        // Recomputes the page count as the ceiling of the size over 10, the page size loadPage
        // uses. For example, 23 rows give 3 pages, 20 rows give 2, and 0 rows give 0.
        this.pageCount = dataSize % 10 == 0 ? dataSize / 10 : dataSize / 10 + 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(this.receiver);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews(View view) {
        // Inflated before super.initViews, so createEmptyView has a view to return from then on.
        followEmptyView = getLayoutInflater().inflate(R.layout.home_list_myfollow_empty,recyclerView,false);
        addRecommendButton = followEmptyView.findViewById(R.id.btn_add_recommend);
        super.initViews(view);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_follow, recyclerView, false);
        findMoreButton = footerView.findViewById(R.id.tv_find_more);

        // Adds the footer to whatever createAdapter returns, which is the stored adapter once one
        // is set.
        createAdapter().addFooterView(footerView);

        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);

        // Starts loading the first page as soon as the views exist.
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction inter) {
                // Marks the row as followed before opening the detail screen. The position and
                // this class's name are passed along so later broadcasts can find the row again.
                inter.setHasFollow(1);
                AppUtils.openAuctionDetail(getActivity(), 0, inter.getStatus(), inter, MyFollowFragment.class.getSimpleName(), position, true, "", inter.getBuyoutPrice());
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction inter) {
                return false;
            }
        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean first = true;//只是为了防止全局布局改变时的多次回调

            @Override
            public void onGlobalLayout() {
                String pageName = MyFollowFragment.class.getSimpleName();
                // Calls showGuideIfNeeded on each layout until it returns true. The listener stays
                // attached afterwards but does nothing more.
                if (getActivity() != null && first && AppUtils.showGuideIfNeeded(getActivity(), pageName)) {
                    first = false;
                }
            }
        });
        // The cast requires the adapter to implement SwipeItemView.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);

        findMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Both buttons open MainActivity with the page extra set to "1".
                intent.putExtra("page", "1");
                MyFollowFragment.this.startActivity(intent);
            }
        });
        addRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("page", "1");
                MyFollowFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshData() {
        loadPage(1, 10, false);
    }

    @Override
    protected void loadPage(int page, int size, boolean giveup_pop) {
        super.loadPage(page, size, giveup_pop);
        // Skips the request if the inherited loaded flag is set after super.loadPage.
        // AuctionListCallback handles the reply.
        if (!loaded) {
            BuyerApi.getInstance().getFollows("", page, size, new AuctionListCallback());
        }

    }

    @Override
    public View createEmptyView() {
        return followEmptyView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Returns the stored adapter, or builds a new AuctionFollowAdapter over the shared
        // auctions list with the presenter as its unfollow callback. The new adapter is not stored
        // here.
        return adapter == null ? new AuctionFollowAdapter(getActivity(), auctions, presenter) : adapter;
    }
}
