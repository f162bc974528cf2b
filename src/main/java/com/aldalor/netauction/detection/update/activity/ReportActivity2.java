/*
 * Shows a car's detailed inspection report as six swipeable fragment pages, with a tab strip above
 * and a bid bar below. start() packs the report items, car, flags and images into Intent extras,
 * and onCreate reads them back under the same keys. onCreate then works out whether bidding is
 * open, builds the views, pages and tabs, and registers a local broadcast receiver; onDestroy
 * unregisters it. Broadcasts and the bid bar's click listeners change the car object and redraw
 * the bid bar. Rotation switches between a full-screen landscape layout and the normal portrait
 * layout.
 */
package com.aldalor.netauction.detection.update.activity;

import android.app.Activity;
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
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.ImageInfos;
import com.aldalor.netauction.core.widget.InputLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BalanceChargeChecker;
import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.FragmentListPagerAdapter;
import unnamed.TrackingKeys;
import unnamed.PreferenceKeys;
import unnamed.CarDetailPresenter;
import unnamed.DetectReportFragment;
import unnamed.StatService2;
import unnamed.LocalBroadcastHelper;
import unnamed.TimingTracker;

/**
 * 详细检测报告
 */
public class ReportActivity2 extends BaseActionBarActivity {

    private static final String[] defectCategoryNames = {"骨架",
            "机舱", "外观", "性能", "内饰", "底盘"};
    // 详细检测报告数据
    private List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean> detectItems;
    /**
     * Pager position to open at, in page order rather than detectItems order; it is applied only
     * after the tabs are wired to the pager.
     */
    private int selectedIndex;
    /**
     * Kept as Serializable and cast back to DetectInfo.AucsSpecialItemVoBean only when the bid
     * bar's bid area is clicked.
     */
    private Serializable specialItem;

    /**
     * Filled from the Car extra; every receiver branch and bid action checks or casts it as an
     * Auction.
     */
    private Ids car;
    /**
     * Computed once in onCreate and never recomputed, not even when the auction-start broadcast
     * changes the car's status.
     */
    private boolean inAuctionTime;
    private BalanceChargeChecker bidPresenter;

    private InputLayout bidLayout;
    private LinearLayout stripLayout;
    private ImageView tipView;

    private ImageButton backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;

    private String bidInfo;
    private List<String> indicatorTitles;
    private BroadcastReceiver statusReceiver;

    /**
     * The same image list object is put into the arguments of all six pages.
     */
    private Serializable detailImages;
    private int reportDescFlag;


    /**
     * Orientation at creation; onConfigurationChanged reads its own local value and leaves this
     * field unchanged.
     */
    public int orientation;

    /**
     * The keys below must match those read in onCreate, and both lists are cast to Serializable,
     * so they must be serializable list types. index is a pager position.
     */
    public static void start(Activity caller, List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean> detectItems, Car car, int reportDescFlag, int index, DetectInfo.AucsSpecialItemVoBean specialItem, List<ImageInfos.ImageInfo> imgLists) {

        Intent start = new Intent(caller, ReportActivity2.class);
        start.putExtra(Category.class.getSimpleName(), (Serializable) detectItems);
        start.putExtra(Car.class.getSimpleName(), car);
        start.putExtra("iReportDescFlag", reportDescFlag);
        start.putExtra("index", index);
        start.putExtra("aucsSpecialItemVoBean", specialItem);
        start.putExtra("mDetailImgList", (Serializable) imgLists);

        caller.startActivity(start);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);

