/*
 * Binds logistics orders into rows for one status tab of LogisticsOrderFragment. Each row shows a
 * single-car layout, a multi-car layout, or neither, chosen by the size of the order's car list.
 * Next, bindActions reads the fragment's tab index to set the text, visibility and handlers of
 * three buttons. Most clicks go to the fragment's public presenter. Rebooking in the last tab
 * starts an activity directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.core.model.MyLogisticsOrder;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;

import java.util.List;

public class LogisticsOrderAdapter extends BaseRecyclerAdapter<MyLogisticsOrder> {

    private static final String TAG = "azb";

    /**
     * Supplies both the presenter that handles clicks and the tab index, via notifyScrollEnd, that
     * bindActions switches on.
     */
    private LogisticsOrderFragment fragment;

    private ImageLoader2 imageLoader;

    public LogisticsOrderAdapter(Context context, LogisticsOrderFragment fragment, List<MyLogisticsOrder> myOrders) {
        super(context, myOrders);
        this.fragment = fragment;
        this.imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, final MyLogisticsOrder order) {

        // The cast relies on every holder coming from onCreateItemViewHolder, which only builds
        // LogisticsOrderViewHolder.
        LogisticsOrderViewHolder noneButtonViewHolder = (LogisticsOrderViewHolder)holder;

        //订单里只有一辆车
        if (dataList.get(position).getCarInfoResponseList() != null &&
                dataList.get(position).getCarInfoResponseList().size() == 1) {
            // A list of exactly one car gets the detailed layout, a list of two or more gets the
            // summary layout, and a null or empty list hides both.
            bindSingleCar(noneButtonViewHolder, position, order);
        }

            //一次提交了多辆车
        else if (dataList.get(position).getCarInfoResponseList() != null &&
                dataList.get(position).getCarInfoResponseList().size() > 1)
        {
            bindMultiCar(noneButtonViewHolder, position, order);
        }
        else {
            noneButtonViewHolder.oneVehicleOrderLayout.setVisibility(View.GONE);
            noneButtonViewHolder.manyVehiclesOrderLayout.setVisibility(View.GONE);
        }

        // Runs even when the car list is null or empty; then both layouts are hidden.
        bindActions(noneButtonViewHolder, position, order);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_logistics_order,
                parent, false);
        return new LogisticsOrderViewHolder(view);
    }

    private void bindSingleCar(final LogisticsOrderViewHolder holder, int position, final MyLogisticsOrder order) {

        // Both layouts are set each time, so a recycled holder that last showed a multi-car order
        // is switched back.
        holder.oneVehicleOrderLayout.setVisibility(View.VISIBLE);
        holder.manyVehiclesOrderLayout.setVisibility(View.GONE);

        holder.fromCity.setText(order.getStartCityName());
        holder.toCity.setText(order.getEndCityName());
        holder.logisticPrice.setText("¥" + order.getSumFee());
        holder.oneVehicleOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                // Opens details using the first car's id together with the order id.
                fragment.presenter.openOrderDetail(order,
                        order.getCarInfoResponseList().get(0).getCarId(), order.getCarSourceOrderId());

            }
        });

