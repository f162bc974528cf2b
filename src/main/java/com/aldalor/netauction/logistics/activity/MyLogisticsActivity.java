/*
 * Shows the delivery track of one car source, with a summary header above a list of track entries.
 * The order and car source id come from the Intent. Whether the order holds exactly one car
 * decides two things: which header layout initRecyclerView shows, and which bind method fills it
 * once the track response arrives. isSingleVehicle is set in initExtraViews, so it must be known
 * before initRecyclerView runs. Both bind methods refill orderList, the list the LogisticsAdapter
 * shows, and then notify the adapter. A row whose entry has a location gets a link that opens
 * MapActivity with that location.
 */
package com.aldalor.netauction.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.LogisticesTrack;
import com.aldalor.netauction.core.model.MyLogisticsOrder;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.LogisticsOrderViewHolder;
import unnamed.ImageLoader2;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ToastHelper;

/**
 * 功能: 我的物流页面
 *
 */
public class MyLogisticsActivity extends BaseListActivity {

    /**
     * Read from the Intent with a default of 0 and sent as the only query key for the track.
     */
    private int carSourceId;
    private MyLogisticsOrder order = new MyLogisticsOrder();
    private LogisticesTrack track;
    /**
     * True only when the car list has exactly one element. A null or multi-car list leaves it
     * false, which selects the multi-vehicle layout.
     */
    private boolean isSingleVehicle = false;

    /**
     * The adapter is built over this list instance. The bind methods clear and refill it rather
     * than replace it, so the adapter keeps seeing the same list.
     */
    private ArrayList<LogisticesTrack.OrderArrayBean> orderList;
    private LogisticsOrderViewHolder headerHolder;
    private View headerView;
    private ImageLoader2 imageLoader;
    /**
     * Header text views for the carrier and the delivery address. They are looked up in
     * headerView, not in the activity layout.
     */
    private TextView companyText, destinationText;


