/*
 * Builds and drives the auction app's home screen. It loads the home payload from BuyerApi, then
 * fills in the banner, the tool grid, the bid-analysis ring, either the monthly-sales reward panel
 * or the hot brands, and the notice marquee, and it refreshes the child list fragments. Alongside
 * that it shows promotional dialogs, each gated by its own counters, and cycles a floating news
 * overlay through two Handler runnables that reschedule each other. The lifecycle order matters:
 * onViewInflated binds the views, initData builds the presenters, bannerInfos and spCache, and
 * initViews depends on all of them. The static news cache and the first-show flag outlive any
 * single instance.
 */
package com.aldalor.netauction.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshCoordinatorLayout;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.ModuleEntrance.adapter.PersonalModuleListAdapter;
import com.aldalor.netauction.account.mycenter.activity.MyFollowAcitivity;
import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionListActivity;
import com.aldalor.netauction.account.mycenter.model.Message;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.bid.BidSuccessAnalysisActivity;
import com.aldalor.netauction.auctionhall.filter.EditSearchViewActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.BannerInfo;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.DynamicMessage;
import com.aldalor.netauction.core.model.HomeBidInfo;
import com.aldalor.netauction.core.model.HomeData;
import com.aldalor.netauction.core.model.HomePageHint;
import com.aldalor.netauction.core.model.LeadPlaceModel;
import com.aldalor.netauction.core.model.ModuleEntrance;
import com.aldalor.netauction.core.model.ModuleEntry;
import com.aldalor.netauction.core.model.ModuleTool;
import com.aldalor.netauction.core.model.RedPacketForBidding;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.SepActivity;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.CustomCircleProgressBar;
import com.aldalor.netauction.core.widget.MarqueeTextView;
import com.aldalor.netauction.core.widget.MarqueeView;
import com.aldalor.netauction.core.widget.NoScrollViewPager;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.AuctionListFragment2;
import unnamed.BannerImageLoader;
import unnamed.BaseFragment2;
import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressResultCallback;
import unnamed.BrandListAdapter2;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.CreditFlowPresenter;
import unnamed.CreditLoanManager;
import unnamed.DateUtils3;
import unnamed.DensityUtils;
import unnamed.FilterOption;
import unnamed.FragmentListPagerAdapter;
import unnamed.InstallmentPresenter;
import unnamed.LocalBroadcastHelper;
import com.youth.banner.listener.OnBannerListener;
import unnamed.PreferenceKeys;
import androidx.fragment.app.Fragment;
import unnamed.PreferenceStore;
import unnamed.RedPacketBiddingAdapter;
import unnamed.RequestCallback;
import unnamed.ResultCallback3;
import unnamed.SimpleDialogFragment;
import unnamed.StatService2;
import unnamed.TrackingKeys;
import unnamed.UrlRouter;
import unnamed.ApplicationSetup;

/**
 * Implements ResultCallback3 through onResult, which opens the credit status page, and listens to
 * the app bar's scroll offset to swap between the two search bars.
 */
public class HomeFragment extends BaseFragment2 implements ResultCallback3, AppBarLayout.OnOffsetChangedListener {

    /**
     * Used as the request tag for every BuyerApi call, as the source passed to the module adapter,
     * and as the prefix of dialog tags.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Process-wide cache. Once a non-empty message set arrives with result code 0, every later
     * onResume replays it through showNews without another request.
     */
    private static DynamicMessage cachedDynamicMessage;

    /**
     * Read by the pager's getPageTitle at the page's position, so each page index in the pager
     * needs an entry here.
     */
    private static final String[] tabTitles = new String[]{"好车推荐", "我的订阅", "我的关注"};
    /**
     * Overwritten by bindBidInfo on every bind. It is true only when the last payload carried both
     * the bid count and the win-rate count.
     */
    public static boolean hasBidInfo = false;
    /**
     * Static. The first showNews call in the process, or in an instance whose newsList is still
     * empty, positions the overlay and fills newsList and the timings.
     */
    private static boolean firstNewsShow = true;
    /**
     * A per-user preference store created in initData, whose name is the current user id plus a
     * fixed suffix. showActivityDialog keeps its display counters here.
     */
    private PreferenceStore spCache;
    /**
     * Set when the subscription entry is tapped. It keeps the red dot hidden on later hint loads
     * for the life of this instance.
     */
    private boolean subscriptionViewed;
    @BindView(R.id.tv_thismonth)
    TextView tvThismonth;
    @BindView(R.id.tv_lastmonth)
    TextView tvLastmonth;
    @BindView(R.id.iv_zhijin_rule)
    ImageView ivZhijinRule;
    @BindView(R.id.tv_zhijin)
    TextView tvZhijin;
    @BindView(R.id.fl_zhijin_content)
    FrameLayout flZhijinContent;
    @BindView(R.id.marqueeView_balance)
    MarqueeView marqueeViewBalance;
    @BindView(R.id.ll_common_button)
    LinearLayout llCommonButton;

    @BindView(R.id.ll_bid_des)
    LinearLayout llBidDes;
    @BindView(R.id.tv_bid_des)
    TextView tvBidDes;
    @BindView(R.id.tv_bided_num)
    TextView tvBidedNum;
    @BindView(R.id.tv_look_bid_detail)
    TextView tvLookBidDetail;

    @BindView(R.id.tv_extra_num)
    TextView tvExtraNum;

    @BindView(R.id.ll_extra_num)
    LinearLayout llExtraNum;

    @BindView(R.id.ll_bided_num)
    LinearLayout llBidedNum;

    /**
     * The ring in the bid-analysis block. Its colours and progress are chosen case by case in
     * bindBidInfo.
     */
    @BindView(R.id.iv_circle)
    CustomCircleProgressBar ivCircle;

    @BindView(R.id.home_include_bidding_analysis)
    View homeIncludeBiddingAnalysis;

    @BindView(R.id.space_1)
    View space_1;
    @BindView(R.id.space_2)
    View space_2;
    @BindView(R.id.space_3)
    View space_3;
    /**
     * Kept in a field so the button and close listeners inside the dialog can cancel it.
     */
    private Dialog leadPlaceDialog;