//      图片
        imageLoader.loadImage(
                AppUtils.buildImageUrl(order.getCarInfoResponseList().get(0).getDefaultImg()),
                holder.vehiclePicture,
                R.drawable.default_item,  R.drawable.default_item);

        holder.title.setText(order.getCarInfoResponseList().get(0).getCarTitle());
        holder.arriveTime.setText("到达时间 " + order.getExpectTime());
        // Shows the first car's buyer price, formatted by AppUtils.formatPrice, next to the
        // order's total fee.
        holder.estimatePrice.setText(AppUtils.formatPrice(order.getCarInfoResponseList().get(0).getBuyerPrice()));
        // Biz type 3 shows the new or used and drivable labels from the first car; types 1 and 2
        // hide them; any other value leaves both views as they were.
        if (order.getBizType() == 3) {
            holder.isNewCar.setText(order.getCarInfoResponseList().get(0).getIsNew() == 1? "新车" : "二手车");
            holder.canDrive.setText(order.getCarInfoResponseList().get(0).getState() == 1? "能开" : "不能开");
            holder.isNewCar.setVisibility(View.VISIBLE);
            holder.canDrive.setVisibility(View.VISIBLE);
        } else if (order.getBizType() == 1 || order.getBizType() ==
                2) {
            holder.isNewCar.setVisibility(View.GONE);
            holder.canDrive.setVisibility(View.GONE);
        }

        // A pick-up code of 0 hides the label; a non-zero code is turned into text by
        // AppUtils.getStoreServiceText and given a suffix.
        if (order.getExtraServiceResponse().getPickFromStore() != 0) {
            holder.takeWay.setText(AppUtils.getStoreServiceText(order.getExtraServiceResponse().getPickFromStore()) + "提车");
            holder.takeWay.setVisibility(View.VISIBLE);
        } else {
            holder.takeWay.setVisibility(View.GONE);
        }

        // Same rule for the send-to-store code: 0 hides the label, otherwise its text is shown.
        if (order.getExtraServiceResponse().getSendToStore() != 0) {
            holder.sendWay.setText(AppUtils.getStoreServiceText(order.getExtraServiceResponse().getSendToStore()) + "送车");
            holder.sendWay.setVisibility(View.VISIBLE);
        } else {
            holder.sendWay.setVisibility(View.GONE);
        }

    }

    private void bindMultiCar(final LogisticsOrderViewHolder holder, int position, final MyLogisticsOrder order) {

        holder.oneVehicleOrderLayout.setVisibility(View.GONE);
        holder.manyVehiclesOrderLayout.setVisibility(View.VISIBLE);

        holder.manyVehiclesFromCity.setText(order.getStartCityName());
        holder.manyVehiclesToCity.setText(order.getEndCityName());
        holder.manyVehiclesPrice.setText("¥" + order.getSumFee());

        holder.manyVehiclesOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                // Even with several cars, the detail screen is opened with the first car's id.
                fragment.presenter.openOrderDetail(order,
                        order.getCarInfoResponseList().get(0).getCarId(), order.getCarSourceOrderId());

            }
        });

        // The count is the size of the car list; an order with 3 cars shows 3 in the label.
        holder.vehiclesNumber.setText("车辆台数：" + order.getCarInfoResponseList().size() + "台");
        holder.manyVehiclesArriveTime.setText("到达时间 " + order.getExpectTime());
    }

    private void bindActions(final LogisticsOrderViewHolder holder, int position, final MyLogisticsOrder order) {
        // The fragment index is fixed for the whole fragment, so every row in one adapter takes
        // the same case.
        switch (fragment.notifyScrollEnd()) {
//                待付款
            case 0:
                holder.rightButton.setText("付款");
                holder.centerButton.setText("取消订单");
                holder.leftButton.setText("联系客服");

                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        // Pays the shipping fee for the whole car list under the order id and
                        // total fee.
                        fragment.presenter.payShippingFee(order.getCarInfoResponseList(),
                                order.getCarSourceOrderId(), order.getSumFee());
                    }
                });

                holder.centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        // The current tab index is passed along with the order id.
                        fragment.presenter.confirmCancel(order.getCarSourceOrderId(),
                                fragment.notifyScrollEnd());
                    }
                });

                holder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        fragment.presenter.confirmAndRequest("联系客服", "您的专属客服马上电话联系您," +
                                "请保持手机畅通", "确定", order.getCarSourceOrderId());
                    }
                });

                break;

//                    运输中
            case 1:
                // The right button is hidden here, and this case never shows it again.
                holder.rightButton.setVisibility(View.GONE);
                holder.centerButton.setText("取消订单");
                holder.leftButton.setText("联系客服");

                holder.centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        fragment.presenter.confirmCancel(order.getCarSourceOrderId(),
                                fragment.notifyScrollEnd());
                    }
                });

                holder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        fragment.presenter.confirmAndRequest("联系客服", "您的专属客服马上电话联系您," +
                                "请保持手机畅通", "确定", order.getCarSourceOrderId());
                    }
                });

                break;

