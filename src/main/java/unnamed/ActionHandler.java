/*
 * Routes actions chosen by the server to app screens and dialogs. handleAction picks a handler by
 * action type, and that handler reads a second "action" key from the UrlRouter's parameter map to
 * choose the concrete step. The steps are opening web pages, showing a call dialog for the channel
 * manager's phone number, and starting a customer-service login. onTabChanged stores a requested
 * sub-tab name for the auction list screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.easemob.easeui.R;
import com.aldalor.netauction.account.mycenter.activity.TicketsWebActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.auctionhall.MainActivity;

import java.util.Map;

public class ActionHandler {
    private Activity activity;
    private Context context;
    private UrlRouter params;

    /**
     * The same activity is stored twice: once as the Activity and once as the Context that the
     * web-page starters use.
     */
    public ActionHandler(Activity activity, UrlRouter params) {
        this.activity = activity;
        this.context = activity;
        this.params = params;
    }

    /**
     * 处理服务器指定的action
     *
     * @return true表示处理成功，反之则失败
     */
    public boolean handleAction(String action) {
        switch (action) {
            case "dialog":
                handleCallManagerAction();
                break;
            case "thirdParty":
                handleCustomServiceAction();
                break;
            case "fragmentTab":
                handleAuctionHallTab();
                break;
            case "h5Page":
                handleVipAction();
                break;
            default:
                return false;
        }
        return true;
    }

    private void handleCallManagerAction() {
        // A missing "action" key gives null, and the switch then throws NullPointerException. The
        // same holds in the three handlers below.
        String action = params.getParams().get("action");
        switch (action) {
            case "callManager":
                showCallManagerDialog();
                break;
        }
    }

    private void handleCustomServiceAction() {
        String action = params.getParams().get("action");
        switch (action) {
            case "customService":
                openCustomService();
                break;
        }
    }

    private void handleAuctionHallTab() {
        String action = params.getParams().get("action");
        switch (action) {
            case "auctionHallTab":
                break;
        }
    }

    private void handleVipAction(){
        String action = params.getParams().get("action");
        switch (action) {
            case "myCoupons":
                //我的卡券
                VipWebActivity.startWithWebTitle(getContext(), AppContext.getInstance().getUser().getCouponCenterUrl(), "\u6211\u7684\u5361\u5238", true);
                break;
            case "integralMall":
                //积分商城
                String url = AppUtils.appendParams(AppContext.getInstance().getUser().getIntegralStoreUrl(), params.getParams());
                // All router parameters are appended to the user's integral store URL first, then
                // isHeader is set to 2 on the result.
                url = AppUtils.setUrlParam(url,"isHeader","2");
                VipWebActivity.start(getContext(), url);
                break;
            case "getCouponCenter":
                //领券中心
                TicketsWebActivity.startWithTitle(getContext(),  AppContext.getInstance().getUser().getGetTicketCenterUrl() + "?isHeader=0", "\u9886\u5238\u4e2d\u5fc3", true);
                break;
        }
    }

    private void showCallManagerDialog() {
        final MyCenter myCenter = AppContext.getInstance().getMyCenter();
        // Without a cached MyCenter there is nothing to show, so no dialog and no toast appear.
        if (myCenter == null) {
            return;
        }
        String title = "\u6e20\u9053\u7ecf\u7406\uff1a" + myCenter.getFzeName();
        String content = "\u3000\u3000\u3000\u3000\u7535\u8bdd\u53f7\u7801\uff1a" + myCenter.getFzrmobile() + "\u3000\u3000\u3000\u3000";
        String maincolor = getActivity().getResources().getString(R.string.cancel);
        // Title and content are built first, but an empty phone number shows a toast instead of
        // the dialog.
        if (TextUtils.isEmpty(myCenter.getFzrmobile())) {
            ToastHelper.showToast("\u7535\u8bdd\u53f7\u7801\u4e3a\u7a7a");
            return;

        }
        // The second button's text is the cancel string resource; the two trailing nulls pass no
        // further listeners.
        AppDialog.showTwoButtonDialog(getActivity(), title, content,
                com.rennevel.aldalor.netauction.R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg,
                "\u547c\u53eb", maincolor,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // myCenter is final so the click listener can read the number when the
                        // user presses the call button.
                        AppUtils.callPhone((Context) getActivity(),
                                myCenter.getFzrmobile());
                    }
                }, null, null);
    }

    public void openCustomService() {
        EasemobAutoLogin easemobAutoLogin = new EasemobAutoLogin(getActivity(),getActivity());
        easemobAutoLogin.autoLogin();
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }


    public void onTabChanged(String fragmentTag, Map<String, String> params) {
        // 竞拍列表页面（普通）
        if (AppUtils.isSameTag(fragmentTag, MainActivity.TAG + 1)) {
            // 切换到指定子tab
            if (params != null && params.size() > 0 && !TextUtils.isEmpty(params.get("tabName"))) {
                String tabName = params.get("tabName");
                // The tab name is kept in a static field, so it outlives this handler.
                AuctionListFragment4.pendingTab = tabName;
            }
        }
    }
}
