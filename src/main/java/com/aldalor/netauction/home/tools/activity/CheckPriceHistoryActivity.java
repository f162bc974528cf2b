/*
 * Shows a paged list of the user's past price queries and reopens a chosen one in
 * CheckPriceResultActivity. initRecyclerView creates the helpers and the header, then loads page 1
 * through loadPage. That callback fills the beans list the adapter displays and advances
 * currentPage. Two result codes show a dialog instead of data. One leads to
 * RegisterCompleteActivity; the other runs a balance check through rechargeHelper and
 * accountManager, so those must exist before any load completes. Tapping an item rebuilds that
 * query's city, brand, series, model, age, mileage and result as intent extras.
 */
package com.aldalor.netauction.home.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.CheckPriceHistory;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.home.tools.adapter.CheckPriceHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BalanceChargeChecker;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 查询历史
 */
public class CheckPriceHistoryActivity extends BaseListActivity {
    /**
     * Backing data for the adapter built in createListAdapter. It is cleared when page 1 arrives
     * and appended to for later pages.
     */
    private List<CheckPriceHistory.ListBean> beans = new ArrayList<>();
    /**
     * Added to the adapter as a header only after a first page that has at least one entry.
     */
    private View headerView;
    /**
     * Not used directly here; it is handed to rechargeHelper.checkBalance from the top-up dialog.
     */
    private LoadingDialog accountManager;
    private BalanceChargeChecker rechargeHelper;


