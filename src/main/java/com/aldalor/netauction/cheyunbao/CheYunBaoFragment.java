/*
 * Hosts the auction list page titled 车云宝. It builds the title bar and a floating add-menu, loads
 * the auction list through a FilterManager, and reloads the list when local broadcasts arrive.
 * Each filter reload goes through onFilterUpdated, which sends the tabVersion captured by the
 * previous onLoadSuccess, so the server's tab version travels from one response into the next
 * request. The broadcast receiver is registered in onCreate and unregistered in onDestroy, and the
 * floating button is shown in onResume and hidden in onPause. isStandalone reads the static
 * hasChange flag that CheYunBaoListFragment writes after each list load.
 */
package com.aldalor.netauction.cheyunbao;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ManageCarActivity;
import com.aldalor.netauction.core.base.BaseFilterFragment;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;

import unnamed.AuctionFilter;
import unnamed.FilterManager;
import unnamed.PageNames;
import unnamed.AuctionNavigator;
import unnamed.PathMenu;
import unnamed.MenuBuilder;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CheYunBaoFragment extends BaseFilterFragment {
  /**
   * Creates a fragment with an empty, non-null argument Bundle; it sets no title or city itself.
   */
  public static CheYunBaoFragment updateTitleCity() {

    CheYunBaoFragment fragment = new CheYunBaoFragment();

    Bundle arguments = new Bundle();
    fragment.setArguments(arguments);

    return fragment;
  }

  private LocalBroadcastManager broadcastManager;
  /**
   * Kept as a field so onDestroy can unregister the same receiver instance that registerBroadcast
   * registered.
   */
  private BroadcastReceiver receiver;

  private FloatingActionButton floatingButton;
  /**
   * Server-supplied tab version from the most recent successful load. It is null until the first
   * onLoadSuccess and is sent with every later filter reload.
   */
  private String tabVersion;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so the layout choice is already in place when the base
    // class's onCreate runs.
    layoutResId = R.layout.fragment_auction_cheyunbao;

    super.onCreate(savedInstanceState);

    filterManager = new FilterManager(this);
    name = PageNames.Page.CHE_YUN_BAO;

    // Registered in onCreate and paired with the unregister in onDestroy, so the receiver lives
    // for the whole fragment lifetime, including while its view is destroyed.
    registerBroadcast();
  }

  private void registerBroadcast() {
    broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {
          switch (intent.getAction()) {
              // A list refresh and a follow change are handled the same way: both re-apply the
              // filter the base class currently holds.
              case "com.aldalor.netauction.auction_list_refresh":
              case "e_auction_list_follow":{
                  applyFilter(CheYunBaoFragment.this.getCurrentFilter());
                  break;
              }
              // After the current cities are set, the whole intent goes to the base class's
              // applyResultIntent instead of reusing the current filter.
              case "auction_cheyunbao_update_list_after_set_current_cities": {
                  applyResultIntent(intent);
                  break;
              }
              default:break;
          }
        }
      }
    };
    // The filter must list every action handled in the switch above; an action missing here never
    // reaches onReceive.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.aldalor.netauction.auction_list_refresh");
    intentFilter.addAction("e_auction_list_follow");//关注
    intentFilter.addAction("auction_cheyunbao_update_list_after_set_current_cities");
    broadcastManager.registerReceiver(receiver, intentFilter);
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void bindViews(View view) {
    super.bindViews(view);
    view.findViewById(R.id.iv_shadow).setBackgroundResource(R.drawable.bg_shadow);
    initPageViews(view);

    // Adds the mask and the floating menu to the activity's content frame once the page views are
    // bound and before the first load.
    setupFloatingMenu();

    loadData();

  }

  @Override
  protected void initListeners() {
    super.initListeners();
  }

  @Override
  protected void onFilterUpdated(AuctionFilter filter) {
    // Always requests page 1 with 10 items for the new filter, passing null for the screen and the
    // tabVersion remembered from the last successful load.
    filterManager.loadAuctionList(1, 10, filter, 0, null, tabVersion);
  }

  @Override
  protected void initPageViews(View view) {

    view.findViewById(R.id.appbar_layout).setBackgroundColor(getResources().getColor(R.color.white));
    ((LinearLayout) view.findViewById(R.id.edit_ll)).setVisibility(View.GONE);
    leftButton = (TextView) view.findViewById(R.id.leftButton1);
    leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.city_select_arrow, 0);

    TextView tvTitle = (TextView) view.findViewById(R.id.title);
    tvTitle.setText("车云宝");
    tvTitle.setVisibility(View.VISIBLE);

    TextView ib_action_back = (TextView) view.findViewById(R.id.ib_action_back);
    ib_action_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_blcak, 0, 0, 0);
    // The back control finishes the host activity; the null check covers a click that arrives
    // after the fragment has detached.
    ib_action_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.trackClick(v);

        if (getActivity() != null) {
          getActivity().finish();
        }
      }
    });
  }

  @Override
  public int getFilterType() {
    return 2; // 车云宝
  }

  @Override
  protected boolean isStandalone() {
    // Depends on shared static state: returns true only when the last list load in
    // CheYunBaoListFragment reported hasChange == 1, so the result changes whenever that fragment
    // loads data.
    if(CheYunBaoListFragment.hasChange == 1){
        return true;
    }else{
        return false;
    }
  }

  @Override
  public void onLoadSuccess(Result<AuctionCarList> result) {
    /* 更新 tabVersion，下次切换筛选条件时随请求提交 */
    tabVersion = result.getResultData().getTabVersion();

    super.onLoadSuccess(result);
  }

  @Override
  protected String getListType() {
    return "cheyunbao";
  }

  private void setupFloatingMenu() {
    // The mask goes into the activity's android.R.id.content frame, not into the fragment's own
    // view, so it covers the whole window.
    contentContainer = (FrameLayout) getActivity().getWindow().findViewById(android.R.id.content);
    ImageButton maskButton = new ImageButton(getActivity());
    maskButton.setBackgroundResource(R.drawable.bg_gray_mask);
    contentContainer.addView(maskButton,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // The mask stays hidden until the path menu opens; the state listener below toggles it.
    maskButton.setVisibility(View.GONE);
    maskButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.trackClick(v);

        // Tapping the mask clicks the floating button, so a tap outside the open menu goes through
        // the same toggle as tapping the button itself.
        floatingButton.performClick();
      }
    });

    ImageView fabIconNew = new ImageView(getContext());
    fabIconNew.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu_add));
    floatingButton = new FloatingActionButton.Builder(getContext()).setContentView(fabIconNew)
        .setBackgroundDrawable(null)
        .build();

    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams();
    // Lifts the button 72dp above the bottom edge. The cast requires the builder to have already
    // given the button margin layout params.
    params.bottomMargin = AuctionNavigator.dpToPx(getResources(), 72);

    MenuBuilder builder = new MenuBuilder(getContext());
    // The order of these items defines the indexes handled in onItemClick: 0 adds a new vehicle, 1
    // publishes from unlisted cars, 2 publishes from my orders.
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
            ManageCarActivity.start(getActivity(), null, "");
            break;
          case 2:
            // Unlike case 1, which passes null, this passes the fragment itself as the caller.
            ImportCarActivity.start(getActivity(), CheYunBaoFragment.this, "");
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

  public void setProgressVisible(boolean visible) {
    // 此页面不显示进度框
  }

  @Override
  public void onResume() {
    super.onResume();
    StatService.onPageStart(getActivity(), PageNames.Page.CHE_YUN_BAO);
    // Null-guarded because the button exists only after bindViews has run setupFloatingMenu.
    if(floatingButton != null){
      floatingButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Ends the page-tracking period that onResume started, keeping the StatService start and end
    // calls paired.
    StatService.onPageEnd(getActivity(), PageNames.Page.CHE_YUN_BAO);
    if(floatingButton != null){
      floatingButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    // Cancels pending requests by tag, releases the tab layout and unregisters the receiver, all
    // before super.onDestroy runs.
    filterManager.cancelRequests("CheYunbaoPresenterImpl");
    if (tabLayout != null) {
      tabLayout.release();
    }
    if (receiver != null) {
      broadcastManager.unregisterReceiver(receiver);
    }
    super.onDestroy();
  }


}
