/*
 * Web page screen built on WebActivity that answers calls from the page's JavaScript with native
 * actions. handleJsCall sends each method name to a helper: opening pages, picking an address,
 * paying for a coupon pack, or starting credit and top-up flows. Results go back into the page
 * through callJavascript. The presenters are built in readIntentExtras, and the dialogs in
 * initViews before the parent's view setup runs. The activity also serves as the ResultCallback3
 * for the credit presenters; its onResult opens a follow-up full-screen page. Static starters put
 * the target URL in the intent under the key "URL", the simple name of java.net.URL, plus optional
 * title and display flags.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.account.register.MemberRegisterCompleteActivity;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.core.model.UseClip;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.othercarsource.Logisticsctivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressSelectDialog;
import unnamed.AppContext;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.BalanceChargeChecker;
import unnamed.CarAuctionHelper;
import unnamed.CreditFlowPresenter;
import unnamed.CreditLoanManager;
import unnamed.ResultCallback3;
import unnamed.DialogUtils;
import unnamed.InstallmentPresenter;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.SharePopupWindow;
import unnamed.ToastHelper;
import unnamed.UrlRouter;

/**
 * 超值界面
 */
public class VipWebActivity extends WebActivity implements ResultCallback3 {

    private static final String TAG = "VipWebActivity";

    public static void startWithTitle(Context context, String url, String title) {
        // A null context returns silently instead of building an intent.
        if (context == null) return;
        Intent intent = new Intent(context, VipWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    public static void startFullScreen(Context context, String url, boolean isFullScreen) {
        if (context == null) return;
        Intent intent = new Intent(context, VipWebActivity.class);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    public static void startWithWebTitle(Context context, String url, String title, boolean useWebTitle) {
        if (context == null) return;
        Intent intent = new Intent(context, VipWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("useWebTitle", useWebTitle);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    /**
     * Chooses the display mode from the URL's own isHeader query parameter. "?isHeader=0", or no
     * parameter, opens with an empty title taken from the web page. Any other value, such as
     * "?isHeader=1", opens full screen. An empty URL starts nothing.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String isHeader = uri.getQueryParameter("isHeader");
        if (TextUtils.isEmpty(isHeader) || "0".equals(isHeader)) {
            startWithWebTitle(context, url, "", true);
        } else {
            startFullScreen(context, url, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The credit and top-up presenters are created in readIntentExtras; loadContractPage uses them
     * when the page asks for a loan or top-up action.
     */
    protected CreditLoanManager loanPresenter;
    protected BalanceChargeChecker topUpPresenter;
    protected CreditFlowPresenter carLoanPresenter;

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        loanPresenter = new CreditLoanManager(getContext(), getActivity());
        topUpPresenter = new BalanceChargeChecker(getContext(), getActivity());
        // Takes loanPresenter and this activity as its ResultCallback3, whose onResult is defined
        // below.
        carLoanPresenter = new CreditFlowPresenter(getContext(), loanPresenter, this);
    }

    protected LoadingDialog progressDialog;
    protected AddressSelectDialog addressSelector;

    @Override
    public void initViews() {
        // Both dialogs are created before super.initViews runs. notifyActivityFinished skips
        // attaching its listener while addressSelector is still null.
        progressDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
        addressSelector = new AddressSelectDialog(getContext());
        super.initViews();
    }

    @Override
    public String handleJsCall(final String method, final String param) {
        // Each handled case breaks out of the switch and then still calls super.handleJsCall with
        // the same arguments. Only openUrl, given an empty param or empty url, returns null
        // without reaching the parent.
        switch (method) {
            case "goToNewVipPage":
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Opens another instance with request code 1000, which onActivityResult
                        // uses to decide whether to reload this page.
                        startForResult(getActivity(), 1000, param, "", true);
                    }
                });
                break;
            case "fnSend":
                loadContractPage(param);
                break;
            case "selectAddress":
                runOnUiThread(new Runnable() {
                    public void run() {
                        addressSelector.show();
                    }
                });
                break;
            case "initHeaderParam":
                runOnUiThread(new Runnable() {
                    public void run() {
                        callJavascript("initHeaderParam", CarAuctionHelper.buildDeviceParamsJson(AppContext.getInstance().getUser()));
                    }
                });
                break;
            case "useClip":
                Gson gson = new Gson();
                try {
                    // Malformed JSON is caught and printed, so the page's call simply has no
                    // effect.
                    UseClip clip = gson.fromJson(param, UseClip.class);
                    useClip(clip);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "payForCoupons":
                try {
                    payForCoupons(new JSONObject(param));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "openUrl":
                if (TextUtils.isEmpty(param)) {
                    return null;
                }
                // param must be a JSON object with a "url" string. A value starting with "http"
                // opens a new instance of this screen through start(). Any other value is handed
                // to UrlRouter.
                Map map = new Gson().fromJson(param, Map.class);
                String url = (String) map.get("url");
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                if (url.startsWith("http")) {
                    start(this, url);
                } else {
                    UrlRouter.getInstance().navigate(this, url);
                }
                break;
        }

        return super.handleJsCall(method, param);
    }

    private void payForCoupons(JSONObject jsonObject) {
        // Missing keys fall back to the org.json opt defaults: NaN for the doubles, 0 for
        // payFundType, and "" for the strings.
        double couponTotalPrice = jsonObject.optDouble("couponTotalPrice");
        double couponPrice = jsonObject.optDouble("couponPrice");
        String couponName = jsonObject.optString("couponName");
        String couponNumber = jsonObject.optString("couponNumber");
        int payFundType = jsonObject.optInt("payFundType");
        String couponRuleId = jsonObject.optString("couponRuleId");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_success");
        intentFilter.addAction("pay_fail");
        intentFilter.addAction("pay_processing");
        // The receiver is registered before the payment screen starts and removes itself on the
        // first broadcast of any of the three actions, so it handles one payment outcome. Only
        // pay_success acts: it closes this screen and routes to the coupon list.
        LocalBroadcastHelper.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastHelper.getInstance(VipWebActivity.this).unregisterReceiver(this);
                String action = intent.getAction();
                JSONObject jsonObject = new JSONObject();
                if (action.equals("pay_success")) {
                    VipWebActivity.this.finish();
                    UrlRouter.getInstance().navigate(VipWebActivity.this, "aldalor://native?iPage=common&aPage=h5Page&action=myCoupons");
                } else if (action.equals("pay_fail")) {
                }
            }
        }, intentFilter);
        PayOrderRequest payOrderRequest = new PayOrderRequest<>();
        payOrderRequest.couponRuleId = couponRuleId;
        // The numeric fields are stored as strings by concatenation; couponPrice 99.0 becomes
        // "99.0", and payFundType 2 becomes "2".
        payOrderRequest.payFundType = payFundType + "";
        payOrderRequest.couponNumber = couponNumber;
        payOrderRequest.couponPrice = couponPrice + "";
        payOrderRequest.couponTotalPrice = couponTotalPrice + "";
        String name = "超值卡券包数量 " + couponNumber;
        PayMethodActivity.startTransactionPay(webView.getContext(), couponTotalPrice, "支付超值卡券包", couponName, payFundType, name, payOrderRequest);
    }

