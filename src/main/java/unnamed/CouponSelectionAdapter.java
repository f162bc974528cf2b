/*
 * Renders order-detail rows in a ListView, each with a title, a value, dividers, an optional
 * picker arrow and an action link, and also serves as the coupon picker's listener. Tapping the
 * value of an arrow row opens AddPriceDialogs with this adapter as the callback. onCouponSelected
 * then updates the held coupon list, replacing any coupon of the same biz, and sends the ids
 * through BuyerApi.saveCoupon. On success it recomputes the discount, rewrites the price rows in
 * OrderDetailActivity's lists and passes the coupon list to the presenter. A failed save restores
 * the coupon that findTicheCoupon last recorded, so that call has to come before a selection for
 * the rollback to work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.BuyerBreach;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.SaveCoupon;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel.CouponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponSelectionAdapter extends BaseAdapter implements AddPriceDialogs.CouponSelectListener {

    /**
     * Row list supplied by the caller; getCount and getView read it directly, so changes to it
     * show after the next redraw.
     */
    private List<RowItem> items;
    private Context context;
    private TransactionPresenter presenter;
    private CouponsBean selectedCoupon;//选中的提车券
    private CouponsBean previousCoupon;//保存之前提车券&服务端返回报错时候回到上次状态
    /**
     * Coupons currently applied to the order. setCoupons replaces the contents, and each selection
     * removes entries with the same biz before adding the new one.
     */
    private List<CouponsBean> coupons = new ArrayList<>();
    /**
     * Its cardCouponList is rebuilt after every successful save.
     */
    private PayOrderRequest payOrderRequest = new PayOrderRequest();
    private String couponTypeLabel = "";//付款券标题
    private int couponDiscount;//付款券抵扣金额


    public CouponSelectionAdapter(Context context, List<RowItem> items, TransactionPresenter presenter) {
        couponDiscount = 0;
        couponTypeLabel = "";
        this.items = items;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public RowItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // A new row view stores its holder as its tag and recycled rows reuse that holder, so
            // every branch below has to set both states of each view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction_detail_layout, null);
            holder = new ViewHolder();
            associateHolderWithView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RowItem item = getItemAt(position);
        if (item != null) {
            // The small divider is hidden on the last row and on any row that switches it off.
            if (getCount() - 1 == position || !item.smallDividerVisible) {
                holder.smallDividerView.setVisibility(View.GONE);
            } else {
                holder.smallDividerView.setVisibility(View.VISIBLE);
            }

            if (item.title != null) {
                holder.titleView.setText(item.title);
                // titleColor and valueColor hold color resource ids, which are resolved into
                // colors here.
                holder.titleView.setTextColor(context.getResources().getColor(item.titleColor));
                holder.titleView.getPaint().setFakeBoldText(item.boldTitle);
            } else {
                holder.titleView.setText("");
            }

            if (item.value != null) {
                holder.valueView.setText(item.value);
                holder.valueView.setTextColor(context.getResources().getColor(item.valueColor));
                holder.valueView.getPaint().setFakeBoldText(item.boldValue);
            } else {
                holder.valueView.setText("");
            }

            if (item.bigDividerVisible) {
                holder.bigDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.bigDividerView.setVisibility(View.GONE);
            }

            // Arrow rows open the picker with this row's couponList, and the choice comes back
            // through onCouponSelected. Other rows clear the listener so a recycled view does not
            // keep an old one.
            if (item.arrowVisible) {
                holder.valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_car_gray, 0);
                holder.valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        AddPriceDialogs.showCouponPicker((Activity) context, CouponSelectionAdapter.this, null, item.couponList);
                    }
                });

            } else {
                holder.valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.valueView.setOnClickListener(null);
            }
            holder.valueView.setEnabled(item.enabled);

            if (!TextUtils.isEmpty(item.actionText)) {
                holder.actionView.setText(item.actionText);
                holder.actionView.setVisibility(View.VISIBLE);
            } else {
                holder.actionView.setVisibility(View.GONE);
            }
            // Captured at bind time; a click navigates only when this text equals the
            // to_buy_order_detail string resource.
            final String actionLabel = holder.actionView.getText() + "";
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    if (context.getResources().getString(R.string.to_buy_order_detail).equals(actionLabel)) {
                        UrlRouter.getInstance().navigate((Activity) context, "aldalor://native?iPage=common&aPage=h5Page&action=integralMall&selected=3");
                    }
                }
            });
        }

        return convertView;
    }

    private void associateHolderWithView(ViewHolder holder, View view) {
        holder.titleView = (TextView) view.findViewById(R.id.tv_item);
        holder.valueView = (TextView) view.findViewById(R.id.tv_value);
        holder.smallDividerView = view.findViewById(R.id.view_small_divider);
        holder.bigDividerView = view.findViewById(R.id.view_big_divider);
        holder.actionView = (TextView) view.findViewById(R.id.tv_action);
    }

    /**
     * Called by the coupon picker. A null coupon changes nothing. Otherwise the coupon is stored
     * before the presenter check, so even without a transaction the next getSelectedCouponIds call
     * uses it.
     */
    @Override
    public void onCouponSelected(BuyerBreach breach, CouponsBean couponsBean) {
        //如果选择的提车券为空
        if (couponsBean == null) {
            return;
        }
        //保存选中的券
        selectedCoupon = couponsBean;
        if (presenter == null || presenter.getTransaction() == null) {
            return;
        }

        // getSelectedCouponIds runs while the arguments are built, so coupons is already changed
        // before the request is sent; a failed request is undone only through
        // fallbackToPreviousCoupon.
        BuyerApi.getInstance().saveCoupon(
                context.getClass().getSimpleName(),
                getSelectedCouponIds(),
                presenter.getTransaction().getOrderId(),
                presenter.getTransaction().getCarId(),
                "0",
                new ResponseCallback<Result<SaveCoupon>>() {
                    @Override
                    public void handleResult(Result<SaveCoupon> result) {
                        // Order matters: applyCouponResult sets couponDiscount,
                        // buildCardCouponList writes it into the matching coupons, and only then
                        // does the presenter refresh.
                        if (result.getResultCode() == 0) {
                            SaveCoupon couponCarFixOrder = result.getResultData();
                            //设置价格和选择的付款券
                            applyCouponResult(couponCarFixOrder);
                            //卡券列表
                            payOrderRequest.cardCouponList = buildCardCouponList();
                            //刷新价格、券
                            presenter.setCoupons(coupons);
                        } else {
                            AppUtils.showResultError(result, context);
                            fallbackToPreviousCoupon();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int errorNo, String strMsg) {
                        super.onError(throwable, errorNo, strMsg);
                        fallbackToPreviousCoupon();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    //移除同类券后加入本次选择的券，返回券id列表
    public List<Integer> getSelectedCouponIds() {
        //1.先删除之前券
        if (AppUtils.isNotEmpty(coupons)) {
            // Iterates backwards so that removals don't shift indexes still to visit. Example:
            // coupons [A biz x id 1, B biz y id 2] and selected C biz x id 3 removes A and appends
            // C if its flag is set, returning [2, 3]; if C is unselected the result is [2], which
            // clears biz x.
            for (int i = coupons.size() - 1; i >= 0; i--) {
                if (selectedCoupon != null && selectedCoupon.getBiz() != null && selectedCoupon.getBiz().equals(coupons.get(i).getBiz())) {
                    coupons.remove(i);
                }
            }
        }
        //2.添加本次券
        if (selectedCoupon != null && selectedCoupon.isSelect()) {
            coupons.add(selectedCoupon);
        }
        //3.拿到券的id-网络请求
        List<Integer> couponIds = new ArrayList<>();
        if (AppUtils.isNotEmpty(coupons)) {
            for (CouponsBean couponsBean : coupons) {
                couponIds.add(couponsBean.getCouponId());
            }
        }
        return couponIds;
    }

    /**
     * 按bizName判断选择的付款券并更新价格
     *
     * @param couponCarFixOrder 返回数据
     */
    private void applyCouponResult(SaveCoupon couponCarFixOrder) {
        // A null result leaves the discount, the label and all rows unchanged.
        if (couponCarFixOrder == null) {
            return;
        }
        // Reset first so that a coupon whose bizName matches none of the three kinds yields 0; in
        // that case couponTypeLabel keeps its earlier value.
        couponDiscount = 0;
        if (selectedCoupon != null && AppUtils.containsText(selectedCoupon.getBizName(), "提车")) {
            couponTypeLabel = "提车抵扣券";
            couponDiscount = couponCarFixOrder.getTiCheDiKou();
            // Only a positive pickup deduction reports a checked coupon to the presenter.
            if (couponDiscount > 0) {
                presenter.onCouponChecked(true, null);
            }
        } else if (selectedCoupon != null && AppUtils.containsText(selectedCoupon.getBizName(), "代办")) {
            couponTypeLabel = "代办优惠券";
            couponDiscount = couponCarFixOrder.getDaiBanDiKou();
        } else if (selectedCoupon != null && AppUtils.containsText(selectedCoupon.getBizName(), "物流")) {
            couponTypeLabel = "物流优惠券";
            couponDiscount = couponCarFixOrder.getWuLiuDiKou();
        }
        // Amounts are in hundredths: a discount of 1500 becomes "-" followed by formatMoney(15.0)
        // and the unit character.
        String couponPriceStr = "-" + AppUtils.formatMoney(couponDiscount / 100.0) + "元";
        // Rows are rewritten only under OrderDetailActivity. Both of its row lists get the same
        // update, and then the objects returned by applyRedTheme() and getPageKey() are told to
        // redraw.
        if (context instanceof OrderDetailActivity) {
            OrderDetailActivity orderDetailActivity = (OrderDetailActivity) context;
            updateItemPrices(orderDetailActivity.getPayItems(), couponCarFixOrder, couponTypeLabel, couponPriceStr);
            updateItemPrices(orderDetailActivity.notifyActivityFinished(), couponCarFixOrder, couponTypeLabel, couponPriceStr);
            orderDetailActivity.applyRedTheme().notifyDataSetChanged();
            orderDetailActivity.getPageKey().notifyDataSetChanged();
        }
    }

    /**
     * 卡券列表
     */
    public List<Map> buildCardCouponList() {
        if (AppUtils.isNotEmpty(coupons)) {
            // Stores couponDiscount on each coupon that shares the selected coupon's biz, so the
            // maps built below carry the new deduction; other coupons keep their stored price.
            for (int i = coupons.size() - 1; i >= 0; i--) {
                if (selectedCoupon != null && selectedCoupon.getBiz() != null && selectedCoupon.getBiz().equals(coupons.get(i).getBiz())) {
                    coupons.get(i).setDiKouPrice(couponDiscount);
                }
            }
        }
        List<Map> params = new ArrayList<>();
        if (AppUtils.isNotEmpty(coupons)) {
            for (CouponsBean couponsBean : coupons) {
                // One map per coupon in list order, pairing cardCouponId with price.
                Map cardCoupon = new HashMap();
                cardCoupon.put("cardCouponId", couponsBean.getCouponId());
                cardCoupon.put("price", couponsBean.getDiKouPrice());
                params.add(cardCoupon);
            }
        }
        return params;
    }

    private void fallbackToPreviousCoupon() {
        // Without a recorded previous coupon nothing is restored. With one, that coupon is flagged
        // selected and put back in place of its biz; the rebuilt ids are not sent again.
        if (previousCoupon != null) {
            previousCoupon.setSelect(true);
            selectedCoupon = previousCoupon;
            getSelectedCouponIds();
        }
    }

    /**
     * 选择完提车券更新价格
     */
    private void updateItemPrices(List<RowItem> list, SaveCoupon couponCarFixOrder, String typeLabel, String couponPriceStr) {
        // Returns at once when the list is empty or the result is missing.
        if (!AppUtils.isNotEmpty(list) || couponCarFixOrder == null) {
            return;
        }
        for (RowItem rowItem : list) {
            // Rows are matched by exact title text, and rows with other titles are left untouched.
            if (TextUtils.equals(rowItem.title, typeLabel)) {
                // The coupon row shows the negative discount while the selected coupon is flagged,
                // and the prompt text otherwise.
                if (selectedCoupon != null && selectedCoupon.isSelect()) {
                    rowItem.value = couponPriceStr;
                } else {
                    rowItem.value = "请选择";
                }
            } else if (TextUtils.equals(rowItem.title, "待支付")) {
                if (getOrderDetailActivity() != null) {
                    //更新数据
                    getOrderDetailActivity().getOrderDetail().setToPayAmount(couponCarFixOrder.getToPayAmount() - getOrderDetailActivity().getOrderDetail().getPaidAmount());
                }
                // Example: to-pay 100000, paid 20000, balance used 5000, coupon deduction 0 gives
                // 75000, shown as formatMoney(750.0) plus the unit; the stored toPayAmount
                // subtracts only the paid part.
                double toBePaid = couponCarFixOrder.getToPayAmount() - getOrderDetailActivity().getOrderDetail().getPaidAmount() - presenter.getBalanceUsed() - presenter.getCouponDeduction();
                rowItem.value = AppUtils.formatMoney(toBePaid / 100.0) + "元";
            } else if (TextUtils.equals(rowItem.title, "结算价")) {
                if (getOrderDetailActivity() != null) {
                    //更新数据
                    getOrderDetailActivity().getOrderDetail().setFinalPrice(couponCarFixOrder.getFinalPrice());
                }
                // The settlement price has the balance and coupon deductions subtracted, and its
                // text turns red whenever any balance is used.
                double totalDue = couponCarFixOrder.getFinalPrice() - presenter.getBalanceUsed() - presenter.getCouponDeduction();
                rowItem.value = AppUtils.formatMoney(totalDue / 100.0) + "元";
                if (presenter.getBalanceUsed() > 0) {
                    rowItem.valueColor = com.rennevel.aldalor.R.color.red;
                } else {
                    rowItem.valueColor = R.color.text_darker_gray;
                }
            } else if (TextUtils.equals(rowItem.title, "成交价")) {
                if (getOrderDetailActivity() != null) {
                    //更新数据
                    getOrderDetailActivity().getOrderDetail().setTransactionPrice(couponCarFixOrder.getTransactionPrice());
                }
                // The transaction price is shown exactly as returned, with no deductions.
                rowItem.value = AppUtils.formatMoney(couponCarFixOrder.getTransactionPrice() / 100.0) + "元";
            }
        }
    }

    /**
     * Returns null under any other host; the null checks above use this to skip writing into the
     * order detail.
     */
    private OrderDetailActivity getOrderDetailActivity() {
        if (context instanceof OrderDetailActivity) {
            return (OrderDetailActivity) context;
        }
        return null;
    }

    class ViewHolder {
        TextView titleView;
        TextView valueView;
        View smallDividerView;
        View bigDividerView;
        TextView actionView;
    }

    /*找出提车券并记为之前的券*/
    public CouponsBean findTicheCoupon() {
        // Reset first so that a list with no pickup coupon clears any older record; returns the
        // first coupon whose bizName contains the pickup text, or null.
        previousCoupon = null;
        if (AppUtils.isNotEmpty(coupons)) {
            for (CouponsBean couponsBean : coupons) {
                if (AppUtils.containsText(couponsBean.getBizName(), "提车")) {
                    previousCoupon = couponsBean;
                    return previousCoupon;
                }
            }
        }
        return previousCoupon;
    }

    public void setCoupons(ArrayList<CouponsBean> ticheCoupons) {
        // Null or empty input keeps the current list instead of clearing it.
        if (ticheCoupons != null && ticheCoupons.size() > 0) {
            coupons.clear();
            coupons.addAll(ticheCoupons);
        }
    }

    /**
     * Row model read by getView; each setter returns the row so calls can be chained.
     */
    public static class RowItem {
        public String title;
        public String value;
        public int titleColor = R.color.text_darker_gray;
        public int valueColor = R.color.text_darker_gray;
        public boolean arrowVisible;
        public boolean smallDividerVisible = true;
        public boolean bigDividerVisible = false;
        public boolean boldTitle;
        public boolean boldValue;
        public String actionText;
        public List<CouponsBean> couponList = new ArrayList<>();
        public boolean enabled = true;

        public RowItem(String title, int titleColor, String value, int valueColor) {
            // Null strings and zero color ids keep the defaults, so passing 0 never replaces the
            // default color.
            if (title != null) {
                this.title = title;
            }
            if (value != null) {
                this.value = value;
            }

            if (titleColor != 0) {
                this.titleColor = titleColor;
            }
            if (valueColor != 0) {
                this.valueColor = valueColor;
            }
        }

        public RowItem addCoupons(List<CouponsBean> list) {
            // Appends to the list, so repeated calls add up.
            this.couponList.addAll(list);
            return this;
        }

        public RowItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RowItem setArrowVisible(boolean arrowVisible) {
            this.arrowVisible = arrowVisible;
            return this;
        }

        public RowItem setSmallDividerVisible(boolean smallDividerVisible) {
            this.smallDividerVisible = smallDividerVisible;
            return this;
        }

        public RowItem setBigDividerVisible(boolean bigDividerVisible) {
            this.bigDividerVisible = bigDividerVisible;
            return this;
        }

        public RowItem setBoldValue(boolean boldValue) {
            this.boldValue = boldValue;
            return this;
        }

        public RowItem setActionText(String action) {
            actionText = action;
            return this;
        }
    }

}
