/*
 * Hosts a tabbed pager of four ManageVehiclesFragment vehicle lists, each created with its own
 * index and panel value, with tab titles taken from VehicleStatus.STATUS_NAMES by position. The
 * screen opens on the third tab. Specific tabs are told to reload from page 1 when an activity
 * result comes back or when one of four broadcast actions arrives. The receiver for those actions
 * is registered on the host activity in onCreate and removed in onDestroy. loadData does not load
 * vehicles itself: it asks the server for a car-management contact message and opens
 * CarManageContactActivity when that message is non-empty.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.AddCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.CarManageContactActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.RecycleBinCarActivity;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.common.ViewPageAdapter;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.HeadView;
import com.aldalor.netauction.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.ClickTracker;
import unnamed.CurrentFragmentProvider;
import unnamed.VehicleStatus;

/**
 * getCurrentFragment maps the pager's current position onto the fragments list.
 */
public class ManageCarFragment extends BaseFragment implements View.OnClickListener, CurrentFragmentProvider {
    public static final String TAG = ManageCarFragment.class.getSimpleName();
    private HeadView headView;
    private TextView addVehicleText;
    private Dialog dialog;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPageAdapter pagerAdapter;
    /**
     * List order is tab order: positions 0 to 3 hold the tabs created with index 120, 1, 2 and 3.
     * onActivityResult and the receiver address tabs by these positions.
     */
    protected List<ManageVehiclesFragment> fragments = new ArrayList<>();
    private BroadcastReceiver refreshReceiver;

    /**
     * Starts with an empty arguments bundle, because this fragment reads no arguments.
     */
    public static Fragment newInstance() {
        ManageCarFragment managementFragment = new ManageCarFragment();
        Bundle args = new Bundle();
        managementFragment.setArguments(args);
        return managementFragment;
    }

    /**
     * Branches on resultCode first, then on requestCode. A -1 result (RESULT_OK) for request 108
     * reloads position 0. For request 100, result 105 reloads positions 1 and 2, 106 reloads only
     * position 1, and 107 shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (-1 == resultCode) {
            if (108 == requestCode) {
                if (fragments.size() > 0) {
                    ManageVehiclesFragment manageVehiclesFragment = fragments.get(0);
                    if (manageVehiclesFragment != null) {
                        // This branch calls loadData, while the other branches call loadPage(1,
                        // 10, false) directly.
                        manageVehiclesFragment.loadData();

                    }
                }
            }

        } else if (105 == resultCode) {
            if (100 == requestCode) {
                if (fragments.size() > 0) {
                    ManageVehiclesFragment manageVehiclesFragment1 = fragments.get(1);
                    ManageVehiclesFragment manageVehiclesFragment2 = fragments.get(2);
                    if (manageVehiclesFragment1 != null && manageVehiclesFragment2 != null) {
                        // Page 1 with 10 rows and keepOldData false, so each list refetches from
                        // the top.
                        manageVehiclesFragment1.loadPage(1, 10, false);
                        manageVehiclesFragment2.loadPage(1, 10, false);
                    }

                }
            }
        } else if (106 == resultCode) {
            if (100 == requestCode) {
                if (fragments.size() > 0) {
                    ManageVehiclesFragment manageVehiclesFragment1 = fragments.get(1);
                    if (manageVehiclesFragment1 != null) {
                        manageVehiclesFragment1.loadPage(1, 10, false);
                    }

                }
            }
        } else if (107 == resultCode) {
            if (100 == requestCode) {
                // Shows the "resultMessage" string extra carried by the returned intent.
                String resultMessage = data.getStringExtra("resultMessage");
                Toast.makeText(getContext(), resultMessage, Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_manage_vehicles_layout;
        // Registering here pairs with unregisterRefreshReceiver in onDestroy. It uses
        // getActivity(), so the fragment must already be attached.
        registerRefreshReceiver();
    }

    @Override
    protected void bindViews(View view) {
        headView = (HeadView) view.findViewById(R.id.headView);
        // The header gets a title from a string resource and a text label on its right action, and
        // no left icon (0).
        headView.setActionBarContent(getString(R.string.personal_item_want_to_sell_car), 0, "回收站", 0);
        headView.setLeftImageIcon(0);
        addVehicleText = (TextView) view.findViewById(R.id.tv_add_vehicle);
        addVehicleText.setOnClickListener(this);
        // The first tab uses panel 1 and the other three use panel 0. Each index and panel pair is
        // later sent to BuyerApi.loadVehicles by that tab.
        fragments.add(ManageVehiclesFragment.newInstance(120, 1));
        fragments.add(ManageVehiclesFragment.newInstance(1, 0));
        fragments.add(ManageVehiclesFragment.newInstance(2, 0));
        fragments.add(ManageVehiclesFragment.newInstance(3, 0));
        // Pages are child fragments of this fragment, so they live under its child
        // FragmentManager.
        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {

                // Titles come from VehicleStatus.STATUS_NAMES by position. A position past the end of that
                // array gets an empty title instead of an exception.
                CharSequence charSequence = position < VehicleStatus.STATUS_NAMES.length ? VehicleStatus.STATUS_NAMES[position] : "";
                return charSequence;
            }
        };

        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        tabLayout.setupWithViewPager(viewPager);
        // Selects position 2, the tab created with index 2. It runs after setupWithViewPager, so
        // the tab strip follows the selection.
        viewPager.setCurrentItem(2);
        // Runs the contact check each time the views are bound.
        loadData();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Only the second listener slot is set. Clicking it is tracked and opens the recycle bin
        // screen.
        headView.setClickListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                RecycleBinCarActivity.start(getActivity());
            }
        }, null);

    }

    /**
     * tv_exit dismisses the dialog and nulls the field, so a repeated click does nothing.
     * tv_add_vehicle opens AddCarActivity and passes the host activity's simple class name.
     */
    @Override
    public void onClick(View view) {
        ClickTracker.track(view);
        switch (view.getId()) {
            case R.id.tv_exit:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                break;
            case R.id.tv_add_vehicle:
                AddCarActivity.start(getActivity(), getActivity().getClass().getSimpleName());
                break;
        }
    }

