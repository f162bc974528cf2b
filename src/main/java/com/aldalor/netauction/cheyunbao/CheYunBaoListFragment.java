/*
 * Shows the auctions for a single Screen inside a parent BaseFilterFragment. It pages the list
 * through an AuctionListPresenter and toggles follows through a BrowsePresenter. Each request uses
 * the parent's current filter and the tabVersion given at creation; each response either replaces
 * the list (page 1) or appends to it, and in both cases advances the page counter. Local
 * broadcasts either update one row's bid price or trigger a full refresh. After each load, the
 * response's hasChange flag is copied into a public static field that
 * CheYunBaoFragment.isStandalone reads. Like the parent, this fragment adds a full-window mask and
 * a floating add-menu to the activity content view, and it removes them in onDestroyView.
 */
package com.aldalor.netauction.cheyunbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ManageCarActivity;
import com.aldalor.netauction.core.base.BaseFilterFragment;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BrowsePresenter;
import unnamed.BrowsePresenterImpl;
import unnamed.AuctionListLoadView;
import unnamed.AuctionFilter;
import unnamed.AuctionListPresenterImpl;
import unnamed.AuctionListPresenter;
import unnamed.AuctionFilterListener;
import unnamed.DividerDecoration;
import unnamed.AuctionListAdapter;
import unnamed.SwipeItemView;
import unnamed.AuctionNavigator;
import unnamed.ToastUtils;
import unnamed.PathMenu;
import unnamed.MenuBuilder;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CheYunBaoListFragment extends BaseListFragment implements AuctionListLoadView,
    AuctionFilterListener {

  /**
   * Static, so it is shared by every instance and holds the latest hasChange value from any list
   * load. A value of 1 means the server reported a change.
   */
  public static int hasChange = 0;
  /**
   * Backs the adapter. It is cleared and refilled in place, never replaced, because createAdapter
   * hands this same list to AuctionListAdapter.
   */
  private List<Auction> auctions = new ArrayList<>();
  private SwipeFrameLayout swipeLayout;
  private Screen screen;

  private AuctionListPresenter listPresenter;
  private BrowsePresenter followPresenter;

  /**
   * False only when onCreate was seeded with a prefetched list, which makes the first bindViews
   * skip its own page-1 load.
   */
  private boolean needsLoad = true;
  private FloatingActionButton floatingButton;
  private FrameLayout rootLayout;
  private ImageButton maskView;
  private String tabVersion;
  private int fragmentIndex;

  private LocalBroadcastManager broadcastManager;
  private BroadcastReceiver receiver;


  /**
   * index is stored with putSerializable as a boxed Integer; getInt in onCreate reads it back
   * because the stored value is an Integer.
   */
  public static CheYunBaoListFragment newInstance(Screen screen, int index, String tabVersion) {
    CheYunBaoListFragment fragment = new CheYunBaoListFragment();

    Bundle arguments = new Bundle();
    arguments.putSerializable("screen", screen);
    arguments.putSerializable("fragmentIndex", index);
    arguments.putString("tabVersion", tabVersion);
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    layoutResId = R.layout.auctoin_pagerlist_layout;

    super.onCreate(savedInstanceState);
    screen = (Screen) getArguments().getSerializable("screen");
    fragmentIndex = getArguments().getInt("fragmentIndex", -1);
    tabVersion =  getArguments().getString("tabVersion");

    // An optional prefetched list under the Auctions key seeds the data. The page counter moves
    // past page 1, the automatic load is suppressed, and the key is nulled so that a recreated
    // fragment loads from the network again.
    List<Auction> list = (List<Auction>) getArguments().getSerializable("Auctions");
    if (list != null && list.size() > 0) {
      this.auctions.clear();
      this.auctions.addAll(list);
      ++page;

      needsLoad = false;
      getArguments().putSerializable("Auctions", null);
    }

    followPresenter = new BrowsePresenterImpl(this);
    listPresenter = new AuctionListPresenterImpl(this);
    // Registers the broadcast receiver, which stays active until onDestroy unregisters it.
    setupScrollListener();
  }

  private void setupScrollListener() {
    broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // position stays -1 unless the bid came from this fragment's screen, so the bounds check
        // below leaves other screens' rows untouched.
        int position = -1;
        if (intent != null) {
          String action = intent.getAction();
          // A missing bidprice reads as 0; it is applied only when the position is valid.
          double bidprice = intent.getDoubleExtra("bidprice", 0);
          String whereFrom = intent.getStringExtra("where_from");
          if ("e_r2r_bid_success".equals(action)) {
            if (whereFrom != null && screen != null) {
              if (whereFrom.equals(screen.getName())) {
                position = intent.getIntExtra("position", -1);
              }
              if (auctions != null && position >= 0 && position < auctions.size()) {
                auctions.get(position).setMyPrice(bidprice);
                adapter.notifyDataSetChanged();
              }
            }
          } else if (intent != null) {
            // Refresh and follow broadcasts reload the list with the parent's current filter.
            onEventReceived(findPagerIndicator());
          }
        }
      }
    };
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.aldalor.netauction.auction_list_refresh");
    intentFilter.addAction("e_auction_list_follow");
    intentFilter.addAction("e_r2r_bid_success");
    broadcastManager.registerReceiver(receiver, intentFilter);
  }

  private AuctionFilter findPagerIndicator() {
    // Requires the parent fragment to be a BaseFilterFragment. The cast fails for any other
    // parent, and a null parent throws when getCurrentFilter is called.
    BaseFilterFragment fragment = (BaseFilterFragment) getParentFragment();
    return fragment.getCurrentFilter();
  }

  @Override
  protected void bindViews(View view) {
    super.bindViews(view);
    progressLayout.setBottomMargin(AuctionNavigator.dpToPx(getResources(), 190));
    refreshView.setExtraBottomMargin(AuctionNavigator.dpToPx(getResources(), 60));
    swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);
    // Adds the mask and the floating add-menu to the activity window; onDestroyView removes both.
    notifyLoadingState();
    recyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1,
        getResources().getColor(android.R.color.darker_gray)));
    // Loads page 1 with 10 items unless onCreate already seeded data. needsLoad is then reset to
    // true, so any later view recreation loads again.
    if (needsLoad) {
      loadPage(1, 10, false);
    }
    needsLoad = true;
  }

  @Override
  protected void initListeners() {
    // Set ahead of super.initListeners, so the flag is already true while the base class installs
    // its listeners.
    useLastSecondListener = true;
    super.initListeners();
    adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
      @Override
      public void onItemClick(View view, int position, Auction auction) {
        AuctionNavigator.trackEvent("car_detail_entrance","车云宝页面点击");
        AuctionNavigator.openCarDetail(getActivity(), 0, 0, auction, screen
            .getName(), position, true, "", auction.getBuyoutPrice());
      }

      @Override
      public boolean onItemLongClick(View view, int position, Auction object) {
        return false;
      }
    });
    // The adapter comes from createAdapter, i.e. an AuctionListAdapter, which must implement
    // SwipeItemView or this cast fails.
    swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // floatingButton is used without a null check, so this relies on bindViews having already
    // built it.
    floatingButton.setVisibility(View.VISIBLE);
  }

  @Override
  protected void loadPage(int page, int pageSize, boolean refreshList) {
    super.loadPage(page, pageSize, refreshList);
    // Reaches the presenter only when the base class's loading flag is false after super.loadPage.
    // The request always uses the parent's current filter and the tabVersion passed at creation.
    if (!loading) {
      listPresenter.loadAuctionList(page, pageSize, findPagerIndicator(), 0, screen, tabVersion);
    }
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    // Returns the existing adapter if there is one, so the same AuctionListAdapter, together with
    // the auctions list it wraps, survives view recreation.
    return adapter == null ? new AuctionListAdapter(getActivity(),
        auctions, followPresenter, screen, findPagerIndicator()) : adapter;
  }

  @Override
  public void onEventReceived(AuctionFilter filter) {
    // Does nothing before the refresh view exists. A null filter keeps the presenter's previous
    // filter but still forces a refresh.
    if (refreshView != null) {
      if (filter != null) {
        listPresenter.setFilter(filter);
      }
      if (refreshView != null) {
        startRefresh(true,true);
        refreshView.setRefreshing(true, 300L);
      }
    }
  }

  private void notifyLoadingState() {
    rootLayout = (FrameLayout) getActivity().getWindow().findViewById(android.R.id.content);
    ImageButton maskButton = new ImageButton(getActivity());
    maskButton.setBackgroundResource(R.drawable.bg_gray_mask);
    maskView = maskButton;
    rootLayout.addView(maskButton,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    maskButton.setVisibility(View.GONE);
    maskButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.trackClick(v);

        floatingButton.performClick();
      }
    });

    ImageView fabIconNew = new ImageView(getContext());
    fabIconNew.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu_add));
    floatingButton = new FloatingActionButton.Builder(getContext()).setContentView(fabIconNew)
        .setBackgroundDrawable(null)
        .build();

    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams();
    params2.bottomMargin = AuctionNavigator.dpToPx(getResources(), 72);

    MenuBuilder builder = new MenuBuilder(getContext());
    builder.addItem(createMenuItem(R.drawable.icon_add_r2r_car, "新增车辆"))
        .addItem(createMenuItem(R.drawable.icon_not_shelves, "从未上架发布"))
        .addItem(createMenuItem(R.drawable.icon_add_myorder, "从我的订单发布"));
    builder.attachTo(floatingButton, null);
    builder.setOnItemClickListener(new MenuBuilder.OnItemClickListener() {
      @Override
      public void onItemClick(View item, int index) {
        switch (index) {
          case 0:
            Intent intent = new Intent(getActivity(), DetectingTabActivity.class);
            intent.putExtra("key_car_type", 0);
            startActivity(intent);
            break;
          case 1:
            ManageCarActivity.start(getActivity(), null, "CheYunBaoListFragment");
            break;
          case 2:
            ImportCarActivity.start(getActivity(), CheYunBaoListFragment.this, "");
            break;
          default:

            break;
        }
      }
    });
    builder.setStateChangeListener(new PathMenu.StateChangeListener() {
      @Override
      public void onMenuOpened(PathMenu menu) {
        maskButton.setVisibility(View.VISIBLE);
      }

      @Override
      public void onMenuClosed(PathMenu menu) {
        maskButton.setVisibility(View.GONE);
      }
    });
  }

  private View createMenuItem(int drawable, String name) {
    final View contentView = View.inflate(getContext(), R.layout.menu_path_layout, null);

    ImageView icon = (ImageView) contentView.findViewById(R.id.iv_menu_icon);
    icon.setImageResource(drawable);

    TextView content = (TextView) contentView.findViewById(R.id.tv_content);
    content.setText(name);

    return contentView;
  }

  @Override
  public void onPause() {
    super.onPause();
    floatingButton.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    // The mask and the floating button live in the activity's content frame, not in this
    // fragment's view, so they must be removed here or they would stay on screen after the view is
    // gone.
    if (rootLayout != null && maskView != null) {
      rootLayout.removeView(maskView);
    }
    if (floatingButton != null && floatingButton.getParent() instanceof ViewGroup) {
      ((ViewGroup) floatingButton.getParent()).removeView(floatingButton);
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending list and follow requests are cancelled by their tags, and the receiver is
    // unregistered only if it was created.
    listPresenter.cancelRequests("AuctionList");
    followPresenter.cancelRequests("Follow");
    if (broadcastManager != null && receiver != null) {
      broadcastManager.unregisterReceiver(receiver);
    }
  }

  @Override
  public void onError(Throwable throwable, int type, String response) {
    // Errors that arrive after the fragment has detached from its activity are dropped.
    if (getActivity() != null) {
      onLoadError(throwable, type, response);
    }
  }

  @Override
  public void hideProgress() {
    onRequestStart();
  }

  @Override
  public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
    final int DEFAULT_PAGE_INDEX = 1;
    boolean reloaded = false;
    // page equals 1 only for a fresh load; in that case the list scrolls back to the top before
    // its contents are replaced.
    if (page == DEFAULT_PAGE_INDEX && recyclerView != null) {
      LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
      layoutManager.scrollToPositionWithOffset(0, 0);
    }

    AuctionCarList carList = result.getResultData();
    List<Auction> list = carList.getList();
    // A null list from the server is treated as empty, so a fresh load with no results still
    // clears the old rows.
    if (list == null) {
      list = new ArrayList<>();
    }
    carList.getTabs();
    // Worked trace: the first response moves page from 1 to 2 and replaces the data; a later
    // response for page 2 appends its rows and moves page to 3.
    if (page == DEFAULT_PAGE_INDEX) {
      auctions.clear();
      auctions.addAll(list);
      ++page;
      reloaded = true;

    } else {
      auctions.addAll(list);

      ++page;
    }

    adapter.notifyDataSetChanged();

    BaseFilterFragment fragment = (BaseFilterFragment) getParentFragment();

    // 此处判断是否更新车云宝列表
    hasChange = result.getResultData().getHasChange();
    // The static flag is written on every response before this check. On page 1 a change makes the
    // parent reapply its filter; on a later page, an empty response while page is still below
    // pageCount shows a toast asking for a refresh.
    if (hasChange == 1) {
      if (reloaded) {
        fragment.applyFilter(findPagerIndicator());
      } else {
        if (list == null || list.size() <= 0) {
          if (page < pageCount) {
            ToastUtils.show("场次发生了变化,请刷新列表", getActivity());
          }
        }
      }
    }
  }

  @Override
  public void showLoading(boolean visible) {
    if (visible) {
      progressDialog.show();
    } else {
      progressDialog.dismiss();
    }
  }

  @Override
  public <T> void onResult(Result<T> result) {
    handleResultError(result, page);
  }

  public void onFollowToggled(int position) {
    // position indexes auctions, not counting adapter header rows. Trace of the flip: ~0 is -1 and
    // -1/-1 is 1; ~1 is -2 and -1/-2 truncates to 0. hasFollow must not be -1, because ~(-1) is 0
    // and the division would throw ArithmeticException.
    Auction auction = auctions.get(position);
    // 0 -> 1, 1 -> 0
    auction.setHasFollow(-1 / ~auction.getHasFollow());
    int realPosition = adapter.getHeaderCount() + position;
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onMoreAuctionCarsLoaded(Result result) {
    onRequestEnd();
    // Replaces the response's total with this screen's total before the base class consumes it;
    // screen must be non-null here.
    AuctionCarList resultData = (AuctionCarList) result.getResultData();
    if (resultData != null) {
      resultData.setTotal(screen.getTotal());
    }
    onDataLoaded(result);
  }
}
