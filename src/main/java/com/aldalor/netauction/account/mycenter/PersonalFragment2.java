/*
 * Builds the personal center screen, which shows account figures, loan and VIP rows, a message
 * icon, recommended cars and a module list read from bundled JSON. The center data flows from
 * PersonalCenterManager through loadMyCenter into showMyCenter, which stores it in the myCenter
 * field and in AppContext. Credit pre-info flows from loadCreditInfo into AppContext, then on to
 * the supplement or real-name prompts and to loadLoanSum, which ends in updateLoanState. initData
 * must run before initViews, since initViews reads currentUser and userCenterManager. Tapping the
 * loan row checks the contract; a contract change started with request code 100 returns OK through
 * onActivityResult into checkCreditAndApply.
 */
package com.aldalor.netauction.account.mycenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.account.mycenter.ModuleEntrance.adapter.PersonalModuleListAdapter;
import com.aldalor.netauction.account.mycenter.activity.AccountInformationActivity;
import com.aldalor.netauction.account.mycenter.activity.CarFundsActivity;
import com.aldalor.netauction.account.mycenter.activity.MyBalanceActivity;
import com.aldalor.netauction.account.mycenter.activity.MyReturnGoldActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.integral.MyIntegralActivity;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.ModuleEntrance;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.model.ZhiFenQi;
import com.aldalor.netauction.core.widget.PullZoomCoordinatorLayout;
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

import java.util.List;

import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BaseFragment2;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.CreditLoanManager;
import unnamed.DensityUtils;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.PreferenceKeys;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TrackingKeys;

/**
 * Personal center fragment.
 */
public class PersonalFragment2 extends BaseFragment2 implements View.OnClickListener {

    /**
     * Passed to the module list adapter as its source in initModuleList.
     */
    public static final String TAG = PersonalFragment2.class.getSimpleName();

