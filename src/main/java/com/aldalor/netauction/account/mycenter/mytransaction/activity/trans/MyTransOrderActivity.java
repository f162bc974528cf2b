/*
 * Hosts the order list screen. A TransactionTabFragment placed in the content container does the
 * actual listing. The title bar has a city-filter action and a help action. Choosing cities goes
 * through NewSwitchCityActivity with request code 1. The returned regions update the action text
 * and the fragment, which then reloads. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy also triggers a reload. onNewIntent swaps in a fresh fragment, and
 * onResume/onPause record page start and end.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.NewSwitchCityActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Region;

import java.io.Serializable;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.TransactionTabFragment;
import unnamed.CityFilterBinder;
import unnamed.TrackingKeys;
import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.PreferenceKeys;
import unnamed.StatService2;

public class MyTransOrderActivity extends BaseActionBarActivity {
  /**
   * Replaced in onNewIntent, so the receiver and onActivityResult always act on the fragment
   * currently shown.
   */
  private TransactionTabFragment contentFragment;
  /**
   * Null until the first successful city selection. It is passed to the picker as "currentCitys"
   * even while still null.
   */
  private List<Region> regions;

  public static void start(Activity activity) {
    // Defaults to from 0 and tab 1, the same values onNewIntent uses for its replacement fragment.
    startWithTab(activity, 0, 1);
  }

  public static void startWithTab(Activity activity, int from, int tab) {
    Intent intent = new Intent(activity, MyTransOrderActivity.class);
    intent.putExtra("from", from);
    intent.putExtra("tabIndex", tab);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.acitvity_common_content_layout);
    setTitleBar("我的订单", 0, "全国", R.drawable.ic_iou);
    initViews();
    applyRedTheme();
    getPageKey();
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(importCarReceiver);
  }

  private void initViews() {
    int from = getIntent().getIntExtra("from", 0);
    // Both extras fall back to 0 when absent.
    int tab = getIntent().getIntExtra("tabIndex", 0);
    actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.rennevel.aldalor.R.drawable.city_select_arrow, 0);
    actionText.setCompoundDrawablePadding(DensityUtils.dipToPx(this, 4.0F));

    contentFragment = TransactionTabFragment.newInstance(from, tab);
    // add() places the first fragment, and onNewIntent later uses replace() on the same container
    // id.
    getSupportFragmentManager().beginTransaction().add(com.qozix.R.id.content, contentFragment).commit();
  }

  private void applyRedTheme() {
    // The second listener opens the city picker through notifyActivityFinished. The third opens
    // the help page in a WebActivity. The first slot gets no listener.
    setActionButtonListeners(null, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService2.logViewClick(v);
        notifyActivityFinished();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        StatService2.logViewClick(view);
        WebActivity.startWithTitle(MyTransOrderActivity.this, "https://m.carauction.example/appshow/help.html?typeList=2", "帮助中心");
      }
    });
  }

  /**
   * Registers importCarReceiver once per instance from onCreate, pairing with the unregister in
   * onDestroy.
   */
  private void getPageKey() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_import_car_success_refresh");
    registerReceiver(importCarReceiver, filter);
  }

  // Reloads the order list once a car import has succeeded.
  BroadcastReceiver importCarReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)){
        return;
      }

      // Only the import-success action triggers a refresh. Null intents, empty actions and any
      // other action are ignored.
      switch (action) {
        case "action_import_car_success_refresh":
          contentFragment.refreshData();
          break;
      }
    }
  };

  /**
   * Records the switch-city event, then opens the picker with request code 1, which
   * onActivityResult checks.
   */
  private void notifyActivityFinished() {
    AppUtils.trackEvent(PreferenceKeys.Event.MY_ORDER_SWITCH_CITY);
    Intent intent = new Intent(this, NewSwitchCityActivity.class);
    intent.putExtra("currentCitys", (Serializable) regions);
    startActivityForResult(intent, 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request 1 is handled. Cancelled or other results leave the regions and
    // the list unchanged.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      regions = (List<Region>) data.getSerializableExtra("currentCitys");
      // The action text is rebuilt by CityFilterBinder from the returned list.
      String cityText = CityFilterBinder.formatCityText(regions);
      actionText.setText(cityText);
      // Regions are handed to the fragment before refreshData, so the reload uses the new
      // selection.
      contentFragment.setSelectedRegions(regions);
      contentFragment.refreshData();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // The new intent's extras are not read. The replacement always starts at from 0, tab 1, and is
    // not given the stored regions.
    contentFragment = TransactionTabFragment.newInstance(0, 1);
    getSupportFragmentManager().beginTransaction().replace(com.qozix.R.id.content, contentFragment).commit();
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with recordPageEnd in onPause, so each visible period is logged under the same page
    // name.
    AppUtils.recordPageStart(TrackingKeys.PageNames.MY_ORDERS_PAGE);
  }

  @Override public void onPause() {
    super.onPause();
    AppUtils.recordPageEnd(TrackingKeys.PageNames.MY_ORDERS_PAGE);
  }
}
