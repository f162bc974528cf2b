/*
 * Turns each Auction into a list row: a title with the city and plate (red when the detection city
 * differs from the car city), a badge for a placed bid or a follow, an optional detection badge,
 * the buyout price in units of ten thousand, and a swipe-menu follow toggle. The toggle calls
 * BuyerApi.changeFollowState. On result code 0 it flips hasFollow on the bound Auction and rebinds
 * the whole list. The dataSource filter decides whether detection badges can appear at all. Every
 * row is inflated from one layout into an AuctionViewHolder.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.CountView;

import java.util.List;

public class AuctionListAdapter2 extends CarListAdapter<Auction> {
    private FollowAction followPresenter;
    /**
     * Read only when binding, to ask isShowDetectFlag; when it is null, no row shows a detection
     * badge.
     */
    private CarSearchFilter dataSource;

    public AuctionListAdapter2(Context context, List<Auction> datas, FollowAction followPresenter, Screen screen, CarSearchFilter dataSource) {
        super(context, datas);
        this.followPresenter = followPresenter;
        this.dataSource = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cheyunbao, parent, false);
        return new AuctionViewHolder(v);
    }

    StringBuilder stringBuilder = new StringBuilder();

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, final Auction car) {
        super.bindViewHolder(holder, position, car);

        final AuctionViewHolder h = (AuctionViewHolder) holder;
//        拼接车辆信息
        String areas = car.getCarCityName().replace("市", "");
        // The plate is appended only when it is non-empty. For example, city "A市" with carNo "B1"
        // gives "A B1", and an empty carNo leaves just "A".
        String leba = car.getCarNo();
        if (!TextUtils.isEmpty(leba)) {
            areas = areas + " " + leba;
        }

        // The comparison uses the raw car city name, not the trimmed one. A null detection city
        // leaves the text plain, and the font tag is only rendered because the title goes through
        // Html.fromHtml.
        if (car.getDetectionCityName()!=null){
            if (!car.getDetectionCityName().equals(car.getCarCityName())){
                areas = "<font color=red>" + areas + "</font>";
            }

        }
        h.titleText.setText(Html.fromHtml("[" + areas + "] " + AppUtils.getCarTitle(car)));
        // A placed bid takes precedence over a follow. The badge is set to GONE when neither
        // applies, so a recycled holder never keeps the previous row's badge.
        if (car.getMyPrice() > 0) {
            h.statusImage.setVisibility(View.VISIBLE);
            h.statusImage.setBackgroundResource(R.drawable.list_item_yichujia);
        } else if (car.getHasFollow() > 0) {
            h.statusImage.setVisibility(View.VISIBLE);
            h.statusImage.setBackgroundResource(R.drawable.list_item_yiguanzhu);
        } else {
            h.statusImage.setVisibility(View.GONE);
        }

//        车云宝检测标签
        h.detectFlag.setVisibility(View.GONE);
        // The flag was hidden just above, so only codes 3, 1 and 4 show a badge. Any other code,
        // or a filter that disallows flags, leaves it hidden.
        if (dataSource != null && dataSource.isShowDetectFlag()) {
            if (car.getIsDetectedByCZB() == 3) {
                h.detectFlag.setVisibility(View.VISIBLE);
                h.detectFlag.setBackgroundResource(com.rennevel.aldalor.R.drawable.zijian_list);
            } else if (car.getIsDetectedByCZB() == 1) {
                h.detectFlag.setVisibility(View.VISIBLE);
                h.detectFlag.setBackgroundResource(com.rennevel.aldalor.R.drawable.czbrenzheng_list);
            } else if (car.getIsDetectedByCZB() == 4) {
                h.detectFlag.setVisibility(View.VISIBLE);
                h.detectFlag.setBackgroundResource(com.rennevel.aldalor.R.drawable.wzrenzheng_list);
            }
        }

        // The raw price is divided by 10000.0 before formatting, so 123456 becomes 12.3456, which
        // the "#.##" pattern then formats, followed by "万元".
        h.price.setText(AppUtils.formatDecimal(car.getBuyoutPrice() / 10000.0, "#.##") + "万元");
        // The label is read from hasFollow at bind time. It changes only after the list is rebound
        // on success.
        h.swipeMenuText.setText(car.getHasFollow() == 0 ? "关注" : "取消关注");
        ViewParent vp = h.swipeMenuText.getParent();
        // The listener goes on the label's parent so the whole menu cell responds. It falls back
        // to the label itself when the label has no parent.
        View v = vp != null ? (View) vp : h.swipeMenuText;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Open swipe rows are closed before the request, so the rebind on success does not
                // leave a stale menu open.
                swipeManager.closeOthers(null);
                h.swipeLayout.close();

                // hasFollow 0 sends "1"; anything else sends "0". On result code 0 the flag is set
                // locally to the value sent and the list is rebound.
                if (car.getHasFollow() == 0) {
                    BuyerApi.getInstance().changeFollowState("111", "1", car.getAuctionCarId(), new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleResult((Result) o);
                        }

                        public void handleResult(Result result) {
                            if (result.getResultCode() == 0) {
                                car.setHasFollow(1);
                                // Every row is rebound, which refreshes this row's menu label and
                                // follow badge.
                                AuctionListAdapter2.this.notifyDataSetChanged();
                                // The condition is a constant and is always true here, so this
                                // branch always shows the follow-added text.
                                ToastHelper.showToast("1".equals("1") ? "添加关注成功" : "取消关注成功", App.getApp());
                            } else {
                                AppUtils.showResultError(result, App.getApp());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, int resultCode, String resultMsg) {
                            ErrorHandler.showError(throwable, resultCode, resultMsg);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    BuyerApi.getInstance().changeFollowState("111", "0", car.getAuctionCarId(), new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleResult((Result) o);
                        }

                        @Override
                        public void onError(Throwable throwable, int resultCode, String resultMsg) {
                            ErrorHandler.showError(throwable, resultCode, resultMsg);
                        }

                        public void handleResult(Result result) {
                            if (result.getResultCode() == 0) {
                                car.setHasFollow(0);
                                AuctionListAdapter2.this.notifyDataSetChanged();
                                // The condition is always false here, so this branch always shows
                                // the follow-cancelled text.
                                ToastHelper.showToast("1".equals("0") ? "添加关注成功" : "取消关注成功", App.getApp());
                            } else {
                                AppUtils.showResultError(result, App.getApp());
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }
        });

        // The extra icon depends only on whether getGiveIntegral is non-empty. An empty or null
        // value hides it.
        if (!TextUtils.isEmpty(car.getGiveIntegral())) {
            h.returnImage.setVisibility(View.VISIBLE);
        } else {
            h.returnImage.setVisibility(View.GONE);
        }
        // Holders are reused, so each bind starts the row closed and swipeable again.
        h.swipeLayout.close(false, false);
        h.swipeLayout.setSwipeEnabled(true);

        // The bid price view stays hidden on every bind, matching its state at creation.
        h.bidPrice.setVisibility(View.GONE);
        String carRegist;
        String carMileage;

        carRegist = car.getCarRegist();
        carMileage = car.getCarMileage();
        // Java string concatenation prints "null" for a missing registration or mileage value,
        // giving for example "null | 3万公里".
        h.subText.setText(carRegist + " | " + carMileage);

    }

    /**
     * titleText, statusImage, returnImage, subText, swipeMenuText and swipeLayout are not declared
     * here, so they come from CarViewHolder.
     */
    public class AuctionViewHolder extends CarViewHolder {
        TextView countDesc;
        LinearLayout timeCountLayout;
        CountView countDownView;
        TextView price;
        ImageView recIcon;
        TextView bidPrice;
        ImageView detectFlag;


        public AuctionViewHolder(View itemView) {
            super(itemView);
            bidPrice = (TextView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.item_bidprice);
            bidPrice.setVisibility(View.GONE);
            countDesc = (TextView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.tv_count_desc);
            timeCountLayout = (LinearLayout) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.ll_time_count);
            countDownView = (CountView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.cv_count_down);
            recIcon = (ImageView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.chezhibao_rec);
            price = (TextView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.item_cheyunbao_one_price);
            detectFlag = (ImageView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.iv_jiance_flag);
        }
    }
}
