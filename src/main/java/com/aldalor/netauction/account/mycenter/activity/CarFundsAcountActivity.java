/*
 * Shows the balance of a virtual car-funds account, with a two-tab pager below it: account detail
 * and withdrawal detail. onCreate binds the views, registers a local receiver for
 * "CASH_WITHDRAW_SUCCESS" and starts the first load. loadAccount drives the progress layout
 * through progress, content or error states. On success it either rebuilds the pager or just
 * updates the amount and the withdrawal tab. The receiver is unregistered in onDestroy. A retry
 * tap and the title action re-enter the same flow.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.VirtualAccountModel;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.FragmentListPagerAdapter;
import unnamed.LocalBroadcastHelper;
import androidx.fragment.app.Fragment;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.VirtualAccountFragment;

public class CarFundsAcountActivity extends BaseActionBarActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that. Note that
     * the tabs id comes from a different R class than the others.
     */
    @BindView(com.rennevel.aldalor.netauction.R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(com.rennevel.aldalor.netauction.R.id.vp)
    ViewPager vp;
    @BindView(com.rennevel.aldalor.netauction.R.id.progressLayout)
    ProgressLayout progressLayout;

    /**
     * The order of the titles matches the fragment indices in setupViewPager. loadAccount(false)
     * relies on index 1 being the withdrawal list.
     */
    private static final String[] tabTitles = new String[]{"车款账户明细", "提现明细"};
    /**
     * An empty list means the pager has not been built yet. loadAccount reads it that way to
     * decide between a full build and a partial refresh.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Holds the last non-null model from a successful response. Both tabs are created from it.
     */
    private VirtualAccountModel accountModel;
    private int currentTab;


    /**
     * Launches with no extras. Nothing is read from the intent.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, CarFundsAcountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(com.rennevel.aldalor.netauction.R.layout.activity_car_funds_account);
        setTitleBar("车款账户", 0, "申请提现", 0);

        // Binding must come before notifyActivityFinished, because the load it starts calls
        // progressLayout in onStart.
        ButterKnife.bind(this);
        notifyActivityFinished();
        applyRedTheme();
        initListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initListeners() {
        // Only the second of the three listeners is set. A click logs the view and opens
        // WithdrawActivity.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                WithdrawActivity.start(getActivity());
            }
        }, null);
        // Retry from the error state is a full reload, so the pager is rebuilt.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                loadAccount(true);
            }
        });
    }


    private void setupViewPager() {
        // Clearing first keeps exactly two fragments after any rebuild.
        fragments.clear();
        fragments.add(VirtualAccountFragment.newInstance(0, accountModel));
        fragments.add(VirtualAccountFragment.newInstance(1, accountModel));
        pagerAdapter = new FragmentListPagerAdapter<>(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles), this);
        vp.setAdapter(pagerAdapter);
        mTabLayout.setCustomView(false);
        mTabLayout.setTabMode(1);
        mTabLayout.setTabCustomWith(DensityUtils.dip2px(this, 28f));
        mTabLayout.setupWithViewPager(vp);
        // The tab is selected after the adapter and tab layout are attached, so the pager has
        // pages to switch to.
        vp.setCurrentItem(currentTab);
    }

    private void applyRedTheme() {

    }


    private void notifyActivityFinished() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CASH_WITHDRAW_SUCCESS");
        // Registered once here and unregistered in onDestroy. Only broadcasts arriving while the
        // activity exists trigger a reload.
        LocalBroadcastHelper.getInstance(this).registerReceiver(withdrawReceiver, filter);
        loadAccount(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(withdrawReceiver);
    }

    private BroadcastReceiver withdrawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("CASH_WITHDRAW_SUCCESS".equals(action)) {
                // false requests the partial path: the amount, plus a refresh of the withdrawal
                // tab.
                loadAccount(false);
            }
        }
    };


    /**
     * With refresh true (first load, retry), showAccountInfo rebuilds the pager. With false (after
     * a withdrawal), only the amount and the tab-1 list are refreshed, unless the pager was never
     * built.
     */
    private void loadAccount(final boolean refresh) {
        BuyerApi.getInstance().queryVirtualAccount(getClass().getSimpleName(), new RequestCallback<Result<VirtualAccountModel>>() {


            @Override
            public void onSuccess(Result<VirtualAccountModel> data) {
                // A null result or a nonzero result code shows the error view and a result error.
                // The stored model is left unchanged.
                if (data == null || data.getResultCode() != 0) {
                    progressLayout.showDefaultError(true);
                    AppUtils.showResultError(data, getApplicationContext());
                    return;
                }
                progressLayout.showContent();
                VirtualAccountModel accountModel = data.getResultData();

                // The content view is already shown at this point. A null model leaves the screen
                // with its previous values.
                if (accountModel == null) {
                    return;
                }
                CarFundsAcountActivity.this.accountModel = accountModel;

                // First load: refresh is true, so showAccountInfo builds the pager. After a
                // withdrawal broadcast: refresh is false and the list is non-empty, so the amount
                // is updated (if target is set), the pager moves to tab 1 and that fragment
                // reloads. If no earlier load built the pager, the list is empty and the full
                // build runs even with false.
                if (refresh || fragments.isEmpty()) {
                    showAccountInfo();
                } else {
                    if (CarFundsAcountActivity.this.accountModel.target != null)
                        showTargetAmount();
                    vp.setCurrentItem(1);
                    ((VirtualAccountFragment) fragments.get(1)).refreshData();
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                progressLayout.showDefaultError(true);
                ErrorHandler.showError(error, code, msg);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }
        });
    }

    private void showTargetAmount() {
        // Needs a non-null target. The caller checks this before calling.
        String amountText = AppUtils.formatMoney(accountModel.target.amount);
        tvMoney.setText(amountText);
    }

    private void showAccountInfo() {
        // The toast and early return happen only when success is false and a message exists. With
        // success false and an empty message, the code goes on to build the pager. Because an
        // early return leaves fragments empty, a later partial load still does a full build.
        if (!accountModel.success && !TextUtils.isEmpty(accountModel.message)) {
            ToastHelper.showToast(accountModel.message);
            return;
        }
        if (accountModel.target == null) {
            return;
        }
        setupViewPager();
        String amountText = AppUtils.formatMoney(accountModel.target.amount);
        tvMoney.setText(amountText);
    }
}