    /**
     * The last payload passed to bindHomeData, stored even when it is null. The activity-rule
     * click reads it.
     */
    private HomeData homeData;
    /**
     * The result of ButterKnife.bind in onViewInflated.
     */
    Unbinder unbinder;
    @BindView(com.rennevel.aldalor.R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.vp)
    NoScrollViewPager vp;
    @BindView(R.id.tab)
    TabLayout tab;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.et_home_search)
    TextView etHomeSearch;
    @BindView(R.id.et_home_voice_search)
    ImageView etHomeVoiceSearch;
    @BindView(R.id.et_home_voice_search_left)
    ImageView etHomeVoiceSearchLeft;

    @BindView(R.id.rl_top)
    View rlTop;

    @BindView(R.id.tv_float_window_news)
    MarqueeTextView tvFloatWindowNews;

    @BindView(R.id.ll_marque)
    LinearLayout llMarque;
    @BindView(R.id.ll_marqueeView)
    View llMarqueeView;

    @BindView(R.id.btn_to_auction)
    RelativeLayout btnToAuction;
    @BindView(R.id.iv_to_auction)
    ImageView ivToAuction;
    @BindView(R.id.tv_auction_num)
    TextView tvAuctionNum;
    @BindView(R.id.iv_auction_finished)
    ImageView ivAuctionFinished;
    @BindView(R.id.rl_entry_sub)
    RelativeLayout rlEntrySub;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * The list handed to the pager adapter. initData adds a single AuctionListFragment2 to it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;

    @BindView(R.id.pull_to_refresh_view)
    PullToRefreshCoordinatorLayout pullToRefreshView;

    @BindView(R.id.recyleview_module)
    RecyclerView rvModule;
    /**
     * Renders entrances. It is created in initModuleList, and bindTools calls refresh on it after
     * merging.
     */
    private PersonalModuleListAdapter moduleAdapter;
    /**
     * Tool entries from the server payload, refilled by bindTools and scanned by saveServiceUrls.
     */
    private List<ModuleEntry> toolEntries = new ArrayList<>();
    /**
     * Module groups parsed from the bundled asset. The adapter holds this same list, so bindTools
     * changes it in place and then refreshes.
     */
    private List<ModuleEntrance> entrances = new ArrayList<>();

    /**
     * The base URL that onResult appends its status, applyStatus and buyerId parameters to.
     */
    private String statusSource;
    @BindView(R.id.iv_search_right)
    ImageView ivSearchRight;
    @BindView(R.id.iv_home_search_left)
    ImageView ivHomeSearchLeft;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Updated by the tab listener to the selected tab's position.
     */
    private int currentTab;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    private CreditFlowPresenter homePresenter;
    private CreditLoanManager newsController;
    private InstallmentPresenter dataPresenter;
    /**
     * A no-argument Handler, so it posts to the looper of the thread that constructs the fragment.
     * It carries both news runnables and the delayed search broadcast.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next message to show. showNewsRunnable wraps it back to 0 once it passes the
     * end of newsList.
     */
    private int newsIndex = 0;
    private List<String> newsList = new ArrayList<>();
    /**
     * Milliseconds each message stays on screen, taken from displaySecond times 1000.
     */
    private int newsDuration = 0;
    /**
     * Milliseconds from the start of one message to the start of the next, taken from internal
     * times 1000.
     */
    private int newsInterval = 0;
    /**
     * Kept so that a new fade can cancel the previous one before starting.
     */
    private AlphaAnimation fadeOutAnim = null;
    private AlphaAnimation fadeInAnim = null;

    /**
     * Attaches an empty arguments bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the message at newsIndex with a fade-in and starts its scroll. It then schedules
     * hideNewsRunnable after newsDuration and advances the index, so the two runnables form a loop
     * that runs until callbacks are removed or the interval is too short.
     */
    private Runnable showNewsRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty list leaves the loop stopped, because nothing is rescheduled.
            if (newsList.size() > 0) {
                if (newsIndex >= newsList.size()) {
                    newsIndex = 0;
                }
                tvFloatWindowNews.setText(newsList.get(newsIndex));
                fadeIn(tvFloatWindowNews, 500);
                tvFloatWindowNews.resetScroll();
                tvFloatWindowNews.setScrollMode(101);
                // The scroll is given 1000 ms less than the display time. For example, a 5 s
                // display (5000 ms) gives a 4000 ms scroll, which ends before the hide fires.
                tvFloatWindowNews.setRndDuration(newsDuration - 1000);
                tvFloatWindowNews.setSrollDirection(99);
                tvFloatWindowNews.setIsScrollToEnd(false);
                tvFloatWindowNews.setVisibility(View.VISIBLE);
                tvFloatWindowNews.startScroll();
                handler.postDelayed(hideNewsRunnable, newsDuration);
                newsIndex++;
            }
        }
    };
    /**
     * Fades out and hides the overlay, then waits out the rest of the interval. For example, an
     * 8000 ms interval with a 5000 ms display schedules the next show 3000 ms after the hide, so a
     * new message starts every 8 s.
     */
    private Runnable hideNewsRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut(tvFloatWindowNews, 500);
            tvFloatWindowNews.setVisibility(View.GONE);
            if (newsInterval - newsDuration >= 0) { //间隔时间不小于显示时长时才继续轮播
                handler.postDelayed(showNewsRunnable, newsInterval - newsDuration);
            }
        }
    };

    /**
     * Does nothing for a null view or a negative duration. It cancels the previous fade-out, and
     * setFillAfter keeps the view at alpha 0 once the animation ends.
     */
    private void fadeOut(View view, int duration) {
        if (view == null || duration < 0) return;

        if (fadeOutAnim != null) {
            fadeOutAnim.cancel();
        }

        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(duration);
        fadeOutAnim.setFillAfter(true);
        view.startAnimation(fadeOutAnim);
    }

    /**
     * The mirror of fadeOut. setFillAfter holds alpha 1 after the animation, and the previous
     * fade-in is cancelled first.
     */
    private void fadeIn(View view, int duration) {
        if (view == null || duration < 0) return;

        if (fadeInAnim != null) {
            fadeInAnim.cancel();
        }

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(duration);
        fadeInAnim.setFillAfter(true);
        view.startAnimation(fadeInAnim);
    }

    /**
     * One ButterKnife handler for every listed id, one of which is given as a raw numeric id. Each
     * click is logged first. Ids that have no case below are only logged.
     */
    @OnClick({R.id.btn_to_auction, R.id.iv_to_auction, R.id.et_home_voice_search,
            R.id.iv_search_right,
            R.id.fl_head_search, R.id.iv_search_left, R.id.iv_zhijin_rule, R.id.rl_want_sellcar,
            R.id.tv_more, R.id.rl_entry_sub, R.id.rl_entry_follow, R.id.ll_marqueeView, R.id.tv_more_like, R.id.tv_look_bid_detail,
            R.id.home_include_bidding_analysis, 2131297734})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.ll_marqueeView: //最新拍卖动态
                MessageActivity.start(getActivity());
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_MESSAGE);
                break;
            case R.id.btn_to_auction:
            case R.id.iv_to_auction: //去拍卖

                // Tab index 1 of the host MainActivity. openMainTab does nothing when the host is
                // some other activity.
                openMainTab(1, null);
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_TO_AUCTION);
                break;
            case R.id.et_home_voice_search:
            case R.id.iv_search_right:
                // Both search entry points open the same activity under request code 55, which
                // onActivityResult handles. Only the "type" extra differs: 1 here, and 0 for the
                // header search.
                Intent intent = new Intent(getActivity(), EditSearchViewActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 55);
                break;
            case R.id.fl_head_search: //跳转搜索首页
            case R.id.iv_search_left:
                Intent intentSearch = new Intent(getActivity(), EditSearchViewActivity.class);
                intentSearch.putExtra("type", 0);
                startActivityForResult(intentSearch, 55);
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_SEARCH);
                break;
            case R.id.rl_want_sellcar://我想卖车
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_SELL_CAR);
                // Navigates through UrlRouter to MainActivity with page=2, not through
                // openMainTab.
                UrlRouter.getInstance().navigate(getActivity(),
                        "aldalor://native?aPage=com.aldalor.netauction.auctionhall.MainActivity&page=2");
                break;
            case R.id.tv_more:
                // "from"=1 is the same flag the hot-brand click sends with tab 1.
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                openMainTab(1, bundle);
                break;
            case R.id.rl_entry_sub: //我的订阅
                // Hides the red dot at once and sets subscriptionViewed, so loadHomePageHint does
                // not show it again.
                ivHomeSubRed.setVisibility(View.GONE);
                subscriptionViewed = true;
                CarSubscriptionListActivity.start(getActivity());
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_SUBSCRIPTION);
                break;
            case R.id.rl_entry_follow://我的关注
                MyFollowAcitivity.start(getActivity());
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_MY_FOLLOW);
                break;
            case R.id.tv_more_like://更多喜欢的车源
                AppUtils.trackEvent(PreferenceKeys.Event.EVENT_MORE_LIKE);
                UrlRouter.getInstance().navigate(getActivity(), "aldalor://native?aPage=com" +
                        ".aldalor.netauction.account.mycenter.activity.RecommendCarActivity");
                break;
            case R.id.iv_zhijin_rule: //活动规则
                // Opens the rule page only when the sep activity exists and its activityHtml is
                // non-empty.
                if (homeData.getSepActivity() != null && !TextUtils.isEmpty(homeData.getSepActivity().activityHtml)) {
                    WebActivity.startWithTitle(getActivity(), homeData.getSepActivity().activityHtml, "活动规则");
                }
                break;
            case R.id.home_include_bidding_analysis://参拍分析
            case R.id.tv_look_bid_detail://查看详细分析
                // The button text acts as state here. bindBidInfo sets this text when the bid
                // count is 0, so a user with no bids goes to the auction tab instead of the
                // analysis page.
                if ("前往参拍提车".equals(tvLookBidDetail.getText())){
                    openMainTab(1, null);
                }else {
                    BidSuccessAnalysisActivity.start(getActivity());
                }
                break;
        }
    }

    /**
     * Switches the host's tab only when the host is MainActivity. Otherwise the call has no
     * effect.
     */
    private void openMainTab(int page, Bundle bundle) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCurrentTab(page, bundle);
        }
    }

    /**
     * Copies the "status" query parameter of successUrl (empty when successUrl is empty) onto
     * statusSource. It then maps the credit pre-info type to applyStatus: "2" or "6" become 4, "3"
     * becomes 3, "4" becomes 2, "1" becomes 1, and anything else, or no pre-info, becomes 0. The
     * current user id is appended as buyerId. For example, type "6" yields applyStatus=4.
     */
    @Override
    public void onResult(String successUrl, String failedUrl) {
        String orderId = TextUtils.isEmpty(successUrl) ? "" : Uri.parse(successUrl).getQueryParameter("status");
        String url = AppUtils.appendParam(statusSource, "status", orderId);
        String status = "0";
        CreditPreInfo creditPreInfo = AppContext.getInstance().getCreditPreInfo();
        if (creditPreInfo != null) {
            switch (creditPreInfo.getType()) {
                case "2":
                case "6":
                    status = "4";
                    break;
                case "3":
                    status = "3";
                    break;
                case "4":
                    status = "2";
                    break;
                case "1":
                    status = "1";
                    break;
                default:
                    status = "0";
                    break;
            }
        }
        url = AppUtils.appendParam(url, "applyStatus", status);
        url = AppUtils.appendParam(url, "buyerId", AppUtils.getCurrentUser(getContext()).getUserId());
        WebActivity.startFullScreen(getActivity(), url, true);
    }

    /**
     * Only RESULT_OK results are handled. Other result codes just reach the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 55:
                    // The search result comes back as a FilterOption under "search_content". The
                    // intent is built now, but the handler sends it only after 150 ms, after the
                    // switch to tab 1.
                    FilterOption filterOption = (FilterOption) data.getSerializableExtra("search_content");
                    final Intent intent = new Intent("com.aldalor.netauction.auction_list_refresh");
                    intent.putExtra("search_content", filterOption);
                    openMainTab(1, null);
                    //稍作延迟后发送刷新广播
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalBroadcastHelper.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }, 150);
                    break;
                case 1:
                    // Request code 1 repeats the credit application through the presenter, passing
                    // false.
                    homePresenter.applyCredit(false);
                    break;
                case 1545:
                    // Request code 1545 passes a fresh TextView that is not attached to the
                    // layout.
                    newsController.showCreditStatus(new TextView(getActivity()));//刷新首页信审数据
                    break;
            }
        }
    }

    /**
     * layoutRes is a BaseFragment2 field, assigned here ahead of the base onCreate call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_home;
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops the news loop, because both runnables touch tvFloatWindowNews, which belongs to the
     * view being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeNewsCallbacks();
    }
    /**
     * Removes both pending news runnables. It runs from onPause and onDestroyView, and onResume
     * restarts the loop through loadDynamicMessages.
     */
    private void removeNewsCallbacks() {
        handler.removeCallbacks(showNewsRunnable);
        handler.removeCallbacks(hideNewsRunnable);
    }
    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses, so -verticalOffset is the distance scrolled. For example, with llBannerSearch at
     * top 300 px and height 40 px, the header search and the dark status bar theme take over once
     * the bar has collapsed by 260 px.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (-verticalOffset >= llBannerSearch.getTop() - llBannerSearch.getHeight()) { // 已经到顶或接近顶部
            llBannerSearch.setVisibility(View.GONE);
            flHeadSearch.setVisibility(View.VISIBLE);
            ApplicationSetup.setStatusBarTheme(getActivity(), true);
        } else {
            llBannerSearch.setVisibility(View.VISIBLE);
            flHeadSearch.setVisibility(View.GONE);
            ApplicationSetup.setStatusBarTheme(getActivity(), false);
        }
    }

    @Override
    public void onViewInflated(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Reads the current user's id, so it needs a logged-in user. It creates bannerInfos and
     * spCache, which initBanner and showActivityDialog use later.
     */
    @Override
    public void initData() {
        newsController = new CreditLoanManager(getActivity(), getActivity());
        homePresenter = new CreditFlowPresenter(getActivity(), newsController, this);
        dataPresenter = new InstallmentPresenter(getActivity(), this);
        bannerInfos = new ArrayList<>();
        // The pager's only page.
        fragments.add(new AuctionListFragment2());
        // The store name includes the user id, so dialog counters are kept separately for each
        // account.
        spCache = new PreferenceStore(getContext(), AppContext.getInstance().getUser().getUserId() + "sp_name_home_page");
    }

    /**
     * initBanner needs bannerInfos from initData. initModuleList runs before refreshData, so
     * moduleAdapter already exists when bindTools refreshes it from a network callback.
     */
    @Override
    public void initViews(View view) {
        initBanner();
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        vp.setAdapter(pagerAdapter);
        tab.setCustomView(false);
        tab.setShrinkIndicator(true);
        tab.setMaxTextRatio(1.0f);
        tab.setupWithViewPager(vp);
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabLayout) {
                // Records the selected position and mirrors it to the pager.
                currentTab = tabLayout.getPosition();
                vp.setCurrentItem(tabLayout.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabLayout) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabLayout) {

            }
        });
        // Any notice in the marquee opens the message list, whatever its index.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, TextView textView) {
                MessageActivity.start(getActivity());
            }
        });
        initModuleList();
        applyNewYearTheme();
        refreshData();
        loadRedPacket();
    }

    /**
     * Pull-to-refresh reloads the home payload in pull mode and the hint, but not the lead-place
     * check, which only refreshData runs.
     */
    @Override
    public void initListeners() {
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CoordinatorLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<CoordinatorLayout> refreshView) {
                loadHomeData(true);
                loadHomePageHint();
            }
        });
        appBarLayout.addOnOffsetChangedListener(this);
        // 检查新手引导功能
        progressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Global layout fires many times and this listener is never removed. The flag limits
            // the guide to one showing per listener.
            boolean firstShow = true;

            @Override
            public void onGlobalLayout() {
                // The class's simple name keys both the check and the showing of the guide.
                String key = HomeFragment.class.getSimpleName();
                if (getActivity() == null || !firstShow || !AppUtils.shouldShowGuide(getActivity(), key))
                    return;
                firstShow = false;
                AppUtils.showGuide(getActivity(), R.drawable.bg_guide_01, key, (ViewGroup) getActivity().getWindow().getDecorView());
            }
        });
    }

    /**
     * The banner plays only while the fragment is resumed. The news overlay restarts here from the
     * cache or from a new request.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();

        loadDynamicMessages();

        AppUtils.trackPageStart(TrackingKeys.PageNames.HOME_PAGE);
    }

    /**
     * Pairs with onResume. It stops autoplay and removes the news callbacks, so resuming again
     * starts exactly one news loop.
     */
    @Override
    public void onPause() {
        super.onPause();

        banner.stopAutoPlay();

        removeNewsCallbacks();
        AppUtils.trackPageEnd(TrackingKeys.PageNames.HOME_PAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts three independent requests: the home payload with the progress view, the counts hint,
     * and the lead-place check. refreshChildFragments calls this same method on the children.
     */
    @Override
    public void refreshData() {
        loadHomeData(false);
        loadHomePageHint();
        loadLeadPlace();
    }

    /**
     * Uses the cache when it holds messages. Otherwise it requests them and caches only a result
     * with code 0 that has at least one message. A failure leaves the cache empty, so the next
     * resume tries again.
     */
    private void loadDynamicMessages() {
        if (cachedDynamicMessage != null && cachedDynamicMessage.getMessages() != null &&
                !cachedDynamicMessage.getMessages().isEmpty()) {
            // Show cached news
            showNews(cachedDynamicMessage);
            return;
        }
        BuyerApi.getInstance().dynamicMessage(TAG, new RequestCallback<Result<DynamicMessage>>() {

            @Override
            public void onProgress(long progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Result<DynamicMessage> result) {
                // Drops the result if the activity is finishing, because showNews touches views.
                if (AppUtils.isFinishing(getActivity())) {
                    return;
                }

                if (result.getResultCode() == 0 && result.getResultData() != null &&
                        result.getResultData().getMessages() != null &&
                        result.getResultData().getMessages().size() > 0) {
                    cachedDynamicMessage = result.getResultData();
                    showNews(cachedDynamicMessage);
                }
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                super.onError(error, code, msg);
            }
        });
    }

    /**
     * Returns when there are no messages. Setup places the overlay 186 dp from the top and
     * converts seconds to milliseconds, so displaySecond 5 and internal 8 give 5000 and 8000.
     * Every call posts one showNewsRunnable.
     */
    private void showNews(DynamicMessage dynamicMessage) {
        if (dynamicMessage == null || dynamicMessage.getMessages() == null ||
                dynamicMessage.getMessages().isEmpty()) {
            return;
        }
        // When setup is skipped, newsList and the timings keep their earlier values and newsIndex
        // resumes where the loop stopped.
        if (firstNewsShow || newsList.isEmpty()){
            RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = AppUtils.dpToPx(getContext().getResources(), 186);
            tvFloatWindowNews.setLayoutParams(params);
            tvFloatWindowNews.setSelected(true);
            tvFloatWindowNews.setVisibility(View.VISIBLE);
            newsDuration = dynamicMessage.getDisplaySecond() * 1000;
            newsInterval = dynamicMessage.getInternal() * 1000;

            newsList.clear();
            newsList.addAll(dynamicMessage.getMessages());
            firstNewsShow = false;
        }
        handler.post(showNewsRunnable);
    }

    /**
     * Shown, in place of flHeadSearch, while the app bar is mostly expanded. onOffsetChanged also
     * uses its top and height as the switch threshold.
     */
    @BindView(R.id.ll_banner_search)
    View llBannerSearch;

    @BindView(R.id.fl_head_search)
    View flHeadSearch;

    /**
     * Created in initData and handed to the banner. The click handler reads the entry at the
     * clicked position from this list.
     */
    private List<BannerInfo> bannerInfos;

    /**
     * Click routing takes the first match. A non-empty url goes to UrlRouter. Failing that, a
     * logistics-titled banner opens its linkUrl with a title. Any other linkUrl containing
     * "isFinancial=1" goes to JSBridgeActivity, and other linkUrls go to WebActivity. The banner
     * event is tracked in every case.
     */
    private void initBanner() {
        banner.setImages(bannerInfos).
                setImageLoader(new BannerImageLoader(getActivity())).
                setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        BannerInfo bannerInfo = bannerInfos.get(position);

                        //banner点击，普通url和置车物流不同的判断条件
                        if (!TextUtils.isEmpty(bannerInfo.getUrl())) {
                            UrlRouter.getInstance().navigate(getActivity(), bannerInfo.getUrl());
                        } else if ("置车物流".equals(bannerInfo.getTitle())) {
                            if (!TextUtils.isEmpty(bannerInfo.getLinkUrl()))
                                WebActivity.startWithTitle(getActivity(), bannerInfo.getLinkUrl(),
                                        "置车物流");
                        } else if (!TextUtils.isEmpty(bannerInfo.getLinkUrl())){
                            if (bannerInfo.getLinkUrl().contains("isFinancial=1")) {
                                JSBridgeActivity.startWithCarData(getActivity(),
                                        bannerInfo.getLinkUrl(), null);
                            } else {
                                WebActivity.startWithUrl(getActivity(), bannerInfo.getLinkUrl());
                            }
                        }
                        AppUtils.trackEvent(PreferenceKeys.Event.EVENT_BANNER, bannerInfo.getTitle());
                    }
                }).start();
            // The height is the screen width divided by 2.34375. For example, a 1080 px wide
            // screen gives 460 px, and rlTop becomes that plus 30 dp.
            int bannerH = (int) (AppUtils.getScreenWidth(getActivity())/2.34375f);
        banner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerH));
        int topH = bannerH + DensityUtils.dp2px(getActivity(), 30f);
        rlTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topH));
    }
    @BindView(R.id.ll_zhijin)
    View llZhijin;

    /**
     * Fills entrances from the asset before creating the adapter, so the first render already
     * shows the local modules.
     */
    private void initModuleList() {
        loadLocalModules();
        moduleAdapter = new PersonalModuleListAdapter(getActivity(), entrances);
        moduleAdapter.setSource(TAG);
        rvModule.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvModule.setAdapter(moduleAdapter);
    }
    @BindView(R.id.rl_entry_follow)
    View rl_entry_follow;
    @BindView(R.id.ll_home_include_hot_car)
    View ll_home_include_hot_car;
    @BindView(R.id.recyclerView_hotcar)
    RecyclerView recyclerViewHotcar;
    @BindView(R.id.rl_home_bottom)
    RelativeLayout rlHomeBottom;

    @BindView(R.id.iv_marquee_icon)
    ImageView ivMarqueeIcon;

    @BindView(R.id.view_marque_divider_top)
    View viewMarqueDividerTop;
    @BindView(R.id.view_marque_divider_bottom)
    View viewMarqueDividerBottom;

    @BindView(R.id.ll_module_entry)
    LinearLayout llModuleEntry;

    /**
     * Applies only inside the promotion period. Outside it, nothing is changed or reset.
     * bindHomeData calls it last because it hides space_1 again after the branch that may have
     * shown it.
     */
    private void applyNewYearTheme() {
        if (CarAuctionHelper.isInPromotionPeriod()) {
            space_1.setVisibility(View.GONE);

            llHomeTogether.setBackgroundResource(R.drawable.bg_home_new_year_button);
            rlTop.setBackgroundResource(R.drawable.bg_home_new_year_button);
            banner.setBackgroundResource(R.drawable.bg_home_new_year_banner);
            llModuleEntry.setBackgroundResource(R.drawable.bg_home_new_year_gongge);
            llCommonButton.setBackgroundResource(R.drawable.bg_home_new_year_button);
            ivSearchRight.setBackgroundResource(R.drawable.bg_search_right_new_year);
            etHomeVoiceSearch.setBackgroundResource(R.drawable.icon_voice_new_year);
            ivHomeSearchLeft.setBackgroundResource(R.drawable.icon_home_search_new_year);
            etHomeVoiceSearchLeft.setBackgroundResource(R.drawable.icon_home_search_new_year);
            ivMarqueeIcon.setBackgroundResource(R.drawable.icon_toutiao_new_year);

            marqueeView.setTextColor(Color.parseColor("#FFFFFF"));

            ivHomeSubRed.setBackgroundResource(R.drawable.bg_home_rect_new_year);
            viewMarqueDividerTop.setVisibility(View.GONE);
            viewMarqueDividerBottom.setBackgroundColor(Color.parseColor("#F6958D"));

            // The cast requires rlHomeBottom's parent to be an AppBarLayout. The change removes
            // all of its margins.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) rlHomeBottom.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            rlHomeBottom.setLayoutParams(params);


        }
    }
    /**
     * 竞拍排行榜--红包
     */
    private void loadRedPacket() {
        // Runs once from initViews. The dialog appears only for result code 0 with a non-empty
        // ranking list.
        BuyerApi.getInstance().getBalRankList(TAG, "", new RequestCallback<Result<RedPacketForBidding>>() {
            @Override
            public void onSuccess(Result<RedPacketForBidding> result) {
                if (result.getResultCode() == 0) {
                    RedPacketForBidding resultData = result.getResultData();
                    if (resultData != null && resultData.getList() != null && !resultData.getList().isEmpty()) {
                        showRedPacketDialog(resultData.getList(), resultData.getMyRank());
                    }
                }
            }
        });
    }
    /**
     * Clears entrances and refills them from home_page.json through Gson. An empty asset or a null
     * parse leaves the list empty.
     */
    private void loadLocalModules() {
        entrances.clear();

        String json = AppUtils.readAssetText("home_page.json");
        if (!TextUtils.isEmpty(json)) {
            List<ModuleEntrance> entranceList = new Gson().fromJson(json,
                    new TypeToken<List<ModuleEntrance>>() {
                    }.getType());
            if (entranceList == null) {
                entranceList = new ArrayList<>();
            }
            entrances.addAll(entranceList);
        }
    }
    @BindView(R.id.ll_home_together)
    LinearLayout llHomeTogether;
    @BindView(R.id.iv_home_sub_red)
    ImageView ivHomeSubRed;

    /**
     * isFromPull picks the loading indicator. A normal load uses the progress layout, and a pull
     * load completes the pull view, on both success and error.
     */
    private void loadHomeData(boolean isFromPull) {
        BuyerApi.getInstance().pageHomeByC2R(TAG, new RequestCallback<Result<HomeData>>() {
            @Override
            public void onStart() {
                if (!isFromPull) {
                    progressLayout.showProgress();
                }
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                if (!isFromPull) {
                    progressLayout.showContent(Arrays.asList(R.id.fl_head_search));
                } else {
                    pullToRefreshView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(Result<HomeData> result) {
                // The finishing check comes before any view change, so a late response leaves the
                // UI alone.
                if (AppUtils.isFinishing(getActivity())) {
                    return;
                }
                if (!isFromPull) {
                    progressLayout.showContent(Arrays.asList(R.id.fl_head_search));
                } else {
                    pullToRefreshView.onRefreshComplete();
                }

                // On result code 0 it first checks the activity dialog, then binds the payload,
                // then decides on the balance dialog from that same payload. Any other code goes
                // to the shared error handler.
                if (result.getResultCode() == 0) {
                    showActivityDialog();
                    bindHomeData(result.getResultData());
                    if (shouldShowBalance(result.getResultData())) {
                        showBalanceDialog();
                    }
                } else {
                    AppUtils.handleError(result, getActivity(), true, null);
                }
            }
        });
    }

    /**
     * Sets the auction count, shows the finished icon only when showFollowTips is 1, and shows the
     * subscription dot only when subCarTotal is positive and the entry has not been tapped.
     */
    private void loadHomePageHint() {
        BuyerApi.getInstance().pageHomeHint(TAG, new ProgressResultCallback<Result<HomePageHint>>(getContext(), false, false) {
            @Override
            public void onSuccess(Result<HomePageHint> result) {
                HomePageHint homePageHint = result.getResultData();
                tvAuctionNum.setText(homePageHint.auctionCarTotal + "");
                if (homePageHint.showFollowTips == 1) {
                    ivAuctionFinished.setVisibility(View.VISIBLE);
                } else {
                    ivAuctionFinished.setVisibility(View.GONE);
                }
                if (homePageHint.subCarTotal > 0 && !subscriptionViewed) {
                    ivHomeSubRed.setVisibility(View.VISIBLE);
                } else {
                    ivHomeSubRed.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the logistics dialog only when result code is 0 and needLeadPlace is 1.
     */
    private void loadLeadPlace() {
        BuyerApi.getInstance().isLeadPlace("", AppContext.getInstance().getUser().getUserId(), new RequestCallback<Result<LeadPlaceModel>>() {
            @Override
            public void onSuccess(Result<LeadPlaceModel> result) {
                if (result.getResultCode() == 0) {
                    if (result.getResultData().getNeedLeadPlace() == 1) {
                        showLeadPlaceDialog(result.getResultData());
                    }
                }
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                super.onError(error, code, msg);
            }
        });
    }

    /**
     * Assigned before show, and read by the listeners inside the content factory when the user
     * closes the dialog.
     */
    private SimpleDialogFragment redPacketDialog;
    /**
     * 首页弹窗--显示竞拍排行榜
     */
    private void showRedPacketDialog(final List<RedPacketForBidding.ListBean> data, final RedPacketForBidding.MyRankBean myRank) {
        redPacketDialog = SimpleDialogFragment.newInstance(getActivity(), new SimpleDialogFragment.ContentFactory() {
            @Override
            public View createContentView(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet_in_home, null);

                RecyclerView rvRedPacket = (RecyclerView) view.findViewById(R.id.rv_red_packet);
                rvRedPacket.setBackgroundColor(Color.parseColor("#FFFFFF"));

                ((TextView) view.findViewById(R.id.tv_item_rank)).setTextColor(Color.parseColor("#ECF0F5"));
                ((TextView) view.findViewById(R.id.tv_item_name)).setTextColor(Color.parseColor("#ECF0F5"));
                ((TextView) view.findViewById(R.id.tv_item_number)).setTextColor(Color.parseColor("#ECF0F5"));
                ((TextView) view.findViewById(R.id.tv_item_money)).setTextColor(Color.parseColor("#ECF0F5"));

                LinearLayout llMyRank = (LinearLayout) view.findViewById(R.id.ll_my_rank);
                TextView tvMyRank = (TextView) view.findViewById(R.id.tv_my_rank);
                TextView tvMyName = (TextView) view.findViewById(R.id.tv_my_name);
                TextView tvMyNumber = (TextView) view.findViewById(R.id.tv_my_number);
                TextView tvMyMoney = (TextView) view.findViewById(R.id.tv_my_money);
                ImageView ivDialogClose = (ImageView) view.findViewById(R.id.iv_red_packet_home_dialog);
                TextView tvGoToHall = (TextView) view.findViewById(R.id.tv_go_to_hall);

                rvRedPacket.setLayoutManager(new LinearLayoutManager(getContext()));
                rvRedPacket.setVerticalScrollBarEnabled(true);
                final RedPacketBiddingAdapter redPacketBiddingAdapter = new RedPacketBiddingAdapter(getContext(), data, true);
                rvRedPacket.setAdapter(redPacketBiddingAdapter);
                redPacketBiddingAdapter.refresh();

                if (myRank == null) {
                    llMyRank.setVisibility(View.GONE);
                    tvGoToHall.setVisibility(View.VISIBLE);
                } else {
                    llMyRank.setVisibility(View.VISIBLE);
                    tvGoToHall.setVisibility(View.GONE);
                    tvMyRank.setText(myRank.getOrderNum());
                    tvMyName.setText("我的排名");
                    tvMyNumber.setText(myRank.getMobile());
                    tvMyMoney.setText(myRank.getTotalBalance());
                }
                ivDialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // instanceof is false for null, so this also guards against an unset
                        // field.
                        if (redPacketDialog instanceof SimpleDialogFragment) {
                            redPacketDialog.dismiss();
                        }
                    }
                });
                tvGoToHall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        redPacketDialog.dismiss();
                        goToAuctionTab();
                    }
                });
                return view;
            }
        }, true);
        redPacketDialog.show(TAG + "RedPacketForBidding");
    }

    private SimpleDialogFragment activityDialog;

    /**
     * A fixed time window chooses between two images, each with its own counter key. The counter
     * is stored as [count, lastTime in ms]. The dialog shows when count is below 3 and either at
     * least 86400000 ms (one day) have passed or it was never shown. For example, count 2 shown 25
     * hours ago shows once more and stores 3, and after that it never shows.
     */
    private void showActivityDialog() {
        int imgRes;
        String spKey;
        if (!DateUtils3.isStartNotAfterEnd(DateUtils3.getCurrentDateTime(), "2018-12-31 00:00:00") &&
                DateUtils3.isStartNotAfterEnd(DateUtils3.getCurrentDateTime(), "2019-01-04 00:00:00")) {
            imgRes = R.drawable.home_page_activity_yuandan;
            spKey = "sp_key_dialog_yuandan_frequency";
        }else {
            imgRes = R.drawable.home_dialog_maintenance_query;
            spKey = "sp_key_dialog_maintenance_query";
        }
        // Any stored value that is not a two-element list counts as never shown.
        List<String> countAll = spCache.get(spKey, List.class);

        int count = 0;
        long lastTime = 0;
        if (countAll != null && countAll.size() == 2) {
            count = AppUtils.parseInt(countAll.get(0));
            lastTime = AppUtils.parseLong(countAll.get(1));
        }

        if (count < 3 && (AppUtils.now() - lastTime >= 86400000 || lastTime == 0)) {
            // The counter is written before the dialog is built, so an attempt counts even if the
            // dialog never appears.
            spCache.put(spKey, Arrays.asList(count + 1 + "", AppUtils.now() + ""));

            int finalImgRes = imgRes;
            activityDialog = SimpleDialogFragment.newInstance(getActivity(), new SimpleDialogFragment.ContentFactory() {
                @Override
                public View createContentView(Context context) {
                    View view = getLayoutInflater().inflate(R.layout.dialog_6th_activity, null);
                    ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
                    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

                    // Whichever image is chosen, tapping it opens the maintenance inquiry page.
                    ivContent.setBackgroundResource(finalImgRes);

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            if (activityDialog != null) {
                                activityDialog.dismiss();
                            }
                        }
                    });
                    ivContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            activityDialog.dismiss();
                            MaintenanceInquireActivity.start(getActivity());
                        }
                    });
                    return view;
                }
            }, false);
            activityDialog.show(TAG + "6thDialog");
        }
    }

    /**
     * Stores the payload before the null check. bindTools must run before saveServiceUrls, which
     * reads the toolEntries that bindTools fills. Either the monthly-sales panel or the hot brands
     * are bound. The hot-car block ends up hidden in both branches.
     */
    private void bindHomeData(HomeData homeData) {
        this.homeData = homeData;
        if (homeData == null || getActivity() == null) {
            return;
        }
        bindBanner(homeData);
        bindTools(homeData);
        bindBidInfo(homeData);
        saveServiceUrls();

        if (hasMonthlySales(homeData)) {
            ll_home_include_hot_car.setVisibility(View.GONE);
            space_1.setVisibility(View.GONE);
            llZhijin.setVisibility(View.VISIBLE);
            space_2.setVisibility(View.VISIBLE);
            bindMonthlySales(homeData);
        } else {
            ll_home_include_hot_car.setVisibility(View.GONE);
            space_1.setVisibility(View.VISIBLE);
            llZhijin.setVisibility(View.GONE);
            space_2.setVisibility(View.GONE);
            List<Brand> hotBrands = homeData.getHotBrands();
            bindHotBrands(hotBrands);
        }

        bindNotices(homeData);
        refreshChildFragments();
        applyNewYearTheme();
    }
    /**
     * Once true it stays true for this instance, so the balance dialog shows at most once per
     * instance. The saved time also spaces it across instances.
     */
    private boolean balanceShown;
    /**
     * 尾款大满贯弹框的控制逻辑
     *
     * @return 是否要弹出此弹框
     */
    private boolean shouldShowBalance(HomeData data) {
        if (getActivity() == null) {
            return false;
        }
        if (balanceShown) {
            return false;
        }

        long lastTime = AppUtils.getLastShowTime(getActivity());
        long currentTime = System.currentTimeMillis();


        if (hasMonthlySales(data) && (currentTime - lastTime >= 2 * 24 * 60 * 60 * 1000)) {
            balanceShown = true;
            AppUtils.saveLastShowTime(getActivity(), currentTime);
        }
        return balanceShown;
    }

    private Dialog dialog;

    /**
     * The dialog window is set to the full screen width. Any exception from show() is caught and
     * ignored, and the dialog then does not appear.
     */
    private void showBalanceDialog() {
        dialog = new Dialog(getActivity(), R.style.custom_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_home_balance, null);
        dialog.setContentView(view);

        View ivClose = view.findViewById(R.id.iv_close_balance);
        View tvGo = view.findViewById(R.id.tv_to_auction);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
            }
        });

        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
                openMainTab(1, null);
            }
        });
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AppUtils.getScreenWidth(getActivity());
        window.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    //展示置车物流的弹框
    private void showLeadPlaceDialog(final LeadPlaceModel model) {
        // The go button builds a Transaction from the model's car id (as a string), its order type
        // and lmsType 0, then opens the logistics confirm page. Both buttons cancel the dialog.
        leadPlaceDialog = new Dialog(getActivity(), R.style.custom_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_leadplace, null);
        leadPlaceDialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
        Button btnGo = (Button) view.findViewById(R.id.btnGo);

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                //进入置车物流页面
                Transaction transaction = new Transaction();
                transaction.setCarId(model.getCarId() + "");
                transaction.setTransType(model.getOrderType());
                transaction.setLmsType(0);
                LogisticsConfirmActivity.start(getActivity(), transaction, null);
                leadPlaceDialog.cancel();
            }
        });

        leadPlaceDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                leadPlaceDialog.cancel();
            }
        });

        // The sentence is assembled from the car title, the store name, the path and the price.
        // The span offsets below are running sums of the lengths of those same pieces. Any change
        // to a literal or to the order in the builder needs the matching length change in every
        // span.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您拍下的");
        stringBuilder.append(model.getCarTitle());
        stringBuilder.append(",车主已交付");
        stringBuilder.append(model.getSettleStoreName() + "。");
        stringBuilder.append("快来试试置车物流吧，");
        stringBuilder.append(model.getPath());
        stringBuilder.append("仅需");
        stringBuilder.append(model.getPrice() + "元，");
        stringBuilder.append("还有超期免单服务哦！");

        SpannableString ss = new SpannableString(stringBuilder.toString());
        // The +1 counts the "。" appended after the store name. For a title of 8 characters and a
        // store name of 5, the first blue span starts at 4+8+6+5+1+10 = 34 and runs for the length
        // of the path.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#373737")),
                0,
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A7EA")),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length(),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#373737")),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length(),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A7EA")),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length(),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1 + (model.getPrice() + "").length() + "元".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#373737")),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1 + (model.getPrice() + "").length() + "元".length(),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1 + (model.getPrice() + "").length() + "元".length() + "还有".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A7EA")),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1 + (model.getPrice() + "").length() + "元".length() + "还有".length(),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1 + (model.getPrice() + "").length() + "元".length() + "还有".length() + "超期免单".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The last span runs to the full text length, so it needs no offset of its own at the end.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#373737")),
                model.getCarTitle().length() + "您拍下的".length() + ",车主已交付".length() + model.getSettleStoreName().length() + 1 + "快来试试置车物流吧，".length() + model.getPath().length() + "仅需".length() + 1 + (model.getPrice() + "").length() + "元".length() + "还有".length() + "超期免单".length(),
                stringBuilder.toString().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvDes.setText(ss);

        leadPlaceDialog.setCancelable(true);
        Window window = leadPlaceDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen, for example 864 px on a 1080 px wide screen.
        lp.width = (int) (AppUtils.getScreenWidth(getActivity()) * 0.8);
        window.setAttributes(lp);
        try {
            leadPlaceDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Public entry to the auction tab, used by the red-packet dialog's hall button.
     */
    public void goToAuctionTab() {
        openMainTab(1, null);
    }

    /**
     * The whole banner uses the first image's intervalTime, in seconds. A value of 0 or less
     * becomes 2, so 0 gives 2000 ms and 5 gives 5000 ms. A null or empty list leaves the banner as
     * it was.
     */
    private void bindBanner(HomeData homeData) {
        if (homeData.getImgList() != null && homeData.getImgList().size() > 0) {
            int intervalTime = homeData.getImgList().get(0).getIntervalTime();
            intervalTime = intervalTime <= 0 ? 2 : intervalTime;
            banner.setDelayTime(intervalTime * 1000);
            banner.update(homeData.getImgList());
        }
    }

    /**
     * Reloads the asset modules first, so each merge starts from the local defaults. With no tools
     * object it returns after clearing toolEntries, leaving the grid and its visibility as they
     * were.
     */
    private void bindTools(HomeData homeData) {
        loadLocalModules();
        toolEntries.clear();
        ModuleTool tool = homeData.getTools();
        if (tool == null) {
            return;
        }
        List<ModuleEntry> toolList = tool.toolList;
        int cols = tool.cols;
        if (toolList == null) {
            toolList = new ArrayList<>();
        }
        toolEntries.addAll(toolList);
        if (AppUtils.isNotEmpty(toolEntries)) {

            // With no local groups, the server tools become the only group. Otherwise they
            // overwrite the front of the first group. For example, 8 local entries and 3 server
            // tools leave the 3 server tools followed by the last 5 local entries. If there are at
            // least as many server tools as local entries, the server tools replace the group
            // entirely.
            if (entrances.size() == 0) {
                ModuleEntrance moduleEntrance = new ModuleEntrance();
                moduleEntrance.setGroupList(toolEntries);
                entrances.add(moduleEntrance);
            } else {
                if (toolEntries.size() >= entrances.get(0).getGroupList().size()) {
                    entrances.get(0).getGroupList().clear();
                    entrances.get(0).setGroupList(toolEntries);
                } else {
                    entrances.get(0).getGroupList().subList(0, toolEntries.size()).clear();
                    entrances.get(0).getGroupList().addAll(0, toolEntries);
                }

            }
            moduleAdapter.refresh();
            llModuleEntry.setVisibility(View.VISIBLE);
        } else {
            llModuleEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the section and clears hasBidInfo when the payload lacks the bid info, the bid count
     * or the win-rate count. The ring then follows the cases below. For example, 10 bids with 4
     * over 80% give progress 40.
     */
    private void bindBidInfo(HomeData homeData) {
        HomeBidInfo bidInfo = homeData.getBidInfo();
        if (bidInfo == null || bidInfo.bidCarNum == null ||
                bidInfo.winRateOver80Percent == null) {
            homeIncludeBiddingAnalysis.setVisibility(View.GONE);
            space_3.setVisibility(View.GONE);
            hasBidInfo = false;
            return;
        } else {
            hasBidInfo = true;
        }

        // Both counts were null-checked above, so the unboxing is safe.
        int biddedCarNum = bidInfo.bidCarNum;
        int percent20Num = bidInfo.winRateOver80Percent;
        String topMsg = bidInfo.topMsg;

        tvBidedNum.setText(biddedCarNum + "");
        tvExtraNum.setText(percent20Num + "");

        ivCircle.setCenterText2("已出价");
        ivCircle.setCenterText1(biddedCarNum + "台");
        ivCircle.setText1Color(Color.parseColor("#FF333333"));
        ivCircle.setText2Color(Color.parseColor("#FF999999"));
        tvBidDes.setText(topMsg);
        if (biddedCarNum == 0) {
            ivCircle.setInsideColor(Color.parseColor("#FFEEEEEE"));
            ivCircle.setProgress(0f);
        } else if (percent20Num == 0) {
            ivCircle.setInsideColor(Color.parseColor("#FF4A90E2"));
            ivCircle.setProgress(0f);
        } else if (biddedCarNum == percent20Num) {
            ivCircle.setInsideColor(Color.parseColor("#00000000"));
            ivCircle.setOutsideColor(Color.parseColor("#FFFEBC2F"));
            ivCircle.setProgress(100f);
        } else if (biddedCarNum > percent20Num) {
            ivCircle.setInsideColor(Color.parseColor("#FF4A90E2"));
            ivCircle.setOutsideColor(Color.parseColor("#FFFEBC2F"));
            ivCircle.setProgress((float) (1.0 * percent20Num / biddedCarNum * 100));
        }

        // onViewClicked compares against this exact text to decide between the auction tab and the
        // analysis page.
        if (biddedCarNum == 0) {
            tvLookBidDetail.setText("前往参拍提车");
        } else {
            tvLookBidDetail.setText("查看详细分析");
        }

        homeIncludeBiddingAnalysis.setVisibility(View.VISIBLE);
       space_3.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the linkUrl of the "logistics" and "finance" tool entries into the static
     * AuctionConstants fields lastError and lastTag. A later entry with the same name overwrites
     * an earlier one. With no tools, the previous values stay.
     */
    private void saveServiceUrls() {
        if (AppUtils.isNotEmpty(toolEntries)) {
            for (ModuleEntry entry : toolEntries) {
                if ("logistics".equals(entry.name)) { // 物流列表
                    AuctionConstants.lastError = entry.linkUrl;
                }

                if ("finance".equals(entry.name)) { // 金融
                    AuctionConstants.lastTag = entry.linkUrl;
                }
            }
        }
    }

    /**
     * True only when the sep activity has both this month's and last month's sums.
     */
    private boolean hasMonthlySales(HomeData homeData) {
        SepActivity sepActivity = homeData.getSepActivity();
        if (sepActivity == null ||
                sepActivity.lastMonthSum == null ||
                sepActivity.thisMonthSum == null)
            return false;
        else
            return true;
    }


    /**
     * For a positive difference, the reward is 100 times the triangular number of the difference,
     * capped at 50000, with a floor of 500 when last month was under 5 and 1000 otherwise. For
     * example, a difference of 3 gives 600, which stays 600 with last month at 3 but becomes 1000
     * with last month at 10. The layout depends on the difference: 32 or more, 28 to 31, 1 to 27,
     * exactly 0, or negative.
     */
    private void bindMonthlySales(HomeData homeData) {
        flZhijinContent.removeAllViews();
        int thisMonthSum = homeData.getSepActivity().thisMonthSum;
        int lastMonthSum = homeData.getSepActivity().lastMonthSum;
        int differ = thisMonthSum - lastMonthSum;
        tvLastmonth.setText(formatAmount(lastMonthSum + "台"));
        tvThismonth.setText(formatAmount(thisMonthSum + "台"));

        int zhijin = 0;
        if (differ > 0) {
            zhijin = Math.min(differ * (differ + 1) * 100 / 2, 50000);
            if (lastMonthSum < 5) {
                zhijin = Math.max(zhijin, 500);
            } else {
                zhijin = Math.max(zhijin, 1000);
            }
        }
        tvZhijin.setText(formatAmount(zhijin + "元"));
        View view;
        // 32 is where the cap applies: a difference of 31 gives 31*32*100/2 = 49600, and 32 gives
        // 52800, which is capped to 50000.
        if (differ >= 32) {
            view = View.inflate(getActivity(), R.layout.inlcude_zhijin_center_home, null);
            ImageView ivAnim = (ImageView) view.findViewById(R.id.iv_anim);
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_zhijin_4);
            ivAnim.setBackgroundDrawable(anim);
            anim.start();
        } else if (differ >= 28) {
            view = View.inflate(getActivity(), R.layout.home_include_balance_reacher_anim1, null);
            ImageView ivAnim = (ImageView) view.findViewById(R.id.iv_anim);
            // Differences of 29, 30 and 31 each get their own frame animation. A difference of
            // exactly 28 gets a static frame.
            if (differ == 29) {
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_zhijin_1);
                ivAnim.setBackgroundDrawable(anim);
                anim.start();
            } else if (differ == 30) {
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_zhijin_2);
                ivAnim.setBackgroundDrawable(anim);
                anim.start();
            } else if (differ == 31) {
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_zhijin_3);
                ivAnim.setBackgroundDrawable(anim);
                anim.start();
            } else if (differ == 28) {
                ivAnim.setBackgroundResource(R.drawable.bg_zhijin_00001);
            }

            TextView carFlower1 = (TextView) view.findViewById(R.id.tv_zhijin_car_1);
            TextView carFlower2 = (TextView) view.findViewById(R.id.tv_zhijin_car_2);
            TextView carFlower3 = (TextView) view.findViewById(R.id.tv_zhijin_car_3);
            TextView carFlower4 = (TextView) view.findViewById(R.id.tv_zhijin_car_4);
            TextView carFlower5 = (TextView) view.findViewById(R.id.tv_zhijin_car_5);

            // The five labels mark last month's sum plus 28 through 32.
            carFlower5.setText((lastMonthSum + 28) + "台");
            carFlower4.setText((lastMonthSum + 29) + "台");
            carFlower3.setText((lastMonthSum + 30) + "台");
            carFlower2.setText((lastMonthSum + 31) + "台");
            carFlower1.setText((lastMonthSum + 32) + "台");
        } else if (differ > 0) {
            view = View.inflate(getActivity(), R.layout.home_include_balance_reacher_extra, null);
            TextView zhijinMoney1 = (TextView) view.findViewById(R.id.tv_zhijin_money_1);
            TextView zhijinMoney2 = (TextView) view.findViewById(R.id.tv_zhijin_money_2);
            TextView zhijinMoney3 = (TextView) view.findViewById(R.id.tv_zhijin_money_3);
            TextView zhijinMoney4 = (TextView) view.findViewById(R.id.tv_zhijin_money_4);
            TextView zhijinMoney5 = (TextView) view.findViewById(R.id.tv_zhijin_money_5);

            TextView carFlower1 = (TextView) view.findViewById(R.id.tv_zhijin_car_1);
            TextView carFlower2 = (TextView) view.findViewById(R.id.tv_zhijin_car_2);
            TextView carFlower3 = (TextView) view.findViewById(R.id.tv_zhijin_car_3);
            TextView carFlower4 = (TextView) view.findViewById(R.id.tv_zhijin_car_4);
            TextView carFlower5 = (TextView) view.findViewById(R.id.tv_zhijin_car_5);

            carFlower5.setText(thisMonthSum + "台");
            carFlower4.setText((thisMonthSum + 1) + "台");
            carFlower1.setText((lastMonthSum + 32) + "台");
            if (lastMonthSum < 5) {
                carFlower3.setText((thisMonthSum + 3) + "台");
                carFlower2.setText((thisMonthSum + 4) + "台");
                setMonthlyReward(zhijinMoney5, differ, 500);
                setMonthlyReward(zhijinMoney4, differ + 1, 500);
                setMonthlyReward(zhijinMoney3, differ + 3, 500);
                setMonthlyReward(zhijinMoney2, differ + 4, 500);
            } else {
                carFlower3.setText((thisMonthSum + 5) + "台");
                carFlower2.setText((thisMonthSum + 6) + "台");
                setMonthlyReward(zhijinMoney5, differ, 1000);
                setMonthlyReward(zhijinMoney4, differ + 1, 1000);
                setMonthlyReward(zhijinMoney3, differ + 5, 1000);
                setMonthlyReward(zhijinMoney2, differ + 6, 1000);
            }
            zhijinMoney1.setText(formatAmount("50000元"));
        } else if (differ == 0) {
            view = View.inflate(getActivity(), R.layout.home_include_balance_reacher, null);
            TextView zhijinMoney1 = (TextView) view.findViewById(R.id.tv_zhijin_money_1);
            TextView zhijinMoney2 = (TextView) view.findViewById(R.id.tv_zhijin_money_2);
            TextView zhijinMoney3 = (TextView) view.findViewById(R.id.tv_zhijin_money_3);
            TextView zhijinMoney4 = (TextView) view.findViewById(R.id.tv_zhijin_money_4);
            TextView zhijinMoney5 = (TextView) view.findViewById(R.id.tv_zhijin_money_5);

            TextView carFlower1 = (TextView) view.findViewById(R.id.tv_zhijin_car_1);
            TextView carFlower2 = (TextView) view.findViewById(R.id.tv_zhijin_car_2);
            TextView carFlower3 = (TextView) view.findViewById(R.id.tv_zhijin_car_3);
            TextView carFlower4 = (TextView) view.findViewById(R.id.tv_zhijin_car_4);
            TextView carFlower5 = (TextView) view.findViewById(R.id.tv_zhijin_car_5);

            carFlower5.setText(lastMonthSum + "台");
            carFlower4.setText(lastMonthSum + 1 + "台");
            carFlower1.setText(lastMonthSum + 32 + "台");
            if (lastMonthSum < 5) {
                carFlower3.setText(lastMonthSum + 3 + "台");
                carFlower2.setText(lastMonthSum + 4 + "台");
                zhijinMoney4.setText(formatAmount("500元"));
                setMonthlyReward(zhijinMoney3, differ + 3, 500);
                setMonthlyReward(zhijinMoney2, differ + 4, 500);
            } else {
                carFlower3.setText(lastMonthSum + 5 + "台");
                carFlower2.setText(lastMonthSum + 6 + "台");
                zhijinMoney4.setText(formatAmount("1000元"));
                setMonthlyReward(zhijinMoney3, differ + 5, 1000);
                setMonthlyReward(zhijinMoney2, differ + 6, 1000);
            }
            zhijinMoney1.setText(formatAmount("50000元"));
        } else {
            view = View.inflate(getActivity(), R.layout.home_include_balance_unreacher, null);
            TextView zhijinMoney1 = (TextView) view.findViewById(R.id.tv_zhijin_money_1);
            TextView zhijinMoney2 = (TextView) view.findViewById(R.id.tv_zhijin_money_2);
            TextView zhijinMoney3 = (TextView) view.findViewById(R.id.tv_zhijin_money_3);
            TextView zhijinMoney4 = (TextView) view.findViewById(R.id.tv_zhijin_money_4);
            TextView zhijinMoney5 = (TextView) view.findViewById(R.id.tv_zhijin_money_5);

            TextView carFlower1 = (TextView) view.findViewById(R.id.tv_zhijin_car_1);
            TextView carFlower2 = (TextView) view.findViewById(R.id.tv_zhijin_car_2);
            TextView carFlower3 = (TextView) view.findViewById(R.id.tv_zhijin_car_3);
            TextView carFlower4 = (TextView) view.findViewById(R.id.tv_zhijin_car_4);

            zhijinMoney5.setText("再提" + (-differ) + "台");
            carFlower4.setText(lastMonthSum + "台");
            carFlower3.setText(lastMonthSum + 1 + "台");
            carFlower2.setText(lastMonthSum + 2 + "台");
            carFlower1.setText(lastMonthSum + 32 + "台");
            if (lastMonthSum < 5) {
                zhijinMoney2.setText(formatAmount("500元"));
                zhijinMoney3.setText(formatAmount("500元"));
            } else {
                zhijinMoney2.setText(formatAmount("1000元"));
                zhijinMoney3.setText(formatAmount("1000元"));
            }
            zhijinMoney1.setText(formatAmount("50000元"));
        }
        // removeAllViews at the top keeps a single panel in the container after each re-bind.
        flZhijinContent.addView(view);

        // Arrays.asList is backed by the array, so shuffle reorders it in place and each bind gets
        // a new random order.
        List<String> balanceList = Arrays.asList(getActivity().getResources().
                getStringArray(R.array.balance_list));
        Collections.shuffle(balanceList);
        marqueeViewBalance.setNoticesAndRefresh(balanceList);
    }

    /**
     * A 5-column grid with a new adapter on every bind. A click filters the auction tab by that
     * brand: the title, or the name when the title is empty, goes into a FilterOption of type 13,
     * and the brand itself goes into the check list.
     */
    private void bindHotBrands(List<Brand> brands) {
        recyclerViewHotcar.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        BrandListAdapter2 mAdapter = new BrandListAdapter2(getActivity(), brands);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Brand>() {
            @Override
            public void onItemClick(View view, int position, Brand data) {
                List<FilterOption> list = new ArrayList<>();
                String title = data.getTitle();
                title = TextUtils.isEmpty(title) ? data.getName() : title;
                FilterOption option = new FilterOption(title, data.getId(), 13);
                list.add(option);
                List<Brand> checkList = new ArrayList<>();
                checkList.add(data);
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchBrandlist", (Serializable) list);
                bundle.putSerializable("brandchecklist", (Serializable) checkList);
                bundle.putInt("from", 1);
                openMainTab(1, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Brand data) {
                return false;
            }
        });
        recyclerViewHotcar.setAdapter(mAdapter);
    }

    /**
     * Only the titles reach the marquee, in payload order.
     */
    private void bindNotices(HomeData homeData) {
        List<String> noticeTitles = new ArrayList<>();
        for (Message message : homeData.getNoticeList()) {
            noticeTitles.add(message.getTitle());
        }
        marqueeView.setNoticesAndRefresh(noticeTitles);
    }

    /**
     * Every child fragment must be a BaseFragment2, because each one is cast and its refreshData
     * is called. The pager then returns to the first page.
     */
    private void refreshChildFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment2 fm = (BaseFragment2) fragments.get(i);
            fm.refreshData();
        }
        vp.setCurrentItem(0);
    }

    /**
     * Passes the range of the final character, the unit such as 元 or 台, with 0.8f to
     * AppUtils.buildSpan. For example, "600元" gives the range 3 to 4.
     */
    private SpannableStringBuilder formatAmount(String amount) {
        return AppUtils.buildSpan(amount, 0.8f, amount.length() - 1, amount.length());
    }

    /**
     * The same triangular formula as bindMonthlySales, with additional as the floor but without
     * the 50000 cap. For example, a difference of 4 with a floor of 500 gives 1000.
     */
    private void setMonthlyReward(TextView tv, int differ, int additional) {
        int reward = Math.max(differ * (differ + 1) * 100 / 2, additional);
        tv.setText(formatAmount(reward + "元"));
    }
}
