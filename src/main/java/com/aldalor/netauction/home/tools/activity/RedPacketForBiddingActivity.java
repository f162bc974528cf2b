/*
 * Shows a ranking list with the user's own entry and lets the user switch the ranking day from a
 * popup anchored to the title bar's action text. onCreate loads with a null date. Each successful
 * response refills the shared rankList shown by the lazily built adapter, toggles the empty view
 * and the own-rank row, and refreshes dateList. Those dates feed the popup, which reports back
 * through onDateSelected. There the action label is updated and loadData runs again with the
 * chosen raw date.
 */
package com.aldalor.netauction.home.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.RedPacketForBidding;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.DateUtils3;
import unnamed.DimenUtils;
import unnamed.RedPacketBiddingAdapter;
import unnamed.RedPacketDatePicker;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ClickTracker;

public class RedPacketForBiddingActivity extends BaseWhiteThemeActivity implements
        RedPacketDatePicker.OnDateSelectedListener {
    private static final String TAG = RedPacketForBiddingActivity.class.getSimpleName();

    @BindView(R.id.tv_item_rank)
    TextView tvItemRank;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_number)
    TextView tvItemNumber;
    @BindView(R.id.tv_item_money)
    TextView tvItemMoney;
    @BindView(R.id.ll_red_packet_item)
    LinearLayout llRedPacketItem;
    @BindView(R.id.rv_red_packet)
    RecyclerView rvRedPacket;
    @BindView(R.id.tv_my_rank)
    TextView tvMyRank;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_number)
    TextView tvMyNumber;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.ll_my_rank)
    LinearLayout llMyRank;
    @BindView(R.id.ll_red_packet_activity)
    LinearLayout llRedPacketActivity;
    @BindView(R.id.ll_red_packet_rank)
    LinearLayout llRedPacketRank;
    @BindView(R.id.tv_go_to_hall)
    TextView tvGoToHall;

    /**
     * Recreated on each tap of the action text and dismissed in onDateSelected, which relies on it
     * having been shown first.
     */
    private RedPacketDatePicker datePopup;
    /**
     * Set to this activity in initListener and handed to each new popup.
     */
    private RedPacketDatePicker.OnDateSelectedListener listener;

    private RedPacketBiddingAdapter adapter;
    /**
     * Cleared and refilled in place rather than reassigned, so the list object handed to the
     * adapter stays the one being updated.
     */
    private List<RedPacketForBidding.ListBean> rankList = new ArrayList<>();
    /**
     * Dates offered by the popup, replaced on every successful load; empty until the first load
     * succeeds.
     */
    private List<String> dateList = new ArrayList<>();
    /**
     * Created in initView but attached to llRedPacketActivity only when a response carries no
     * ranking entries.
     */
    private EmptyView emptyView;


    /**
     * Launcher that passes no extras, so the screen always opens on the default day.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RedPacketForBiddingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_for_bidding);
        ButterKnife.bind(this);
        setTitleBar("红包榜单", 0, "今日", 0);

        initView();
        initListener();
        // A null date requests the default day; later loads pass the raw date picked in the popup.
        loadData(null);

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initView() {
        // Puts the date icon to the right of the action text, with 10dp of padding between them.
        actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_red_packet_date_icon, 0);
        actionText.setCompoundDrawablePadding(DimenUtils.dp2px(getContext(), 10.0F));
        tvItemRank.setTextColor(Color.parseColor("#ECF0F5"));
        tvItemName.setTextColor(Color.parseColor("#ECF0F5"));
        tvItemMoney.setTextColor(Color.parseColor("#ECF0F5"));
        tvItemNumber.setTextColor(Color.parseColor("#ECF0F5"));

        emptyView = new EmptyView(this);
        // Shown with a 25dp top margin whenever a day has no ranking yet.
        emptyView.setText("20:00准时公布红包榜单信息，敬请期待！");

        emptyView.setMarginTop(TextFormatter.dpToPx(getResources(),25));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvRedPacket.setLayoutManager(manager);
        // getAdapter creates the adapter here, so handleResult later notifies this same instance.
        rvRedPacket.setAdapter(getAdapter());
    }

    private void initListener() {
        listener = this;
        // Only the middle slot gets a listener; the other two are passed as null.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ClickTracker.trackViewClick(v);
                showDatePopup();
            }
        }, null);

        tvGoToHall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ClickTracker.trackViewClick(v);
                  // Opens the main screen on page 1; the link is visible only while the user has
                  // no rank.
                  MainActivity.startWithPage(getActivity(), 1);
            }
        });
    }

    private void loadData(String date) {
        BuyerApi.getInstance().getBalRankList(TAG, date, new ResponseCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // The response is cast to a Result of RedPacketForBidding, and handleResult does
                // all the UI work.
                handleResult((Result<RedPacketForBidding>) resultObj);
            }

            @Override
            public void onProgress(long currentBytes, long contentLength) {
                super.onProgress(currentBytes, contentLength);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String strMsg) {
                super.onFailure(throwable, statusCode, strMsg);
            }

            public void handleResult(Result<RedPacketForBidding> rankResult) {
                // Only result code 0 changes the screen; any other code, a null payload or a
                // failure leaves the previous state showing.
                if (rankResult.getResultCode() == 0) {
                    RedPacketForBidding resultBean = rankResult.getResultData();
                    if (resultBean != null) {
                        // rank list
                        if (resultBean.getList() == null || resultBean.getList().isEmpty()) {
                            llRedPacketRank.setVisibility(View.GONE);
                            // Removing before adding keeps a single copy of the empty view when
                            // several empty days load in a row; removeView does nothing if the
                            // view is not attached.
                            llRedPacketActivity.removeView(emptyView);
                            llRedPacketActivity.addView(emptyView);
                        } else {
                            llRedPacketActivity.removeView(emptyView);
                            llRedPacketRank.setVisibility(View.VISIBLE);
                            rankList.clear();
                            rankList.addAll(resultBean.getList());
                            getAdapter().notifyListChanged();

                            // my rank
                            RedPacketForBidding.MyRankBean myRankBean = resultBean.getMyRank();
                            // The own-rank row is updated only when the day has entries. With a
                            // rank, the row shows and the hall link hides; without one, the link
                            // shows instead.
                            if (myRankBean != null) {
                                llMyRank.setVisibility(View.VISIBLE);
                                tvGoToHall.setVisibility(View.GONE);
                                tvMyRank.setText(myRankBean.getOrderNum());
                                tvMyName.setText("我的排名");
                                tvMyNumber.setText(myRankBean.getMobile());
                                tvMyMoney.setText(myRankBean.getTotalBalance());
                            } else {
                                llMyRank.setVisibility(View.GONE);
                                tvGoToHall.setVisibility(View.VISIBLE);
                            }
                        }

                        // date info
                        dateList.clear();
                        // Refreshed after every successful non-null response, even when the list
                        // is empty, so the popup offers the latest dates.
                        dateList.addAll(resultBean.getDateList());
                    }
                }
            }
        });
    }

    /**
     * Builds the adapter over rankList on the first call; every later call returns the same
     * instance.
     */
    private RedPacketBiddingAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RedPacketBiddingAdapter(this, rankList, false);
        }
        return adapter;
    }

    private void showDatePopup() {
        // Does nothing while dateList is empty, for example before the first response or when
        // every load has failed.
        if (!dateList.isEmpty()) {
            // The popup is 190dp wide with its height wrapped to the content, and it is shown at
            // the action text with zero offsets.
            datePopup = new RedPacketDatePicker(
                    getContext(),
                    R.layout.popupwindow_red_packet_date,
                   TextFormatter.dpToPx(getResources(), 190),
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    listener
            );
            datePopup.addDates(dateList);
            datePopup.show(actionText,0,0);
        }
    }

    @Override
    public void onDateSelected(String rawDate, String displayDate) {
        datePopup.dismiss();
        // An empty raw date only closes the popup, with no label change and no reload.
        if (!TextUtils.isEmpty(rawDate)) {
            // Today is formatted with a month-day pattern that the popup's display text must also
            // use. A match resets the label to its initial text from onCreate; otherwise the
            // display text is shown.
            String toDay = DateUtils3.formatDate(new Date().getTime(), "MM月dd日");
            if (toDay != null && toDay.equals(displayDate)) {
                actionText.setText("今日");
            } else {
                actionText.setText(displayDate);
            }
            loadData(rawDate);
        }
    }
}
