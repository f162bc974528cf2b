/*
 * Lists the user's bid cars on the bid analysis page. Each row has a current bid, a description,
 * an optional modify-bid action and a horizontal strip of recommended cars. Every item must be a
 * BidSuccessAnalysisModel.ListBean and the context must be a BidSuccessAnalysisActivity, because
 * both are cast directly. Tapping modify opens a dialog that validates the entered price and calls
 * submitModifyBid, which sends it through BuyerApi with a loading dialog shown. On success the new
 * price, remaining chances and description are written back into the item and the whole list is
 * refreshed. Clicks and exposures in the recommendation strips are reported through AppUtils
 * tracking calls.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.bid.BidSuccessAnalysisActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidRet;
import com.aldalor.netauction.core.model.BidSuccessAnalysisModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

/**
 * 出价分析页面适配器
 */
public class BidSuccessAnalysisAdapter extends NewAuctionAdapter {
    /**
     * Shown when a modify request starts; dismissed on a response or an error.
     */
    private LoadingDialog progressDialog;
    /**
     * Holds the one open modify dialog, so the success handler can close it and a new dialog can
     * replace it.
     */
    private AlertDialog dialog;

    public BidSuccessAnalysisAdapter(Context context, List<Auction> items) {
        super(context, items, null, new Screen(), new CarSearchFilter());
        progressDialog = new LoadingDialog(context, R.style.CustomProgressDialog, null);
    }

    @Override
    public int getItemType(int position) {
        return super.getItemType(position);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, Auction item) {
        super.bindViewHolder(_holder, position, item);
        BidAnalysisViewHolder holder = (BidAnalysisViewHolder) _holder;

        //车辆名称
        holder.titleText.setTextColor(context.getResources().getColor(R.color.text_car_title));
        //拍卖状态，倒计时
        long offset = AppContext.getInstance().getTimeOffset();
        // The same server-adjusted countdown test as the recommendation cards, so the end time
        // must hold epoch milliseconds.
        long msLeft = Long.valueOf(item.getEndTime()) - (System.currentTimeMillis() + offset);
        if (msLeft > 0) {
            holder.countView.setTitle("距结束:");
            holder.countView.start(item.getEndTime(), offset);
            holder.timeCountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.timeCountLayout.setVisibility(View.GONE);
        }

        // Only hides the badge for a row with a bid; a row without one keeps whatever visibility
        // the parent binding set.
        if (item.getMyPrice() > 0.0) {
            holder.statusImage.setVisibility(View.GONE);
        }

        // This is a direct cast, so any item that is not a ListBean fails here.
        final BidSuccessAnalysisModel.ListBean listBean = (BidSuccessAnalysisModel.ListBean) item;
        if (listBean == null) return;
        if (listBean.getMyPrice() > 0) {
            holder.nowBidPriceTitle.setVisibility(View.VISIBLE);
            holder.nowBidPrice.setVisibility(View.VISIBLE);
            // The price is truncated to whole units for display, so 12345.6 shows as ￥12345.
            holder.nowBidPrice.setText("￥" + (int) listBean.getMyPrice());
        } else {
            holder.nowBidPriceTitle.setVisibility(View.GONE);
            holder.nowBidPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getCarDesc())) {
            holder.bidChanceText.setText(item.getCarDesc());
            holder.bidChanceText.setVisibility(View.VISIBLE);
        } else {
            holder.bidChanceText.setVisibility(View.GONE);
        }

