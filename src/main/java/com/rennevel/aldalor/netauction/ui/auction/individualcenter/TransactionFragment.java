/*
 * Shows deal records as two ItemTransactionFragment pages, category 0 followed by category 1, in a
 * ViewPager with a two-button radio group and a scrolling tab indicator. initViews builds the
 * pages and the adapter. findViews attaches the adapter and checks the first tab. initData links
 * the pager and the radio group through listener classes, which reach the private views through
 * the static getters. onResume refreshes both pages.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.ViewPageAdapter;
import com.rennevel.aldalor.netauction.framework.FinalFragmentActivity;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.weight.ScllorTabView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.TransactionPageListener;
import unnamed.TransactionTabListener;

// 成交记录
public class TransactionFragment extends BaseFragment implements View.OnClickListener {

    private RadioGroup typeRadioGroup;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ScllorTabView tabView;

    private ItemTransactionFragment zeroTypeFragment, oneTypeFragment;

    /**
     * Static getters that expose the private pager, tab view and radio group to code outside the
     * class.
     */
    public static ViewPager getViewPager(TransactionFragment transactionFragment) {
        return transactionFragment.viewPager;
    }

    public static ScllorTabView getTabView(TransactionFragment transactionFragment) {
        return transactionFragment.tabView;
    }

    public static RadioGroup getTypeRadioGroup(TransactionFragment transactionFragment) {
        return transactionFragment.typeRadioGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate, so any use of it by the base class
        // during that call sees this value.
        layoutId = R.layout.fragment_transaction;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both pages exist only after initViews has run, so this depends on the base class having
        // run it before resume.
        zeroTypeFragment.refreshAdapter();
        oneTypeFragment.refreshAdapter();
    }

    @Override
    protected void initData() {
        viewPager.setOnPageChangeListener(new TransactionPageListener(this));
        typeRadioGroup.setOnCheckedChangeListener(new TransactionTabListener(this));
    }

    @Override
    protected void initViews() {
        FinalFragmentActivity.initInjectedView(this, contentView);

        List<Fragment> pagerList = new ArrayList<Fragment>();
        // Page 0 is category 0 and page 1 is category 1, which matches radio0 being checked as the
        // first tab.
        oneTypeFragment = new ItemTransactionFragment().setCategory(1);
        zeroTypeFragment = new ItemTransactionFragment().setCategory(0);
        pagerList.add(zeroTypeFragment);
        pagerList.add(oneTypeFragment);
        // The child fragment manager keeps the pages tied to this fragment instead of the host
        // activity.
        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), pagerList);

    }

    @Override
    protected void bindViews(View view) {
        findViews(view);
    }

    @SuppressLint("CutPasteId")
    private void findViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_transaction);
        // Relies on initViews having already created pagerAdapter; otherwise the pager would get
        // no adapter.
        viewPager.setAdapter(pagerAdapter);

        tabView = (ScllorTabView) view.findViewById(R.id.mscrollView);
        // Two tabs, one for each page in the adapter.
        tabView.setTabNum(2);

        typeRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_type);
        typeRadioGroup.check(R.id.radio0);
    }

    @Override
    public void onStateChanged(int oldPosition, int currentPosition, boolean isReClick) {
        // Every page is told about the new position. Whatever arguments this call received, it
        // always passes 1 as the old position and false for re-click.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ((ItemTransactionFragment) ((ViewPageAdapter) pagerAdapter).getItem(i)).onStateChanged(1, currentPosition, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are only reported to the tracing agent.
        NBSEventTrace.onClickEvent(view);
    }

}
