/*
 * Shows an inspection report split into six pager tabs by car part, above a bid bar for the car
 * being viewed. onCreate reads the category list, report flag, car, start tab and HTML from the
 * intent, builds the views, fragments and tabs, and registers a local broadcast receiver. The
 * receiver updates the car's auction fields and redraws the bid bar. Landscape hides the tab
 * strip, toolbar and the bid bar's bottom layouts and shows a back button, and portrait reverses
 * this. A one-time guide image covers the window in portrait until it is tapped, and the receiver
 * is unregistered in onDestroy.
 */
package com.aldalor.netauction.detection.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Category;
import com.aldalor.netauction.core.model.Defects;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.widget.InputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AuctionConstants;
import unnamed.BalanceChargeChecker;
import unnamed.CarDetailPresenter;
import unnamed.CheckDetailFragment;
import unnamed.ClickTracker;
import unnamed.DimenUtils;
import unnamed.FragmentListPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

/**
 * 检测结论，按车辆部位分页展示
 */
public class ReportActivity extends BaseActionBarActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentListPagerAdapter<String> pagerAdapter;
    /**
     * Held as Ids but filled from the Car extra; the bid listeners and the receiver cast it to
     * Auction, so auction-only paths need an Auction instance.
     */
    private Ids car;
    private InputLayout inputLayout;
    private BroadcastReceiver auctionReceiver;
    /**
     * Orientation at creation; onConfigurationChanged reads the current value into a local
     * variable and leaves this field unchanged.
     */
    public int orientation;
    private LinearLayout strip;
    private ImageButton backButton;
    private BalanceChargeChecker dialogHelper;
    private int reportDescFlag;
    /**
     * Guide overlay while it is on screen and null once removed, which is how
     * onConfigurationChanged knows whether there is one to remove.
     */
    private View tipView;
    /**
     * Computed once in onCreate; a car that is not an Auction counts as in time.
     */
    private boolean inAuctionTime;
    /**
     * Must hold at least five entries; a sixth is used only when there are exactly six.
     */
    private List<Category> categories;
    private String specialHtml;
    private int initialIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        this.orientation = getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_checkdetail_layout);
        trackPage = false;
        setTitleBar("检测结论", 0, null, 0);

        categories = (List<Category>) getIntent().getSerializableExtra(Category.class.getSimpleName());
        reportDescFlag = getIntent().getIntExtra("iReportDescFlag", 0);
        // The extra must be a Car: any other serializable type under that key throws
        // ClassCastException here.
        car = (Car) getIntent().getSerializableExtra(Car.class.getSimpleName());
        initialIndex = getIntent().getIntExtra("index", 0);
        specialHtml = getIntent().getStringExtra("specialHtml");
        if (car instanceof Auction) {
            inAuctionTime = TextFormatter.isInTimeRange(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
        } else {
            inAuctionTime = true;
        }

        dialogHelper = new BalanceChargeChecker(this, this);

        // Order matters: initViews finds the views that applyRedTheme uses, and the receiver is
        // registered only after the car is first bound.
        initViews();
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        strip = (LinearLayout) findViewById(R.id.strip);
        viewPager = (ViewPager) findViewById(R.id.check_details_vp);
        inputLayout = (InputLayout) findViewById(R.id.bid_layout);
        backButton = (ImageButton) findViewById(R.id.back);

    }
    private void applyRedTheme() {
        // When the guide is still due, landscape marks it shown at once without displaying it,
        // while portrait adds the overlay.
        if (TextFormatter.shouldShowGuide(this, ReportActivity.class.getSimpleName())) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                TextFormatter.setGuideShown(this, ReportActivity.class.getSimpleName());
            } else {
                notifyActivityFinished();
            }
        }
        bindCar(car);
        // 添加Tab对应的Fragment
        List<CheckDetailFragment> fragments = new ArrayList<>();

        // The first five fragments take categories 0 to 4 unconditionally, so fewer than five
        // categories throws IndexOutOfBoundsException. Each fragment also gets its part label and
        // the report flag under fixed keys.
        CheckDetailFragment categoryFragment1 = new CheckDetailFragment().setViewPager(viewPager);
        Bundle bundleCar1 = new Bundle();
        bundleCar1.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.SURFACE.getLabel());
        bundleCar1.putSerializable(Defects.class.getSimpleName(), categories.get(0));
        bundleCar1.putInt("iReportDescFlag", reportDescFlag);
        categoryFragment1.setArguments(bundleCar1);
        fragments.add(categoryFragment1);

        CheckDetailFragment categoryFragment2 = new CheckDetailFragment().setViewPager(viewPager);
        Bundle bundleCar2 = new Bundle();
        bundleCar2.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.ENGINEROOM.getLabel());
        bundleCar2.putSerializable(Defects.class.getSimpleName(), categories.get(1));
        bundleCar2.putInt("iReportDescFlag", reportDescFlag);
        categoryFragment2.setArguments(bundleCar2);
        fragments.add(categoryFragment2);

        CheckDetailFragment categoryFragment3 = new CheckDetailFragment().setViewPager(viewPager);
        Bundle bundleCar3 = new Bundle();
        bundleCar3.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.INTERIOR.getLabel());
        bundleCar3.putSerializable(Defects.class.getSimpleName(), categories.get(2));
        bundleCar3.putInt("iReportDescFlag", reportDescFlag);
        categoryFragment3.setArguments(bundleCar3);
        fragments.add(categoryFragment3);

        CheckDetailFragment categoryFragment4 = new CheckDetailFragment().setViewPager(viewPager);
        Bundle bundleCar4 = new Bundle();
        bundleCar4.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.CHASSIS.getLabel());
        bundleCar4.putSerializable(Defects.class.getSimpleName(), categories.get(3));
        bundleCar4.putInt("iReportDescFlag", reportDescFlag);
        categoryFragment4.setArguments(bundleCar4);
        fragments.add(categoryFragment4);

        CheckDetailFragment categoryFragment5 = new CheckDetailFragment().setViewPager(viewPager);
        Bundle bundleCar5 = new Bundle();
        bundleCar5.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.PERFORMANCE.getLabel());
        bundleCar5.putSerializable(Defects.class.getSimpleName(), categories.get(4));
        bundleCar5.putInt("iReportDescFlag", reportDescFlag);
        categoryFragment5.setArguments(bundleCar5);
        fragments.add(categoryFragment5);

        CheckDetailFragment categoryFragment6 = new CheckDetailFragment().setViewPager(viewPager);
        Bundle bundleCar6 = new Bundle();
        bundleCar6.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.FRAME.getLabel());
        // The frame tab always exists, but it gets its category only when the list has exactly six
        // entries; with five or seven it gets none.
        if (categories.size() == 6) {
            bundleCar6.putSerializable(Defects.class.getSimpleName(), categories.get(5));
        }
        bundleCar6.putInt("iReportDescFlag", reportDescFlag);
        categoryFragment6.setArguments(bundleCar6);
        fragments.add(categoryFragment6);

        // Titles come from the resource array and are paired with the fragments by position.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.report_indicator));

        pagerAdapter = new FragmentListPagerAdapter<>(getSupportFragmentManager(), fragments, titles, this);

        viewPager.setAdapter(pagerAdapter);
        setupTabs();

        refreshInput();

        // Only landscape needs adjusting here; a portrait start keeps the layout as inflated.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(orientation);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                finish();
            }
        });

        // Both bid-bar handlers cast car to Auction and build a new presenter on every tap; this
        // one passes the negated in-time flag and specialHtml, then sets from type 1.
        inputLayout.setBidOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                CarDetailPresenter presenter = new CarDetailPresenter(ReportActivity.this, ReportActivity.this, !inAuctionTime, specialHtml, (Auction) car);
                presenter.setFromType(1);
            }
        });

        inputLayout.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                CarDetailPresenter presenter = new CarDetailPresenter(ReportActivity.this, ReportActivity.this, dialogHelper, (Auction) car);
                presenter.onBidClick();
            }
        });
    }

    private void getPageKey() {
        // Handles five local actions, each changing the shared car and then redrawing either the
        // price view through bindCar or the bid view through refreshInput.
        auctionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("auction_already_start".equals(action) && car instanceof Auction) {
                    ((Auction) car).setStatus(502);
                    bindCar(car);
                } else if (("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) && car instanceof Auction) {//委托出价或当前报价取消成功
                    ((Auction) car).setMyPrice(0);// 将自己出价置为0后刷新当前界面
                    bindCar(car);
                } else if ("pay_success".equals(action)) {
                    // payKind defaults to -1 when the extra is absent, so only an explicit 1
                    // clears the pay guide.
                    int payKind = intent.getIntExtra("payKind", -1);
                    if (payKind == 1 && car instanceof Auction) {
                        ((Auction) car).setPayGuide("");
                        refreshInput();
                    }
                } else if ("com.rennevel.aldalor.netauction.register_complete".equals(action)) {
                    // The type is checked before updating. The input is refreshed either way.
                    if (car != null && car instanceof Auction) {
                        Auction auction = (Auction) car;
                        String payGuide = intent.getStringExtra("payGuide");
                        String transferNow = intent.getStringExtra("transferNow");
                        auction.setPayGuide(payGuide);
                        auction.setTransferNow(transferNow);
                    }
                    refreshInput();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("auction_already_start");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("pay_success");
        filter.addAction("com.rennevel.aldalor.netauction.register_complete");
        // LocalBroadcastManager delivers only broadcasts sent within this app process; the
        // matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(auctionReceiver, filter);
    }
    private void notifyActivityFinished() {
        // Re-checks the guide flag and portrait orientation, then lays an image over the whole
        // decor view. The guide is stored as shown only when the user taps the image.
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (TextFormatter.shouldShowGuide(this, getClass().getSimpleName()) && orientation == Configuration.ORIENTATION_PORTRAIT) {
            tipView = new ImageView(ReportActivity.this);
            tipView.setBackgroundResource(R.drawable.tip9);
            decorView.addView(tipView);
            tipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.logViewClick(v);
                    decorView.removeView(tipView);
                    tipView = null;
                    TextFormatter.setGuideShown(ReportActivity.this, ReportActivity.class.getSimpleName());
                }
            });
        }
    }

    /**
     * 绑定车辆信息
     *
     * @param car 车辆信息
     */
    private void bindCar(Ids car) {

        // Redraws only the price part of the bid bar, while refreshInput redraws the bid part.
        inputLayout.updatePriceView(car);
    }

    /**
     * 初始化 顶部tab
     */
    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(com.rennevel.aldalor.R.id.tabs);
        // The minimum tab width is a fifth of the screen: on a 1080-pixel-wide screen each tab is
        // at least 216 pixels, so the six tabs need 1296 pixels and exceed the width.
        tabLayout.setScrollableTabMinWidth((int) (DimenUtils.getScreenWidth(this) / 5f));
        tabLayout.setCustomView(false);
        tabLayout.setTabMode(0);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.2f);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager explicitly, in addition to the link made by
                // setupWithViewPager.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Start tab from the index extra, or 0 when it is absent; it is set after the tabs are
        // linked so they follow it.
        viewPager.setCurrentItem(initialIndex);
    }

    /**
     * 刷新BidLayout
     */
    private void refreshInput() {
        inputLayout.updateBidView(inAuctionTime, car);
    }

    /**
     * 横屏竖屏切换
     *
     * @param orientation 横屏竖屏
     */
    private void applyOrientation(int orientation) {
        // Landscape goes full screen, hides the strip and toolbar, shows the back button in their
        // place and hides the bid bar's bottom layouts. Portrait restores them and redraws the bid
        // bar. Any other value changes nothing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TextFormatter.setFullScreen(true, this);
            strip.setVisibility(View.GONE);
            hideToolbar();

            backButton.setVisibility(View.VISIBLE);
            inputLayout.hideBottomLayouts();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextFormatter.setFullScreen(false, this);
            strip.setVisibility(View.VISIBLE);
            showToolbar();

            backButton.setVisibility(View.GONE);
            refreshInput();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so the receiver is released only once.
        if (auctionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(auctionReceiver);
            auctionReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation goes into a local variable that shadows the field.
        int orientation = getResources().getConfiguration().orientation;
        // Turning to landscape while the guide is up removes it and marks it shown, matching the
        // landscape rule in applyRedTheme.
        if (tipView != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.removeView(tipView);
            tipView = null;

            TextFormatter.setGuideShown(ReportActivity.this, ReportActivity.class.getSimpleName());
        }
        applyOrientation(orientation);
    }
}
