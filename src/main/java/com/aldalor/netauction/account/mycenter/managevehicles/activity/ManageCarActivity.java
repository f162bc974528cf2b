/*
 * Hosts the vehicle management screen: five ManageVehiclesFragment pages in a NoScrollViewPager
 * under a TabLayout, titled from VehicleStatus.STATUS_NAMES by position. onCreate builds the pages
 * and sets the title bar action to reach PurchaseOrderActivity. It also registers a broadcast
 * receiver that reloads particular pages when cars are added or imported, or when other refresh
 * actions arrive, and onDestroy unregisters it. Results from child screens reload pages by
 * position, and getProvider exposes the page currently shown through ManageListener.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.purchaseorder.activity.PurchaseOrderActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.ManageListener;
import unnamed.VehicleStatus;
import com.aldalor.netauction.account.mycenter.managevehicles.fragment.ManageVehiclesFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.TextFormatter;
import unnamed.ClickTracker;
import unnamed.BaseFragment2;

public class ManageCarActivity extends BaseActionBarActivity
    implements View.OnClickListener, ManageListener {

  private TextView addVehicleView;
  /**
   * List order is pager order; onActivityResult and the receiver address pages by positions 0, 1
   * and 2.
   */
  protected List<ManageVehiclesFragment> fragments = new ArrayList<>();
  private FragmentListPagerAdapter pagerAdapter;
  public static final String manageCarTag = "ManageCarActivity";

  private BroadcastReceiver refreshReceiver;
  private String from;
  private Dialog exitDialog;
  private TabLayout tabLayout;
  private NoScrollViewPager viewPager;

  /**
   * The "from" extra is read in initViews to pick the starting tab; a non-null fragment launches
   * the intent, otherwise the activity does.
   */
  public static void start(final Activity activity, BaseFragment2 fragment, final String from) {
    Intent intent = new Intent(activity, ManageCarActivity.class);
    intent.putExtra("from", from);
    if (fragment != null) {
      fragment.startActivity(intent);
    } else {
      activity.startActivity(intent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // RESULT_OK with request 108 reloads the first page through loadData. Result codes 105, 106
    // and 107 are acted on only for request 100.
    if (Activity.RESULT_OK == resultCode) {
      if (108 == requestCode) {
        if (fragments.size() > 0 && fragments.get(0) != null) {
          fragments.get(0).loadData();

        }
      }
    } else if (105 == resultCode) {

      if (100 == requestCode) {
        // Positions 1 and 2 hold the pages created with first arguments 4 and 1 in initViews.
        if (fragments.size() > 0 && fragments.get(1) != null && fragments.get(2) != null) {
          fragments.get(1).loadPage(1, 10, false);
          fragments.get(2).loadPage(1, 10, false);
        }

      }
    } else if (106 == resultCode) {

      if (100 == requestCode) {
        if (fragments.size() > 0 && fragments.get(1) != null) {
          fragments.get(1).loadPage(1, 10, false);

        }
      }
    } else if (107 == resultCode) {
      if (100 == requestCode) {
        // Shows the text the child screen put under "resultMessage".
        Toast.makeText(this, data.getStringExtra("resultMessage"), Toast.LENGTH_SHORT).show();

      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_vehicles_layout);
    setTitleBar(getString(R.string.personal_item_want_to_sell_car), 0,
        getString(R.string.personal_item_purchase_order), 0,
        true);

    // initViews runs before getPageKey, so the pages exist before the receiver can reload any of
    // them.
    initViews();
    applyRedTheme();
    getPageKey();
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  private void initViews() {
    from = getIntent().getStringExtra("from");


    addVehicleView = (TextView) findViewById(R.id.tv_add_vehicle);
    addVehicleView.setOnClickListener(this);

    // Pages are created with first arguments 5, 4, 1, 2, 3 in that order; getFragmentByType later
    // finds pages by their index field rather than by position.
    fragments.add(ManageVehiclesFragment.newInstance(5, 0));
    fragments.add(ManageVehiclesFragment.newInstance(4, 0));
    fragments.add(ManageVehiclesFragment.newInstance(1, 0));
    fragments.add(ManageVehiclesFragment.newInstance(2, 0));
    fragments.add(ManageVehiclesFragment.newInstance(3, 0));


    pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments) {
      @Override
      public CharSequence getPageTitle(int position) {
        //VehicleStatus.STATUS_NAMES和fragments对应
        if (position < VehicleStatus.STATUS_NAMES.length) {
          // Positions past the end of STATUS_NAMES get an empty title instead of an exception.
          return VehicleStatus.STATUS_NAMES[position];
        }
        return "";
      }
    };

    viewPager = (NoScrollViewPager) findViewById(R.id.vp);
    viewPager.setAdapter(pagerAdapter);
    tabLayout = (TabLayout) findViewById(R.id.tab);

    tabLayout.setCustomView(false);
    tabLayout.setShrinkIndicator(true);
    tabLayout.setMaxTextRatio(1.4f);
    tabLayout.setupWithViewPager(viewPager);

    // Opening from "CheYunBaoListFragment" starts on the second tab.
    if ("CheYunBaoListFragment".equals(from)) {
      viewPager.setCurrentItem(1);
    }
  }

  private void applyRedTheme() {
    setActionButtonListeners(null,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ClickTracker.logViewClick(v);
            // If the activity returned by TextFormatter.getActivityAt(2) is already a
            // PurchaseOrderActivity, this screen just finishes; otherwise a new
            // PurchaseOrderActivity is started.
            if (TextFormatter.getActivityAt(2) instanceof PurchaseOrderActivity) {
              finish();
            } else {
              PurchaseOrderActivity.start(ManageCarActivity.this.getActivity());
            }
          }
        },
        null);
  }

  private void getPageKey() {
    // The first two actions reload page 0 by position. The add and import actions look pages up by
    // type 5 and type 2, so they reach those pages wherever they sit.
    refreshReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {
          final String action = intent.getAction();
          if (!TextUtils.isEmpty(action)) {
            switch (action) {
              case "action_not_shelves_fragment_refresh":
              case "com.rennevel.aldalor.thridlib.oss.present":
                if (fragments.size() > 0 && fragments.get(0) != null) {
                  fragments.get(0).loadPage(1, 10, false);
                }
                break;
              case "action_add_car_success_refresh":
                ManageVehiclesFragment fragment = getFragmentByType(5);
                if (fragment != null) {
                  fragment.loadPage(1, 10, false);
                }
                break;
              case "action_import_car_success_refresh":
                ManageVehiclesFragment fragmentNew = getFragmentByType(2);
                if (fragmentNew != null) {
                  fragmentNew.loadPage(1, 10, false);
                }
                break;
              default:
                break;
            }
          }
        }
      }
    };

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_not_shelves_fragment_refresh");
    intentFilter.addAction("com.rennevel.aldalor.thridlib.oss.present");
    intentFilter.addAction("action_add_car_success_refresh");
    intentFilter.addAction("action_import_car_success_refresh");
    // Registered on the activity itself, not through LocalBroadcastManager, and removed in
    // onDestroy.
    registerReceiver(refreshReceiver, intentFilter);
  }


  public ManageVehiclesFragment getFragmentByType(int type) {
    if (TextFormatter.isNotEmpty(fragments)) {
      for (ManageVehiclesFragment fragment : fragments) {
        // Returns the first page whose index equals type, or null when none matches or the list is
        // empty.
        if (fragment.index == type) {
          return fragment;
        }
      }
    }
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    notifyActivityFinished();
  }

  private void notifyActivityFinished() {
    // The null check covers onDestroy running before getPageKey created the receiver.
    if (refreshReceiver != null) {
      unregisterReceiver(refreshReceiver);
    }
  }


  @Override
  public ManageVehiclesFragment getProvider() {
    if (TextFormatter.isNotEmpty(fragments)) {
      // Returns the page for the current pager item, or null when the list is empty or the
      // position is out of range.
      int currentItem = viewPager.getCurrentItem();
      if (currentItem >= 0 && currentItem < fragments.size()) {
        return fragments.get(currentItem);
      }
    }

    return null;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.logViewClick(view);
    switch (view.getId()) {
      case R.id.tv_add_vehicle:
        // Passes this activity's simple class name to AddCarActivity as the source screen.
        AddCarActivity.start(this.getActivity(), this.getActivity().getClass().getSimpleName());
        break;
      case R.id.tv_check_by_myself:
        break;
      case R.id.tv_exit:
        if (exitDialog != null) {
          exitDialog.dismiss();
          exitDialog = null;
        }
        break;
      case R.id.ll_check_by_chezhibao:
        break;
      default:
        break;
    }
  }
}
