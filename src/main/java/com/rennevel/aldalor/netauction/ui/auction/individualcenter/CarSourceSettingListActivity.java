/*
 * Shows the user's subscription rules in a pull-to-refresh list and reloads them from
 * LoanRepository each time the screen resumes. initViews creates the empty ruleBeans list and
 * passes that same instance to RuleAdapter, so data put into it shows up after the adapter is
 * notified, with no rebinding needed. Pull-down on the list and the retry action of progressLayout
 * are handled by separate listener objects that are given this activity. The static loadRules and
 * getters give code outside this class access to its private state. The action-bar button with id
 * actionbar_btn2 opens CarSourceSettingActivity to add a rule, and returning from it passes
 * through onResume, which loads the rules again.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RuleBean;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.LoanRepository;
import unnamed.RuleAdapter;
import unnamed.RuleCallback;
import unnamed.RulesProgressRefreshListener;
import unnamed.RulesRefreshListener;
import unnamed.StatConstants;

public class  CarSourceSettingListActivity extends BaseActionBarActivity implements View.OnClickListener{

    private ImageView noDataTipImage;
    private ProgressLayout progressLayout;
    private PullToRefreshListView listView;
    private List<RuleBean> ruleBeans;
    private RuleAdapter adapter;

    /**
     * Static getters give code outside this class the private views, list and adapter. They return
     * null until initViews has run inside onCreate.
     */
    public static ImageView getNoDataTipImage(CarSourceSettingListActivity activity) {
        return activity.noDataTipImage;
    }

    public static ProgressLayout getProgressLayout(CarSourceSettingListActivity activity) {
        return activity.progressLayout;
    }

    public static PullToRefreshListView getListView(CarSourceSettingListActivity activity) {
        return activity.listView;
    }

    public static List getRuleBeans(CarSourceSettingListActivity activity) {
        return activity.ruleBeans;
    }

    public static RuleAdapter getAdapter(CarSourceSettingListActivity activity) {
        return activity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_setting_list);
        setTitleBar("车源订阅",0,"添加",0);
        // onClick handles only the button with id actionbar_btn2, so this activity is the single
        // listener passed here.
        setActionButtonListeners(null,this,null);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, rather than once in onCreate, refreshes the list after the add
        // screen closes. false is passed through to RuleCallback as showProgress.
        loadRules(false);
        StatService.onPageStart(this, StatConstants.PageId.CAR_SOURCE_SETTING_LIST);
    }

    @Override
    protected void onPause(){
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.CAR_SOURCE_SETTING_LIST);
    }

    private void initViews() {
        noDataTipImage = (ImageView) findViewById(R.id.img_noDataTip);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (false, true) select only the end loading layout, so these labels leave
        // the pull-from-start header unchanged.
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多…");
        loadingLayout.setReleaseLabel("放开加载更多…");
        // The adapter keeps this exact list instance. Assigning a new list to the field later
        // would leave the adapter holding the old one.
        ruleBeans = new ArrayList<RuleBean>();
        adapter = new RuleAdapter(this,ruleBeans);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new RulesRefreshListener(this));
        progressLayout.setOnRefreshListener(new RulesProgressRefreshListener(this));
    }

    /**
     * Static bridge so classes outside this activity can start the private loadRules with or
     * without the progress display.
     */
    public static void loadRules(CarSourceSettingListActivity activity, boolean showProgress) {
        activity.loadRules(showProgress);
    }

    private void loadRules(final boolean showProgress) {
        LoanRepository.getInstance().loadRules(new RuleCallback(this,showProgress));
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.actionbar_btn2:
                startActivity(new Intent(this,CarSourceSettingActivity.class));
                break;
        }
    }
}