        // The modify action is offered only while chances remain, and the listener captures this
        // row's bean and position.
        if (listBean.getChanceCancelNum() > 0) { //修改出价
            holder.modifyBidText.setVisibility(View.VISIBLE);
            holder.modifyBidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    showModifyBidDialog(listBean, listBean.getPath(), position);
                }
            });
        } else { //隐藏
            holder.modifyBidText.setVisibility(View.GONE);
        }

        if (listBean.getNewRecommendCars() == null || listBean.getNewRecommendCars().isEmpty()) {
            holder.bidTipText.setVisibility(View.GONE);
            holder.recommendRecycler.setVisibility(View.GONE);
            // Removing the scroll listeners stops a recycled row from reporting exposures for an
            // earlier item's recommendations.
            holder.recommendRecycler.clearOnScrollListeners();
            ViewGroup.LayoutParams params = holder.dividerView.getLayoutParams();
            // With no recommendations the spacer shrinks to a 1px line.
            params.height = 1;
            holder.dividerView.setLayoutParams(params);
        } else {
            holder.bidTipText.setText("左右滑动可以查看更多车辆");
            holder.bidTipText.setVisibility(View.VISIBLE);
            holder.recommendRecycler.setVisibility(View.VISIBLE);
            //推荐车辆列表
            BidRecommendCarAdapter recommendCarAdapter = new BidRecommendCarAdapter(context, listBean.getNewRecommendCars());
            recommendCarAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
                @Override
                public void onItemClick(View view, int position, Auction item) {
                    // -1 is passed as the click count to recommendation tracking.
                    int rcCnt = -1;
                    int recommendType = listBean.getRecommendType();
                    item.setBidId(listBean.getAuctionCarId());
                    // The clicked car is tagged with its source bid car and with the ids of every
                    // car in the strip, such as "[11,12,13]".
                    item.setAllAuctionCarIds(joinAuctionIds(listBean.getNewRecommendCars()));
                    AppUtils.trackRecommendClick(context,
                            rcCnt, item, recommendType);
                    // The source code is "12" for recommendation type 2 and "13" for any other
                    // type.
                    AppUtils.trackAuctionClick((BidSuccessAnalysisActivity) context, 0, item.getStatus(),
                            item, BidSuccessAnalysisActivity.class.getSimpleName(), position, true,
                            recommendType == 2 ? "12" : "13");
                }

                @Override
                public boolean onItemLongClick(View view, int position, Auction item) {
                    return false;
                }
            });
            holder.recommendRecycler.setAdapter(recommendCarAdapter);
            recommendCarAdapter.notifyDataChanged();

            ViewGroup.LayoutParams params = holder.dividerView.getLayoutParams();
            // With recommendations the spacer grows to 10dp to separate the strip from the next
            // row.
            params.height = DensityUtils.dpToPx(context, 10.0f);
            holder.dividerView.setLayoutParams(params);

            //推荐埋点
            setupRecommendList(holder.recommendRecycler, listBean.getNewRecommendCars(), listBean.getRecommendType(), listBean.getAuctionCarId());
        }

        // The last row hides its divider whatever height was set above; with three rows, only rows
        // 0 and 1 show one.
        if (items.size() > 0 && position < items.size() - 1)
            holder.dividerView.setVisibility(View.VISIBLE);
        else
            holder.dividerView.setVisibility(View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid_success_analysis, parent, false);
        return new BidAnalysisViewHolder(view);
    }

    class BidAnalysisViewHolder extends NewAuctionViewHolder {
        TextView nowBidPriceTitle;//当前出价文本
        TextView nowBidPrice;//当前出价内容
        AppCompatTextView bidChanceText;
        TextView modifyBidText; //修改出价文本
        TextView bidTipText;
        RecyclerView recommendRecycler;
        View dividerView;

        public BidAnalysisViewHolder(View itemView) {
            super(itemView);
            nowBidPriceTitle = (TextView) itemView.findViewById(R.id.tv_now_bid_price_title);
            nowBidPrice = (TextView) itemView.findViewById(R.id.tv_now_bid_price);
            bidChanceText = (AppCompatTextView) itemView.findViewById(R.id.tv_bid_chance);
            modifyBidText = (TextView) itemView.findViewById(R.id.tv_modify_bid);
            bidTipText = (TextView) itemView.findViewById(R.id.tv_bid_tip);
            recommendRecycler = (RecyclerView) itemView.findViewById(R.id.rv_recommend_car);
            recommendRecycler.setFocusable(false);
            // Each holder sets its horizontal layout manager once, so rebinding only swaps the
            // adapter.
            recommendRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            dividerView = itemView.findViewById(R.id.view_bid_analysis_divider);
        }
    }

    /**
     * 弹出修改出价窗口
     */
    private void showModifyBidDialog(final BidSuccessAnalysisModel.ListBean listBean, final String path, final int position) {
        // Builds a fresh dialog on each call. The tip highlights two phrases, the hint shows the
        // remaining chances, and the confirm button validates the input before submitting.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_bid, null);
        builder.setView(view);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel_bid);
        TextView tip = (TextView) view.findViewById(R.id.tv_modify_tip);
        final EditText price = (EditText) view.findViewById(R.id.et_price);
        String tipStr = "1次出价 和 1次取消出价 的机会！";
        // Colors the first '1' plus the three characters after it, and the last '1' plus the five
        // characters after it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipStr);
        // 设置字体颜色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_pay_btn)),
                tipStr.indexOf("1"), tipStr.indexOf("1") + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_pay_btn)),
                tipStr.lastIndexOf("1"), tipStr.lastIndexOf("1") + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(spannableStringBuilder);
        // The hint carries the item's remaining chance count.
        price.setHint("还可修改" + listBean.getChanceCancelNum() + "次");
        // et finds the same EditText as price, and the confirm handler reads from et.
        final EditText et = (EditText) view.findViewById(R.id.et_price);
        final TextView sure = (TextView) view.findViewById(R.id.tv_modify_price);
        // An earlier dialog is dismissed and dropped so the field only ever refers to the dialog
        // now being shown.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.create();
        // Not cancelable, so the dialog closes only through its cancel button or a successful
        // submit.
        dialog.setCancelable(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                String inputValueStr = et.getText().toString().trim();
                // Empty input is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(inputValueStr)) {
                    ToastHelper.showToast("请输入您的出价！", context);
                    return;
                }
                // Input is rounded to a whole number, then must be a non-zero multiple of 100:
                // "1250" is rejected, "1300" accepted. The rounded whole number is what gets submitted.
                long price1 = Math.round(AppUtils.parseDouble(inputValueStr));
                double price = AppUtils.parseDouble(String.valueOf(price1));
                if (price % 100 != 0 || price == 0) {
                    ToastHelper.showToast("请输入100的整数倍", context);
                    return;
                }
                // The adapter row goes in as itemPosition, while -1 fills the request's position
                // argument.
                submitModifyBid(listBean, String.valueOf(price1), -1, path, position);
            }
        });
        dialog.show();
    }

    /**
     * Builds a bracketed, comma-separated id list: ids 11 and 12 give "[11,12]", and an empty or
     * null list gives "[]".
     */
    private String joinAuctionIds(List<Auction> list) {
        if (list == null) {
            return "[]";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i).getAuctionCarId());
            if (i != list.size() - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }


    /**
     * Reports exposure for a strip once after its first layout, then again each time scrolling
     * comes to rest.
     */
    private void setupRecommendList(final RecyclerView recyclerView, final List<Auction> list,
                                    final int recommendType, final String auctionCarId) {
        // Clearing first stops rebinds from stacking listeners on the same recycled strip.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final String curPage = "出价分析页面";
                final String preRcmdSrcId = null;
                final String preRcmdSrcPage = null;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        AppUtils.trackRecommendExposure(recyclerView, list, curPage, preRcmdSrcId, preRcmdSrcPage, recommendType, auctionCarId);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Waits until layout yields visible positions, then removes itself so this first exposure
        // is reported only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 列表布局出可见项后上报一次曝光
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int r = layoutManager.findFirstVisibleItemPosition();
                int l = layoutManager.findLastVisibleItemPosition();
                // Both positions are RecyclerView.NO_POSITION (-1) until a child has been laid
                // out.
                if (l >= 0 && r >= 0) {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final String curPage = "出价分析页面";
                    final String preRcmdSrcId = null;
                    final String preRcmdSrcPage = null;
                    AppUtils.trackRecommendExposure(recyclerView, list, curPage, preRcmdSrcId, preRcmdSrcPage, recommendType, auctionCarId);
                }
            }
        });
    }

    private void submitModifyBid(final BidSuccessAnalysisModel.ListBean listBean, final String price, final int position, String path, final int itemPosition) {
        // The context is cast to the activity, so this adapter only works inside
        // BidSuccessAnalysisActivity.
        AppUtils.prepareRequest((BidSuccessAnalysisActivity) context);
        // The callback drives the loading dialog and, on a response, hands the result to
        // handleResult.
        BuyerApi.getInstance().modifyBidPrice(context.getClass().getSimpleName(), listBean, price, position, path, new RequestCallback() {

            @Override
            public void onResponse(Object response) {
                Result<BidRet> result = (Result<BidRet>) response;
                handleResult(result);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable cause, int errno, String message) {
                super.onError(cause, errno, message);
                progressDialog.dismiss();
                ErrorHandler.showError(cause, errno, message);
            }

            // A non-zero result code shows the server error and leaves both the item and the
            // dialog untouched.
            public void handleResult(Result<BidRet> result) {
                progressDialog.dismiss();
                if (result.getResultCode() != 0) {
                    AppUtils.showResultError(result, context);
                    return;
                }
                ToastHelper.showToast("修改成功", context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // price is the rounded whole-number string built by the confirm handler, so
                // parseInt succeeds for values within int range.
                listBean.setMyPrice(Integer.parseInt(price));
                // The remaining chance count comes from the server; when it reaches zero, the next
                // bind hides the modify action.
                listBean.setChanceCancelNum(result.getResultData().getBidChanceNum());
                if (!TextUtils.isEmpty(result.getResultData().getCarDesc())) {
                    listBean.setCarDesc(result.getResultData().getCarDesc());
                }
                // Refreshes the whole list rather than the single changed row.
                BidSuccessAnalysisAdapter.this.notifyDataChanged();
            }

        });
    }
}