    @BindView(R.id.ll_personal_top)
    public ViewGroup llPersonalTop;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_loan)
    RelativeLayout rlLoan;
    @BindView(R.id.text_loan_state)
    TextView textLoanState;



    @BindView(R.id.rl_integral)
    RelativeLayout rlIntegral;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    /**
     * Holds the ButterKnife binding created in onViewInflated.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_member_icon)
    public ImageView ivMemberIcon;

    @BindView(R.id.tv_member_center)
    public TextView tvMemberCenter;

    @BindView(R.id.tv_member_level)
    public TextView tvMemberLevel;


    @BindView(R.id.rl_member)
    public RelativeLayout rlMember;

    @BindView(R.id.perseronal_zhifenqi)
    ImageView perseronalZhifenqi;

    @BindView(R.id.rl_baozhengjin)
    RelativeLayout rlBaozhengjin;
    @BindView(R.id.tv_baozhengjin)
    TextView tvBaozhengjin;

    @BindView(R.id.rl_zhijin)
    RelativeLayout rlZhijin;

    @BindView(R.id.tv_zhijin)
    TextView tvZhijin;

    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.rl_return_gold)
    RelativeLayout rlReturnGold;

    @BindView(R.id.tv_return_gold)
    TextView tvReturnGold;

    @BindView(R.id.rl_uncollected)
    RelativeLayout rlUncollected;

    @BindView(R.id.text_uncollected)
    TextView textUncollected;

    @BindView(R.id.ll_bottom_actions)
    LinearLayout ll_bottom_actions;

    @BindView(R.id.rl_super_vip)
    RelativeLayout rlSuperVip;

    @BindView(R.id.tv_vip_action)
    TextView tvVipAction;

    /**
     * iv_message and fl_container resolve through the com.rennevel.aldalor R class, and onClick
     * and the child fragment transaction use the same ids.
     */
    @BindView(com.rennevel.aldalor.R.id.iv_message)
    ImageButton ivMessage;

    @BindView(R.id.view_divider)
    View viewDivider;

    @BindView(R.id.iv_top_settings)
    ImageButton ivTopSettings;

    @BindView(R.id.rl_account_detail)
    RelativeLayout rlAccountDetail;

    @BindView(R.id.pullZoomCoordinatorLayout)
    public PullZoomCoordinatorLayout pullZoomCoordinatorLayout;

    @BindView(R.id.iv_headLogo)
    ImageView ivHeadLogo;

    @BindView(com.rennevel.aldalor.R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.rv_module_list)
    RecyclerView rvModuleList;

    /**
     * Login user read in initData; initViews and its posted runnable read its phone, so it must be
     * set first.
     */
    private User currentUser;
    /**
     * Last center passed to showMyCenter. It is null until the first load succeeds, and the click
     * handlers and info-state checks treat null as not loaded.
     */
    private MyCenter myCenter;
    /**
     * Set in initData; reloadCenterAndCredit does nothing while this is still null.
     */
    private PersonalCenterManager userCenterManager;
    private CreditLoanManager creditPresenter;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives view recreation.
     */
    private BroadcastReceiver payReceiver;

    /**
     * onActivityResult must use this.requestCode because its parameter has the same name; an OK
     * result with this code redraws the loan status label.
     */
    private final int requestCode = 1545;

    /**
     * Created in initViews and shown and dismissed by the request callbacks in
     * checkCreditAndApply, requestContractChange and openZhiFenQi.
     */
    private LoadingDialog progressDialog;

    /**
     * The fragment takes no arguments, so the Bundle stays empty.
     */
    public static PersonalFragment2 newInstance() {
        PersonalFragment2 fragment = new PersonalFragment2();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 100 is the code requestContractChange gives
        // ContractChangeActivity, so a finished contract change goes straight on to the credit
        // check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // From contract change to credit open.
                checkCreditAndApply();
            } else if (requestCode == this.requestCode) {
                creditPresenter.showCreditStatus(textLoanState);
                // When showCreditStatus writes the "申请开通" label, the framed background is applied;
                // updateLoanState repeats this same step.
                if (TextUtils.equals(textLoanState.getText().toString().trim(), "申请开通")) {
                    textLoanState.setBackgroundResource(R.drawable.personal_loan_state_frame);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // layoutRes and fragmentTag are base-class fields; the layout id is assigned before the
        // base onCreate runs.
        layoutRes = R.layout.fragment_personal2;
        super.onCreate(savedInstanceState);
        registerPayReceiver();
        fragmentTag = TrackingKeys.PageNames.MY_PAGE ;
    }

    /**
     * Update my center when receive pay success broadcast.
     */
    private void registerPayReceiver() {
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("pay_success".equals(action)) {
                    // The manager's cached center is cleared before reloading, so a later
                    // initViews falls back to a network load instead of showing pre-payment
                    // values.
                    userCenterManager.setMyCenter(null);
                    loadMyCenter();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_success");
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(payReceiver, intentFilter);
    }

    private void loadMyCenter() {
        // onStart shows no progress dialog for this load. Result code 0 is success; any other code
        // goes to the shared result-error handler.
        userCenterManager.loadPersonalCenter(new RequestCallback<Result<MyCenter>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(@NonNull Result<MyCenter> result) {
                if (result.getResultCode() == 0) {
                    showMyCenter(result.getResultData());
                } else {
                    AppUtils.handleResultError(result, getActivity());
                }
            }

            @Override
            public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {
                ErrorHandler.showError(error, code, message);
            }
        });
    }

    private void showMyCenter(MyCenter myCenter) {
        // Storing the center in AppContext as well makes it visible outside this fragment.
        this.myCenter = myCenter;
        AppContext.getInstance().setMyCenter(myCenter);
        // A null points value shows "0". The bond is always formatted, even when it is zero.
        tvIntegral.setText(myCenter.getPoints() == null ? "0" : AppUtils.formatAmount(myCenter.getPoints()));
        tvBaozhengjin.setText(AppUtils.formatAmount((myCenter.getBond())));

        // Each row is shown only for a positive amount, so an integral of 0 hides the row and a
        // buyer gold of 0 or less hides the return-gold row.
        if (myCenter.getIntegral() > 0) {
            tvZhijin.setText(AppUtils.formatAmount(myCenter.getIntegral()));
            rlZhijin.setVisibility(View.VISIBLE);
        } else {
            rlZhijin.setVisibility(View.GONE);
        }

        if (myCenter.getBuyerGold() <= 0) {
            rlReturnGold.setVisibility(View.GONE);
        } else {
            rlReturnGold.setVisibility(View.VISIBLE);
            tvReturnGold.setText(AppUtils.formatAmount(myCenter.getBuyerGold()));
        }


        // The uncollected row is always hidden here, even though initViews gives it a click
        // listener.
        rlUncollected.setVisibility(View.GONE);

        // Only a switch value of exactly 1 shows the icon; every other value hides it.
        if (myCenter.getZhiFenQiSwitch() == 1) {
            perseronalZhifenqi.setVisibility(View.VISIBLE);
        } else {
            perseronalZhifenqi.setVisibility(View.GONE);
        }

        updateMessageIcon(userCenterManager.hasNewMaxMsg());
        // An open-right-money value of 1 offers to view benefits, and any other value offers an
        // upgrade.
        tvVipAction.setText(myCenter.getIsOpenRightMoney() == 1 ? "查看权益" : "立即升级");
    }

    private void updateMessageIcon(boolean isNew) {
        // The "我的" tab (3) is updated only when hosted by MainActivity. The promotion period
        // chooses between the themed and the plain drawables, for both the new and the no-new states.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // setMessageIcon is reached only inside this MainActivity branch, so under any other
            // host the message button keeps the state it has in the layout.
            MainActivity activity = (MainActivity) getActivity();
            if (isNew) {
                setMessageIcon(R.drawable.personal_message);
                if (CarAuctionHelper.isInPromotionPeriod()) {
                    activity.setTabIcon(3, R.drawable.selector_framework_tab4_red_new_year);
                } else {
                    activity.setTabIcon(3, R.drawable.selector_framework_tab4_red);
                }
            } else {
                setMessageIcon(R.drawable.personal_message_none);
                if (CarAuctionHelper.isInPromotionPeriod()) {
                    activity.setTabIcon(3, R.drawable.selector_framework_tab4_new_year);
                } else {
                    activity.setTabIcon(3, R.drawable.selector_framework_tab4);
                }
            }
        }
    }

    private void setMessageIcon(int messageIcon) {
        // A resource id of 0 clears and hides the button; the callers in updateMessageIcon always
        // pass non-zero drawables.
        if (messageIcon != 0) {
            ivMessage.setImageResource(messageIcon);
            ivMessage.setVisibility(View.VISIBLE);
        } else {
            ivMessage.setImageResource(0);
            ivMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Check credit status before open credit.
     */
    private void checkCreditAndApply() {
        // Depends on the pre-info that loadCreditInfo caches in AppContext, and returns without
        // feedback if none has been loaded yet.
        final CreditPreInfo creditPreInfo = AppContext.getInstance().getCreditPreInfo();
        if (creditPreInfo == null) {
            return;
        }
        // An eligible user gets the preliminary application data fetched first. Otherwise the
        // presenter is handed null and decides what to show.
        final boolean isEligible = creditPresenter.canApplyCredit(creditPreInfo);
        if (isEligible) {
            BuyerApi
                .getInstance()
                .getPreliminary(getActivity().getClass().getName(), new RequestCallback<Result<ApplyCreditInfo>>() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ApplyCreditInfo> result) {
                        // The reject reasons from the pre-info are copied onto the application
                        // data. handleCreditApply runs only when checkResultError returns false,
                        // and it receives null if the response carried no data.
                        progressDialog.dismiss();
                        ApplyCreditInfo applyCreditInfo = null;
                        if (result.getResultData() != null) {
                            applyCreditInfo = result.getResultData();
                            applyCreditInfo.setRejectReasons(creditPreInfo.getRejectReasons());
                        }

                        if (!AppUtils.checkResultError(result, getActivity(), false)) {
                            creditPresenter.handleCreditApply(applyCreditInfo, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {
                        progressDialog.dismiss();
                        ErrorHandler.showError(error, code, message);
                    }
                });
        } else {
            creditPresenter.handleCreditApply(null, false);
        }
    }

    /**
     * Public so the host can redraw the header; the promotion period picks the themed background.
     */
    public void updateTopBackground() {
        if (CarAuctionHelper.isInPromotionPeriod()) {
            llPersonalTop.setBackgroundResource(R.drawable.bg_home_new_year_button);
        } else {
            llPersonalTop.setBackgroundResource(R.drawable.personal_top_bg);
        }
    }

    private void initModuleList() {
        // With no JSON (empty or null), the method returns and the recycler keeps no adapter.
        String profileJson = AppUtils.readJsonFile("profile_table.json");
        if (TextUtils.isEmpty(profileJson)) {
            return;
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<ModuleEntrance> element type for Gson at
        // runtime.
        List<ModuleEntrance> moduleEntranceList = gson.fromJson(profileJson, new TypeToken<List<ModuleEntrance>>() {
        }.getType());

        // The adapter and layout manager are attached only when the parsed list is non-empty.
        if (AppUtils.isNotEmpty(moduleEntranceList)) {
            PersonalModuleListAdapter moduleListAdapter = new PersonalModuleListAdapter(getActivity(), moduleEntranceList);
            moduleListAdapter.setSource(TAG);
            rvModuleList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvModuleList.setAdapter(moduleListAdapter);
        }
    }

    @Override
    public void onViewInflated(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        currentUser = AppUtils.getLoginUser(getActivity());
        userCenterManager = PersonalCenterManager.getInstance(getActivity());

        // A flag keyed by this class's simple name is cleared whenever it is present.
        if (AppUtils.hasFlag(getActivity(), PersonalFragment2.class.getSimpleName())) {
            AppUtils.clearFlag(getActivity(), PersonalFragment2.class.getSimpleName());
        }

        creditPresenter = new CreditLoanManager(getActivity(), getActivity());

    }

    @Override
    public void initViews(View view) {

        // Created before any listener or load below, because their callbacks may show or dismiss
        // it.
        progressDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);

        tvPhone.setText(currentUser.getPhone());
        // Listeners sit on the label parents, so a tap anywhere on a row reaches onClick, which
        // switches on the row ids rather than on the label ids.
        perseronalZhifenqi.setOnClickListener(this);
        ((View) tvBaozhengjin.getParent()).setOnClickListener(this);
        ((View) tvZhijin.getParent()).setOnClickListener(this);
        ((View) tvReturnGold.getParent()).setOnClickListener(this);
        ((View) textLoanState.getParent()).setOnClickListener(this);
        view.findViewById(R.id.rl_account_detail).setOnClickListener(this);
        view.findViewById(R.id.rl_uncollected).setOnClickListener(this);
        view.findViewById(com.rennevel.aldalor.R.id.iv_message).setOnClickListener(this);
        view.findViewById(R.id.iv_top_settings).setOnClickListener(this);
        rlIntegral.setOnClickListener(this);
        // A cached center is shown at once. onResume still calls reloadCenterAndCredit, which reloads it
        // from the network.
        if (userCenterManager.getMyCenter() != null) {
            showMyCenter(userCenterManager.getMyCenter());
        } else {
            loadMyCenter();
        }
        // Uses whatever pre-info AppContext already holds; loadLoanSum calls this again after a
        // fresh credit load.
        updateLoanState();
        RecommendCarFragment recommendCarFragment = RecommendCarFragment.newInstance("", "personalCenter");
        // commitAllowingStateLoss does not throw if the host state has already been saved. Each
        // initViews run adds another RecommendCarFragment to the container.
        getChildFragmentManager().beginTransaction().add(com.rennevel.aldalor.R.id.fl_container, recommendCarFragment).commitAllowingStateLoss();
        userCenterManager.updateMemberEntry(AppContext.getInstance().getUser());
        updateTopBackground();
        initModuleList();

        // Posted so the bottom actions have been laid out. A height of 0 leaves the title alone.
        // For example, a height of 300px at density 3 gives 300 − 222 = 78px as the expanded-title
        // bottom margin.
        ll_bottom_actions.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isActivityFinishing(getActivity())) {
                    return;
                }
                if (ll_bottom_actions.getHeight() > 0) {
                    collapsingToolbarLayout.setExpandedTitleMarginBottom(ll_bottom_actions.getHeight() - DensityUtils.dp2px(getActivity(), 74f));
                    collapsingToolbarLayout.setTitle(currentUser.getPhone());
                }
            }
        });
    }

    @Override
    public void initListeners() {
        rlSuperVip.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads both the center and the credit data, including the first one after
        // initViews.
        reloadCenterAndCredit();
        // Paired with onPageEnd in onPause for page-duration tracking.
        AppUtils.onPageStart(TrackingKeys.PageNames.MY_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(TrackingKeys.PageNames.MY_PAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering keeps a second onDestroy from unregistering twice.
        if (payReceiver != null && getActivity() != null) {
            LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @Override
    public void refreshData() {
        reloadCenterAndCredit();
    }

    private void reloadCenterAndCredit() {
        // The null check covers calls that arrive before initData has created the manager.
        if (userCenterManager != null) {
            loadMyCenter();
            // The two requests run independently; neither waits for the other's result.
            loadCreditInfo();
        }
    }

    private void loadCreditInfo() {
        BuyerApi
            .getInstance()
            .creditPreInfo(getActivity().getClass().getName(), AppUtils.getLoginUser(getActivity()).getUserId(),
                new RequestCallback<Result<CreditPreInfo>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(@NonNull Result<CreditPreInfo> result) {
                        // On success the pre-info is cached first, because both the prompt check
                        // and the loan-sum chain read it from AppContext. Failures are ignored
                        // without feedback.
                        if (result.getResultCode() == 0) {
                            AppContext.getInstance().setCreditPreInfo(result.getResultData());
                            checkSupplementInfo();
                            loadLoanSum();
                        } else {
                            AppUtils.checkResultError(result, getActivity(), false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {

                    }
                });
    }

    /**
     * Check if need open supplement info dialog or real name dialog
     */
    private void checkSupplementInfo() {
        // Type is checked for null here, so the equals calls below cannot fail on it.
        if (getActivity() == null || AppContext.getInstance().getCreditPreInfo() == null || AppContext.getInstance()
            .getCreditPreInfo().getType() == null) return;

        // The "credit" preferences remember whether the supplement dialog was shown.
        // requestCreditStatus clears them, which allows the dialog to appear again later.
        SharedPreferences sp = getActivity().getSharedPreferences("credit", Context.MODE_PRIVATE);
        String type = AppContext.getInstance().getCreditPreInfo().getType();
        // Types "2" and "6" can only get the supplement dialog, and only when isSupplementaryInfo
        // is 1. Every other type goes to the once-a-day real-name reminder check.
        if (type.equals("2") || type.equals("6")) {
            if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1) {
                boolean isAlreadyOpen = sp.getBoolean("isAlreadyOpen", false);
                if (!isAlreadyOpen) {
                    showSupplementDialog();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isAlreadyOpen", true);
                    // commit writes synchronously, so the flag is stored before the next check
                    // reads it.
                    editor.commit();
                }
            }
        } else {
            if (shouldShowRealNameDialog()) {
                showRealNameDialog();
            }
        }
    }

    private void loadLoanSum() {
        BuyerApi
            .getInstance()
            .queryProductFundInfo(getClass().getName(), new RequestCallback<Result<LoanSumData>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(@NonNull Result<LoanSumData> result) {
                    // A success code with null data returns without touching the loan row. A
                    // non-zero code still falls through to updateLoanState, and a failure does
                    // nothing.
                    if (result.getResultCode() == 0) {
                        if (result.getResultData() == null) {
                            return;
                        } else {
                            // The total available balance is stored through setCachedVersion.
                            AppContext.getInstance().setCachedVersion(result.getResultData().getTotalAvailbleBalance());
                        }
                    }

                    updateLoanState();
                }

                @Override
                public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {

                }
            });
    }

    private void showSupplementDialog() {
        // Only the confirm button has an action: it logs the click and then requests the credit
        // status. Cancel just closes the dialog.
        AppDialog.showTwoButtonDialogWithSpannable(
            getContext(),
            "提示",
            "您的基础资料缺失，影响置车贷的支用，请及时完善资料。",
            null,
            R.drawable.selector_btn_blue_bg,
            com.rennevel.aldalor.R.drawable.button_gray_bg,
            "去完善",
            "取消",
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    requestCreditStatus();
                }
            },
            null,
            null
        );
    }

    /**
     * Returns true only when the info is completed or pending and at least 86,400,000 ms have
     * passed since the last reminder. The new time is saved as soon as it returns true, so a
     * reminder at 09:00 blocks another until 09:00 the next day; at 08:59 the gap is 86,340,000 ms
     * and the result is false.
     */
    private boolean shouldShowRealNameDialog() {
        if (getActivity() == null) return false;

        long timeLast = AppUtils.getLastRemindTime(getActivity());
        long timeNow = System.currentTimeMillis();
        boolean result = false;
        if (hasCompletedInfoOrPending() && (timeNow - timeLast) >= 24 * 60 * 60 * 1000) {
            result = true;
            AppUtils.saveLastRemindTime(getActivity(), timeNow);
        }

        return result;
    }

    private void showRealNameDialog() {
        String title = getResources().getString(R.string.kindly_reminder);
        String confirmStr = "立即实名认证";
        String messageStr = "您尚未进行实名认证，" + "认证后即可参拍。";

        // Info state 2 (completed) switches the wording from real-name verification to completing
        // details. Both buttons lead to RegisterCompleteActivity.
        if (isInfoCompleted()) {
            confirmStr = "立即完善信息";
            messageStr = "为了给您提供更好更完善的服务，比如开通置车贷等金融贷款服务，需要完善以下信息。";
        }

        AppDialog.showTwoButtonDialogWithSpannable(getContext(),
            title,
            messageStr,
            null,
            R.drawable.selector_btn_blue_bg,
            com.rennevel.aldalor.R.drawable.button_gray_bg,
            confirmStr,
            "稍后再说",
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    openRegisterComplete();
                }
            },
            null,
            null);
    }

    private void updateLoanState() {
        // The loan row appears only when the presenter reports credit info available.
        if (creditPresenter.isCreditInfoAvailable()) {
            creditPresenter.showCreditStatus(textLoanState);
            if (TextUtils.equals(textLoanState.getText().toString().trim(), "申请开通")) {
                textLoanState.setBackgroundResource(R.drawable.personal_loan_state_frame);
            }
            rlLoan.setVisibility(View.VISIBLE);
        } else {
            rlLoan.setVisibility(View.GONE);
        }

        CreditPreInfo creditPreInfo = AppContext.getInstance().getCreditPreInfo();
        // The super VIP row is hidden when no pre-info is cached or when its type is "5".
        if (null == creditPreInfo || "5".equals(creditPreInfo.getType())) {
            rlSuperVip.setVisibility(View.GONE);
        } else {
            rlSuperVip.setVisibility(View.VISIBLE);
        }
    }

    private void requestCreditStatus() {
        BuyerApi
            .getInstance()
            .getCreditBranchStatus(getActivity().getClass().getName(), new RequestCallback<Result<Result<CreditStatusDO>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {
                    ErrorHandler.showError(error, code, message);
                }

                @Override
                public void onSuccess(@NonNull Result<Result<CreditStatusDO>> result) {
                    if (result.getResultCode() == 0) {
                        // The response nests one Result inside another; a null at any level shows
                        // a retry toast.
                        if (result.getResultData() == null || result.getResultData().getResultData() == null || result.getResultData().getResultData().getCreditStatusDO() == null) {
                            ToastHelper.showToast("获取数据失败，请重试", getActivity());
                        } else {
                            CreditStatusData creditStatusData = result.getResultData().getResultData().getCreditStatusDO();
                            // A validation status of 1 opens the credit application with the
                            // status data; any other value starts ID card authentication.
                            if (creditStatusData.getValidationStatus() == 1) {
                                ApplyCreditActivity.start(getActivity(), true, creditStatusData);
                            } else {
                                IDCardAuthActivity.start(getActivity(), true, null);
                            }
                            SharedPreferences sp = getActivity().getSharedPreferences("credit", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Clearing the whole "credit" file resets isAlreadyOpen along with any
                            // other key stored in it.
                            editor.clear();
                            editor.commit();
                        }
                    } else {
                        AppUtils.handleResultError(result, getActivity());
                    }
                }
            });
    }


    private boolean hasCompletedInfoOrPending() {
        // Info state 2 means completed and 1 means pending. With no center loaded, both checks
        // return false.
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

    @Override
    public void onClick(View v) {
        // Every click is logged before the switch, including ids that fall to the default case.
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case com.rennevel.aldalor.R.id.iv_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                // The icon switches to its no-new state right away, before the manager is asked
                // again on the next center load.
                updateMessageIcon(false);
                AppUtils.trackEvent(PreferenceKeys.Event.MESSAGE_CLICK);
                break;
            case R.id.iv_top_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                AppUtils.trackEvent(PreferenceKeys.Event.SETTINGS_CLICK);
                break;
            case R.id.perseronal_zhifenqi:
                openZhiFenQi();
                break;
            case R.id.rl_account_detail:
                Intent intent = new Intent(getActivity(), AccountInformationActivity.class);
                if (myCenter != null) {
                    // The extra keyed "myCenter" carries the ZhiFenQi URL, not the center object.
                    // Both extras are omitted until a center has loaded.
                    intent.putExtra("myCenter", myCenter.getZhiFenQiUrl());
                    intent.putExtra("isSignZhiFenQi", myCenter.getIsSignZhiFenQi());
                }
                startActivity(intent);
                AppUtils.trackEvent(PreferenceKeys.Event.ACCOUNT_DETAIL_CLICK);
                break;
            case R.id.rl_baozhengjin:
                // Pending info (state 1) sends the user to complete registration; otherwise the
                // balance screen opens.
                if (myCenter != null && myCenter.getInfoHasCompleted() == 1) {
                    openRegisterComplete();
                } else {
                    openMyBalance();
                }
                AppUtils.trackEvent(PreferenceKeys.Event.DEPOSIT_CLICK);
                break;
            case R.id.rl_integral:
                VipWebActivity.startWithTitle(getContext(), AppContext.getInstance().getUser().getMemberPointsDetailUrl(), "积分明细");
                AppUtils.trackEvent(PreferenceKeys.Event.POINTS_DETAIL_CLICK);
                break;
            case R.id.rl_loan:
                requestContractChange();
                AppUtils.trackEvent(PreferenceKeys.Event.LOAN_CLICK);
                break;
            case R.id.rl_return_gold:
                openMyReturnGold();
                break;
            case R.id.rl_super_vip:
                if (myCenter != null) {
                    // Nothing happens, and no event is tracked, without a loaded center and a
                    // non-empty rights URL.
                    if (!TextUtils.isEmpty(myCenter.getRightMoneyURL())) {
                        VipWebActivity.start(getContext(), myCenter.getRightMoneyURL());
                        AppUtils.trackEvent(PreferenceKeys.Event.SUPER_VIP_CLICK);
                    }
                }
                break;
            case R.id.rl_uncollected:
                CarFundsActivity.start(getActivity());
                break;
            case R.id.rl_zhijin:
                startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                break;
            default:
                break;
        }
    }

    private void requestContractChange() {
        // The agreement is queried with type "3", the same type passed to ContractChangeActivity
        // below.
        BuyerApi.getInstance().isSignAgreement(getActivity().getClass().getName(), "3", new RequestCallback<Result<ContractChangeInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {
                super.onFailure(error, code, message);
                progressDialog.dismiss();
                ErrorHandler.showError(error, code, message);
            }

            @Override
            public void onSuccess(@NonNull Result<ContractChangeInfo> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // Null data or any isNeedSign value other than "1" skips signing. Starting the
                    // change page from this fragment with request 100 routes its result back to
                    // onActivityResult here.
                    if (result.getResultData() == null || !"1".equals(result.getResultData().getIsNeedSign())) {
                        // Not need change contract, just go to apply credit.
                        checkCreditAndApply();
                    } else {
                        // Need to change contract, go contract change page.
                        ContractChangeActivity.start(PersonalFragment2.this, 100,
                                result.getResultData().getDynamicUrl(), "3", null);
                    }
                } else {
                    AppUtils.handleResultError(result, getActivity());
                }
            }
        });
    }

    /**
     * Open MyBalance activity.
     */
    private void openMyBalance() {
        // The balance screen needs the user type from a loaded center, so a null center only shows
        // a refresh toast.
        if (myCenter == null) {
            ToastHelper.showToast("请刷新个人中心页面", getActivity());
            return;
        }
        MyBalanceActivity.start(getActivity(), myCenter.getUserType());
    }

    private void openMyReturnGold() {
        if (myCenter == null) {
            ToastHelper.showToast("请刷新个人中心页面", getActivity());
            return;
        }
        // The amount passed is the buyer gold from the last center shown.
        MyReturnGoldActivity.start(getActivity(), myCenter.getBuyerGold());
    }


    private void openZhiFenQi() {
        BuyerApi
            .getInstance()
            .signZhifenqiContractUrl(getTag(), AppContext.getInstance().getUserId(), new RequestCallback<Result<ZhiFenQi>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }

                @Override
                public void onSuccess(@NonNull Result<ZhiFenQi> result) {
                    progressDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        // A successful response with no data or an empty URL opens nothing.
                        String url = result.getResultData() == null ? null : result.getResultData().getAddressUrl();
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.startWithTitle(getActivity(), url, "置分期");
                        }
                    } else {
                        AppUtils.handleResultError(result, getActivity());
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable error, int code, @NonNull String message) {
                    super.onFailure(error, code, message);
                    progressDialog.dismiss();
                    ErrorHandler.showError(error, code, message);
                }
            });
    }


}
