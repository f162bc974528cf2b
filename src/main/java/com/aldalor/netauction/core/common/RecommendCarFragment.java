/*
 * Shows a vertical list of recommended auction cars inside a host screen, set up by a car id and
 * an entry type passed as fragment arguments. applyArguments reads those arguments and sets the
 * adapter source, hint text and styling, and it requests the list for every entry except
 * "subscription". The request callbacks refill the auctions list that the adapter displays and
 * show or hide the hint layout. selectTab lets the host switch between that list and a
 * subscription-based list, which falls back to the plain list when it comes back empty. A local
 * broadcast receiver is registered in initData and removed in onDestroyView; it updates a card's
 * own price after bid events that came from this fragment.
 */
package com.aldalor.netauction.core.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AuctionDividerAdapter;
import unnamed.BaseFragment2;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.PreferenceKeys;
import unnamed.RequestCallback;

public class RecommendCarFragment extends BaseFragment2 {

    /**
     * Created in registerReceiver and null until then, which is why onDestroyView checks it before
     * unregistering.
     */
    private BroadcastReceiver receiver;

    private TextView hintText;
    private View hintLayout;

    private RecyclerView recyclerView;

    private AuctionDividerAdapter adapter;
    /**
     * Both are set from the arguments in applyArguments. type chooses the hint text, the styling,
     * the tracking event and the source code, and selectTab and the subscription fallback reuse
     * it.
     */
    private String carId, type;

    /**
     * Passed to the adapter at construction and never reassigned. The loaders clear and refill it
     * in place and then call notifyDataChanged.
     */
    private List<Auction> auctions = new ArrayList<>();

    /**
     * The keys written here, "auctionCarId" and "type", must match the keys read back in
     * applyArguments.
     */
    public static RecommendCarFragment newInstance(String carId, String type) {
        RecommendCarFragment auctionBidDetailFragment = new RecommendCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("auctionCarId", carId);
        bundle.putString("type", type);
        auctionBidDetailFragment.setArguments(bundle);
        return auctionBidDetailFragment;
    }