    public static void startForResult(Activity context, int requestCode, String url, String title, boolean showFullScreen) {
        Intent intent = new Intent(context, VipWebActivity.class);
        intent.putExtra("title", title);
        // The showFullScreen argument is stored under the "useWebTitle" key, not "isFullScreen".
        intent.putExtra("useWebTitle", showFullScreen);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivityForResult(intent, requestCode);
    }

    private void loadContractPage(String actionName) {
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        Class cls = null;
        Intent intent = new Intent();
        // Cases that set cls launch that activity after the switch, using the same intent and any
        // extras put on it. auctionPage, the loan names and topUp act directly and leave cls null,
        // so nothing else is launched.
        switch (actionName) {
            case "getWeiBaoPage":
                cls = MaintenanceInquireActivity.class;
                break;
            case "uploadLicenceOper":
                // Both getter calls re-read the user from AppContext. The value is checked for
                // null before comparing it to 1, so a missing flag goes to the toast branch.
                if (AppContext.getInstance().getUser().getHasBusinessLicensePhoto() != null && AppContext.getInstance().getUser().getHasBusinessLicensePhoto() == 1) {
                    cls = MemberRegisterCompleteActivity.class;
                } else {
                    ToastHelper.showToast("您已上传过营业执照");
                }
                break;
            case "logistic":
            case "useZhiCheWuLiuPage":
                cls = Logisticsctivity.class;
                // The logistics page gets its URL extra from the shared AuctionConstants.lastError
                // value.
                intent.putExtra(URL.class.getSimpleName(), AuctionConstants.lastError);
                break;
            case "auctionPage":
                MainActivity.startWithPage(getActivity(), 1);
                break;
            case "carLoan":
            case "openZhiCheDaiPage":
            case "ZhiCheDaiRepaymentPage":
            case "useZhiCheDaiPage":
                // A credit type of "5" stops the loan flow with a toast; any other type asks the
                // presenter for a contract change.
                if (TextUtils.equals(DialogUtils.getCreditType(), "5")) {
                    ToastHelper.showToast("请联系您的渠道经理进行资料认证");
                    return;
                }
                carLoanPresenter.requestContractChange();
                break;
            case "completeInfo":
                if (!CarAuctionHelper.isUserInfoIncomplete()) {
                    cls = RegisterCompleteActivity.class;
                } else {
                    ToastHelper.showToast("您已经完善过资料");
                }
                break;
            case "useZhiCheYanBaoPage":
                cls = JSBridgeActivity.class;
                intent.putExtra(URL.class.getSimpleName(), ApiUrls.businessHost + "/index?pageType=3");
                intent.putExtra("isIou", false);
                break;
            case "topUp":
                // Passes this screen's loading dialog and 0 to the balance check.
                topUpPresenter.checkBalance(progressDialog, 0);
                break;
        }
        if (cls != null) {
            intent.setClass(getContext(), cls);
            startActivity(intent);
        }
    }

