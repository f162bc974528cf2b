/*
 * Shows the seller's vehicles as four list tabs in a NoScrollViewPager, opening on the third, with
 * an add-vehicle button and a header action that opens the recycle bin. The tabs are
 * ManageVehiclesListFragment instances built in initViews. They are reloaded in two ways:
 * onActivityResult addresses them by pager position, while a broadcast receiver, registered in
 * onCreate and removed in onDestroy, addresses them by position or by index value through
 * findTabByIndex. refreshData only queries protocol info and opens the contact screen when the
 * reply carries a non-empty message. getProvider exposes the currently selected tab.
 */
package unnamed;

import androidx.fragment.app.Fragment;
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
import com.aldalor.netauction.account.mycenter.managevehicles.activity.AddCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.CarManageContactActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.RecycleBinCarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.HeadView;
import com.aldalor.netauction.core.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManageVehiclesFragment extends BaseFragment2 implements View.OnClickListener, ListProvider {

    public static final String TAG = "ays";

    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Kept in pager order. Position 0 was created with index 120, and positions 1 to 3 with
     * indices 1, 2 and 3. Code here addresses tabs both ways, so positions and index values must
     * not be mixed up.
     */
    protected List<ManageVehiclesListFragment> tabFragments = new ArrayList<ManageVehiclesListFragment>();
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;

    private HeadView headView;
    private TextView tvAddVehicle;
    private Dialog dialog;

    /**
     * Lives from onCreate to onDestroy, so it survives view recreation and can reload tabs even
     * while their views are rebuilt.
     */
    private BroadcastReceiver receiver;

    public static Fragment newInstance() {
        ManageVehiclesFragment fragment = new ManageVehiclesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only specific request and result code pairs trigger work; any other combination is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (108 == requestCode) {
                // Position 0 is the tab created with index 120. It is refreshed through
                // refreshData rather than loadPage.
                if (tabFragments.size() > 0 && tabFragments.get(0) != null) {
                    tabFragments.get(0).refreshData();
                }
            }
        }
        else if (resultCode == 105){
            if (100 == requestCode){
                // Reloads page 1, with 10 rows, for pager positions 1 and 2, which are the tabs
                // with indices 1 and 2.
                if (tabFragments.size() > 0 && tabFragments.get(1) != null && tabFragments.get(2) != null) {
                    tabFragments.get(1).loadPage(1,10,false);
                    tabFragments.get(2).loadPage(1,10,false);
                }
            }
        }
        else if (resultCode == 106){
            if (100 == requestCode){
                if (tabFragments.size() > 0 && tabFragments.get(1) != null) {
                    tabFragments.get(1).loadPage(1,10,false);
                }
            }
        }
        else if (resultCode == 107){
            if (100 == requestCode){
                // Shows the text the finished activity put under resultMessage.
                String resultMsg = data.getStringExtra("resultMessage");
                Toast.makeText(getContext(),resultMsg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutRes = R.layout.fragment_manage_vehicles_layout;
        // Registered in onCreate and paired with unregistering in onDestroy, so exactly one
        // receiver exists per fragment instance.
        registerActionReceiver();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        headView = (HeadView) view.findViewById(R.id.headView);
        // Sets the right-hand header text to the recycle bin label. Its click is wired in
        // initListeners.
        headView.setActionBarContent(getString(R.string.personal_item_want_to_sell_car),0,"回收站",0);
        headView.setLeftImageIcon(0);

        tvAddVehicle = (TextView) view.findViewById(R.id.tv_add_vehicle);
        tvAddVehicle.setOnClickListener(this);

        // The first argument becomes the tab's index field and is sent with each list request,
        // together with the second argument, pannel. Only the first tab is created with pannel 1.
        tabFragments.add(ManageVehiclesListFragment.newInstance(120, 1,"待检测"));
        tabFragments.add(ManageVehiclesListFragment.newInstance(1, 0,"未上架"));
        tabFragments.add(ManageVehiclesListFragment.newInstance(2, 0,"已上架"));
        tabFragments.add(ManageVehiclesListFragment.newInstance(3, 0,"成交中"));

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), tabFragments){

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from VehicleStatus.STATUS_NAMES by position, not from the tabName
                // given to each tab. Any position past that array gets an empty title.
                if (position < VehicleStatus.STATUS_NAMES.length) {
                    return VehicleStatus.STATUS_NAMES[position];
                }
                return "";
            }
        };
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        tabLayout.setCustomView(false);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.4f);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on position 2, the tab created with index 2.
        viewPager.setCurrentItem(2);
        // The protocol query runs every time the views are built.
        refreshData();
    }

    @Override
    protected void initListeners() {
        // Only the second of the three header listeners is set; it opens the recycle bin.
        headView.setClickListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                RecycleBinCarActivity.start(getActivity());
            }
        },null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActionReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking starts on resume and ends on pause, so each visible period forms one tracked
        // span.
        AppUtils.trackPageStart(TrackingKeys.PageNames.SELL_CAR_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.trackPageEnd(TrackingKeys.PageNames.SELL_CAR_PAGE);
    }

    @Override
    public void refreshData() {
        requestContactInfo();
    }

    private void requestContactInfo(){
        BuyerApi.getInstance().queryProtocol(getClass().getSimpleName(), new ResponseCallback<Result>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result entity) {
                // A result code of 0 is success. The contact screen opens only when resultData is
                // a map whose message entry is a non-empty string; otherwise nothing happens.
                if (entity.getResultCode() == 0){
                    Map protocolInfos = (Map) entity.getResultData();
                    if (protocolInfos==null || TextUtils.isEmpty((String) protocolInfos.get("message"))) {
                        return;
                    }
                    CarManageContactActivity.start(getActivity());

                }else {
                    // Non-zero codes go to the shared error handler, while failures reported
                    // through onError are ignored.
                    AppUtils.handleErrorResult(entity,getActivity());
                }
            }

            @Override
            public void onError(Throwable ex, int errorCode, String msg) {

            }
        });
    }

    private void registerActionReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and empty actions return early, because switching on a null string
                // would throw.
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
                        // Both actions reload pager position 0, starting at page 1 with 10 rows.
                        if (tabFragments.size() > 0 && tabFragments.get(0) != null) {
                            tabFragments.get(0).loadPage(1, 10, false);
                        }
                        break;
                    case "action_add_car_success_refresh":
                        // Looks the tab up by index value 120, which is pager position 0. This
                        // reloads the same tab as the case above.
                        ManageVehiclesListFragment fragment = findTabByIndex(120);
                        if (fragment != null) {
                            fragment.loadPage(1, 10, false);
                        }
                        break;
                    case "action_import_car_success_refresh":
                        // Index value 2 is the tab at pager position 2, the one shown first.
                        ManageVehiclesListFragment fragment1 = findTabByIndex(2);
                        if (fragment1 != null) {
                            fragment1.loadPage(1, 10, false);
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
        // Registered on the host activity, so the fragment must already be attached when onCreate
        // runs.
        this.getActivity().registerReceiver(receiver,intentFilter);
    }

    /**
     * Matches each tab's index field, not its pager position. It returns null when the list is
     * empty or no tab matches; with the tabs from initViews, 120 finds position 0 and 2 finds
     * position 2.
     */
    public ManageVehiclesListFragment findTabByIndex(int index) {
        if (AppUtils.isNotEmpty(tabFragments)) {
            for (ManageVehiclesListFragment fragment : tabFragments) {
                if (fragment.index == index) {
                    return fragment;
                }
            }
        }
        return null;
    }

    private void unregisterActionReceiver() {
        // Skips unregistering if registerActionReceiver never assigned a receiver.
        if (receiver != null) {
            this.getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public ManageVehiclesListFragment getProvider() {
        if (AppUtils.isNotEmpty(tabFragments)) {
            int index = viewPager.getCurrentItem();
            if (index >= 0 && index < tabFragments.size()) {
                return tabFragments.get(index);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.tv_add_vehicle:
                // Passes the host activity's simple class name to the add screen.
                AddCarActivity.start(getActivity(), getActivity().getClass().getSimpleName());
                AppUtils.trackEvent(PreferenceKeys.Event.ADD_VEHICLE_CLICK);
                break;
            case R.id.tv_check_by_myself:
                break;
            case R.id.ll_check_by_chezhibao:
                break;
            case R.id.tv_exit:
                // Dismisses the dialog and drops the reference, so a repeated tap does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;
        }
    }

}