    private View leftDivider, rightDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base onCreate
        // runs.
        layoutRes = R.layout.fragment_recommend_list;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }


    @Override
    public void initData() {
        registerReceiver();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_recommend_car);

        leftDivider = view.findViewById(R.id.view_left_divider);
        rightDivider = view.findViewById(R.id.view_right_divider);

        hintText = (TextView) view.findViewById(R.id.tv_hint);
        hintLayout = view.findViewById(R.id.ll_hint);

        // The list does no nested scrolling of its own, so an enclosing scrolling parent handles
        // the scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter must exist before applyArguments runs, because applyArguments calls
        // setSource on it and a load ends in notifyDataChanged.
        adapter = new AuctionDividerAdapter(getActivity(), auctions);
        recyclerView.setAdapter(adapter);
        // Runs last because applyArguments writes to hintText, hintLayout, both dividers and the
        // adapter, all of which are set above.
        applyArguments(getArguments());
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction auction) {
                AppUtils.trackAuctionClick(getActivity(), position, auction,0);

                AppUtils.trackAuctionEvent(getActivity(), 0, auction.getStatus(),auction, RecommendCarFragment.class.getSimpleName(), position, true,"" + getSourceCode());
                Map<String,String> params = new HashMap<>();

                // As used here, index 0 is the page of the clicked position and index 1 is its
                // page range, stored under the two page keys.
                String[] sourceAndPosition = AppUtils.getPageInfo(position);
                params.put("车辆所在页范围", sourceAndPosition[1]);
                params.put("车辆所在页", sourceAndPosition[0]);

                // Only the personalCenter and detectionReport entries send this extra event. Every
                // other type sends just the two tracking calls above.
                if("personalCenter".equals(type)){
                    AppUtils.trackEvent(PreferenceKeys.Event.RECOMMEND_CAR_PERSONAL_CENTER, params);
                }else if("detectionReport".equals(type)){
                    AppUtils.trackEvent(PreferenceKeys.Event.RECOMMEND_CAR_DETECTION_REPORT, params);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction auction) {
                return false;
            }
        });
    }


    /**
     * Maps the entry type to the numeric source code sent with click tracking. For example,
     * "orderDetail_1" gives 28, and any type not listed keeps -1.
     */
    private int getSourceCode() {
        int source = -1;
        switch (type) {
            case "queryCarPrice":
                source = 20;
                break;
            case "detectionReport":
                source = 21;
                break;
            case "personalCenter":
                source = 22;
                break;
            case "myZhiJin":
                source = 23;
                break;
            case "subscription":
                source = 24;
                break;
            case "orderDetail_0":
                source = 27;
                break;
            case "orderDetail_1":
                source = 28;
                break;
        }
        return source;
    }


    /**
     * The default hint is kept for detectionReport, myZhiJin, both orderDetail types and any type
     * not listed. queryCarPrice and personalCenter get the shorter hint, and subscription gets an
     * empty string.
     */
    private String getHintText() {
        String hint = "猜您喜欢以下车辆";
        switch (type) {
            case "queryCarPrice":
                hint = "猜你喜欢";
                break;
            case "personalCenter":
                hint = "猜你喜欢";
                break;
            case "detectionReport":
                break;
            case "myZhiJin":
                break;
            case "subscription":
                hint = "";
                break;
            case "orderDetail_0":
                break;
            case "orderDetail_1":
                break;
        }
        return hint;
    }


    /**
     * @param carId 车辆id
     * @param type  入口
     */
    private void loadList(String carId, String type) {
        // Order detail entries are reduced to their prefix for the request, so "orderDetail_1" is
        // sent as "orderDetail". getSourceCode still tells the two apart (27 and 28).
        String typeSource = type;
        if(!TextUtils.isEmpty(type) && type.contains("orderDetail")){
            typeSource = type.split("_")[0];
        }
        BuyerApi.getInstance().getRecommendCarByType(getClass().getName(), carId, typeSource, new RequestCallback<Result<ListData<Auction>>>() {
            @Override
            public void onSuccess(Result<ListData<Auction>> result) {
                handleResult(result);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                // A failed request only hides the hint. The list and the adapter keep whatever
                // they showed before.
                hintLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }

            public void handleResult(Result<ListData<Auction>> result) {
                // A result code of 0 means success. Any other code shows the error and hides the
                // hint, and the list is left as it was.
                if (result.getResultCode() == 0) {
                    // The list is cleared first, so null result data or a null list still leaves
                    // it empty, which then hides the hint.
                    auctions.clear();
                    if (result.getResultData() != null && result.getResultData().getList() != null) {
                        auctions.addAll(result.getResultData().getList());
                    }
                    // An empty result hides the hint. A later non-empty load shows it again.
                    if (auctions.size() == 0) {
                        hintLayout.setVisibility(View.GONE);
                    } else {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataChanged();
                } else {
                    AppUtils.showError(result, getContext());
                    hintLayout.setVisibility(View.GONE);
                }
            }

        });
    }


    /**
     * Public, so the host can apply a new bundle later, which overwrites carId and type and
     * reloads. A null bundle changes nothing.
     */
    public void applyArguments(Bundle bundle) {
        if (bundle != null) {
            carId = bundle.getString("auctionCarId");
            type = bundle.getString("type");
            adapter.setSource(type);
            hintText.setText(getHintText());
            // Only the personalCenter entry gets this styling: 12dp top and bottom padding on the
            // hint, and fixed 15dp dividers with 132dp outer and 10dp inner margins.
            if (TextUtils.equals(type, "personalCenter")) {
                hintLayout.setPadding(0, AppUtils.dpToPx(getContext(), 12), 0, AppUtils.dpToPx(getContext(), 12));
                hintLayout.setBackgroundColor(Color.parseColor("#FFF7FAFC"));
                hintText.setTextColor(Color.parseColor("#FF3C4346"));
                leftDivider.setBackgroundColor(Color.parseColor("#FFACB7BD"));
                rightDivider.setBackgroundColor(Color.parseColor("#FFACB7BD"));

                LinearLayout.LayoutParams leftDividerParams = (LinearLayout.LayoutParams) leftDivider.getLayoutParams();
                leftDividerParams.width = AppUtils.dpToPx(getContext(), 15);
                leftDividerParams.weight = -1;
                leftDividerParams.setMargins(AppUtils.dpToPx(getContext(), 132), 0, AppUtils.dpToPx(getContext(), 10), 0);

                LinearLayout.LayoutParams rightDividerParams = (LinearLayout.LayoutParams) rightDivider.getLayoutParams();
                rightDividerParams.width = AppUtils.dpToPx(getContext(), 15);
                rightDividerParams.weight = -1;
                rightDividerParams.setMargins(AppUtils.dpToPx(getContext(), 10), 0, AppUtils.dpToPx(getContext(), 132), 0);
            }
            // For the subscription entry no load starts here. Its list is loaded only through
            // selectTab.
            if (!"subscription".equals(type)) {
                loadList(carId, type);
            }
        }
    }

    @Override
    public void refreshData() {

    }

    /**
     * Listens for four local bid actions and writes the broadcast price into the matching card.
     */
    protected void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String actionStr = intent.getAction();
                // When the "bidprice" extra is missing, the card's price is set to 0.
                double bidPrice = intent.getDoubleExtra("bidprice", 0);
                String whereFrom = intent.getStringExtra("where_from");
                if (whereFrom != null) {
                    int position = -1;
                    // Position is read only when where_from equals this class's simple name, the
                    // same name this fragment passes to trackAuctionEvent. For any other sender it
                    // stays -1 and the bounds check below returns.
                    if (whereFrom.equals(RecommendCarFragment.class.getSimpleName())) {
                        position = intent.getIntExtra("position", -1);
                    }

                    // Drops positions outside the current list. For example, position 5 against a
                    // list of 3 items after a reload is ignored.
                    if (auctions == null || position < 0 || position >= auctions.size()) {
                        return;
                    }

                    // All four actions do the same thing: store bidPrice as the card's own price
                    // and refresh the adapter.
                    if ("e_bid_success".equals(actionStr)) {
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    } else if ("e_prebid_success".equals(actionStr)) {
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    } else if ("e_delprebid_success".equals(actionStr)) {
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    } else if ("e_delbid_success".equals(actionStr)) {
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    }
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(receiver, filter);
    }


    /**
     * 选择猜您喜欢列表，或者按订阅条件推荐的列表
     *
     * @param index 0 为猜您喜欢
     */
    public void selectTab(int index) {
        // Index 0 reloads the plain list with an empty car id and the current type. Any other
        // index loads the subscription list.
        if (index == 0) {
            hintText.setText("猜您喜欢以下车辆");
            loadList("", type);
        } else {
            hintText.setText("根据您的订阅条件，为您推荐以下车辆");
            loadRecommendedCars();
        }
    }


    /**
     * 为您推荐
     */
    private void loadRecommendedCars() {
        BuyerApi.getInstance().subscriptionCarListById(getClass().getName(), 1, 20, "0", new RequestCallback<Result<ListData<Auction>>>() {
            @Override
            public void onSuccess(Result<ListData<Auction>> result) {
                handleResult(result);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                // As in loadList, a failure hides the hint and leaves the list unchanged.
                hintLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }

            public void handleResult(Result<ListData<Auction>> result) {
                if (result.getResultCode() == 0) {
                    // Null result data leaves both the list and the hint unchanged.
                    if (result.getResultData() != null) {
                        // A null list is replaced with an empty one, so addAll works and the
                        // empty-result fallback below runs.
                        if (result.getResultData().getList() == null) {
                            result.getResultData().setList(new ArrayList<>());
                        }
                        auctions.clear();
                        auctions.addAll(result.getResultData().getList());
                        if (auctions.size() == 0) {
                            // An empty subscription result falls back to the plain list with an
                            // empty car id. That request's handler clears the list, notifies the
                            // adapter and sets the hint.
                            loadList("", RecommendCarFragment.this.type);
                        } else {
                            hintLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataChanged();

                        }
                    }
                } else {
                    // Unlike loadList, an error code here shows the error but does not hide the
                    // hint.
                    AppUtils.showError(result, getActivity());
                }
            }
        });
    }
}
