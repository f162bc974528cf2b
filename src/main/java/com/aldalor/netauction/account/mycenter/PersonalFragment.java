/*
 * Shows the signed-in buyer's personal center and sends each tapped entry to its own screen, web
 * page or dialog. initData sets up the user, the shared center loader and the credit helper, and
 * initViews uses them to bind views, wire clicks and show the cached center or load it. onResume
 * reloads both the center data and the credit pre-info. A successful credit pre-info load can open
 * a one-time supplement dialog or a real-name reminder limited to once a day, and then refreshes
 * the loan row. The loaded MyCenter is kept in a field that the click handlers and reminder checks
 * read, so most entries act only after a load has arrived.
 */
package com.aldalor.netauction.account.mycenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.easemob.easeui.model.EaseNotifier;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.account.mycenter.activity.AccountInformationActivity;
import com.aldalor.netauction.account.mycenter.activity.CarFundsActivity;
import com.aldalor.netauction.account.mycenter.activity.CheYunBaoActivity;
import com.aldalor.netauction.account.mycenter.activity.FeedBackActivity;
import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.account.mycenter.activity.MyReturnGoldActivity;
import com.aldalor.netauction.account.mycenter.activity.RecommendCarActivity;
import com.aldalor.netauction.account.mycenter.activity.TicketsWebActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.auctionrecord.BiddenActivity;
import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionEidtActivity;
import com.aldalor.netauction.account.mycenter.integral.MyIntegralActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ManageCarActivity;
import com.aldalor.netauction.account.mycenter.model.BalanceChargeInfo;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.account.mycenter.purchaseorder.activity.PurchaseOrderActivity;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.bid.BidAnalysisActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.model.ZhiFenQi;
import com.aldalor.netauction.core.widget.BadgeView;
import com.aldalor.netauction.credit.model.ApplyCreditInfo;
import com.aldalor.netauction.credit.model.ContractChangeInfo;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.aldalor.netauction.setting.SettingActivity;
import com.aldalor.netauction.zhichedai.activity.ApplyCreditActivity;
import com.aldalor.netauction.zhichedai.activity.IDCardAuthActivity;
import com.aldalor.netauction.zhichedai.data.CreditStatusDO;
import com.aldalor.netauction.zhichedai.data.CreditStatusData;
import com.aldalor.netauction.zhichedai.data.LoanSumData;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.BaseFragment2;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.ChatRowTypeHelper;
import unnamed.CreditLoanManager;
import unnamed.EasemobAutoLogin;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TrackingKeys;

/**
 * 个人中心
 */

