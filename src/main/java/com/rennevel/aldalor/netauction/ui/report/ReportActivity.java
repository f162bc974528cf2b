/*
 * Shows an inspection report as six pages of DefectFragment (surface, engine room, interior,
 * chassis, performance, frame), with a module RadioGroup, a scrolling tab indicator and a bid bar
 * that appears only for auctions still open. onCreate reads the categories and order from the
 * intent, decides bidClosed, binds the views, builds the pages, may show a first-run rotate tip,
 * and registers a broadcast receiver that onDestroy unregisters. Landscape hides the title strip,
 * action bar and bid bar for full-screen viewing, and portrait brings them back;
 * onConfigurationChanged reapplies this and dismisses the tip on a rotation to landscape. Separate
 * listener classes receive this activity and reach its state through the static accessors.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.ViewPageAdapter;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Category;
import com.rennevel.aldalor.netauction.bean.Defects;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.weight.ScllorTabView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.BidClickListener;
import unnamed.DefectCategory;
import unnamed.ModuleCheckListener;
import unnamed.ReportBackListener;
import unnamed.ReportPageChangeListener;
import unnamed.StatConstants;
import unnamed.StatusReceiver;
import unnamed.TipDismissListener;

public class ReportActivity extends BaseActionBarActivity {
    private ViewPager viewPager;
    private ScllorTabView tabView;
    private ImageButton backButton;
    private RadioGroup moduleGroup;
    private View bidLayout;
    private LinearLayout stripLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver statusReceiver;
    /**
     * Non-null only while the tip overlay is attached to the decor view.
     */
    private View tipView;
    private OrderBase order;
    private List<Category> categories;
    /**
     * Computed once in onCreate; true keeps the bid bar hidden in portrait.
     */
    private boolean bidClosed;
    /**
     * Set once in onCreate; onConfigurationChanged reads the orientation into a local variable and
     * does not update this field.
     */
    public int orientation;
    private ViewPageAdapter pageAdapter;

    /**
     * Static accessors let other classes, such as the listeners built in setupPages, read and
     * replace private fields of a given activity.
     */
    public static void setTipView(ReportActivity reportActivity, View view) {
        reportActivity.tipView = view;
    }

    public static View getTipView(ReportActivity reportActivity) {
        return reportActivity.tipView;
    }

    public static ViewPager getViewPager(ReportActivity reportActivity) {
        return reportActivity.viewPager;
    }

    public static ScllorTabView getTabView(ReportActivity reportActivity) {
        return reportActivity.tabView;
    }

    public static RadioGroup getModuleGroup(ReportActivity reportActivity) {
        return reportActivity.moduleGroup;
    }

    public static OrderBase getOrder(ReportActivity reportActivity) {
        return reportActivity.order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the pages are built, so a launch in landscape can be handled in setupPages
        // and in the tip check below.
        orientation = getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_checkdetail_layout);
        setTitleBar("检测结论", 0, null, 0);
        // Unchecked cast; setupPages expects at least five categories and uses a sixth only when
        // there are exactly six.
        categories = (List<Category>) getIntent().getSerializableExtra(
                Category.class.getSimpleName());
        order = (OrderBase) getIntent().getSerializableExtra(
                OrderBase.class.getSimpleName());
        // An auction is closed according to its start, end and current times; any other kind of
        // order counts as closed, so the bid bar stays hidden.
        if (order instanceof Auction) {
            bidClosed = AppSettings.isAuctionClosed(((Auction) order).getStarttime(),
                    ((Auction) order).getEndtime(),
                    ((Auction) order).getCurrenttime());
        } else {
            bidClosed = true;
        }

        // Must run before setupPages, which uses every bound field.
        bindViews();
        setupPages();
        // 程序第一次运行显示tip
        if (AppSettings.shouldShowTip(this,
                ReportActivity.class.getSimpleName())) {
            // On a first launch in landscape, the tip is marked as shown without being displayed,
            // so it will not appear later in portrait either.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppSettings.markTipShown(this, ReportActivity.class
                        .getSimpleName());
            } else {
                showTip();
            }
        }

        // Paired with unregisterReceiver in onDestroy.
        registerStatusReceiver();
    }

    private void bindViews() {
        stripLayout = (LinearLayout) findViewById(R.id.strip);
        viewPager = (ViewPager) findViewById(R.id.check_details_vp);
        tabView = (ScllorTabView) findViewById(R.id.scrolltabview);
        moduleGroup = (RadioGroup) findViewById(R.id.module_rg);
        bidLayout = findViewById(R.id.bid_layout);
        backButton = (ImageButton) findViewById(R.id.back);

    }

    /**
     * Builds the six pages in a fixed order. Each bundle carries the DefectType value under the
     * DefectType simple name and a category under the Defects simple name, and every fragment gets
     * the same ViewPager.
     */
    private void setupPages() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        DefectFragment surFacefragment = new DefectFragment()
                .setViewPager(viewPager);
        Bundle surBundle = new Bundle();
        surBundle.putString(DefectCategory.DefectType.class.getSimpleName(),
                DefectCategory.DefectType.SURFACE.getValue());
        surBundle.putSerializable(Defects.class.getSimpleName(),
                categories.get(0));
        surFacefragment.setArguments(surBundle);
        fragments.add(surFacefragment);
        DefectFragment enginefragment = new DefectFragment()
                .setViewPager(viewPager);
        Bundle engineBundle = new Bundle();
        engineBundle.putString(DefectCategory.DefectType.class.getSimpleName(),
                DefectCategory.DefectType.ENGINEROOM.getValue());
        engineBundle.putSerializable(Defects.class.getSimpleName(),
                categories.get(1));
        enginefragment.setArguments(engineBundle);
        fragments.add(enginefragment);
        DefectFragment interiorfragment = new DefectFragment()
                .setViewPager(viewPager);
        Bundle interiorBundle = new Bundle();
        interiorBundle.putString(DefectCategory.DefectType.class.getSimpleName(),
                DefectCategory.DefectType.INTERIOR.getValue());
        interiorBundle.putSerializable(Defects.class.getSimpleName(),
                categories.get(2));
        interiorfragment.setArguments(interiorBundle);
        fragments.add(interiorfragment);

        DefectFragment chassisfragment = new DefectFragment()
                .setViewPager(viewPager);
        Bundle chassisBundle = new Bundle();
        chassisBundle.putString(DefectCategory.DefectType.class.getSimpleName(),
                DefectCategory.DefectType.CHASSIS.getValue());
        chassisBundle.putSerializable(Defects.class.getSimpleName(),
                categories.get(3));
        chassisfragment.setArguments(chassisBundle);

        fragments.add(chassisfragment);
        // 性能模块
        DefectFragment performanceFragment = new DefectFragment().setViewPager(viewPager);
        Bundle performanceBundle = new Bundle();
        performanceBundle.putString(DefectCategory.DefectType.class.getSimpleName(),
                DefectCategory.DefectType.PERFORMANCE.getValue());
        performanceBundle.putSerializable(Defects.class.getSimpleName(), categories.get(4));
        performanceFragment.setArguments(performanceBundle);
        fragments.add(performanceFragment);

        DefectFragment frameFragment = new DefectFragment().setViewPager(viewPager);
        Bundle frameBundle = new Bundle();
        frameBundle.putString(DefectCategory.DefectType.class.getSimpleName(),
                DefectCategory.DefectType.FRAME.getValue());

        // The frame page gets a category only when the list has exactly six entries; with five,
        // its bundle carries only the type string.
        if (categories.size() == 6) {
            frameBundle.putSerializable(Defects.class.getSimpleName(), categories.get(5));
        }
        frameFragment.setArguments(frameBundle);
        fragments.add(frameFragment);
        pageAdapter = new ViewPageAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);

        // Six tabs, matching the six fragments; the first radio button starts checked.
        tabView.setTabNum(6);
        moduleGroup.check(moduleGroup.getChildAt(0).getId());
        // Initial bid bar visibility; in landscape, applyOrientation hides the bar again.
        if (bidClosed) {
            bidLayout.setVisibility(View.GONE);
        } else {
            bidLayout.setVisibility(View.VISIBLE);
        }

        // Only landscape needs adjusting here; in portrait, the visibility set just above stays as
        // it is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(orientation);
        }


        // 监听viewpage翻页
        viewPager.setOnPageChangeListener(new ReportPageChangeListener(this));
        backButton.setOnClickListener(new ReportBackListener(this));

        // 监听RadioGroup切换
        moduleGroup.setOnCheckedChangeListener(new ModuleCheckListener(this));
        bidLayout.setOnClickListener(new BidClickListener(this));
        // After the click listener, which makes the bar clickable again.
        refreshPrice(order);
    }

    /**
     * 检测请求 显示提示信息 提示横屏操作
     */
    private void showTip() {
        // The decor view is used so that the overlay covers the whole window, including the action
        // bar.
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        // Shows the tip again only if it is still unshown and the screen is in portrait.
        if (AppSettings.shouldShowTip(this,
                this.getClass().getSimpleName())
                && orientation == Configuration.ORIENTATION_PORTRAIT) {
            tipView = new ImageView(this);
            tipView.setBackgroundResource(R.drawable.tip9);
            content.addView(tipView);
            // The dismiss listener gets the container so it can remove the overlay.
            tipView.setOnClickListener(new TipDismissListener(this, content));
        }
    }

    /**
     * 刷新竞拍价格
     */
    public static void refreshPriceFor(ReportActivity activity, OrderBase order) {
        activity.refreshPrice(order);
    }

    /**
     * 刷新竞拍价格
     */
    private void refreshPrice(OrderBase order) {
        // Both text views are looked up on every call instead of being kept in fields.
        TextView showCurrentPriceTxt = (TextView) findViewById(R.id.showCurrentPrice);
        TextView showCurrentActionTxt = (TextView) findViewById(R.id.showCurrentAction);

        if (order instanceof Auction) {
            // The "##,###" pattern groups thousands: a bid of 12345.6 rounds to 12346 and prints
            // as "12,346".
            DecimalFormat df = new DecimalFormat();
            String style = "##,###";
            df.applyPattern(style);


            Auction auction = (Auction) order;
            int auctionStatus = auction.getStatus();
            double bidprice = auction.getBidprice();
            // A bid price of 0 means no bid yet; status 501 prompts "proxy bid" and any other
            // status prompts "bid".
            if (bidprice == 0) {// 还没有出过价
                showCurrentPriceTxt.setText("输入金额 (单位：元)");
                String prompt = auctionStatus == 501 ? "代理出价" : "出价";
                showCurrentActionTxt.setText(prompt);
            } else {
                // 501 shows the current bid with "cancel proxy". 502 shows the bid, greys the
                // action and makes the bar unclickable. With any other status the texts stay
                // unchanged, and nothing changes for orders that are not auctions.
                if (auctionStatus == 501) {
                    showCurrentPriceTxt.setText("您当前出价：" + df.format(Math.round(bidprice)) + "元");
                    showCurrentActionTxt.setText("取消代理");
                } else if (auctionStatus == 502) {
                    showCurrentPriceTxt.setText("您当前出价：" + df.format(Math.round(bidprice)) + "元");
                    showCurrentActionTxt.setBackgroundResource(R.drawable.disable_btn_bg);
                    bidLayout.setClickable(false);
                }
            }
        }
    }

    private void registerStatusReceiver() {
        statusReceiver = new StatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The receiver is notified only for these two action strings.
        filter.addAction("auction_already_start");
        filter.addAction("e_delprebid_success");
        registerReceiver(statusReceiver, filter);

    }

    /**
     * 应用横竖屏
     */
    private void applyOrientation(int orientation) {
        // Landscape goes full screen and hides the strip, action bar and bid bar, but shows the
        // back button; portrait reverses this, with the bid bar depending on bidClosed. Any other
        // orientation value changes nothing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppSettings.setFullScreen(true, this);
            stripLayout.setVisibility(View.GONE);
            getSupportActionBar().hide();
            backButton.setVisibility(View.VISIBLE);
            bidLayout.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppSettings.setFullScreen(false, this);
            stripLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().show();
            backButton.setVisibility(View.GONE);
            if (bidClosed) {
                bidLayout.setVisibility(View.GONE);
            } else {
                bidLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("123", "onConfigurationChanged=0000000000000");
        super.onConfigurationChanged(newConfig);
        Log.i("123", "onConfigurationChanged=33333333333333333");
        // A local variable that shadows the field, taken from the new configuration.
        int orientation = getResources().getConfiguration().orientation;
        // If the tip is showing and the device turns to landscape, the tip is removed, marked as
        // shown and logged as a rotation with tip; every other change is logged as a plain
        // rotation.
        if (tipView != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup content = (ViewGroup) getWindow().getDecorView();
            content.removeView(tipView);
            tipView = null;
            AppSettings.markTipShown(this, ReportActivity.class
                    .getSimpleName());
            StatService.onEvent(ReportActivity.this, "car_detail_clicked",
                    StatConstants.CarDetailEvent.ROTATE_WITH_TIP);
        } else {
            StatService.onEvent(ReportActivity.this, "car_detail_clicked",
                    StatConstants.CarDetailEvent.ROTATE);
        }

        applyOrientation(orientation);
        Log.i("123", "onConfigurationChanged=444444444444");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the statistics service can time visits to the
        // report page.
        StatService.onPageStart(ReportActivity.this, StatConstants.PageId.REPORT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ReportActivity.this, StatConstants.PageId.REPORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(statusReceiver);
    }
}