        // Read before the pages are built, because both the guide check and the initial landscape
        // layout depend on it.
        orientation = getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_checkdetail_layout);
        trackPage = false;
        setTitleBar("检测报告", 0, null, 0);

        // The unchecked cast trusts the caller to have put a list of detect items under this key.
        detectItems = (List<DetectInfo.AucsDetectResVoBean.AucsDetectItemListBean>) getIntent().getSerializableExtra(Category.class.getSimpleName());
        reportDescFlag = getIntent().getIntExtra("iReportDescFlag", 0);
        car = (Car) getIntent().getSerializableExtra(Car.class.getSimpleName());
        selectedIndex = getIntent().getIntExtra("index", 0);
        specialItem = getIntent().getSerializableExtra("aucsSpecialItemVoBean");
        detailImages = getIntent().getSerializableExtra("mDetailImgList");

        // For an Auction, bidding is open only inside its start and end times; any other car type
        // is treated as always open.
        if (car instanceof Auction) {
            inAuctionTime = AppUtils.isInBidTime(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
        } else {
            inAuctionTime = true;
        }

        // Handed to the presenter that the bid bar's button listener creates on each click.
        bidPresenter = new BalanceChargeChecker(this, this);

        // initViews must run first, because the next call uses bidLayout, viewPager and
        // backButton.
        initViews();
        applyRedTheme();
        getPageKey();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        stripLayout = (LinearLayout) findViewById(R.id.strip);
        viewPager = (ViewPager) findViewById(R.id.check_details_vp);
        bidLayout = (InputLayout) findViewById(R.id.bid_layout);
        backButton = (ImageButton) findViewById(R.id.back);
    }

    private void applyRedTheme() {
        // A guide launched in landscape is only marked as shown, so the tip will not appear later.
        // In portrait, the tip method checks the same condition again and overlays the tip.
        if (AppUtils.shouldShowGuide(this, ReportActivity2.class.getSimpleName())) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppUtils.setGuideShown(this, ReportActivity2.class.getSimpleName());
            } else {
                notifyActivityFinished();
            }
        }

        // Draws the price view from the car before the pager is built.
        bindCarInfo(car);

        List fragments = new ArrayList<>();

        // Each page gets its car part label, one detect item, the report flag and the shared image
        // list as arguments. At least five detect items are needed, because indexes 0 to 4 are
        // read with no size check.
        DetectReportFragment surface = new DetectReportFragment().setViewPager(viewPager);
        Bundle args = new Bundle();
        args.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.SURFACE.getLabel());
        args.putSerializable(Defects.class.getSimpleName(), detectItems.get(0));
        args.putInt("iReportDescFlag", reportDescFlag);
        args.putSerializable("mDetailImgList", detailImages);
        surface.setArguments(args);

        DetectReportFragment engineRoom = new DetectReportFragment().setViewPager(viewPager);
        Bundle argsEngineRoom = new Bundle();
        argsEngineRoom.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.ENGINEROOM.getLabel());
        argsEngineRoom.putSerializable(Defects.class.getSimpleName(), detectItems.get(1));
        argsEngineRoom.putInt("iReportDescFlag", reportDescFlag);
        argsEngineRoom.putSerializable("mDetailImgList", detailImages);
        engineRoom.setArguments(argsEngineRoom);

        DetectReportFragment interior = new DetectReportFragment().setViewPager(viewPager);
        Bundle argsInterior = new Bundle();
        argsInterior.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.INTERIOR.getLabel());
        argsInterior.putSerializable(Defects.class.getSimpleName(), detectItems.get(2));
        argsInterior.putInt("iReportDescFlag", reportDescFlag);
        argsInterior.putSerializable("mDetailImgList", detailImages);
        interior.setArguments(argsInterior);

        DetectReportFragment chassis = new DetectReportFragment().setViewPager(viewPager);
        Bundle argsChassis = new Bundle();
        argsChassis.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.CHASSIS.getLabel());
        argsChassis.putSerializable(Defects.class.getSimpleName(), detectItems.get(3));
        argsChassis.putInt("iReportDescFlag", reportDescFlag);
        argsChassis.putSerializable("mDetailImgList", detailImages);
        chassis.setArguments(argsChassis);

        DetectReportFragment performance = new DetectReportFragment().setViewPager(viewPager);
        Bundle argsPerformance = new Bundle();
        argsPerformance.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.PERFORMANCE.getLabel());
        argsPerformance.putSerializable(Defects.class.getSimpleName(), detectItems.get(4));
        argsPerformance.putInt("iReportDescFlag", reportDescFlag);
        argsPerformance.putSerializable("mDetailImgList", detailImages);
        performance.setArguments(argsPerformance);

        DetectReportFragment frame = new DetectReportFragment().setViewPager(viewPager);
        Bundle argsFrame = new Bundle();
        argsFrame.putString(AuctionConstants.CarPart.class.getSimpleName(), AuctionConstants.CarPart.FRAME.getLabel());
        // The frame page gets a detect item only when the list has exactly six entries, taking
        // index 5. With five or seven entries it gets none.
        if (detectItems.size() == 6) {
            argsFrame.putSerializable(Defects.class.getSimpleName(), detectItems.get(5));
        }
        argsFrame.putInt("iReportDescFlag", reportDescFlag);
        argsFrame.putSerializable("mDetailImgList", detailImages);
        frame.setArguments(argsFrame);

        // Pages follow this order, not the list order. For example, detectItems index 0 feeds the
        // surface page at position 2, and index 5 feeds the frame page at position 0.
        fragments.add(frame);
        fragments.add(engineRoom);
        fragments.add(surface);
        fragments.add(performance);
        fragments.add(interior);
        fragments.add(chassis);
        // Tab titles come from a resource array and are matched to pages by position. They are
        // also used as analytics labels on tab selection.
        indicatorTitles = Arrays.asList(getResources().getStringArray(R.array.report_indicator2));

        // create adapter
        pagerAdapter = new FragmentListPagerAdapter<>(getSupportFragmentManager(), fragments, indicatorTitles, this);
        viewPager.setAdapter(pagerAdapter);

        // Tabs are set up after the adapter is set, so setupWithViewPager and the selectedIndex
        // jump act on a filled pager.
        setupTabs();
        refreshBidLayout();
        // Portrait needs nothing extra here because it is the layout's default state; landscape
        // must apply the full-screen changes at once.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(orientation);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                finish();
            }
        });

        // The bid area click builds a new presenter each time, passing the reverse of
        // inAuctionTime and the stored special item, and logs a report bid event.
        bidLayout.setBidOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                CarDetailPresenter presenter = new CarDetailPresenter(ReportActivity2.this, ReportActivity2.this, !inAuctionTime, bidInfo, (Auction) ReportActivity2.this.car);
                presenter.setDetectType(1);
                presenter.setSpecialItem((DetectInfo.AucsSpecialItemVoBean) specialItem);
                presenter.setFromType(1);
                AppUtils.trackEvent(PreferenceKeys.Event.REPORT_BID_CLICK);
            }
        });
        // The button click builds a presenter with the balance checker and starts the bid flow
        // through onBidClick.
        bidLayout.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                CarDetailPresenter presenter = new CarDetailPresenter(ReportActivity2.this, ReportActivity2.this, bidPresenter, (Auction) ReportActivity2.this.car);
                presenter.setDetectType(1);
                presenter.onBidClick();
                AppUtils.trackEvent(PreferenceKeys.Event.REPORT_BTN_CLICK);
            }
        });
    }

    private void getPageKey() {
        // Updates the in-memory car from app-wide events so the bar matches without reloading. The
        // auction-start and bid-delete branches redraw only the price view.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The branches below act only when the car is an Auction.
                if ("auction_already_start".equals(action) && car instanceof Auction) {
                    ((Auction) car).setStatus(502);
                    // Sets the status code the broadcast implies and redraws the price view;
                    // inAuctionTime stays as it was.
                    bindCarInfo(car);
                } else if (("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) && car instanceof Auction) {
                    ((Auction) car).setMyPrice(0.0);
                    // A deleted bid or pre-bid resets the user's own price to 0.0 before the price
                    // view is redrawn.
                    bindCarInfo(car);
                } else if ("pay_success".equals(action)) {
                    // A missing payKind extra gives -1, so only payKind 1 on an Auction clears the
                    // pay guide and redraws the bid bar.
                    int payKind = intent.getIntExtra("payKind", -1);
                    if (payKind == 1 && car instanceof Auction) {
                        ((Auction) car).setPayGuide("");
                        refreshBidLayout();
                    }
                } else if ("com.rennevel.aldalor.netauction.register_complete".equals(action)) {
                    // Copies the broadcast's payGuide and transferNow strings onto the auction,
                    // even when they are null.
                    if (car != null && car instanceof Auction) {
                        Auction auction = (Auction) car;
                        String payGuide = intent.getStringExtra("payGuide");
                        String transferNow = intent.getStringExtra("transferNow");
                        auction.setPayGuide(payGuide);
                        auction.setTransferNow(transferNow);
                    }
                    // Runs for any car type, so the bid bar is redrawn even when nothing was
                    // copied.
                    refreshBidLayout();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("auction_already_start");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        intentFilter.addAction("pay_success");
        intentFilter.addAction("com.rennevel.aldalor.netauction.register_complete");
        // Registered with the local broadcast helper and unregistered in onDestroy, so events are
        // received only while this activity exists.
        LocalBroadcastHelper.getInstance(this).registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Shows a one-time guide tip over the screen
     * while in portrait mode.
     */
    private void notifyActivityFinished() {
        // The tip is added to the window's decor view so it covers the toolbar and the pager as
        // well.
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Checked again here, so a guide already marked as shown adds no tip.
        if (AppUtils.shouldShowGuide(this, this.getClass().getSimpleName())) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.tipView = new ImageView(this);
                tipView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tipView.setBackgroundResource(R.drawable.tip10);
                // The tip stays until it is tapped, or until a rotation to landscape removes it in
                // onConfigurationChanged. Both paths null the field and mark the guide as shown.
                decorView.addView(tipView);
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // remove the tip view
                        decorView.removeView(tipView);
                        tipView = null;
                        // remember that the tip has been shown
                        AppUtils.setGuideShown(ReportActivity2.this,
                                ReportActivity2.class.getSimpleName());
                    }
                });
            }
        }
    }

    /**
     * Redraws only the price part of the bid bar; refreshBidLayout redraws the bid part.
     */
    private void bindCarInfo(Ids material) {
        bidLayout.updatePriceView(material);
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(com.rennevel.aldalor.R.id.tabs);
        tabLayout.setCustomView(false);
        tabLayout.setTabMode(1);
        tabLayout.setShrinkIndicator(true);
        tabLayout.setMaxTextRatio(1.2f);
        tabLayout.setupWithViewPager(viewPager);

        // A tab tap moves the pager and logs the tab title. The range check avoids an
        // out-of-bounds read if there are fewer titles than tabs.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int currentItem = tab.getPosition();
                viewPager.setCurrentItem(currentItem);
                if (currentItem >= 0 && currentItem < indicatorTitles.size()) {
                    String indicator = indicatorTitles.get(currentItem);
                    AppUtils.trackEventWithLabel(PreferenceKeys.Event.REPORT_TAB_SELECTED, indicator);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Jumps to the page passed to start(); position 0 is the frame page.
        viewPager.setCurrentItem(selectedIndex);
    }

    private void refreshBidLayout() {
        // Uses the inAuctionTime value from onCreate together with the car's current fields.
        bidLayout.updateBidView(inAuctionTime, car);
    }


    /**
     * Values other than landscape or portrait leave the layout unchanged.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the strip, toolbar and bottom bid parts, and shows a back button as
            // the only way to leave.
            AppUtils.setFullScreen(true, this);
            stripLayout.setVisibility(View.GONE);
            hideToolbar();
            backButton.setVisibility(View.VISIBLE);
            bidLayout.hideBottomLayouts();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppUtils.setFullScreen(false, this);
            stripLayout.setVisibility(View.VISIBLE);
            showToolbar();
            backButton.setVisibility(View.GONE);
            // Portrait redraws the bid bar to restore the bottom parts that landscape hid.
            refreshBidLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second unregister if onDestroy runs again.
        if (statusReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page-time tracking for the report page; onResume starts it again, so each visible
        // period is counted once.
        AppUtils.onPageEnd(TrackingKeys.PageNames.INSPECTION_REPORT_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageStart(TrackingKeys.PageNames.INSPECTION_REPORT_PAGE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation comes from resources instead of newConfig, and the local value hides the
        // field, so the field keeps its onCreate value.
        int orientation = getResources().getConfiguration().orientation;
        // Rotating to landscape while the tip is shown removes it and marks it as seen, the same
        // as tapping it.
        if (null != this.tipView && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.removeView(tipView);
            tipView = null;
            AppUtils.setGuideShown(this, ReportActivity2.class.getSimpleName());
        }
        // Runs on every configuration change, which relies on the activity handling rotation
        // itself rather than being recreated.
        applyOrientation(orientation);
    }
}