//                    待检查
            case 2:
                holder.rightButton.setVisibility(View.GONE);
                holder.centerButton.setText("联系客服");

                // The extra fee decides whether the left button appears; it starts hidden on every
                // bind.
                double fee = order.getCarSourceOrderExtraFee();
                holder.leftButton.setVisibility(View.GONE);
                // Shown only when the fee is positive and the status is not 304; a fee of 0 or a
                // status of 304 keeps it hidden.
                if (fee > 0 && 304 != order.getStatus()) {
                    holder.leftButton.setText("支付溢价");
                    holder.leftButton.setVisibility(View.VISIBLE);
                }

                holder.centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        fragment.presenter.confirmAndRequest("联系客服", "您的专属客服马上电话联系您," +
                                "请保持手机畅通", "确定", order.getCarSourceOrderId());
                    }
                });

                holder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        // The listener is attached even when the button is hidden; it re-reads the
                        // extra fee at click time.
                        fragment.presenter.payOverdueFee(order.getCarInfoResponseList(), order
                                .getCarSourceOrderId(), order.getCarSourceOrderExtraFee());
                    }
                });
                break;

//                    待收车
            case 3:
                holder.leftButton.setVisibility(View.GONE);
                // Statuses 401 and 402 hide the center button; any other status shows it.
                if (order.getStatus() !=
                        401 && order.getStatus() !=
                                402) {
                    holder.centerButton.setText("查看物流");
                    holder.centerButton.setVisibility(View.VISIBLE);
                } else {
                    holder.centerButton.setVisibility(View.GONE);
                }
                holder.centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        fragment.presenter.openLogistics(order);
                    }
                });

                // The right button gets its text and handler here but no visibility change.
                holder.rightButton.setText("确认收车");

                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        fragment.presenter.openConfirmClosedCar(order.getCarSourceOrderId());
                    }
                });

                break;

//                    已完成及已取消
            case 4:
                // Status 601 gets a rebook button, a service button and a disabled right button;
                // every other status gets only the center button.
                if (order.getStatus() == 601) {

                    holder.leftButton.setText("重约物流");
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);

                            // Biz type 3 rebooks through OtherCarSourceOrderActivity, with the
                            // order id passed as a string; other types build a Transaction from
                            // the first car.
                            if (order.getBizType()==3){
                                // The cast requires the adapter context to be a
                                // MyLogisticsOrderActivity; any other context throws
                                // ClassCastException on click.
                                Intent intent = new Intent((MyLogisticsOrderActivity) context,OtherCarSourceOrderActivity.class);
                                intent.putExtra("fromWhichPage","");
                                intent.putExtra("isFromRepeatOrder",true);
                                intent.putExtra("CarSourceId",""+order.getCarSourceOrderId());
                                context.startActivity(intent);
                            }else{
                                Transaction ts = new Transaction();
                                ts.setCarId(order.getCarInfoResponseList().get(0).getCarId()+"");
                                ts.setTransType(order.getBizType());
                                // The Transaction takes the first car's id as text, the order's
                                // biz type and an lms type of 0.
                                ts.setLmsType(0);
                                LogisticsConfirmActivity.start(context,ts,null);
                            }
                        }
                    });

                    holder.centerButton.setText("联系客服");
                    holder.centerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);

                            fragment.presenter.confirmAndRequest("联系客服", "您的专属客服马上电话联系您," +
                                    "请保持手机畅通", "确定", order.getCarSourceOrderId());
                        }
                    });

                    holder.rightButton.setText("已取消");
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.bg_right_black_btn));
                    holder.rightButton.setBackgroundResource(R.drawable.bg_my_logistics_right_black_btn);
                    // The right button becomes a non-clickable label with its own color and
                    // background.
                    holder.rightButton.setClickable(false);
                    holder.rightButton.setVisibility(View.VISIBLE);
                } else {

                    // The else branch hides both the left and the right button, so a recycled row
                    // that last had status 601 shows only the center button.
                    holder.leftButton.setVisibility(View.GONE);

                    holder.centerButton.setText("查看物流");
                    holder.centerButton.setTextColor(context.getResources().getColor(R.color.bg_text_vehicles_number));
                    holder.centerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);

                            fragment.presenter.openLogistics(order);
                        }
                    });

                    holder.rightButton.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

    }

}
