/*
 * Shows one car's detection report for the order passed in the launching intent. The screen has an
 * image pager, car and certificate fields, five sub-scores drawn on a cobweb chart, survey notes,
 * and a bid bar for auction orders. onCreate reads the order and decides whether the auction is
 * running. initViews then sizes the pager, starts the report request and registers a broadcast
 * receiver, and bindListeners wires the sub-screens. showReport stores a report and binds it into
 * the views; the click handlers that open sub-screens read that stored field, so they depend on it
 * having been set.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.adapter.auction.CarDetailPagerAdapter;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Category;
import com.rennevel.aldalor.netauction.bean.Image;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.bean.Report;
import com.rennevel.aldalor.netauction.framework.utils.Utils;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.weight.CobwebView;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoanRepository;
import unnamed.DetectionReportCallback;
import unnamed.MaintainRecordCallback;
import unnamed.StatConstants;
import unnamed.AppSettings;

public class CarDetailActivity extends BaseActionBarActivity {

    private ViewPager viewPager;
    /**
     * Backing list shared with pagerAdapter; bindReport refills this same instance in place, so
     * the adapter only needs a change notification.
     */
    private List<Image> imageList;
    private CarDetailPagerAdapter pagerAdapter;
    private ProgressLayout progressLayout;
    /**
     * Shows "current/total" page text, counting from 1.
     */
    private TextView indicator;
    //输入出价层
    private LinearLayout inputPriceLayout;

    /**
     * Order read from the intent extra keyed by OrderBase's simple name; it is reused for the
     * report request, the title texts and every sub-screen intent.
     */
    private OrderBase order;
    /**
     * True for any non-auction order, or for an Auction whose start, end and current times
     * AppSettings judges as running; when true the content gets extra bottom padding.
     */
    private boolean inAuction;
    /**
     * Null until showReport is called; the click handlers and fetchMaintainRecords read it.
     */
    private Report report;
    private View cobwebContainer;

    private LoadingDialog loadingDialog;

    private TextView showCurrentView, showActionView;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initViews registered.
     */
    private BroadcastReceiver auctionReceiver;

    // Accessors used by the callback classes
    public static ProgressLayout getProgressLayout(CarDetailActivity activity) {
        return activity.progressLayout;
    }

    /**
     * Takes the activity explicitly and stores the report before binding, so later clicks and
     * maintenance-record requests see it.
     */
    public static void showReport(CarDetailActivity activity, Report report) {
        activity.report = report;
        activity.bindReport(report);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);

        // The extra is required: order's getters are called later without a null check.
        order = (OrderBase) getIntent().getSerializableExtra(OrderBase.class.getSimpleName());
        if (order instanceof Auction) {
            Auction auction = (Auction) order;
            inAuction = AppSettings.isAuctionRunning(auction.getStarttime(), auction.getEndtime(), auction.getCurrenttime());
            // The collection icon is checked only when iscollection is exactly 1; null or any
            // other value shows the unchecked icon.
            setTitleBar("车辆详情", 0, null, order.getIscollection() != null && order.getIscollection() == 1 ? R.drawable.collection_checked : R.drawable.collection_unchecked);
        } else {
            // Non-auction orders count as running, so they also get the padding, and their title
            // bar gets 0 instead of a collection drawable.
            inAuction = true;
            setTitleBar("车辆详情", 0, null, 0);
        }

        if (inAuction) {
            applyContentPadding();
        }

        // initViews must run before bindListeners, which uses viewPager, inputPriceLayout and
        // progressLayout assigned there.
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause with the same page id, so each visible
        // period is counted as one visit.
        StatService.onPageStart(this, StatConstants.PageId.CAR_DETAIL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.CAR_DETAIL);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        loadingDialog.setMessage("请稍后...");

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        inputPriceLayout = (LinearLayout) findViewById(R.id.input_price_layout);
        showCurrentView = (TextView) findViewById(R.id.showCurrent);
        showActionView = (TextView) findViewById(R.id.showAction);

        indicator = (TextView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        FrameLayout.LayoutParams viewpagerParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager spans the screen width at 16:9, e.g. 1080 px wide gives 1080 * 9 / 16 = 607 px
        // high after integer division.
        viewpagerParams.width = Utils.getScreenSize(this).widthPixels;
        viewpagerParams.height = viewpagerParams.width * 9 / 16;
        viewPager.setLayoutParams(viewpagerParams);

        cobwebContainer = findViewById(R.id.cobviewContainer);

        // An empty list goes to the adapter now and is filled when a report is bound.
        imageList = new ArrayList<>();
        pagerAdapter = new CarDetailPagerAdapter(this, imageList);
        viewPager.setAdapter(pagerAdapter);

        // Starts the report request; the callback is built with this activity so it can reach
        // showReport and the progress layout.
        loadDetectionData();
        bindAuctionPrice(order);
        registerAuctionReceiver();

        // checkButton comes from the base action bar class; it shows a share icon here, and its
        // click animation is set in bindListeners.
        checkButton.setImageResource(R.drawable.icon_share);
        checkButton.setVisibility(View.VISIBLE);
    }

    private void registerAuctionReceiver() {
        auctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any of the three auction actions below refreshes the progress layout; the
                // refresh listener set in bindListeners reloads the report.
                progressLayout.refresh();
            }
        };

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("auction_already_start");
        iFilter.addAction("e_delprebid_success");
        iFilter.addAction("auction_finish");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(auctionReceiver, iFilter);
    }

    /**
     * 内容底下增加padding
     */
    private void applyContentPadding() {
        View contentView = findViewById(R.id.car_detail_container);
        // Adds 10 dp of bottom padding, converted to pixels for the current screen density.
        contentView.setPadding(0, 0, 0, AppSettings.dpToPx(getResources(), 10));
    }

    //加载检测数据
    private void loadDetectionData() {
        // Detection id, auction car id and order id all come from the order.
        LoanRepository.getInstance().getDetectionReport(order.getDetectionid(), order.getAuctioncarid(), order.getOrderid(), new DetectionReportCallback(this));
    }

    /**
     * Only Auction orders change the bid bar; for any other OrderBase the layout's own texts
     * remain.
     */
    private void bindAuctionPrice(OrderBase orderBase) {
        if (orderBase instanceof Auction) {
            DecimalFormat format = new DecimalFormat();
            // Groups thousands with commas and shows no decimals, e.g. a bid of 123456.7 rounds to
            // 123457 and prints as 123,457.
            format.applyPattern("##,###");
            int status = ((Auction) orderBase).getStatus();
            double bidprice = ((Auction) orderBase).getBidprice();
            // A zero bid means none has been placed: the bar prompts for an amount, and status 501
            // labels the action as proxy bidding.
            if (bidprice == 0) {
                showCurrentView.setText("输入金额 (单位：元)");
                if (status == 501) {
                    showActionView.setText("代理出价");
                } else {
                    showActionView.setText("出价");
                }
            } else {
                // With a bid placed, status 501 offers cancelling the proxy bid, and 502 shows the
                // bid and swaps the button background; any other status leaves both views
                // unchanged.
                if (status == 501) {
                    showCurrentView.setText("您当前出价：" + format.format(Math.round(bidprice)) + "元");
                    showActionView.setText("取消代理");
                } else if (status == 502) {
                    showCurrentView.setText("您当前出价：" + format.format(Math.round(bidprice)) + "元");
                    showActionView.setBackgroundResource(R.drawable.disable_btn_bg);
                    showActionView.setText("出价");
                }
            }
        }
    }

    /**
     * Copies order and report fields into the views; the report's car, certificate, detection and
     * car_survey parts are dereferenced directly, so they must be non-null.
     */
    private void bindReport(Report report) {
        ((TextView) findViewById(R.id.cartype_tmp)).setText(order.getCartype());
        ((TextView) findViewById(R.id.sub_tmp)).setText(order.getYm() + " | " + order.getMileage() + " | " + order.getCity());
        ((TextView) findViewById(R.id.cartype)).setText(order.getCartype());
        ((TextView) findViewById(R.id.region)).setText(order.getCity());

        ((TextView) findViewById(R.id.mileage)).setText(report.getCar().getMileage());

        ((TextView) findViewById(R.id.color)).setText(report.getCar().getColor());

        ((TextView) findViewById(R.id.text_guidePrice)).setText(report.getCar().getGuideprice());

        ((TextView) findViewById(R.id.dj)).setText(report.getCertificate().getYm());
        ((TextView) findViewById(R.id.ns)).setText(report.getCertificate().getNs());
        ((TextView) findViewById(R.id.jqxrq)).setText(report.getCertificate().getJqx());
        ((TextView) findViewById(R.id.ccsrq)).setText(report.getCertificate().getCcsrq());

        ((TextView) findViewById(R.id.pf1)).setText(String.valueOf(report.getDetection().getPf1()));
        ((TextView) findViewById(R.id.pf2)).setText(String.valueOf(report.getDetection().getPf2()));
        ((TextView) findViewById(R.id.pf3)).setText(String.valueOf(report.getDetection().getPf3()));
        ((TextView) findViewById(R.id.pf4)).setText(String.valueOf(report.getDetection().getPf4()));
        ((TextView) findViewById(R.id.pf5)).setText(String.valueOf(report.getDetection().getPf5()));
        // The totals go to the chart setters out of numeric order (total5 first, then total1,
        // total4, total2, total3); keep the pairing if the chart axes change.
        CobwebView cob = (CobwebView) findViewById(R.id.cobview);
        cob.setClxn(report.getDetection().getTotal5());
        cob.setCswg(report.getDetection().getTotal1());
        cob.setDpns(report.getDetection().getTotal4());
        cob.setFdjc(report.getDetection().getTotal2());
        cob.setNsdq(report.getDetection().getTotal3());
        // Scores arrive as text ending in the 分 unit, so stripping it leaves a number, e.g. "85分"
        // becomes 85.0; text that is still not numeric throws NumberFormatException.
        float pf1 = Float.valueOf(report.getDetection().getPf1().replaceAll("分", ""));
        float pf2 = Float.valueOf(report.getDetection().getPf2().replaceAll("分", ""));
        // The chart takes the scores in the order pf1, pf2, pf4, pf5, pf3, so the third to fifth
        // arguments hold scores four, five and three.
        float pf3 = Float.valueOf(report.getDetection().getPf4().replaceAll("分", ""));
        float pf4 = Float.valueOf(report.getDetection().getPf5().replaceAll("分", ""));
        float pf5 = Float.valueOf(report.getDetection().getPf3().replaceAll("分", ""));
        ((CobwebView) findViewById(R.id.cobview)).setValues(pf1, pf2, pf3, pf4, pf5);

        ((TextView) findViewById(R.id.grade)).setText(report.getDetection().getScorerating());
        ((TextView) findViewById(R.id.score)).setText(String.valueOf(report.getDetection().getPf()));

        // Null or empty survey texts are replaced by placeholder text below; issg is shown as it
        // comes.
        String car_bak = report.getCar_survey().getCar_bak();
        String cxjl = report.getCar_survey().getCxjl();
        String bxzjbzk = report.getCar_survey().getBxzjbzk();
        String zypzjcsxx = report.getCar_survey().getZypzjcsxx();
        String issg = report.getCar_survey().getIssg();
        String jsjdxxbak = report.getCar_survey().getJsjdxxbak();
        String ghjl = report.getCar_survey().getGhjl();

        ((TextView) findViewById(R.id.carbak)).setText(TextUtils.isEmpty(car_bak) ? "暂无备注信息" : car_bak);
        ((TextView) findViewById(R.id.bxjl)).setText(TextUtils.isEmpty(cxjl) ? "暂无记录信息" : cxjl);
        ((TextView) findViewById(R.id.zjbak)).setText(TextUtils.isEmpty(bxzjbzk) ? "暂无备注信息" : bxzjbzk);
        ((TextView) findViewById(R.id.pzgzbak)).setText(TextUtils.isEmpty(zypzjcsxx) ? "暂无备注信息" : zypzjcsxx);
        ((TextView) findViewById(R.id.issg)).setText(issg);
        ((TextView) findViewById(R.id.otherbak)).setText(TextUtils.isEmpty(jsjdxxbak) ? "暂无备注信息" : jsjdxxbak);
        ((TextView) findViewById(R.id.last_transfer)).setText(TextUtils.isEmpty(ghjl) ? "无过户记录" : ghjl);

        // Clearing first stops a reload from duplicating images; car photos come before detection
        // photos, and the indicator total counts both.
        imageList.clear();
        imageList.addAll(report.getCar_img());
        imageList.addAll(report.getDatection_img());
        pagerAdapter.notifyDataSetChanged();
        // The indicator resets to the first page, e.g. 4 car and 6 detection images give 1/10.
        indicator.setText("1/" + imageList.size());

        // The maintenance entry appears only when cjd equals 1; this check and the special-item
        // check below only ever make views visible, so a later report never hides them again.
        if (report.getCar() != null && report.getCar().getCjd() != null && report.getCar().getCjd().intValue() == 1) {
            findViewById(R.id.maintain_record).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(report.getSpecial_html())) {
            findViewById(R.id.spec_checkitem).setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        findViewById(R.id.report_carbase).setOnClickListener(v -> {
            Intent intentCarInfo = new Intent(CarDetailActivity.this, CarInfoActivity.class);
            intentCarInfo.putExtra(Report.class.getSimpleName(), report);
            AppSettings.launchActivity(intentCarInfo, CarDetailActivity.this);
        });

        findViewById(R.id.report_certificate).setOnClickListener(v -> {
            Intent intentCertificate = new Intent(CarDetailActivity.this, CarCertificateActivity.class);
            intentCertificate.putExtra(Report.class.getSimpleName(), report);
            AppSettings.launchActivity(intentCertificate, CarDetailActivity.this);
        });

        findViewById(R.id.check_detail).setOnClickListener(v -> {
                    Intent intentCheckDetail = new Intent(CarDetailActivity.this, ReportActivity.class);
                    // The category list is copied into an ArrayList so it can travel as a
                    // Serializable extra.
                    intentCheckDetail.putExtra(Category.class.getSimpleName(), new ArrayList<>(report.getCategory()));
                    intentCheckDetail.putExtra(OrderBase.class.getSimpleName(), order);
                    AppSettings.launchActivity(intentCheckDetail, CarDetailActivity.this);
                }
        );
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the third of five pages shows 3/5.
                indicator.setText((position + 1) + "/" + imageList.size());
            }
        });
        // The bid bar opens the auction screen with the same order.
        inputPriceLayout.setOnClickListener(v -> {
            Intent intentAction = new Intent(CarDetailActivity.this, AuctionActivity.class);
            intentAction.putExtra(OrderBase.class.getSimpleName(), order);
            AppSettings.launchActivity(intentAction, CarDetailActivity.this);
        });

        progressLayout.setOnRefreshListener(new ProgressLayout.SimpleOnRefreshListener(progressLayout) {
            @Override
            public void refresh() {
                loadDetectionData();
            }
        });

        // Only the third listener is given; it plays the bzoom animation on checkButton.
        setActionButtonListeners(null, null, v -> {
            Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.bzoom);
            checkButton.startAnimation(scaleAnim);
        });

        findViewById(R.id.spec_checkitem).setOnClickListener(v -> {
            Intent intentSpecCheckdetail = new Intent(CarDetailActivity.this, SpecItemCheckdetailActivity.class);
            // The special inspection HTML is passed as a string extra keyed by the target
            // activity's simple name.
            intentSpecCheckdetail.putExtra(SpecItemCheckdetailActivity.class.getSimpleName(), report.getSpecial_html());
            AppSettings.launchActivity(intentSpecCheckdetail, CarDetailActivity.this);
        });
        findViewById(R.id.maintain_record).setOnClickListener(v -> {
            // The maintenance-record request is always made with status 1.
            fetchMaintainRecords(1);
        });
    }

    private void fetchMaintainRecords(int status) {
        // Needs report.getCar(); the entry that triggers this only becomes visible once a report
        // with cjd 1 is bound.
        LoanRepository.getInstance().getMaintainRecords(status, report.getCar().getCarid(), new MaintainRecordCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViews.
        unregisterReceiver(auctionReceiver);
    }
}