    private void registerRefreshReceiver() {
        // Returns early on a null intent or an empty action. The not-shelves and oss.present
        // actions reload position 0. Add-car success reloads the tab with index 120, and import
        // success reloads the tab with index 2.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case "action_not_shelves_fragment_refresh":
                    case "com.rennevel.aldalor.thridlib.oss.present":
                        if (fragments.size() > 0) {
                            ManageVehiclesFragment manageVehiclesFragment = fragments.get(0);
                            if (manageVehiclesFragment != null) {
                                manageVehiclesFragment.loadPage(1, 10, false);

                            }

                        }
                        break;
                    case "action_add_car_success_refresh":
                        ManageVehiclesFragment fragment = findFragmentByIndex(120);
                        if (fragment != null) {
                            fragment.loadPage(1, 10, false);
                        }

                        break;
                    case "action_import_car_success_refresh":
                        if (findFragmentByIndex(2) != null) {
                            findFragmentByIndex(2).loadPage(1, 10, false);
                        }
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_not_shelves_fragment_refresh");
        intentFilter.addAction("com.rennevel.aldalor.thridlib.oss.present");
        intentFilter.addAction("action_add_car_success_refresh");
        intentFilter.addAction("action_import_car_success_refresh");
        // Registered through the activity's Context rather than LocalBroadcastManager, so only
        // broadcasts sent with Context.sendBroadcast reach it.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Linear search for the first tab whose index field equals the argument. For example, 120
     * returns the tab at position 0. Returns null when the list is empty or nothing matches.
     */
    public ManageVehiclesFragment findFragmentByIndex(int index) {
        if (AuctionNavigator.isNotEmpty(fragments)) {
            for (ManageVehiclesFragment fragment : fragments) {
                if (fragment.index == index) {
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    public void loadData() {
        checkCarManageContact();
    }

    /**
     * Sends the class's simple name as the request tag. On result code 0, a non-empty "message"
     * value in the result map opens the contact screen. Any other code is shown through
     * AuctionNavigator.showError. onError and onFinish do nothing.
     */
    private void checkCarManageContact() {
        BuyerApi.getInstance().fetchCarManageContact(getClass().getSimpleName(), new ApiCallback<Result<Map>>() {
            @Override
            public void handleResult(Result<Map> result) {
                if (result.getResultCode() == 0) {
                    Map resultData = result.getResultData();
                    if (resultData != null) {
                        if (!TextUtils.isEmpty((String) resultData.get("message"))) {
                            CarManageContactActivity.start(getActivity());
                        }
                    }
                } else {
                    AuctionNavigator.showError(result, getActivity());
                }
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Only unregisters a receiver that registerRefreshReceiver created.
     */
    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Returns null when the list is empty or the pager position falls outside 0..size-1.
     */
    @Override
    public ManageVehiclesFragment getCurrentFragment() {
        if (AuctionNavigator.isNotEmpty(fragments)) {
            int current = viewPager.getCurrentItem();
            if (current >= 0 && current < fragments.size()) {
                return fragments.get(current);
            }
        }
        return null;
    }

}