    public static void start(Context context) {
        Intent intent = new Intent(context, CheckPriceHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing calls bracket super.onCreate and setContentView, so the measured span covers
        // both.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("查询历史", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // These are created before loadPage runs, because the load callback's dialog listener uses
        // rechargeHelper and accountManager.
        rechargeHelper = new BalanceChargeChecker(getContext(), this);
        accountManager = LoadingDialog.create(this);
        // Inflated with getRefreshView() as the parent for layout params, but not attached
        // (false), because it is inserted later through addHeaderView.
        headerView= LayoutInflater.from(this).inflate(R.layout.item_checkprice_hitory_header,getRefreshView(),false);
        // The initial load asks for page 1 with 10 rows, and false marks it as a fresh load rather
        // than a load-more.
        loadPage(1, 10, false);
    }


    @Override
    public void initExtraViews() {
        super.initExtraViews();
        String btnText = "点击查历史价！";
        // The highlighted part of the empty text is the prompt that leads to backToPriceResult
        // through the text listener set in initListeners.
        emptyText = "暂无符合条件的查询历史，" + AppUtils.colorText(btnText, "#0097E0");
        // Turns off the page indicator for this list.
        showPageIndicator = false;
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // Only the middle listener is set; it opens FilterCarActivity.
        setActionButtonListeners(null, this::openFilterCar, null);
        if (emptyView instanceof EmptyView) {
            EmptyView guidanceView = (EmptyView) emptyView;
            guidanceView.setImageResource(R.drawable.empty_ic);
            // Tapping the highlighted text in the empty view runs backToPriceResult.
            guidanceView.setTextListener(s -> {
                backToPriceResult(s);
            });
        }

        // Shows the guide overlay once, on the first layout pass
        progressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener flag. The listener is never removed, so without the flag a later layout
            // pass could show the guide again. If isFirstShow returns false, the flag stays true
            // and the check repeats on each layout pass.
            boolean firstLayout = true;

            @Override
            public void onGlobalLayout() {
                String fragmentKey = CheckPriceHistoryActivity.class.getSimpleName();
                if (firstLayout && AppUtils.isFirstShow(getContext(), fragmentKey)) {
                    firstLayout = false;
                    AppUtils.showGuide(getContext(), R.drawable.bg_guide_04, fragmentKey, (ViewGroup) getWindow().getDecorView());
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CheckPriceHistory.ListBean>() {
            @Override
            public void onItemClick(View view, int pos, CheckPriceHistory.ListBean bean) {
                Intent intent = new Intent(CheckPriceHistoryActivity.this, CheckPriceResultActivity.class);
                intent.putExtra("city", bean.getCityName());
                intent.putExtra("cityId", bean.getCityId());
                // Brand, series and model objects are rebuilt from the flat history fields so they
                // can be passed as extras.
                Brand brand = new Brand();
                brand.setId(bean.getBrandId());
                brand.setName(bean.getBrandName());
                intent.putExtra("brand", brand);
                NewCarModel carSeries = new NewCarModel(bean.getSeriesName());
                carSeries.setModelId(bean.getSeriesId());
                intent.putExtra("carSeries", carSeries);
                CarModel model = new CarModel();
                model.setName(bean.getModelName());
                // An empty or null model id leaves the model's id unset, and only the name is
                // passed.
                if (!TextUtils.isEmpty(bean.getModelId())){
                    model.setId(Integer.valueOf(bean.getModelId()));
                }
                intent.putExtra("model", model);

                String carAge = bean.getCarAge();
                // Adds the year suffix only when it is missing. For example, "3" becomes "3年",
                // "3年" is left as is, and an empty value stays empty.
                if(!TextUtils.isEmpty(carAge) && !carAge.contains("年")){
                    carAge = carAge+"年";
                }

                String miles = bean.getMiles();
                // Same rule for mileage: "5" becomes "5万公里", while a value already containing the
                // unit is kept unchanged.
                if(!TextUtils.isEmpty(miles) && !miles.contains("万公里")){
                    miles = miles+"万公里";
                }

                intent.putExtra("carAge", carAge);
                intent.putExtra("miles", miles);
                intent.putExtra("dj", bean.getDj());
                intent.putExtra("auctionPriceResult", bean.getEvaluateResult());
                intent.putExtra("from",1);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, int pos, CheckPriceHistory.ListBean item) {
                return false;
            }
        });
    }

    private void openFilterCar(View v) {
        Intent intent = new Intent(getContext(), FilterCarActivity.class);
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    private void backToPriceResult(View v) {
        // Asks AppUtils to finish CheckPriceResultActivity, then closes this screen.
        AppUtils.finishActivity(CheckPriceResultActivity.class);
        finish();
    }


    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Reuses an existing adapter, so repeated calls do not replace the one already bound to
        // the list.
        return adapter != null ? adapter : new CheckPriceHistoryAdapter(this, beans);
    }


    @Override
    public void loadPage(final int page, int pageSize, final boolean loadMore) {
        // currentPage is set to the requested page here and advanced after a successful result.
        // For example, loadPage(1, …) leaves it at 2 once data arrives.
        currentPage = page;

        // The request passes this class's name, a null second argument, then the page and page
        // size.
        BuyerApi.getInstance().auctionEvaluateHistory(
                getClass().getName(),
                null,
                page,
                pageSize,
                new RequestCallback() {
                    @Override
                    public void onComplete() {
                        onLoadSuccess(loadMore);
                    }

                    @Override
                    public void onError(Throwable tr, int errorCode, String cause) {
                        onLoadError(loadMore, tr, errorCode, cause);
                    }

                    public void handleResult(Result<CheckPriceHistory> result) {
                        // The finished state is reported first, for every result code, before any
                        // branch below runs.
                        onLoadFinished(loadMore);

                        if (result.getResultCode() == 0) {
                            CheckPriceHistory resultData = result.getResultData();

                            // A null payload returns early: beans, the header and currentPage stay
                            // as they were.
                            if (resultData == null)
                                return;
                            List<CheckPriceHistory.ListBean> list;
                            list = resultData.getList();
                            // A missing list is treated as empty, so onListLoaded and the merge
                            // below still run.
                            if (list == null)
                                list = new ArrayList<>();
                            onListLoaded(list);
                            // Page 1 replaces the old rows; any later page appends to them.
                            if (page == 1) {
                                beans.clear();
                            }
                            beans.addAll(list);

                            // The header is added only when the first page is non-empty, so an
                            // empty history shows no header.
                            if (page == 1 && beans.size() > 0) {
                                adapter.addHeaderView(headerView);
                            }

                            adapter.notifyDataChanged();
                            // Incremented only on the success path, so an error or dialog code
                            // leaves currentPage at the requested page.
                            currentPage++;
                        } else if (result.getResultCode() == 100001) {
                            //未完善账号信息
                            AppDialog.showRightCloseDialog(
                                    CheckPriceHistoryActivity.this,
                                    "温馨提醒",
                                    result.getResultMessage(),
                                    null,
                                    "取消",
                                    "完善资料",
                                    null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StatService2.logViewClick(v);
                                            RegisterCompleteActivity.start(CheckPriceHistoryActivity.this);
                                        }
                                    },
                                    true,
                                    false
                            );
                        } else if (result.getResultCode() == 100002) {
                            // Its confirm button runs a balance check with code 0 through
                            // rechargeHelper, using accountManager.
                            AppDialog.showRightCloseDialog(
                                    CheckPriceHistoryActivity.this,
                                    "温馨提醒",
                                    result.getResultMessage(),
                                    null,
                                    "取消",
                                    "去充值",
                                    null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StatService2.logViewClick(v);
                                            rechargeHelper.checkBalance(accountManager, 0);
                                        }
                                    },
                                    true,
                                    false
                            );
                        } else {
                            // Any other code is passed to onResultReceived together with the page
                            // that was requested.
                            onResultReceived(result, page);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to Result<CheckPriceHistory> without a check, so
                        // this callback must only ever receive that type.
                        handleResult((Result<CheckPriceHistory>) response);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on an OK result from the FilterCarActivity launch, which uses request code 0.
        if (resultCode == RESULT_OK && requestCode == 0) {
            intent.getStringExtra(ChooseCityListActivity.class.getSimpleName());
        }
    }
}