public class PersonalFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * The view fields below are filled by findViewById in initViews, so any method that touches
     * them must run after initViews.
     */
    private TextView tvUserName;
    private ImageView ivMessage;
    /**
     * Created lazily by showBadge the first time there is a positive count, then reused; stays
     * null until then, which openOnlineConsultant checks.
     */
    private BadgeView badgeView;
    private TextView tvPhone;
    private TextView tvBond;
    private TextView tvIntegral;
    private TextView tvReturnGold;
    private TextView tvLoanState;
    private TextView tvUncollected;
    private LoadingDialog progressDialog;
    /**
     * Read from AppUtils in initData; initViews reads its phone number, so initData has to run
     * first.
     */
    public User user;
    @BindView(R.id.tv_member_go)
    public TextView tvMemberGo;
    @BindView(R.id.iv_member_icon)
    public ImageView ivMemberIcon;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver payReceiver;
    /**
     * Shared loader that both fetches the center data and caches the last MyCenter; refreshData
     * skips all loading while this is still null.
     */
    private PersonalCenterManager myCenterLoader;
    private boolean resumed;
    Unbinder unbinder;
    /**
     * Last center data shown; null until showMyCenter runs, and several click paths fall back or
     * show a toast while it is null.
     */
    private MyCenter myCenter;
    private View rlUncollected;
    public TextView tvBuyerGrade;
    @BindView(R.id.tv_member_level)
    public TextView tvMemberLevel;
    @BindView(R.id.tv_member_center)
    public TextView tvMemberCenter;
    @BindView(R.id.ll_personal_top)
    public LinearLayout llPersonalTop;
    @BindView(R.id.ll_personal_integral_mall)
    public LinearLayout llPersonalIntegralMall;
    @BindView(R.id.rl_member)
    public RelativeLayout rlMember;
    private View rlLoan;
    private View ivBidAnalysisRed;
    private View ivCarSubRed;
    private View ivCarRecommendRed;
    private View rlReturnGold;
    private CreditLoanManager creditPresenter;
    private LinearLayout llChebaitiao;
    private View viewDivider;
    private ImageView ivZhiFenQi;
    private LinearLayout llJiesuan;
    /**
     * When an activity returns RESULT_OK with this request code, onActivityResult redraws the
     * loan-state text.
     */
    private final int requestCodeLoanState = 1545;
    /**
     * Holds the card value from the last center load; the settlement-account click appends it to
     * the page URL, so before any load it is the empty string.
     */
    private String zheShangCard = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    loadApplyCreditInfo();
                    break;
                case requestCodeLoanState:
                    creditPresenter.showCreditStatus(tvLoanState);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutRes = R.layout.fragment_personal;
        super.onCreate(savedInstanceState);
        registerPayReceiver();
        fragmentTag = TrackingKeys.PageNames.MY_PAGE;
    }

    @Override
    public void onViewInflated(View view) {
        // The Unbinder is kept so the ButterKnife bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
    }

    private void registerPayReceiver() {
        // On a pay-success broadcast the loader's cached center is cleared before reloading. That
        // way a later initViews cannot redraw the stale pre-payment balances from the cache.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("pay_success".equals(action)) {
                    myCenterLoader.setMyCenter(null);
                    loadMyCenter();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(payReceiver, filter);
    }

    private void loadMyCenter() {
        // Fetches fresh center data through the shared loader. A result code of 0 counts as
        // success and goes to showMyCenter; any other code, or a transport failure, is passed to
        // the common error helpers and the current screen stays as it is.
        myCenterLoader.loadPersonalCenter(new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                MyCenter bean = ((Result<MyCenter>) result).getResultData();
                if (((Result<MyCenter>) result).getResultCode() == 0) {
                    showMyCenter(bean);
                } else {
                    AppUtils.handleResultError((Result<MyCenter>) result, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                ErrorHandler.handleError(e, errorNo, strMsg);
            }
        });
    }

    private void showMyCenter(MyCenter bean) {
        // Stored first so the click handlers and the reminder checks see the same data the screen
        // shows.
        myCenter = bean;
        tvUserName.setText(bean.getName());
        showBuyerGrade(bean.getBuyerGrade());
        // Amounts are cast to long before formatting, so any fractional part is dropped rather
        // than rounded, e.g. 1234.9 shows as 1234.
        tvBond.setText(AppUtils.formatNumber((long) bean.getBond()));
        tvIntegral.setText(AppUtils.formatNumber((long) bean.getIntegral()));
        // The return-gold row appears only for a positive amount; zero or a negative value hides
        // the whole row.
        if (bean.getBuyerGold() <= 0) {
            rlReturnGold.setVisibility(View.GONE);
        } else {
            rlReturnGold.setVisibility(View.VISIBLE);
            tvReturnGold.setText(AppUtils.formatNumber((long) bean.getBuyerGold()));
        }

        // The uncollected-funds row is hidden on every load, whatever the data says.
        rlUncollected.setVisibility(View.GONE);
        if (TextUtils.isEmpty(bean.getCarWhiteBar())) {
            llChebaitiao.setVisibility(View.GONE);
        } else {
            llChebaitiao.setVisibility(View.VISIBLE);
        }
        // Only a switch value of exactly 1 shows the installment icon, and it hides the divider in
        // its place; any other value does the reverse.
        if (bean.getZhiFenQiSwitch() == 1) {
            ivZhiFenQi.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
        } else {
            ivZhiFenQi.setVisibility(View.GONE);
            viewDivider.setVisibility(View.VISIBLE);
        }

        // A non-empty card value both reveals the settlement row and supplies the query value its
        // click handler appends.
        zheShangCard = bean.getZheShangCard();
        if (TextUtils.isEmpty(zheShangCard)) {
            llJiesuan.setVisibility(View.GONE);
        } else {
            llJiesuan.setVisibility(View.VISIBLE);
        }

        // The new-message state comes from the loader, not from this bean, and the theme is
        // applied after every load.
        updateMessageTab(myCenterLoader.hasNewMaxMsg());
        applyNewYearTheme();
    }

    /**
     * 显示等级
     *
     * @param buyerGrade
     */
    private void showBuyerGrade(String buyerGrade) {
        // An empty grade returns early and leaves the previous text and icon in place.
        if (TextUtils.isEmpty(buyerGrade)) {
            return;
        }
        // Adds the grade suffix only if it is missing, so a grade "X" becomes "X等级" while "X等级"
        // stays as it is; the lookup below matches on this full name.
        if (!buyerGrade.endsWith("等级")) {
            buyerGrade += "等级";
        }
        tvBuyerGrade.setText(buyerGrade);
        // An unknown grade name gives null and falls back to the default level icon.
        BalanceChargeInfo.RuleLevel.SignRule signRule = BalanceChargeInfo.RuleLevel.SignRule.getSignRuleByName(buyerGrade);
        if (signRule != null) {
            tvBuyerGrade.setCompoundDrawablesWithIntrinsicBounds(signRule.getResId2(), 0, 0, 0);
        } else {
            tvBuyerGrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_level_yanshi, 0, 0, 0);
        }
    }

    private void updateMessageTab(boolean hasNewMaxMsg) {
        // Works only when hosted by MainActivity, because it changes that activity's bottom tab;
        // when the fragment is detached or in another host it does nothing.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity frameworkActivity = (MainActivity) getActivity();
        // Two flags pick one of four tab-4 selectors: new messages or not, each in a
        // promotion-period or normal style. The header message icon follows the first flag only.
        if (hasNewMaxMsg) {
            setMessageIcon(R.drawable.personal_message_alert);

            if (CarAuctionHelper.isInPromotionPeriod()) {
                frameworkActivity.setTabIcon(4, R.drawable.selector_framework_tab4_red_new_year);
            } else {
                frameworkActivity.setTabIcon(4, R.drawable.selector_framework_tab4_red);
            }
        } else {
            setMessageIcon(R.drawable.personal_message_none);
            if (CarAuctionHelper.isInPromotionPeriod()) {
                frameworkActivity.setTabIcon(4, R.drawable.selector_framework_tab4_new_year);
            } else {
                frameworkActivity.setTabIcon(4, R.drawable.selector_framework_tab4);
            }
        }
    }

    public void applyNewYearTheme() {
        // Sets the promotional header background only; outside the period nothing is reset, so a
        // background applied earlier stays.
        if (CarAuctionHelper.isInPromotionPeriod()) {
            llPersonalTop.setBackgroundResource(R.drawable.bg_home_new_year_button);
        }
    }

    private void setMessageIcon(int resId) {
        // A resource id of 0 clears the image and hides the icon, and any other id shows it.
        if (resId != 0) {
            ivMessage.setImageResource(resId);
            ivMessage.setVisibility(View.VISIBLE);
        } else {
            ivMessage.setImageResource(0);
            ivMessage.setVisibility(View.GONE);
        }
    }


    /**
     * 申请额度
     */
    private void loadApplyCreditInfo() {
        // Depends on the pre-info that loadCreditPreInfo stores in AppContext; if none has arrived
        // yet, tapping through does nothing.
        CreditPreInfo bean = AppContext.getInstance().getCreditPreInfo();
        if (bean == null)
            return;
        // When the helper allows an application, the preliminary data is fetched first and its
        // reject reasons are copied from the cached pre-info. Otherwise the helper is called with
        // null and handles the refusal itself.
        if (creditPresenter.canApplyCredit(bean)) {
            BuyerApi.getInstance().getPreliminary(getActivity().getClass().getName(),
                    new RequestCallback() {
                        @Override
                        public void onStart() {
                            progressDialog.show();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            progressDialog.dismiss();
                            ApplyCreditInfo applyCreditInfo = null;
                            // applyCreditInfo stays null when the response carries no data, and
                            // the helper is then called with null as long as checkResultError
                            // reports no error.
                            if (((Result<ApplyCreditInfo>) result).getResultData() != null) {
                                applyCreditInfo = ((Result<ApplyCreditInfo>) result).getResultData();
                                applyCreditInfo.setRejectReasons(bean.getRejectReasons());
                            }
                            if (!AppUtils.checkResultError((Result<ApplyCreditInfo>) result, getActivity(), false)) {
                                creditPresenter.handleCreditApply(applyCreditInfo, false);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, int errorNo, String strMsg) {
                            progressDialog.dismiss();
                            ErrorHandler.handleError(e, errorNo, strMsg);
                        }
                    });
        } else {
            creditPresenter.handleCreditApply(null, false);
        }
    }


    @Override
    public void initData() {
        // Order matters here: user, myCenterLoader and creditPresenter are all used by initViews
        // and refreshData, so they must be set before those run.
        user = AppUtils.getUser(getActivity());
        myCenterLoader = PersonalCenterManager.getInstance(getActivity());

        // Clears this page's flag if set, so it is consumed only once.
        if (AppUtils.hasPageFlag(getActivity(), PersonalFragment.class.getSimpleName())) {
            AppUtils.clearPageFlag(getActivity(), PersonalFragment.class.getSimpleName());
        }

        // The credit helper receives the host activity in both parameters.
        creditPresenter = new CreditLoanManager(getActivity(), getActivity());
    }

    @Override
    public void initViews(View view) {
        progressDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
        tvBuyerGrade = (TextView) view.findViewById(R.id.tv_buyerGrade);
        ivZhiFenQi = (ImageView) view.findViewById(R.id.perseronal_zhifenqi);
        ivZhiFenQi.setOnClickListener(this);
        tvUserName = (TextView) view.findViewById(R.id.tv_userName);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvBond = (TextView) view.findViewById(R.id.tv_baozhengjin);
        tvIntegral = (TextView) view.findViewById(R.id.tv_zhijin);
        tvReturnGold = (TextView) view.findViewById(R.id.tv_return_gold);
        tvLoanState = (TextView) view.findViewById(R.id.text_loan_state);
        tvUncollected = (TextView) view.findViewById(R.id.text_uncollected);
        // Requires user to be non-null, which initData sets from AppUtils.
        tvPhone.setText(user.getPhone());
        rlLoan = view.findViewById(R.id.rl_loan);
        ivBidAnalysisRed = view.findViewById(R.id.iv_bid_analysis_red);
        ivCarSubRed = view.findViewById(R.id.iv_car_sub_red);
        ivCarRecommendRed = view.findViewById(R.id.iv_car_recommend_red);
        rlReturnGold = view.findViewById(R.id.rl_return_gold);
        rlUncollected = view.findViewById(R.id.rl_uncollected);
        llChebaitiao = (LinearLayout) view.findViewById(R.id.ll_chebaitiao);
        viewDivider = view.findViewById(R.id.view_divider);
        llChebaitiao = (LinearLayout) view.findViewById(R.id.ll_chebaitiao);
        ivMessage = (ImageView) view.findViewById(com.rennevel.aldalor.R.id.iv_message);
        llJiesuan = (LinearLayout) view.findViewById(R.id.ll_jiesuan);

        ((View) tvBond.getParent()).setOnClickListener(this);
        ((View) tvIntegral.getParent()).setOnClickListener(this);
        ((View) tvReturnGold.getParent()).setOnClickListener(this);
        ((View) tvLoanState.getParent()).setOnClickListener(this);
        view.findViewById(R.id.rl_account_detail).setOnClickListener(this);
        view.findViewById(R.id.ll_cheyunbao).setOnClickListener(this);
        view.findViewById(R.id.ll_purchase_Order).setOnClickListener(this);
        view.findViewById(R.id.ll_manage_vehicles).setOnClickListener(this);
        view.findViewById(R.id.ll_carSubscribe).setOnClickListener(this);
        view.findViewById(R.id.ll_auctionHistory).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_call_channal).setOnClickListener(this);
        view.findViewById(R.id.ll_helpCenter).setOnClickListener(this);
        view.findViewById(R.id.ll_about).setOnClickListener(this);
        view.findViewById(R.id.ll_finance).setOnClickListener(this);
        view.findViewById(R.id.ll_bid_analysis).setOnClickListener(this);
        view.findViewById(R.id.ll_my_logistics_order).setOnClickListener(this);
        view.findViewById(R.id.ll_car_recommend).setOnClickListener(this);
        view.findViewById(R.id.ll_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_uncollected).setOnClickListener(this);
        view.findViewById(com.rennevel.aldalor.R.id.iv_message).setOnClickListener(this);
        view.findViewById(R.id.ll_myorder).setOnClickListener(this);
        view.findViewById(R.id.ll_my_card_ticket).setOnClickListener(this);
        view.findViewById(R.id.ll_get_card_ticket_center).setOnClickListener(this);
        view.findViewById(R.id.ll_personal_yan_bao).setOnClickListener(this);
        llJiesuan.setOnClickListener(this);
        llPersonalIntegralMall.setOnClickListener(this);
        llChebaitiao.setOnClickListener(this);


        ivOnlineConsultant = (ImageView) view.findViewById(R.id.iv_online_consultant);
        ivOnlineConsultant.setOnClickListener(this);

        // A cached center from the loader is drawn immediately without a request; only an empty
        // cache triggers loadMyCenter here, and onResume reloads either way.
        if (myCenterLoader.getMyCenter() != null) {
            showMyCenter(myCenterLoader.getMyCenter());
        } else {
            loadMyCenter();
        }
        refreshLoanState();
        // Must come after ivOnlineConsultant is assigned above, because showBadge anchors a new
        // badge to that view.
        showBadge(ChatRowTypeHelper.getInstance().getNotificationInfo().getNotificationNum());

        if (AppUtils.isVehicleManageEnabled())
            view.findViewById(R.id.ll_manage_vehicles).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.ll_manage_vehicles).setVisibility(View.GONE);
        view.findViewById(R.id.ll_manage_vehicles).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_purchase_Order).setVisibility(View.VISIBLE);

        view.findViewById(R.id.ll_cheyunbao).setVisibility(View.GONE);

        RecommendCarFragment carSourceRecommendFragment = RecommendCarFragment.newInstance("", "personalCenter");
        // commitAllowingStateLoss lets the embedded recommendation list be added even if the state
        // has already been saved, at the cost of not restoring the add.
        getChildFragmentManager().beginTransaction().add(com.rennevel.aldalor.R.id.fl_container, carSourceRecommendFragment).commitAllowingStateLoss();

        // The member entry is refreshed from the user held by AppContext, which may differ from
        // the user field read in initData.
        myCenterLoader.updateMemberEntry(AppContext.getInstance().getUser());
    }

    @Override
    public void initListeners() {
        // Registers the chat listener here; onDestroy clears it again by passing null.
        registerMsgListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // The badge and all data are refreshed on every resume, so returning from any launched
        // screen repeats the center and credit requests.
        showBadge(ChatRowTypeHelper.getInstance().getNotificationInfo().getNotificationNum());

        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so a second destroy, or one without an activity, does not try to unregister
        // again; the field is nulled after unregistering.
        if (payReceiver != null && getActivity() != null) {
            LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
        ChatRowTypeHelper.getInstance().setMsgListener((EaseNotifier.EaseMsgListener) null);
    }

    @Override
    public void refreshData() {
        // Does nothing before initData has created the loader.
        if (myCenterLoader != null) {
            loadMyCenter();
            loadCreditPreInfo();
        }
    }

    private void loadCreditPreInfo() {
        // Pre-info is stored in AppContext, where loadApplyCreditInfo and checkSupplementaryInfo
        // read it. The reminder check and the loan-sum load follow only a success, and network
        // failures are ignored without a message.
        BuyerApi.getInstance().creditPreInfo(getActivity().getClass().getName(), AppUtils.getUser(getActivity()).getUserId(), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                if (((Result<CreditPreInfo>) result).getResultCode() == 0) {
                    AppContext.getInstance().setCreditPreInfo(((Result<CreditPreInfo>) result).getResultData());
                    checkSupplementaryInfo();
                    loadLoanSum();
                } else {
                    AppUtils.checkResultError((Result<CreditPreInfo>) result, getActivity(), false);
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 缺少基础信息则弹出完善信息弹框，否则按需提示实名认证
     */
    private void checkSupplementaryInfo() {
        // Leaves when the fragment is detached or no pre-info type is known, because both the
        // preferences and the dialogs need them.
        if (getActivity() == null) {
            return;
        }
        if (AppContext.getInstance().getCreditPreInfo() == null || AppContext.getInstance().getCreditPreInfo().getType() == null) {
            return;
        }
        SharedPreferences pre = getActivity().getSharedPreferences("credit", Context.MODE_PRIVATE);
        String type = AppContext.getInstance().getCreditPreInfo().getType();
        // Types "2" and "6" get the supplement dialog at most once, held by the isAlreadyOpen flag
        // in the "credit" preferences. loadCreditStatus clears those preferences, which lets the
        // dialog appear again. All other types go through the daily real-name reminder instead.
        if (type.equals("2") || type.equals("6")) {
            if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1 && !pre.getBoolean("isAlreadyOpen", false)) {
                showSupplementDialog();
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("isAlreadyOpen", true);
                // commit writes the flag at once, so a quick second refresh sees it and does not
                // show the dialog twice.
                editor.commit();
            }
        } else {
            if (shouldShowRealNameReminder()) {
                showRealNameDialog();
            }
        }
    }

    /**
     * 加载可用额度并刷新贷款状态
     */
    private void loadLoanSum() {
        // The total available balance is stored through setCachedVersion on success. The loan row
        // is refreshed whatever the result code, and a network failure skips the refresh.
        BuyerApi.getInstance().queryProductFundInfo(getClass().getName(), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                if (((Result<LoanSumData>) result).getResultCode() == 0) {
                    AppContext.getInstance().setCachedVersion(((Result<LoanSumData>) result).getResultData().getTotalAvailbleBalance());
                }
                refreshLoanState();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {

            }
        });
    }

    private void showSupplementDialog() {
        // Only the confirm button has a handler; it logs the click and starts loadCreditStatus,
        // and cancel just closes.
        AppDialog.showTwoButtonDialogWithSpannable(getContext(), "提示", "您的基础资料缺失，影响置车贷的支用，请及时完善资料。",
                null, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "去完善", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        loadCreditStatus();
                    }
                }, null, null);
    }

    /**
     * Returns true at most once per 24 hours, and only when needsInfoCompletion holds. Calling it
     * stamps the current time whenever it returns true, so it should be called only when the
     * dialog will really be shown.
     */
    private boolean shouldShowRealNameReminder() {
        if (getActivity() == null) {
            return false;
        }

        long preTime = AppUtils.getLastReminderTime(getActivity());
        long nowTime = System.currentTimeMillis();
        boolean shouldShow = false;
        // 24*60*60*1000 is 86,400,000 ms, which fits in an int. If the last reminder was at 10:00,
        // a check at 09:59 the next day gives 86,340,000 and is skipped, while one at 10:00
        // passes.
        if (needsInfoCompletion() && (nowTime - preTime >= 24 * 60 * 60 * 1000)) {
            shouldShow = true;
            AppUtils.saveLastReminderTime(getActivity(), nowTime);
        }
        return shouldShow;
    }

    private void showRealNameDialog() {
        String title = getResources().getString(R.string.kindly_reminder);
        String btnConfirm = "立即实名认证";
        String message = "您尚未进行实名认证，认证后即可参拍。";
        // Status 2 switches the default real-name wording to the info-completion wording; both
        // versions open the same registration-completion screen.
        if (isInfoCompleted()) {
            btnConfirm = "立即完善信息";
            message = "为了给您提供更好更完善的服务，比如开通置车贷等金融贷款服务，需要完善以下信息。";
        }
        AppDialog.showTwoButtonDialogWithSpannable(getContext(), title, message, null,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, btnConfirm, "稍后再说",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        openRegisterComplete();
                    }
                }, null, null);
    }

    private void refreshLoanState() {
        // Shows the loan row only when the helper has credit info, and never hides it again in
        // this fragment.
        if (creditPresenter.isCreditInfoAvailable()) {
            creditPresenter.showCreditStatus(tvLoanState);
            rlLoan.setVisibility(View.VISIBLE);
        }
    }

    private void loadCreditStatus() {
        // The response wraps a second Result. The validation status of the inner credit-status
        // data chooses the next screen: 1 goes to the credit application, any other value to
        // ID-card verification.
        BuyerApi.getInstance().queryCardBin(getActivity().getClass().getName(), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                if (((Result<Result<CreditStatusDO>>) result).getResultCode() == 0) {
                    if (((Result<Result<CreditStatusDO>>) result).getResultData().getResultData() != null && ((Result<Result<CreditStatusDO>>) result).getResultData().getResultData().getCreditStatusDO() != null) {
                        CreditStatusData data = ((Result<Result<CreditStatusDO>>) result).getResultData().getResultData().getCreditStatusDO();
                        if (data.getValidationStatus() == 1) {
                            ApplyCreditActivity.start(getActivity(), true, data);
                        } else {
                            IDCardAuthActivity.start(getActivity(), true, null);
                        }
                        // Clears every key in the "credit" preferences, including isAlreadyOpen,
                        // so checkSupplementaryInfo may show the supplement dialog again later.
                        SharedPreferences pre = getActivity().getSharedPreferences("credit", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pre.edit();
                        editor.clear();
                        editor.commit();
                    } else {
                        // Reached when the outer code is 0 but the inner data or its status object
                        // is missing.
                        ToastHelper.showToast("获取数据失败，请重试", getActivity());
                    }
                } else {
                    AppUtils.handleResultError((Result<Result<CreditStatusDO>>) result, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                ErrorHandler.handleError(e, errorNo, strMsg);
            }
        });
    }

    private boolean needsInfoCompletion() {
        // True when the completion status is 1 or 2, and false for any other value or while no
        // center data has loaded.
        return isInfoCompleted() || isInfoPending();
    }

    private boolean isInfoCompleted() {
        return myCenter != null && myCenter.getInfoHasCompleted() == 2;
    }

    private void openRegisterComplete() {
        RegisterCompleteActivity.start(getActivity());
    }

    private boolean isInfoPending() {
        return myCenter != null && myCenter.getInfoHasCompleted() == 1;
    }

    /**
     * 监听环信聊天消息
     */
    private void registerMsgListener() {
        // The chat SDK reports new-message counts through this listener, and the badge update is
        // posted to the UI thread because it changes views.
        ChatRowTypeHelper.getInstance().setMsgListener(new EaseNotifier.EaseMsgListener() {
            @Override
            public void onNewMsg(final int unreadMsgCount) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBadge(unreadMsgCount);
                    }
                });
            }
        });
    }

    private ImageView ivOnlineConsultant;

    private void showBadge(int notificationNum) {
        // A count of zero or less returns early without hiding an existing badge; only
        // openOnlineConsultant hides it.
        if (notificationNum <= 0) {
            return;
        }

        if (badgeView == null) {
            // Anchored to the online-consultant icon once, and later calls only update the text
            // and style.
            badgeView = new BadgeView(getActivity(), ivOnlineConsultant);
        }
        badgeView.setBadgeMargin(0);
        badgeView.setText(String.valueOf(notificationNum));
        badgeView.setBadgePosition(2);
        badgeView.setBadgeBackgroundColor(getResources().getColor(com.rennevel.aldalor.R.color.red));
        badgeView.show();
    }

    @Override
    public void onClick(View v) {
        // Every click is logged before dispatch, including ids that fall through to default.
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.rl_baozhengjin:
                // Status 1 sends the deposit tap to registration completion; any other status, or
                // no data yet, goes to openMyBalance, which shows a toast when data is missing.
                if (myCenter != null && myCenter.getInfoHasCompleted() == 1) {
                    openRegisterComplete();
                } else {
                    openMyBalance();
                }
                break;
            case R.id.rl_zhijin:
                startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                break;
            case R.id.rl_return_gold:
                openReturnGold();
                break;
            case R.id.rl_loan:
                openContractChange();
                break;
            case R.id.rl_account_detail:
                Intent intent = new Intent(getActivity(), AccountInformationActivity.class);
                // Extras are attached only once center data is loaded; note that the "myCenter"
                // key carries the installment URL, not the bean.
                if (myCenter != null) {
                    intent.putExtra("myCenter", myCenter.getZhiFenQiUrl());
                    intent.putExtra("isSignZhiFenQi",myCenter.getIsSignZhiFenQi());
                }
                startActivity(intent);
                break;
            case R.id.ll_purchase_Order:
                PurchaseOrderActivity.start(getActivity());
                break;
            case R.id.ll_manage_vehicles:
                startActivity(new Intent(getActivity(), ManageCarActivity.class));
                break;
            case R.id.ll_cheyunbao:
                CheYunBaoActivity.start(getActivity());
                break;
            case R.id.ll_carSubscribe:
                // The red dot is hidden locally on tap and reappears only when the view is
                // rebuilt.
                ivCarSubRed.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), CarSubscriptionEidtActivity.class));
                break;
            case R.id.ll_auctionHistory:
                startActivity(new Intent(getActivity(), BiddenActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_call_channal:
                showCallChannelDialog();
                break;
            case R.id.ll_helpCenter:
                WebActivity.startWithTitle(getActivity(), "HELPER_CENTER", "帮助中心");
                break;
            case R.id.ll_about:
                WebActivity.startWithTitle(getActivity(), "ABOUT_US", "关于车置宝");
                break;
            case R.id.ll_my_logistics_order:
                startActivity(new Intent(getActivity(), MyLogisticsOrderActivity.class));
                break;
            case R.id.ll_finance:
                WebActivity.startWithTitle(getActivity(), "FINANCE_SERVICE", "金融服务");
                break;
            case R.id.ll_bid_analysis:
                ivBidAnalysisRed.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), BidAnalysisActivity.class));
                break;
            case com.rennevel.aldalor.R.id.iv_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                // Opening messages resets the header icon and tab to the no-new state without
                // waiting for the loader.
                updateMessageTab(false);
                break;
            case R.id.iv_online_consultant:
                openOnlineConsultant();
                break;
            case R.id.ll_car_recommend:
                ivCarRecommendRed.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), RecommendCarActivity.class));
                break;
            case R.id.ll_feedback:
                // With no feedback page URL, or before the center loads, the tap does nothing.
                if (myCenter != null && !TextUtils.isEmpty(myCenter.getFeedbackHtml())) {
                    FeedBackActivity.start(getActivity(), myCenter.getFeedbackHtml(), "建议与投诉");
                }
                break;

            case R.id.ll_myorder:
                MyTransOrderActivity.start(getActivity());
                break;
            case R.id.ll_my_card_ticket:
                VipWebActivity.startWithWebTitle(getContext(), AppContext.getInstance().getUser().getCouponCenterUrl(), "我的卡券", true);
                break;
            case R.id.ll_get_card_ticket_center:
                // These web entries take their URLs from the AppContext user, and some append the
                // isHeader=0 query directly to that URL.
                TicketsWebActivity.startWithTitle(getContext(), AppContext.getInstance().getUser().getGetTicketCenterUrl() + "?isHeader=0", "领券中心", true);
                break;
            case R.id.ll_personal_integral_mall:
                VipWebActivity.startWithWebTitle(getContext(), AppContext.getInstance().getUser().getIntegralStoreUrl() + "?isHeader=0", "积分商城", true);
                break;
            case R.id.ll_personal_yan_bao:
                JSBridgeActivity.startWithTransaction(getActivity(),
                        ApiUrls.businessHost + "/index?pageType=3", "", false, null);
                break;
            case R.id.rl_uncollected:
                CarFundsActivity.start(getActivity());
                break;
            case R.id.perseronal_zhifenqi:
                openZhiFenQi();
                break;
            case R.id.ll_chebaitiao:
                // Adds the current user id as buyerId only when the configured URL lacks that
                // query parameter; a URL without a query string gets "?buyerId=" plus the id
                // added.
                if (!TextUtils.isEmpty(myCenter.getCarWhiteBar())) {
                    Uri uri = Uri.parse(myCenter.getCarWhiteBar());
                    String url = uri.toString();
                    if (TextUtils.isEmpty(uri.getQueryParameter("buyerId"))) {
                        url = uri.buildUpon().appendQueryParameter("buyerId", AppContext.getInstance().getUserId()).build().toString();
                    }
                    WebActivity.startWithTitle(getActivity(), url, "车白条");
                }
                break;
            case R.id.ll_jiesuan:
                // The base page is chosen by AppConfig.isDebug, and zheShangCard from the last
                // center load is appended unencoded.
                String accountUrl = (AppConfig.isDebug ? "http://203.0.113.10:5500/accountPage/index.html?zheShangCard=" : "https://m.auction.example/appshow/accountPage/index.html?zheShangCard=") + zheShangCard;
                WebActivity.startWithTitle(getContext(), accountUrl, "结算账户");
                break;
            default:
                break;
        }
    }

    private void openMyBalance() {
        // Both openers need center data for their arguments and ask the user to refresh instead
        // when it is missing.
        if (myCenter == null) {
            ToastHelper.showToast("请刷新个人中心页面", getActivity());
            return;
        }
        MyBalanceActivity.start(getActivity(), myCenter.getUserType());
    }

    private void openReturnGold() {
        if (myCenter == null) {
            ToastHelper.showToast("请刷新个人中心页面", getActivity());
            return;
        }
        MyReturnGoldActivity.start(getActivity(), myCenter.getBuyerGold());
    }

    private void openZhiFenQi() {
        // Requests the installment contract page on demand, tagged with this fragment's tag. The
        // page opens only for result code 0 with a non-empty address, and the loading dialog is
        // dismissed on every outcome.
        BuyerApi.getInstance().signZhifenqiContractUrl(getTag(), AppContext.getInstance().getUserId(), new RequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object result) {
                progressDialog.dismiss();
                if (((Result<ZhiFenQi>) result).getResultCode() == 0) {
                    if (((Result<ZhiFenQi>) result).getResultData() != null && !TextUtils.isEmpty(((Result<ZhiFenQi>) result).getResultData().getAddressUrl())) {
                        WebActivity.startWithTitle(getActivity(), ((Result<ZhiFenQi>) result).getResultData().getAddressUrl(), "置分期");
                    }
                } else {
                    AppUtils.handleResultError((Result<ZhiFenQi>) result, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
                progressDialog.dismiss();
                ErrorHandler.handleError(e, errorNo, strMsg);
            }
        });
    }

    private void openContractChange() {
        // Checks whether a contract must be signed first. Only isNeedSign "1" opens the signing
        // page, with request code 100, and any other answer goes straight to loadApplyCreditInfo.
        // After signing, onActivityResult continues the same flow.
        BuyerApi.getInstance().isSignAgreement(getActivity().getClass().getName(), "3", new RequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
                progressDialog.dismiss();
                ErrorHandler.handleError(e, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object result) {
                progressDialog.dismiss();
                if (((Result<ContractChangeInfo>) result).getResultCode() == 0) {
                    // 1：需要签署
                    if (((Result<ContractChangeInfo>) result).getResultData() != null && "1".equals(((Result<ContractChangeInfo>) result).getResultData().getIsNeedSign())) {
                        ContractChangeActivity.start(PersonalFragment.this, 100, ((Result<ContractChangeInfo>) result).getResultData().getDynamicUrl(), "3", null);
                    } else {
                        loadApplyCreditInfo();
                    }
                } else {
                    AppUtils.handleResultError((Result<ContractChangeInfo>) result, getActivity());
                }
            }
        });
    }

    private void showCallChannelDialog() {
        // Needs center data; an empty manager phone shows a toast and no dialog.
        if (myCenter == null) {
            return;
        }
        String title = "渠道经理：" + myCenter.getFzeName();
        String button1String = getResources().getString(com.easemob.easeui.R.string.cancel);
        if (TextUtils.isEmpty(myCenter.getFzrmobile())) {
            ToastHelper.showToast("电话号码为空", getActivity().getApplicationContext());
            return;
        }
        // The padding characters around the number only position it inside the dialog text.
        String phone = "　　　　电话号码：" + myCenter.getFzrmobile() + "　　　　";
        AppDialog.showTwoButtonDialog(getActivity(), title, phone, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, "呼叫", button1String,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Reads the number from myCenter at tap time, so a reload between showing
                        // and tapping dials the newer number.
                        AppUtils.callPhone(getActivity(), myCenter.getFzrmobile());
                    }
                }, null, null);
    }

    private void openOnlineConsultant() {
        // The badge is hidden as soon as the consultant is opened, and the chat auto-login helper
        // takes over from there.
        if (badgeView != null) {
            badgeView.hide();
        }
        EasemobAutoLogin autoLogin = new EasemobAutoLogin(getActivity(), getActivity());
        autoLogin.autoLogin();
    }
}
