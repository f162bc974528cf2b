/*
 * Lists the maintenance query coupons available to one buyer type and links to the user's coupon
 * centre. start wraps the bundle from buildBundle under the "bundle" extra. onCreate reads the
 * buyer type from it and requests page 1. The request callback then fills the coupons list that
 * the lazily created adapter shows. Only page 1 ever adds coupons, and each successful load
 * advances currentPage by one.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CouponListAdapter;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 购买维保查询券
 * <p>
 * 页面逻辑：请求优惠券数据，列表展示优惠券
 */
public class BuyMaintenanceQueryTicketsActivity extends BaseListActivity {
    /**
     * Used as the request tag when querying coupons.
     */
    public static final String TAG = BuyMaintenanceQueryTicketsActivity.class.getSimpleName();
    private CouponListAdapter couponAdapter;
    /**
     * Passed to the adapter when it is created; loadPage changes it in place and then notifies
     * that adapter.
     */
    private List<DiscountCouponModel.CouponsBean> coupons = new ArrayList<>();
    /**
     * Stays 0 if the intent or bundle is missing, and 0 is then sent as the query value.
     */
    private int buyerType;


    /**
     * 启动入口
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, BuyMaintenanceQueryTicketsActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 构造参数bundle
     */
    public static Bundle buildBundle(int buyerType) {
        final Bundle bundle = new Bundle();
        // The key matches the one readBuyerType reads back.
        bundle.putInt("buyerType", buyerType);
        return bundle;
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        //初始化标题
        setTitleBar("购买维保查询券", 0, "我的卡券", 0);
        actionText.setTextColor(Color.parseColor("#666666"));

        //读取买家类型
        readBuyerType();

        //初始化数据
        loadPage(1, 10, false);

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        emptyText = "对不起，当前没有卡券";
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The click is logged before opening the current user's coupon centre URL in a web page
        // titled "我的卡券".
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);

                //点击右上角跳转到卡券列表
                VipWebActivity.startWithWebTitle(getContext(), AppContext.getInstance().getUser().getCouponCenterUrl(), "我的卡券", true);
            }
        }, null);
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Created once and reused, so the call in loadPage notifies the same adapter that holds
        // the coupons list.
        if (couponAdapter == null) {
            couponAdapter = new CouponListAdapter(getActivity(), coupons);
        }
        return couponAdapter;
    }

    /**
     * 处理卡券数据
     */
    @Override
    public void loadPage(final int page, int pageSize, final boolean isRefresh) {
        this.currentPage = page;
        // The buyer type is sent as a decimal string, so 2 becomes "2"; page and pageSize are not
        // part of the request.
        BuyerApi.getInstance().queryBuyerTypeInfo(TAG, buyerType + "", new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check, so the API must deliver a Result wrapping a
                // ListData of coupons.
                handleResult((Result<ListData<DiscountCouponModel.CouponsBean>>) result);
            }

            @Override
            public void onFinish() {
                onLoadSuccess(isRefresh);
            }

            @Override
            public void onError(Throwable t, int errorType, String error) {
                onLoadError(isRefresh, t, errorType, error);
            }

            public void handleResult(Result<ListData<DiscountCouponModel.CouponsBean>> result) {
                // Called before any check, so the loading state ends even when the result has no
                // data.
                onLoadFinished(isRefresh);
                if (result.getResultData() == null) {
                    return;
                }
                List<DiscountCouponModel.CouponsBean> list = result.getResultData().getList();
                // A null list is treated as empty so the listing still updates. The query is not
                // paged, so later pages are empty as well and paging ends.
                if (list == null || page > 1) {
                    list = new ArrayList<DiscountCouponModel.CouponsBean>(0);
                }
                // A result code of 0 means success; any other code goes to onResultReceived and
                // leaves the shown coupons unchanged.
                if (result.getResultCode() == 0) {
                    onListLoaded(list);
                    // Page 1 replaces the shown coupons, while later pages add nothing.
                    if (page == 1) {
                        coupons.clear();
                    }
                    coupons.addAll(list);
                    createListAdapter().notifyDataSetChanged();
                    // After a successful first load this moves currentPage from 1 to 2.
                    currentPage++;
                } else {
                    onResultReceived(result, page);
                }
            }
        });
    }

    /**
     * 获取购买者类型
     */
    private void readBuyerType() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                buyerType = bundle.getInt("buyerType");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
