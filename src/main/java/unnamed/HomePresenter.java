/*
 * Runs the home screen's checks after login: message badge, credit status, risk parameters,
 * agreement signing, location collection, contract reminders and login rewards. checkMessageBadge
 * is the entry point. Its personal-center callback calls loadCreditStatus, which chains the credit
 * info, risk parameter and agreement requests, each started from the previous one's success
 * branch, and also starts loadContractNotify. loadLoginReward follows a successful personal-center
 * load. onActivityResult re-runs the credit chain. Constructor values (isHomeTab, isRegister,
 * perfectReward) decide which dialogs appear.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.MemberLoginReward;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RiskBuyerParameter;
import com.aldalor.netauction.core.model.StatusInfo;
import com.aldalor.netauction.core.service.ScheduleService;
import com.aldalor.netauction.credit.model.ContractChangeInfo;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.home.HomeFragment;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.aldalor.netauction.zhichedai.activity.ProtocolSignTipsActivity;
import com.aldalor.netauction.zhichedai.data.ContractNotifyData;
import com.aldalor.netauction.zhichedai.data.ContractNotifyItem;

import java.util.List;

public class HomePresenter extends BaseUserContext {

    /**
     * Log tag for the credit status debug line.
     */
    private static final String TAG = "bap";

    private ViewGroup container;

    private PersonalCenterManager userManager;
    private PushRouteHandler callback;
    /**
     * True when the screen follows registration. showRewardDialog clears it when perfectReward is
     * null or has neither points nor growp, which switches to the daily login reward.
     */
    private boolean isRegister;
    /**
     * Computed once in the constructor from whether the AuctionHallFragment tab is shown. It
     * chooses between the badge icon and the message screen, and it gates saving credit limits for
     * next time.
     */
    private boolean isHomeTab;
    private StatusInfo.PerfectByTypeReward perfectReward;
    /**
     * Copied from callback.isSpecialRoute(). When true, checkMessageBadge skips all of its
     * requests.
     */
    private boolean isRegistered;

    private BalanceChargeChecker heartbeat;

    /**
     * Shows the credit limit and license dialogs that the risk and agreement checks ask for.
     */
    private CreditLoanManager creditView;

    public HomePresenter(Context context, Activity activity, ViewGroup container, PushRouteHandler callback, boolean isRegister, StatusInfo.PerfectByTypeReward perfectReward) {
        super(context, activity);
        this.container = container;
        this.callback = callback;
        this.isRegister = isRegister;
        this.perfectReward = perfectReward;

        heartbeat = new BalanceChargeChecker(context, activity);

        PersonalCenterManager.clearInstance();
        userManager = PersonalCenterManager.getInstance(activity);

        creditView = new CreditLoanManager(context, activity);

        isHomeTab = AppUtils.isTabShown(activity, AuctionHallFragment.class.getSimpleName());

        isRegistered = callback.isSpecialRoute();
    }

    /**
     * Returns at once unless AppContext reports refreshing and the route is not special. The
     * personal-center load and the ewPopState check are then started independently.
     */
    public void checkMessageBadge() {
        if (!AppContext.getInstance().isRefreshing() || isRegistered) {
            return;
        }

        userManager.loadPersonalCenter(new RequestCallback<Result<MyCenter>>() {
            @Override
            public void onResult(Result<MyCenter> result) {
                if (result.getResultCode() == 0) {
                    boolean hasNewMaxMsg = userManager.hasNewMaxMsg();
                    if (hasNewMaxMsg) {
                        // On the home tab, credit status is loaded and tab 3 (我的) switches to its red
                        // icon (the holiday variant during the promotion). On other tabs, the
                        // message screen opens instead.
                        if (isHomeTab) {
                            loadCreditStatus();
                            if (CarAuctionHelper.isInPromotionPeriod()) {
                                ((MainActivity)activity).setTabIcon(3, R.drawable.selector_framework_tab4_red_new_year);
                            } else {
                                ((MainActivity)activity).setTabIcon(3, R.drawable.selector_framework_tab4_red);
                            }
                        } else {
                            // This branch skips loadCreditStatus. The credit chain runs later,
                            // when the message screen returns through onActivityResult, which
                            // ignores the request code 1001.
                            MessageActivity.startForResult(activity, 1001);
                        }
                    } else {
                        loadCreditStatus();
                    }
                    // The reward request follows every successful personal-center load, whichever
                    // badge branch ran above.
                    loadLoginReward();
                } else {
                    AppUtils.handleResult(result, activity, false);
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode, String responseString) {
                super.onError(throwable, statusCode, responseString);

                // A failed personal-center request still starts the credit chain.
                loadCreditStatus();
            }
        });

        BuyerApi.getInstance().ewPopState(this.getClass().getName(),new RequestCallback<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.getResultCode() == 0){
                    // The result data is compared as a string, and only the exact value "ON" shows
                    // the tip. Clicking the tip opens the propaganda page under
                    // ApiUrls.businessHost.
                    if(TextUtils.equals("ON",result.getResultData().toString())){
                        AppUtils.showClickTip(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                JSBridgeActivity.startWithTransaction(getActivity(), ApiUrls.businessHost + "/propaganda", "", false,null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns before any request, including the contract reminder, unless AppContext reports
     * refreshing. It then starts credit pre-info, then risk buyer parameters, then the agreement
     * check with code "3", each only inside the previous result's code-0 branch.
     * loadContractNotify is started separately at the end, so reminders load even if the chain
     * stops early.
     */
    private void loadCreditStatus() {
        if (!AppContext.getInstance().isRefreshing()) {
            return;
        }

        BuyerApi.getInstance().creditPreInfo(this.getClass().getName(),AppUtils.getUser(context).getUserId(),new RequestCallback<Result<CreditPreInfo>>() {
            @Override
            public void onResult(Result<CreditPreInfo> result) {
                if (result.getResultCode() == 0) {
                    CreditPreInfo creditStatus = result.getResultData();
                    if (creditStatus == null) {
                        return;
                    }

                    // The credit info is stored in AppContext before the home-tab check, so it is
                    // saved on every tab.
                    AppContext.getInstance().setCreditPreInfo(creditStatus);

                    Logger.debug(TAG, "type=" + creditStatus.getType() + ", isOpenWindow=" + creditStatus.getIsOpenWindow());
                    // Limits are saved for next time only on the home tab. Type "6" saves the
                    // accredit limit, type "2" with isOpenWindow "0" saves the credit limit, and
                    // any other combination saves nothing.
                    if (isHomeTab) {
                        if ("6".equals(creditStatus.getType())) {
                            CreditPreInfo.setPreCreditLimitNextTime(context, creditStatus.getAccreditLimit());
                        } else if ("2".equals(creditStatus.getType()) && "0".equals(creditStatus.getIsOpenWindow())) {
                            CreditPreInfo.setCreditLimitNextTime(context, creditStatus.getCreditLimit());
                        }
                    }

                    BuyerApi.getInstance().getRiskBuyerParameter(this.getClass().getSimpleName(), AppContext.getInstance().getUserId(), new RequestCallback<Result<RiskBuyerParameter>>() {
                        @Override
                        public void onResult(final Result<RiskBuyerParameter> riskParameterResult) {

                            if (riskParameterResult.getResultCode() == 0) {
                                // The emergency flag is stored through setInitialized.
                                // creditView.showCreditLimitDialog then runs on every successful
                                // risk result, before the agreement check answers.
                                AppContext.getInstance().setInitialized(riskParameterResult.getResultData().isJudgeEmergency());

                                creditView.showCreditLimitDialog();
                                BuyerApi.getInstance().isSignAgreement(this.getClass().getSimpleName(), "3", new RequestCallback<Result<ContractChangeInfo>>() {
                                    @Override
                                    public void onResult(Result<ContractChangeInfo> result) {


                                        if (result.getResultCode() == 0) {
                                            // Signing path: the dynamic URL becomes the product
                                            // code. A judgeNewOrOld value of "new" gets the credit
                                            // limit dialog, and any other value gets the license
                                            // dialog with that URL.
                                            if (result.getResultData() == null || "1".equals(result.getResultData().getIsNeedSign())) {
                                                //需要重新签订协议
                                                creditView.setProductCode(result.getResultData().getDynamicUrl());

                                                if ("new".equals(riskParameterResult.getResultData().getJudgeNewOrOld())) {
                                                    creditView.showCreditLimitDialog();
                                                } else {
                                                    creditView.showLicenseDialog(result.getResultData().getDynamicUrl());
                                                }
                                            } else {
                                                // Location collection is considered only when
                                                // isJudgeStatus is false. With no earlier GPS time
                                                // it runs now. Otherwise it waits until the whole
                                                // days since that time reach GPSGBI: a GPS time 7.5
                                                // days ago gives 7, which triggers for a GPSGBI of
                                                // "7" or less.
                                                if (!riskParameterResult.getResultData().isJudgeStatus()) {
                                                    if (TextUtils.isEmpty(riskParameterResult.getResultData().getRiskBuyerGPSTime())) {
                                                        // Without fine location permission, a dialog asks
                                                        // for it and its button requests it with code 0.
                                                        // With permission, ScheduleService is started with
                                                        // ACTION 0.
                                                        if (PermissionChecker2.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                            AppDialog.showTextDialog(activity, false, "温馨提示", "请允许开启定位访问权限，便于为您推荐车辆", "确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    StatService2.logViewClick(v);
                                                                    PermissionChecker2.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                                                }
                                                            });
                                                        } else {
                                                            Intent intent = new Intent(activity, ScheduleService.class);
                                                            intent.putExtra("ACTION",0);
                                                            activity.startService(intent);
                                                        }
                                                    } else {
                                                        int days = daysBetween(AppUtils.parseTime(riskParameterResult.getResultData().getRiskBuyerGPSTime()), System.currentTimeMillis());
                                                        // An empty GPSGBI never triggers collection in this
                                                        // branch.
                                                        if (!TextUtils.isEmpty(riskParameterResult.getResultData().getGPSGBI()) && days >= Integer.parseInt(riskParameterResult.getResultData().getGPSGBI())) {
                                                            if (PermissionChecker2.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                                AppDialog.showTextDialog(activity, false, "温馨提示", "请允许开启定位访问权限，便于为您推荐车辆", "确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        StatService2.logViewClick(v);
                                                                        PermissionChecker2.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                                                    }
                                                                });
                                                            } else {
                                                                Intent intent = new Intent(activity, ScheduleService.class);
                                                                intent.putExtra("ACTION",0);
                                                                activity.startService(intent);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // A non-zero code from the credit pre-info request goes to
                    // AppUtils.handleResult without the later requests.
                    AppUtils.handleResult(result, context, false);
                }
            }
        });

        loadContractNotify();
    }

    /**
     * Shows the daily reward only while MainActivity's current fragment is a HomeFragment. The
     * activity is cast to MainActivity, so this presenter must be hosted by one.
     */
    private void loadLoginReward() {
        BuyerApi.getInstance().memberLoginReward(activity.getClass().getSimpleName(),new RequestCallback<Result<MemberLoginReward>>() {

            @Override
            public void onResult(Result<MemberLoginReward> result) {
                if (result.getResultCode() == 0 && result != null) {
                    MemberLoginReward reward = result.getResultData();
                    if (reward == null) {
                        return;
                    }

                    //仅在当前页面为HomeFragment时显示奖励弹框
                    if (((MainActivity) activity).getCurrentFragment() instanceof HomeFragment) {
                        showRewardDialog(reward);
                    }

                }
            }
        });
    }

    /**
     * 两个时间相差的天数
     *
     * @param time1 起始时间（毫秒）
     * @param time2 结束时间（毫秒）
     * @return 相差天数
     */
    private int daysBetween(long time1, long time2) {
        long diff;
        // 86,400,000 fits in an int. diff is a long, so the division below is done in long before
        // the cast.
        int nd = 1000 * 24 * 60 * 60; //一天的毫秒数
        //获得两个时间的毫秒时间差异
        diff = time2 - time1;
        // Integer division truncates toward zero: 129,600,000 ms (1.5 days) gives 1, and
        // -43,200,000 ms (-0.5 days) gives 0.
        int day = (int) (diff / nd);//计算差多少天

        return day;
    }

    private void loadContractNotify() {
        BuyerApi.getInstance().contractAppNotify(this.getClass().getSimpleName(), new RequestCallback<Result<ContractNotifyData>>() {
            @Override
            public void onResult(Result<ContractNotifyData> result) {
                if (result.getResultCode() == 0) {
                    if (result.getResultData() == null || result.getResultData().getNotify() == null) {
                        return;
                    }
                    List<ContractNotifyItem> notify = result.getResultData().getNotify();
                    // Only the first notify item is used. Its car type fills the dialog, and its
                    // apply id and platform type are captured for the confirm button.
                    if (notify != null && notify.size() > 0) {
                        String carInfo = notify.get(0).getCarType();
                        final String applyId = notify.get(0).getCreditApplyId();
                        final String platFormType = notify.get(0).getPlatformType();
                        AddPriceDialogs.showLoanContractDialog(context, "贷款合同签署提醒", carInfo, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                dismissContractNotify();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                // Both buttons tell the server the reminder is closed. Platform
                                // type "1" then opens the contract web page, "2" opens
                                // ProtocolSignTipsActivity, and any other value only dismisses.
                                dismissContractNotify();
                                if (platFormType.equals("1")) {
                                    openContractSign(applyId);
                                } else if (platFormType.equals("2")) {
                                    ProtocolSignTipsActivity.start(activity, applyId);
                                }
                            }
                        });
                    }
                } else {
                    AppUtils.handleResult(result, context, false);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable throwable, int statusCode, String responseString) {
                // Network errors of the reminder request are reported through ErrorHandler.
                ErrorHandler.showError(throwable, statusCode, responseString);
            }
        });
    }

    /**
     * Picks the registration reward (perfectReward) or the daily reward. It returns without a
     * dialog when the chosen points and growp are both zero or below.
     */
    private void showRewardDialog(MemberLoginReward reward) {
        if (isRegister && (perfectReward == null || (perfectReward.getPoints() <= 0 && perfectReward.getGrowp() <= 0))) {
            isRegister = false;
        }

        if (!isRegister && reward == null) {
            return;
        }

        // Read once, so the button text and the click action below use the same value.
        final boolean isNotCompletedUserInfo = CarAuctionHelper.isUserInfoIncomplete();

        int points = isRegister ? perfectReward.getPoints() : reward.getPoints();
        int growp = isRegister ? perfectReward.getGrowp() : reward.getGrowp();
        if (points <= 0 && growp <= 0) {
            return;
        }

        String title = isRegister ? "注册成功！" : "每日登录奖励";
        String pointsDesc = points > 0 ? "积分+" + points : "";
        String growthDesc = growp > 0 ? "成长值+" + growp : "";
        // Registration lists growth first and the daily reward lists points first. The two-space
        // separator appears only when the first part is non-empty: daily points 5 and growp 3 give
        // "积分+5  成长值+3", while points 5 and growp 0 give "积分+5".
        String content = isRegister ? "奖励：" + growthDesc + (TextUtils.isEmpty(growthDesc) ? "" : "  ") + pointsDesc
                : pointsDesc + (TextUtils.isEmpty(pointsDesc) ? "" : "  ") + growthDesc;

        // Registration or a complete profile gets the first button text. An incomplete profile
        // gets the second.
        String btnTitle = isRegister || !isNotCompletedUserInfo ? "完善资料领取更多奖励" : "出价领取更多奖励";
        AppDialog.showTextDialog(getContext(), true, title, content, btnTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Registration opens RegisterCompleteActivity. Otherwise, only when hosted by
                // MainActivity, an incomplete profile selects tab 1 and a complete one opens
                // RegisterCompleteActivity.
                if (isRegister) {
                    RegisterCompleteActivity.start(activity);
                } else {
                    if (getActivity() instanceof MainActivity) {
                        if (isNotCompletedUserInfo) {
                            ((MainActivity) getActivity()).selectTab(1);
                        } else {
                            RegisterCompleteActivity.start(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Tells the server the contract reminder was closed. Only non-zero result codes and network
     * errors are surfaced.
     */
    private void dismissContractNotify() {
        BuyerApi.getInstance().closeContractAppNotify(this.getClass().getSimpleName(),new RequestCallback<Result>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(Result result) {
                if (result.getResultCode() != 0) {
                    AppUtils.handleResult(result, context, false);
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode, String responseString) {
                ErrorHandler.showError(throwable, statusCode, responseString);
            }
        });
    }

    /**
     * Ignores the request and result codes and re-runs the whole credit chain and contract
     * reminder after any returning activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadCreditStatus();
    }

    /**
     * Fetches the contract URL for the loan apply id, taken from the result data's toString, and
     * opens it in WebActivity. Other codes go to AppUtils.handleResult and errors to ErrorHandler.
     */
    private void openContractSign(String applyId) {
        BuyerApi.getInstance().getContractUrlByLoanApplyId(this.getClass().getSimpleName(),applyId, new RequestCallback<Result>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(Result result) {
                if (result.getResultCode() == 0) {
                    WebActivity.startWithTitle(context, result.getResultData().toString(), "签署合同");
                } else {
                    AppUtils.handleResult(result, context, false);
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode, String responseString) {
                ErrorHandler.showError(throwable, statusCode, responseString);
            }
        });
    }

}