    private void useClip(UseClip clip) {
        if (clip == null) {
            return;
        }
        // Types "1", "6" and "7" open the order list, "5" starts an installment flow with this
        // activity as its callback, and "3" opens logistics. Any other type does nothing.
        switch (clip.getType()) {
            case "1":
            case "6":
            case "7":
                MyTransOrderActivity.start(getActivity());
                break;
            case "5":
                InstallmentPresenter presenter = new InstallmentPresenter(getActivity(), this);
                presenter.start();
                break;
            case "3":
                Logisticsctivity.start(getActivity(), AuctionConstants.lastError);
                break;
        }
    }


    @Override
    public void shareWithData(View view, final ShareData shareData) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (shareData != null) {
                    // Maps 0, 1 and 2 to the QQ, WeChat and WeChat Moments ids. The view is given
                    // that id before the popup's onClick runs, which lets the popup tell the
                    // channels apart. A null or other value keeps the view's current id.
                    Integer witchPath = shareData.getWitchPath();
                    if (witchPath != null) {
                        switch (witchPath) {
                            case 0:
                                view.setId(R.id.text_shareQQ);
                                break;
                            case 1:
                                view.setId(R.id.text_shareWX);
                                break;
                            case 2:
                                view.setId(R.id.text_shareWXMoment);
                                break;
                        }
                    }
                    SharePopupWindow shareWindow = new SharePopupWindow(getContext(), shareData);
                    shareWindow.onClick(view);
                }
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Only reloads after a page opened with request code 1000 returns, and only while this
            // screen's title is "会员中心".
            if (webView != null && TextUtils.equals(getTitleText(), "会员中心")) {
                webView.reload();
            }
        }
    }

    @Override
    protected void setOnRefreshListener() {
        super.setOnRefreshListener();
        // Runs after the parent's refresh setup so the address listener is attached whenever this
        // hook is called.
        notifyActivityFinished();
    }

    private void notifyActivityFinished() {
        if (addressSelector != null) {
            addressSelector.setSelectListener(new AddressSelectorView.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(final AddressSelectorView selectorView, final List<AddressSelectorView.AddressItem> selectedList, int provinceIndex) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (selectedList != null && selectedList.size() > 0) {
                        for (int i = 0; i < selectedList.size(); i++) {
                            stringBuilder.append(selectedList.get(i).getCityName()).append(" ");
                        }
                        // Only the last item picked is sent to the page, and only when it is a
                        // city; a province-only pick just closes the dialog. The page's
                        // selectAddress function receives {"cityName": ..., "cityId": ...} with
                        // the id as a string.
                        AddressSelectorView.AddressItem selected = selectedList.get(selectedList.size() - 1);
                        if (selected instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                            LogisticsCity.ProvinceListBean.CityListBean cityListBean = (LogisticsCity.ProvinceListBean.CityListBean) selected;
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("cityName", cityListBean.getCityName());
                            hashMap.put("cityId", cityListBean.getId() + "");
                            callJavascript("selectAddress", new Gson().toJson(hashMap));
                        }
                    }
                    addressSelector.dismiss();
                }
            });
        }
    }

    @Override
    public void onResult(String type, String jsonResult) {
        // status stays "" when type is empty. Otherwise it is read from the status query parameter
        // of type parsed as a URI.
        String status = "";
        if (!TextUtils.isEmpty(type)) {
            Uri uri = Uri.parse(type);
            status = uri.getQueryParameter("status");
        }
        String tmp = AuctionConstants.lastTag;
        tmp = AppUtils.addQueryParam(tmp, "status", status);
        CreditPreInfo creditPreInfo = AppContext.getInstance().getCreditPreInfo();
        String applyStatus = "0";
        if (creditPreInfo != null) {
            // Maps the stored credit type to applyStatus: "1"→"1", "2" and "6"→"4", "3"→"3",
            // "4"→"2". Any other type, or no stored info, keeps "0". For example, status "2" and
            // type "4" add status=2 and applyStatus=2 to the base URL in AuctionConstants.lastTag.
            switch (creditPreInfo.getType()) {
                case "1":
                    applyStatus = "1";
                    break;
                case "2":
                case "6":
                    applyStatus = "4";
                    break;
                case "3":
                    applyStatus = "3";
                    break;
                case "4":
                    applyStatus = "2";
                    break;
            }
        }
        tmp = AppUtils.addQueryParam(tmp, "applyStatus", applyStatus);
        String id = AppUtils.getCurrentUser(getContext()).getUserId();
        tmp = AppUtils.addQueryParam(tmp, "buyerId", id);
        // Opens the built URL full screen in the parent WebActivity, not in another
        // VipWebActivity.
        WebActivity.startFullScreen(getActivity(), tmp, true);
    }
}
