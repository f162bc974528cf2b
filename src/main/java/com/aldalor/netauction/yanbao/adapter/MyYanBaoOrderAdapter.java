/*
 * Renders extended-warranty (yan bao) order rows in a RecyclerView, on top of NewAuctionAdapter,
 * which binds the shared parts of the row. bindViewHolder reads each order's status and decides
 * which action buttons and which tip line appear. Status 1 gets cancel and continue-buy buttons, 3
 * a tappable activation notice, 6 the validity period coloured by the overdue flag, and 5 the
 * invalid reason. Cancelling asks for confirmation, calls the buyer API and, on success, calls the
 * Refreshable given to the constructor. Continue-buy copies the order's car fields into a
 * YanBaoCarData and opens the bid screen.
 */
package com.aldalor.netauction.yanbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.MyYanBaoOrder;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.yanbao.activity.YanBaoBidActivity;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;

import java.util.List;

import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.NewAuctionAdapter;
import unnamed.ProgressResultCallback;
import unnamed.Refreshable;
import unnamed.TextFormatter;
import unnamed.ToastUtils2;

public class MyYanBaoOrderAdapter extends NewAuctionAdapter {

    /**
     * Called after a successful cancel. It may be null, and the success handler checks for that
     * before calling it.
     */
    private Refreshable refreshCallback;