    /**
     * The extra keys here must match the ones initExtraViews reads back.
     */
    public static void start(Context context, MyLogisticsOrder order, int carSourceId) {
        Intent intent = new Intent(context, MyLogisticsActivity.class);
        intent.putExtra("myLogisticsOrder", order);
        intent.putExtra("carSourceId", carSourceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        // One request returns the whole track, so load-more and the page indicator are turned off.
        this.autoLoadMore = false;
        this.showPageIndicator = false;
        setContentView(R.layout.common_fragment_pagerlist_layout);

        trackPage = false;
        setTitleBar("查看物流", 0, "", 0, false);
        // Starts the first load. The page size of 10 is not passed on to the track request.
        loadPage(0, 10, false);

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        imageLoader = ImageLoader2.create(this);
        carSourceId = getIntent().getIntExtra("carSourceId", 0);
        order = (MyLogisticsOrder) getIntent().getSerializableExtra("myLogisticsOrder");
        if (order.getCarInfoResponseList() != null) {
            isSingleVehicle = order.getCarInfoResponseList().size() == 1;
        }
        orderList = new ArrayList<>();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void loadPage(final int pageNum, int pageSize, final boolean refresh) {
        this.currentPage = pageNum;

        BuyerApi.getInstance().queryLogisticsProcess(getClass().getName(), carSourceId, new RequestCallback() {

            @Override
            public void onSuccess(Object rawResult) {
                // The raw result is cast without a check; the callback is expected to deliver a
                // Result<LogisticesTrack>.
                handleResult((Result<LogisticesTrack>) rawResult);
            }

            public void handleResult(Result<LogisticesTrack> result) {
                // Loading ends before the result code is checked, so it also ends for error codes
                // and for empty data.
                MyLogisticsActivity.this.onLoadFinished(refresh);
                // A code of 0 means success; any other code is handed to
                // AppUtils.handleResultError.
                if (result.getResultCode() == 0) {
                    track = result.getResultData();
                    // Empty data shows a toast and leaves the header and the list as they were.
                    if (track == null) {
                        ToastHelper.showToast("返回数据为空", getApplicationContext());
                        return;
                    }
                    if (isSingleVehicle) {
                        bindSingleVehicle();
                    } else {
                        bindMultiVehicle();
                    }
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onComplete() {
                MyLogisticsActivity.this.onLoadSuccess(refresh);
            }

            @Override
            public void onFailure(Throwable throwable, int code, String msg) {
                // Network or request failures go to the base class error handling with the refresh
                // flag; the final argument is false.
                MyLogisticsActivity.this.onLoadError(refresh, throwable, code, msg, false);
            }
        });
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The parent is given so the header gets the right layout params, but it is not attached.
        // It is added to the adapter as a header view instead.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_my_logistics, recyclerView, false);
        headerHolder = new LogisticsOrderViewHolder(headerView);
        // The single-vehicle layout hides the multi-car block, the vehicle info and the price. The
        // multi-car layout hides its own arrive time and the price.
        if (isSingleVehicle) {
            headerHolder.manyVehiclesOrderLayout.setVisibility(View.GONE);
            headerHolder.oneVehicleOrderLayout.setVisibility(View.VISIBLE);
            headerHolder.oneVehicleInfoLayout.setVisibility(View.GONE);
            headerHolder.itemStatus.setVisibility(View.VISIBLE);
            headerHolder.logisticPrice.setVisibility(View.GONE);
        } else {
            headerHolder.oneVehicleOrderLayout.setVisibility(View.GONE);
            headerHolder.manyVehiclesOrderLayout.setVisibility(View.VISIBLE);
            headerHolder.itemStatus.setVisibility(View.VISIBLE);
            headerHolder.manyVehiclesArriveTime.setVisibility(View.GONE);
            headerHolder.logisticPrice.setVisibility(View.GONE);
        }
        companyText = headerView.findViewById(R.id.tv_logistics_company);
        destinationText = headerView.findViewById(R.id.tv_logistics_destination);

        // The adapter is used here, after super.initRecyclerView, so it must exist by this point.
        adapter.addHeaderView(headerView);
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // An existing adapter is returned unchanged, so repeated calls do not replace it. A new
        // one wraps orderList.
        return adapter != null ? adapter : new LogisticsAdapter(this, orderList);
    }

    private void bindSingleVehicle() {
        // Every car field comes from index 0, which exists because isSingleVehicle required a list
        // of size one.
        imageLoader.loadImage(AppUtils.formatImageUrl(order.getCarInfoResponseList().get(0).getDefaultImg()),
                headerHolder.vehiclePicture, R.drawable.default_item, R.drawable.default_item);
        headerHolder.title.setText(order.getCarInfoResponseList().get(0).getCarTitle());
        headerHolder.arriveTime.setText(order.getExpectTime());
        // The header status is the status of the first track entry. An empty order array leaves
        // the status blank.
        headerHolder.itemStatus.setText(track.getOrderArray().isEmpty() ? "" : track.getOrderArray().get(0).getSourceStatusDesc());
        headerHolder.estimatePrice.setText(AppUtils.formatPrice(order.getCarInfoResponseList().get(0).getBuyerPrice()));

        // bizType 3 shows the new/used and drivable tags, while 1 or 2 hides them. Any other value
        // leaves them as the layout set them.
        if (order.getBizType() == 3) {
            headerHolder.isNewCar.setText(order.getCarInfoResponseList().get(0).getIsNew() ==
                    1 ? "新车" : "二手车");
            headerHolder.canDrive.setText(order.getCarInfoResponseList().get(0).getState() ==
                    1 ? "能开" : "不能开");
            headerHolder.isNewCar.setVisibility(View.VISIBLE);
            headerHolder.canDrive.setVisibility(View.VISIBLE);
        } else if (order.getBizType() == 1 || order.getBizType() == 2) {
            headerHolder.isNewCar.setVisibility(View.GONE);
            headerHolder.canDrive.setVisibility(View.GONE);
        }

        // A non-zero service id shows a label. For example, 1 gives "板车提车" and 2 gives "代驾提车", but
        // an unknown id such as 5 maps to "" and shows just "提车".
        if (order.getExtraServiceResponse().getPickFromStore() != 0) {
            headerHolder.takeWay.setText(formatServiceType(order.getExtraServiceResponse().getPickFromStore()) + "提车");
            headerHolder.takeWay.setVisibility(View.VISIBLE);
        } else {
            headerHolder.takeWay.setVisibility(View.GONE);
        }

        if (order.getExtraServiceResponse().getSendToStore() != 0) {
            headerHolder.sendWay.setText(formatServiceType(order.getExtraServiceResponse().getSendToStore()) + "送车");
            headerHolder.sendWay.setVisibility(View.VISIBLE);
        } else {
            headerHolder.sendWay.setVisibility(View.GONE);
        }

        companyText.setText(String.format("物流提供方：%s", track.getLogisticsUserName()));
        destinationText.setText(String.format("送达地址：%s", track.getEndAddress()));

        // Clearing and adding in place keeps the adapter's list reference valid; notifyDataChanged
        // then redraws the rows.
        orderList.clear();
        orderList.addAll(track.getOrderArray());
        adapter.notifyDataChanged();
    }

    private void bindMultiVehicle() {
        headerHolder.manyVehiclesFromCity.setText(order.getStartCityName());
        headerHolder.manyVehiclesToCity.setText(order.getEndCityName());
        // sumFee is joined after the currency sign as it is, unlike the single-vehicle price,
        // which goes through AppUtils.formatPrice.
        headerHolder.manyVehiclesPrice.setText("¥" + order.getSumFee());
        // A null car list counts as 0 cars. A list of three cars reads "运输车辆:3台".
        headerHolder.vehiclesNumber.setText("运输车辆:" + (order.getCarInfoResponseList() == null ? 0 : order.getCarInfoResponseList().size()) + "台");
        // As in the single-vehicle case, the status shown is that of the first track entry, or
        // blank when there are none.
        headerHolder.itemStatus.setText(track.getOrderArray().isEmpty() ? "" : track.getOrderArray().get(0).getSourceStatusDesc());

        companyText.setText(String.format("物流提供方：%s", track.getLogisticsUserName()));
        destinationText.setText(String.format("送达地址：%s", track.getEndAddress()));

        orderList.clear();
        orderList.addAll(track.getOrderArray());
        adapter.notifyDataChanged();
    }

    private void openMap(String location) {
        MapActivity.start(this, location);
    }

    /**
     * 格式化提送车方式
     */
    private String formatServiceType(int serviceID) {
        // Ids other than 0, 1 and 2 return the empty string. Callers never pass 0, because they
        // skip the label when the id is 0.
        String serviceType = "";
        switch (serviceID) {
            case 0:
                serviceType = "不需要";
                break;
            case 1:
                serviceType = "板车";
                break;
            case 2:
                serviceType = "代驾";
                break;
            default:
                break;
        }
        return serviceType;
    }


    /**
     * Rows show one track entry each. The first entry is drawn in a stronger colour and matches
     * the status shown in the header.
     */
    public class LogisticsAdapter extends BaseRecyclerAdapter<LogisticesTrack.OrderArrayBean> {

        public LogisticsAdapter(Context context, ArrayList<LogisticesTrack.OrderArrayBean> mList) {
            super(context, mList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_logistics,
                    parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos, final LogisticesTrack.OrderArrayBean item) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The status is shown in brackets; for example, "运输中" becomes "【运输中】".
            myViewHolder.tvLogisticsStatus.setText(String.format("【%s】", item.getSourceStatusDesc()));
            myViewHolder.tvLogisticsTime.setText(item.getCreateTime());
            //带链接的描述提供点击打开定位器
            String description = item.getDescription();
            // The link is added only when the entry has a location. Its href is not used, because
            // the click is handled by the span passed below, which opens the map with this entry's
            // location.
            if (!TextUtils.isEmpty(item.getLocation())) {
                description = description + ",<a href='/'>查看司机定位</a>";
            }


            myViewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());//不加则不能响应点击
            SpannableStringBuilder text = AppUtils.applyClickableSpans(Html.fromHtml(description),
                    new ClickableSpan[]{
                            new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    openMap(item.getLocation());
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Link text takes its colour from R.color.linkcolor instead of
                                    // the default link colour.
                                    ds.setColor(getResources().getColor(R.color.linkcolor));
                                }
                            }
                    });
            myViewHolder.tvContent.setText(text);

            // Both branches set the divider and all three colours, because holders are recycled
            // and would otherwise keep the first row's look. INVISIBLE hides the top divider of
            // row 0 but keeps its space.
            if (pos == 0) {
                myViewHolder.vDivider1.setVisibility(View.INVISIBLE);
                myViewHolder.tvLogisticsTime.setTextColor(0xFF333333);
                myViewHolder.tvContent.setTextColor(0xFF333333);
                myViewHolder.tvLogisticsStatus.setTextColor(0xFF333333);
            } else {
                myViewHolder.vDivider1.setVisibility(View.VISIBLE);
                myViewHolder.tvLogisticsTime.setTextColor(0xFF999999);
                myViewHolder.tvContent.setTextColor(0xFF999999);
                myViewHolder.tvLogisticsStatus.setTextColor(0xFF999999);
            }
            //据此切换对应的图标
            switch (item.getSourceStatusDesc()) {
                case "已提车":
                    myViewHolder.ivLogisticsIcon.setImageResource(R.drawable.icon_start_track);
                    break;
                case "运输中":
                    myViewHolder.ivLogisticsIcon.setImageResource(R.drawable.icon_un_mention_car);
                    break;
                case "已交车":
                case "已收车":
                    myViewHolder.ivLogisticsIcon.setImageResource(R.drawable.icon_mention_car);
                    break;
                default:
                    myViewHolder.ivLogisticsIcon.setImageResource(R.drawable.icon_un_mention_car);
                    break;
            }
        }


        /**
         * The fields are filled by ButterKnife.bind through
         * MyLogisticsActivity$LogisticsAdapter$MyViewHolder_ViewBinding.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.v_divider1)
            View vDivider1;
            @BindView(R.id.v_divider2)
            View vDivider2;
            @BindView(R.id.iv_logistics_icon)
            ImageView ivLogisticsIcon;
            @BindView(R.id.tv_logistics_status)
            TextView tvLogisticsStatus;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_logistics_time)
            TextView tvLogisticsTime;
            @BindView(R.id.divider1)
            View divider1;

            MyViewHolder(View itemView) {
                super(itemView);
                // Binding happens in the constructor, so the fields are set before
                // onBindItemViewHolder reads them.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
