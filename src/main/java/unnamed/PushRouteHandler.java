/*
 * Reads a push or deep-link target from the hosting activity's intent and later opens the matching
 * screen. loadIntentData fills the fields either from the query of a VIEW URI or from intent
 * extras. route checks the account state; if it passes, the first matching branch opens its screen
 * and notifyType is cleared. Otherwise the user goes to login with the target packed by
 * buildLoginExtras, under keys that loadIntentData's extras branch reads back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.account.mycenter.activity.RecommendCarActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.auctionrecord.BiddenActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.account.mycenter.purchaseorder.activity.PurchaseOrderActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.bid.BidSuccessAnalysisActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.PushDesc;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.home.tools.activity.RedPacketForBiddingActivity;
import com.aldalor.netauction.message.notice.MessageActivity;

import java.net.URLDecoder;

public class PushRouteHandler extends BaseManager {

	// 推送的类型
	private String notifyType;

	// 用作登录后的自动跳解析
	private String buyerId;
	private Ids ids = new Ids();
	private String staticReport;
	private String dauId;
	private String path;
	private int auctionType;
	private String url;

	private transient MainActivity mainActivity;

	public PushRouteHandler(Context context, Activity activity) {
		super(context, activity);
		if (activity != null && activity.getIntent() != null) {
			// Expects the host to be a MainActivity; fields are filled only when the activity and
			// its intent are present.
			mainActivity = (MainActivity) activity;
			loadIntentData();
		}
	}

	public void loadIntentData() {
		Intent intent = activity.getIntent();
		if (intent != null)
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					notifyType = uri.getQueryParameter("action");
					url = uri.getQueryParameter("url");
					if (notifyType != null && notifyType.equals("carDetail")) {
						ids.setDetectionId(uri.getQueryParameter("detectionId"));
						ids.setAuctionCarId(uri
								.getQueryParameter("auctionCarId"));
						staticReport = uri.getQueryParameter("staticReport");
						dauId = uri.getQueryParameter("DAUID");
						path = uri.getQueryParameter("path");
						String typeStr = uri.getQueryParameter("auctionType");
						if (!TextUtils.isEmpty(typeStr)) {
							// When the type string is absent or empty, auctionType keeps its
							// default of 0.
							auctionType = Integer.valueOf(typeStr);
						}
					}
				}
			} else {
				// The key "notifyTpye" is spelled this way here and in buildLoginExtras, so both
				// must change together.
				notifyType = intent.getStringExtra("notifyTpye");
				buyerId = intent.getStringExtra("buyerId");
				// Replaces the default Ids object, so ids is null when the intent carries no "ids"
				// extra.
				ids = (Ids) intent.getSerializableExtra("ids");
				staticReport = intent.getStringExtra("staticReport");
				dauId = intent.getStringExtra("DAUID");
				String typeStr = intent.getStringExtra("auctionType");
				path = intent.getStringExtra("path");
				url = intent.getStringExtra("url");
				if (!TextUtils.isEmpty(typeStr)) {
					auctionType = Integer.valueOf(typeStr);
				}
			}
	}

	/**
	 * 是否跳转到订单详情、交易页面或车辆详情
	 */
	public boolean isSpecialRoute() {
		return isOrderDetailRoute() || isTransactionRoute()
				|| isCarDetailRoute();
	}

	/**
	 * 是否跳转到订单详情
	 */
	public boolean isOrderDetailRoute() {
		return PushDesc.isGotoOrderDetailPage(notifyType);
	}

	/**
	 * 是否跳转到交易页面
	 */
	public boolean isTransactionRoute() {
		return PushDesc.isGotoTransactionPage(notifyType);
	}

	/**
	 * 是否跳转到车辆详情页面
	 */
	public boolean isCarDetailRoute() {
		return "carDetail".equals(notifyType) || "105".equals(notifyType);
	}

	public void route(Intent intent) {
		// The intent is only null-checked; every route detail comes from the fields loaded
		// earlier.
		if (intent == null || (notifyType == null)) {
			return;
		}
		if (AccountManager.getInstance().isRefreshing()) {
			// Checks run in order and the first match wins, so a type accepted by two predicates
			// goes to the earlier screen.
			if (isBiddenRoute()) {
				// 竞价历史
				BiddenActivity.start(activity);
			} else if (isTransactionRoute()) {
				// 交易页面
				openTransOrder();
			} else if (isOrderDetailRoute()) {
				// 订单详情
				OrderDetailActivity.start(activity,
						187, this);
			} else if (isCarDetailRoute()) {
				// 车辆详情
				Car car = new Auction();
				car.setOrderId(ids.getOrderId());
				car.setCarId(ids.getCarId());
				car.setAuctionCarId(ids.getAuctionCarId());
				car.setDetectionId(ids.getDetectionId());
				// A report "r" becomes "r?os=android"; a null report stays null.
				car.setStaticReport(staticReport == null ? null : staticReport + "?os=android");
				car.setAuctionType(auctionType);
				int from = 0;
				// The "carDetail" type opens with from 2, while type "105" keeps from 0.
				if ("carDetail".equals(notifyType)) {
					from = 2;
				}
				car.setDAUID(dauId);
				openCarDetail(car, true, from);
			} else if (isAuctionHallRoute()) {
				// 拍卖大厅
				openAuctionHallTab();
			} else if (isSubscriptionRoute()) {
				// 订阅配置
				openMainActivity();
			} else if (isCommendCarRoute()) {
				// 竞价成功推荐车辆
				openRecommendCar();
			} else if (isMessageRoute()) {
				// 消息列表
				openMessage();
			} else if (isBidSuccessRoute()) {
				BidSuccessAnalysisActivity.start(activity);
			} else if ("300".equals(notifyType)) {
				RedPacketForBiddingActivity.start(activity);
			} else if (isMemberRoute()) {
				// 会员中心
				openMemberCenter();
			} else if (TextUtils.equals(notifyType, "purchase")) {
				//求购订单
				PurchaseOrderActivity.start(mainActivity);
			} else if (TextUtils.equals(notifyType, "maintenanceQuery")) {
				MaintenanceInquireActivity.start(mainActivity);
			} else if ("webpage".equals(notifyType)) { //h5页面
				// The url is decoded before parsing; an absent or "0" isHeader value opens a
				// titled page, any other value opens it full screen.
				url = URLDecoder.decode(url);
				Uri uri = Uri.parse(url);
				String isHeader = uri.getQueryParameter("isHeader");
				if (TextUtils.isEmpty(isHeader) || "0".equals(isHeader)) {
					WebActivity.startWithWebTitle(activity, url, "", true);
				} else {
					WebActivity.startFullScreen(activity, url, true);
				}
			}
			// Runs after every branch, even when none matched, so the same target is not routed
			// twice.
			clearAction();
		} else {
			redirectToLogin();
		}
	}

	/**
	 * 是否跳转到竞价历史
	 */
	public boolean isBiddenRoute() {
		return PushDesc.isGotoBiddenHistory(notifyType);
	}

	/**
	 * 打开交易订单
	 */
	private void openTransOrder() {
		MyTransOrderActivity.start(activity);
	}

	/**
	 * 车辆详情页面
	 */
	private void openCarDetail(Car car, boolean isFromPush, int from) {
		CarDetailActivityNew2.start(context, car, isFromPush, this, from, path);
	}

	/**
	 * 是否跳转到拍卖大厅
	 */
	public boolean isAuctionHallRoute() {
		return PushDesc.isGotoAuctionHall(notifyType);
	}

	/**
	 * 跳转拍卖大厅tab
	 */
	private void openAuctionHallTab() {
		// Switches to tab 1 after a 100 ms delay on a Handler of the calling thread's looper; type
		// "200" also passes from 2 and the DAUID.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainActivity != null) {
                    Bundle bundle = new Bundle();
                    if ("200".equals(notifyType)) {
                        bundle.putInt("from", 2);
                        bundle.putString("DAUID", dauId);
                    }
                    mainActivity.setCurrentTab(1, bundle);
                }
            }
        }, 100);
	}

	/**
	 * 是否跳转到订阅配置
	 */
	public boolean isSubscriptionRoute() {
		return PushDesc.isSubscription(notifyType);
	}

	/**
	 * 跳转订阅配置
	 */
	private void openMainActivity() {
		MainActivity.setTranslucentStatus(activity);
	}

	/**
	 * 是否跳转竞价成功推荐车辆
	 */
	private boolean isCommendCarRoute() {
		return PushDesc.isCommendCar(notifyType);
	}

	/**
	 * 竞价成功推荐车辆
	 */
	private void openRecommendCar() {
		RecommendCarActivity.start(context);
	}

	/**
	 * 站内消息
	 */
	private boolean isMessageRoute() {
		return PushDesc.isMessageNotice(notifyType);
	}

	/**
	 * 打开站内信
	 */
	private void openMessage() {
		MessageActivity.start(activity);
	}

	/**
	 * 竞价成功分析
	 */
	private boolean isBidSuccessRoute() {
		return "106".equals(notifyType);
	}

	/**
	 * 会员中心
	 */
	private boolean isMemberRoute() {
		User user = AccountManager.getInstance().getUser();
		// Type "400" counts only when a user is present and its member switch is "1"; otherwise no
		// branch opens a screen.
		return (TextUtils.equals(notifyType, "400") && user != null && TextUtils
				.equals(user.getMemberSwitch(), "1"));
	}

	/**
	 * 打开会员中心
	 */
	private void openMemberCenter() {
		User user = AccountManager.getInstance().getUser();
		if (user != null) {
			String url2 = user.getMemberCenterUrl();
			if (!TextUtils.isEmpty(url2)) {
				// replaceAll removes every space, so "a b c" becomes "abc"; a null or empty url is
				// passed on as it is.
				url2 = url2.replaceAll(" ", "");
			}
			VipWebActivity.startWithWebTitle(getContext(), url2, "", true);
		}
	}

	/**
	 * 清除跳转标示
	 */
	public void clearAction() {
		notifyType = null;
	}

	/**
	 * 重定向到登录
	 */
	private void redirectToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtras(buildLoginExtras());
		context.startActivity(intent);
		// Closes every other screen except login, after the login screen is started.
		AccountManager.getInstance().finishAllExcept(
				LoginActivity.class.getSimpleName());
	}

	public Bundle buildLoginExtras() {
		// Only the type, buyer id, ids and report are carried; DAUID, path, auction type and url
		// are not put in the Bundle.
		Bundle bundle = new Bundle();
		bundle.putString("notifyTpye", notifyType);
		bundle.putString("buyerId", buyerId);
		bundle.putSerializable("ids", ids);
		bundle.putSerializable("staticReport", staticReport);
		return bundle;
	}

	public Ids getIds() {
		return ids;
	}
}