    public MyYanBaoOrderAdapter(Context context, List dataList, Refreshable refreshCallback) {
        super(context, dataList);
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, final int position, final Auction data) {
        // The base class binds the shared row first. The title and summary text set below then
        // replace whatever it wrote into those two views.
        super.bindViewHolder(baseHolder, position, data);

        // The cast relies on every holder coming from createItemViewHolder below.
        final MyYanBaoOrderViewHolder viewHolder = (MyYanBaoOrderViewHolder) baseHolder;
        viewHolder.titleText.setText(TextFormatter.formatAuctionTitle(data));
        viewHolder.subText.setText(CarAuctionHelper.buildAuctionSummary(data));
        // Adds 10 dp of top padding, converted to pixels for the current screen density.
        viewHolder.subText.setPadding(0, TextFormatter.dpToPx(context, 10), 0, 0);

        // Items that are not MyYanBaoOrder get only the base binding. Their status views keep
        // whatever state the recycled holder last had.
        if (data instanceof MyYanBaoOrder) {

            final MyYanBaoOrder order = (MyYanBaoOrder) data;
            int status = order.getOrderStatus();

            // Only status 1 shows both buttons. The listeners are set on every bind, so each one
            // captures the current order and replaces the listener left by a recycled row.
            if (status == 1) {
                viewHolder.tvCancelOrder.setVisibility(View.VISIBLE);
                viewHolder.tvContinueBuy.setVisibility(View.VISIBLE);
                viewHolder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        // The positive button's listener sends the cancel request. The negative
                        // button gets no listener, so it only closes the dialog.
                        AppDialog.showNewTwoButtonDialog(context, "温馨提示", "确定要取消这个订单吗?",
                                0, 0, "确定", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClickTracker.logViewClick(v);
                                        // The first argument is the simple class name of the
                                        // context. The order number identifies which order to
                                        // cancel.
                                        BuyerApi.getInstance().cancelEwOrder(
                                                context.getClass().getSimpleName(),
                                                order.getOrderNo(), new ProgressResultCallback<Result<Object>>(context) {
                                                    // These three overrides only delegate to the
                                                    // progress callback's own handling. onSuccess is the
                                                    // one that adds behaviour.
                                                    @Override
                                                    public void onResult(Result<Object> result) {
                                                        super.onResult(result);
                                                    }

                                                    @Override
                                                    public void onSuccess(Result<Object> data) {

                                                        if (refreshCallback != null) {
                                                            refreshCallback.refresh();
                                                        }

                                                        // The toast text is the result data's toString.
                                                        ToastUtils2.showToast(data.getResultData().toString());
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        super.onStart();
                                                    }

                                                    @Override
                                                    public void onError(Throwable throwable, int errorCode, String errorMessage) {
                                                        super.onError(throwable, errorCode, errorMessage);
                                                    }
                                                }
                                        );
                                    }
                                }, null);
                    }
                });

                viewHolder.tvContinueBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        // Copies the order's car and order fields into a new object that is handed
                        // to YanBaoBidActivity.start.
                        YanBaoCarData yanBaoCarData = new YanBaoCarData();

                        yanBaoCarData.setBrandId(order.getBrandId());
                        yanBaoCarData.setCarBrand(order.getCarBrand());
                        yanBaoCarData.setCarMileage(order.getCarMileage());
                        yanBaoCarData.setModelId(order.getModelId());
                        yanBaoCarData.setCarModel(order.getCarModel());
                        yanBaoCarData.setCarRegist(order.getCarRegist());
                        yanBaoCarData.setCarType(order.getCarType());
                        yanBaoCarData.setTypeId(order.getTypeId());
                        yanBaoCarData.setEwOrderNo(order.getOrderNo());
                        // Concatenating with an empty string turns the platform type into a String
                        // for the setter.
                        yanBaoCarData.setPlatformType("" + order.getPlatformType());
                        yanBaoCarData.setCarColor(order.getCarColor());

                        // A null or empty car id becomes 0. Otherwise the text is parsed, so
                        // "1234" becomes 1234, while non-numeric text makes Integer.parseInt throw
                        // NumberFormatException.
                        if (!TextUtils.isEmpty(order.getCarId())) {
                            yanBaoCarData.setCarId(Integer.parseInt(order.getCarId()));
                        } else {
                            yanBaoCarData.setCarId(0);
                        }

                        YanBaoBidActivity.start(context, yanBaoCarData);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the buttons' space, so rows with other statuses
                // keep the same layout.
                viewHolder.tvCancelOrder.setVisibility(View.INVISIBLE);
                viewHolder.tvContinueBuy.setVisibility(View.INVISIBLE);
            }

            // Both strings start empty. Any status branch that leaves either one empty makes the
            // tip line hidden further down.
            String buttonTip = "";
            String textColor = "";
            // Reset on every bind because holders are reused. Only status 6 with the overdue flag
            // set turns the mark back on.
            viewHolder.ivExpire.setVisibility(View.GONE);

            // Status 3 shows a red line with the activation deadline, a mark drawn at the right
            // end of the text, and a click that opens an explanatory dialog.
            if (status == 3) {
                buttonTip = "* 请在 " + order.getVisEpxTime() + " 检测有效期内进行激活";
                textColor = "#FD4F5C";
                viewHolder.tvYanBaoTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.item_my_yan_bao_wait_activation_mark, 0);
                // A recycled holder may have been disabled by another status
                viewHolder.tvYanBaoTip.setEnabled(true);
                viewHolder.tvYanBaoTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.logViewClick(view);
                        AppDialog.showTextDialog(context, false,
                                "温馨提示", "在您销售此车辆时需要提醒购买车主在过户完成后进行激活",
                                "我知道了", null);
                    }
                });
            } else {
                // Clearing the drawable and disabling the view stops a row recycled from status 3
                // from showing the mark or opening the dialog. The enable call in the status 3
                // branch reverses this.
                viewHolder.tvYanBaoTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.tvYanBaoTip.setEnabled(false);

                if (status == 6) {
                    buttonTip = "延保有效期：" + order.getEwEffectiveDate() + "至" + order.getEwOverdueDate();

                    // Only a value of 1 counts as overdue: the text turns red and the expire icon
                    // is shown. Any other value gives blue text and no icon.
                    if (order.isOverdue() == 1) {
                        textColor = "#FE505D";
                        viewHolder.ivExpire.setVisibility(View.VISIBLE);
                    } else {
                        textColor = "#13A0E4";
                        viewHolder.ivExpire.setVisibility(View.GONE);
                    }
                } else if (status == 5) {
                    // The tip shows the order's invalid reason in grey. A null or empty reason
                    // hides the line.
                    buttonTip = order.getInvalidReason();
                    textColor = "#999999";
                }
            }

            // For example, status 2 sets neither string, so the line is GONE. Status 5 with a null
            // reason also gives GONE, because TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(buttonTip) || TextUtils.isEmpty(textColor)) {
                viewHolder.tvYanBaoTip.setVisibility(View.GONE);
            } else {
                viewHolder.tvYanBaoTip.setText(buttonTip);
                // The colour strings above are all in #RRGGBB form, which Color.parseColor
                // accepts.
                viewHolder.tvYanBaoTip.setTextColor(Color.parseColor(textColor));
                viewHolder.tvYanBaoTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // while leaving it to RecyclerView to attach the view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_yan_bao_order, parent, false);
        return new MyYanBaoOrderViewHolder(itemView);
    }

    /**
     * An inner, non-static class. It adds four views to the base auction holder's views.
     */
    public class MyYanBaoOrderViewHolder extends NewAuctionViewHolder {

        @BindView(R.id.iv_expire)
        ImageView ivExpire;
        @BindView(R.id.tv_yan_bao_tip)
        TextView tvYanBaoTip;
        @BindView(R.id.tv_continue_buy)
        TextView tvContinueBuy;
        @BindView(R.id.tv_cancel_order)
        TextView tvCancelOrder;

        public MyYanBaoOrderViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the four @BindView fields from itemView after the base constructor
            // has run.
            ButterKnife.bind(this, itemView);
        }
    }
}
