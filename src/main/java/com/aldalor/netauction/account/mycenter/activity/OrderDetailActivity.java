/*
 * Shows one auction order's detail: the car header, three price lists, logistics and available
 * balance, and lets the buyer apply that balance to the payment. onCreate calls initData, which
 * reads the ids from the intent, builds the PayHelper and starts the BuyerApi request through
 * OrderDetailCallback; bindViews then looks up every view and wires the listeners. bindHeader and
 * bindPriceLists are public and take an OrderDetail, while the orderDetail field and the static
 * accessors expose state to the helper listener, span and callback classes. The pay list adapter
 * and its two item lists are shared between bindPriceLists and onCheckedChanged. Local broadcasts
 * for pay and loan success are received until onDestroy unregisters them.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.detection.activity.CarDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalBroadcastHelper;
import unnamed.ContractClickSpan;
import unnamed.DetailRefreshListener;
import unnamed.OrderDetailCallback;
import unnamed.OrderParams;
import unnamed.OrderStatusReceiver;
import unnamed.PayHelper;
import unnamed.ProgressRefreshListener;
import unnamed.TransactionViewHolder;
import unnamed.ImageLoader2;
import unnamed.BuyerApi;
import unnamed.AppUtils;

/**
 * Acts as its own PayHelper.PayCallback, whose onOrderChanged reloads the detail. It is also the
 * click listener for the car header and the checked listener for the use-balance box.
 */
public class OrderDetailActivity extends BaseActionBarActivity implements PayHelper.PayCallback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public static final String TAG = OrderDetailActivity.class.getSimpleName();

    // Accessors used by the listener, span and callback classes
    public static ProgressLayout getProgressLayout(OrderDetailActivity activity) {
        return activity.progressLayout;
    }

    /**
     * The orderDetail field starts null and none of this class's methods assign it; it is public
     * so other classes can.
     */
    public static OrderDetail getOrderDetail(OrderDetailActivity activity) {
        return activity.orderDetail;
    }

    /**
     * Buyer id sent with the detail request; initData replaces any value read from the intent with
     * the logged-in user's id.
     */
    private String buyerIdValue;
    /**
     * carId and orderId come either from plain extras or from OrderParams, and the OrderParams
     * values win when both are present.
     */
    private String carId;
    private String orderId;
    /**
     * Non-null only when the activity was started through startForResult.
     */
    private OrderParams orderInfo;

    private ProgressLayout progressLayout;

    private TextView payEndTimeView;
    private RelativeLayout carBaseInfoLayout;
    private ImageView carImageView;
    private TextView carTitleView;
    private TextView carSubView;
    private TextView gradeView;
    private TextView envView;
    private TextView followView;
    private ImageView statusArrow;
    private RelativeLayout countRow;
    private TextView orderStatusView;
    private ListView priceDetailList;
    private ListView payDetailList;
    private ListView transferBondList;
    private TextView priceExplainView;
    private TextView logisticsView;
    private TextView carContractView;
    private RelativeLayout balanceLayout;
    private RelativeLayout logisticsLayout;

    private TextView availableBalanceView;
    private LinearLayout transButtons;
    private Button cancelTransButton;
    private Button loanButton;
    private Button payButton;
    private Button quitAddPriceButton;
    private Button addPriceButton;
    private CheckBox useBalanceCheckBox;

    /**
     * Vertical paddings in pixels, read from dimension resources in initData. DetailAdapter uses
     * the big one on a list's outer edges and the small one between rows.
     */
    private int bigPaddingV;
    private int smallPaddingV;

    /**
     * Passed as the Car extra to CarDetailActivity and read for the balance amounts in
     * onCheckedChanged.
     */
    public OrderDetail orderDetail;

    /**
     * Each bindPriceLists clears and refills these lists. priceItems holds the price components,
     * and payItems holds the settlement, paid, to-pay and used-balance rows.
     */
    private List<PriceItem> priceItems = new ArrayList<OrderDetailActivity.PriceItem>();
    private List<PriceItem> payItems = new ArrayList<OrderDetailActivity.PriceItem>();
    /**
     * These are the payment rows shown while the use-balance box is checked. They subtract the
     * available balance, up to the to-pay amount, from the settlement and to-pay amounts.
     */
    private List<PriceItem> balancePayItems = new ArrayList<OrderDetailActivity.PriceItem>();
    /**
     * Ownership deposit rows; when this list is empty, the dividers around its ListView are
     * hidden.
     */
    private List<PriceItem> bondItems = new ArrayList<OrderDetailActivity.PriceItem>();

    /**
     * Kept so onCheckedChanged can swap its rows between payItems and balancePayItems without a
     * full rebind. It stays null until the first bindPriceLists.
     */
    private DetailAdapter payDetailAdapter;

    /**
     * Created in initData with this activity as callback. It receives the used balance from
     * onCheckedChanged and the pay result for request 301.
     */
    private PayHelper payHelper;

    private LoadingDialog loadingDialog;

    /**
     * Holds the action buttons and the use-balance box handed over at the end of bindViews.
     */
    private TransactionViewHolder buttonHelper;

    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initData, because initData already calls
        // findViewById for progressLayout.
        setContentView(R.layout.activity_transaction_detail);

        setTitleBar("订单详情", 0, null, 0);

        // initData runs before bindViews; it finds progressLayout, which bindViews later gives a
        // second refresh listener.
        initData();

        bindViews();

        registerStatusReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where onCreate never reached registerStatusReceiver.
        if (statusReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(statusReceiver);
        }
    }

    private void registerStatusReceiver() {
        // Registered for the two action strings below through LocalBroadcastHelper, the same
        // helper onDestroy unregisters it from.
        statusReceiver = new OrderStatusReceiver(this);

        IntentFilter interFilter = new IntentFilter();
        interFilter.addAction("pay_success");
        interFilter.addAction("loan_success");

        LocalBroadcastHelper.getInstance(this).registerReceiver(statusReceiver, interFilter);
    }

    /**
     * Puts the whole OrderParams in the intent as a serializable extra under its simple class
     * name, the key readIntentExtras reads back.
     */
    public static void startForResult(Activity activity, int requestCode,
            OrderParams orderParams) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(OrderParams.class.getSimpleName(), orderParams);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the three ids as separate string extras. No OrderParams is set, so readIntentExtras
     * keeps these ids.
     */
    public static void start(Context context, String buyerId, String carId,
            String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("buyerId", buyerId);
        intent.putExtra("carId", carId);
        intent.putExtra("orderId", orderId);

        context.startActivity(intent);
    }

    /**
     * Plain id extras are read first. A non-null OrderParams then replaces all three, taking the
     * car and order ids from its order.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            buyerIdValue = intent.getStringExtra("buyerId");
            carId = intent.getStringExtra("carId");
            orderId = intent.getStringExtra("orderId");

            orderInfo = (OrderParams) intent.getSerializableExtra(OrderParams.class.getSimpleName());

            if (orderInfo != null) {
                buyerIdValue = orderInfo.getBuyerId();
                carId = orderInfo.getOrder().getCarid();
                orderId = orderInfo.getOrder().getOrderid();
            }
        }
    }

    private void initData() {
        readIntentExtras();

        // The helper is constructed with this activity in both arguments, then registered with
        // this as its callback, so onOrderChanged comes back here.
        payHelper = new PayHelper(this, this);
        payHelper.setCallback(this);

        bigPaddingV = getResources().getDimensionPixelSize(R.dimen.trans_detail_big_padding_v);
        smallPaddingV = getResources().getDimensionPixelSize(R.dimen.trans_detail_small_padding_v);

        // This runs unconditionally after readIntentExtras, so the logged-in user's buyer id
        // always replaces the one from the intent.
        buyerIdValue = String.valueOf(AppUtils.getLoginUser(this).getBuyerId());

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // The refresh listener receives this activity; bindViews later passes a
        // DetailRefreshListener to the same setter.
        progressLayout.setOnRefreshListener(new ProgressRefreshListener(this));

        loadOrderDetail();
    }

    /**
     * The request is tagged with this class's name, and its result goes to an OrderDetailCallback
     * holding this activity. onOrderChanged and request code 100 both come back through here.
     */
    private void loadOrderDetail() {
        BuyerApi.getInstance().requestOrderDetail(getClass().getName(), buyerIdValue, carId, orderId,
                new OrderDetailCallback(this));
    }
    
    /**
     * Does nothing for a null detail. The pay deadline row is hidden when its string is empty;
     * otherwise the deadline is formatted into pay_end_time. The follow label is always hidden
     * here. default_item is passed to the image loader for both drawable arguments.
     */
    public void bindHeader(OrderDetail detail) {
        if (detail != null) {
            if (TextUtils.isEmpty(detail.getPayEndTime())) {
                payEndTimeView.setVisibility(View.GONE);
            } else {
                payEndTimeView.setVisibility(View.VISIBLE);
                payEndTimeView.setText(getString(R.string.pay_end_time, detail.getPayEndTime()));
            }

            carTitleView.setText(detail.getCarType());
            // The summary string from AppUtils is parsed as HTML, so its markup is rendered
            // instead of shown as text.
            carSubView.setText(Html.fromHtml(AppUtils.getCarSummaryHtml(detail)));
            gradeView.setText(detail.getCarRating());
            envView.setText(detail.getCarEnv());

            followView.setVisibility(View.GONE);

            orderStatusView.setText(detail.getStatusName());

            ImageLoader2.create(this).loadImage(
                    AppUtils.getImageUrl(detail.getDefaultImg()), 
                    carImageView, 
                    R.drawable.default_item, 
                    R.drawable.default_item);
        }
    }

    /**
     * Clears all four row lists first, so repeated calls after a reload never stack duplicate
     * rows. Each row is added only when its amount is above zero, so zero or negative amounts are
     * left out. Amounts are hundredths that formatPrice turns into yuan.
     */
    public void bindPriceLists(OrderDetail detail) {
        if (detail != null) {
            // clear list items
            priceItems.clear();
            payItems.clear();
            balancePayItems.clear();
            bondItems.clear();

            // 出价
            if (detail.getMyPrice() > 0) {
                // A title color of 0 makes PriceItem keep its default text_darker_gray for the
                // title.
                priceItems.add(new PriceItem("您的出价", 0, formatPrice(detail.getMyPrice()), R.color.blue));
            }
            // 成交价
            if (detail.getTransactionPrice() > 0) {
                priceItems.add(new PriceItem("成交价", 0, formatPrice(detail.getTransactionPrice()), R.color.red));
            }
            // 物流费
            if (detail.getLogisticFee() > 0) {
                priceItems.add(new PriceItem("物流费用", 0, formatPrice(detail.getLogisticFee()), R.color.black));
            }

            // 现金议价
            if (detail.getNegotiatePrice() > 0) {
                priceItems.add(new PriceItem("现金议价", 0, formatPrice(detail.getNegotiatePrice()), R.color.black));
            }

            // 现金折让
            if (detail.getAllowancePrice() > 0) {
                priceItems.add(new PriceItem("现金折让", 0, formatPrice(detail.getAllowancePrice()), R.color.black));
            }

            // 贷款手续费
            if (detail.getLoanFee() > 0) {
                priceItems.add(new PriceItem("贷款手续费", 0, formatPrice(detail.getLoanFee()), R.color.black));
            }

            // 代办费
            if (detail.getAgencyFee() > 0) {
                priceItems.add(new PriceItem("代办费", 0, formatPrice(detail.getAgencyFee()), R.color.black));
            }

            // 结算价
            if (detail.getFinalPrice() > 0) {
                // The settlement row is bold, has edge padding and has no divider. DetailAdapter
                // therefore gives it big padding on both sides, wherever it sits.
                payItems.add(new PriceItem("结算价", R.color.text_darker_gray, formatPrice(
                        detail.getFinalPrice()), R.color.red).setShowDivider(false).setEdgePadding(true).setBoldValue(true));

                // This shows the settlement minus the available balance, up to the to-pay amount.
                // For example, settlement 500000 with balance 20000 formats 480000, i.e. 4800.
                balancePayItems.add(new PriceItem("结算价", R.color.text_darker_gray, formatPrice(
                        detail.getFinalPrice()-Math.min(detail.getAvailableBalance(), detail.getToPayAmount())), R.color.red).setShowDivider(false).setEdgePadding(true).setBoldValue(true));
            }

            // 已支付
            if (detail.getPaidAmount() > 0) {
                // One paid row object is shared by both pay lists, because applying the balance
                // does not change the paid amount.
                PriceItem paidItem = new PriceItem("已支付", R.color.text_gray,
                        formatPrice(detail.getPaidAmount()), R.color.red).setShowDivider(false).setEdgePadding(false);

                payItems.add(paidItem);
                balancePayItems.add(paidItem);
            }

            // 待支付
            if (detail.getToPayAmount() > 0) {
                // Without the balance, the to-pay amount is shown as is.
                payItems.add(new PriceItem("待支付", R.color.text_gray,
                        formatPrice(detail.getToPayAmount()), R.color.red).setShowDivider(false).setEdgePadding(false));

                // The subtraction is capped at the to-pay amount, so the result never goes below
                // zero. For example, to-pay 30000 with balance 50000 gives 0, and with balance
                // 10000 it gives 20000.
                balancePayItems.add(new PriceItem("待支付", R.color.text_gray,
                        formatPrice(detail.getToPayAmount()-Math.min(detail.getAvailableBalance(), detail.getToPayAmount())), R.color.red).setShowDivider(false).setEdgePadding(false));
            }

            // 抵置金
            if (detail.getUsedBalance() > 0) {
                // The used-balance row exists only in payItems; balancePayItems has no such row.
                payItems.add(new PriceItem("抵置金", R.color.text_gray,
                        formatPrice(detail.getUsedBalance()), R.color.red).setShowDivider(false).setEdgePadding(false));
            }

            // 过户保证金
            if (detail.getOwnershipDeposit() > 0) {
                // The ownership deposit heads the bond list in bold with edge padding.
                bondItems.add(new PriceItem("过户保证金", R.color.text_darker_gray, formatPrice(
                        detail.getOwnershipDeposit()), R.color.black).setShowDivider(false).setEdgePadding(true).setBoldValue(true));
            }

            // 已退
            if (detail.getBackDeposit() > 0) {

                // The returned deposit shows green once it reaches the full ownership deposit and
                // red while it falls short. For example, back 5000 against deposit 5000 is green,
                // and 3000 against 5000 is red.
                int valueColor = detail.getBackDeposit() >= detail.getOwnershipDeposit()
                        ? R.color.green : R.color.red;

                bondItems.add(new PriceItem("已退", R.color.text_gray, formatPrice(
                        detail.getBackDeposit()), valueColor).setShowDivider(false).setEdgePadding(false));
            }

            // New adapters are made on every bind, but only the pay list's adapter is kept in a
            // field.
            priceDetailList.setAdapter(new DetailAdapter(priceItems));

            // The pay list follows the box's current state, so a reload while the box is checked
            // keeps showing the balance rows.
            payDetailAdapter = new DetailAdapter(useBalanceCheckBox.isChecked() ? balancePayItems : payItems);
            payDetailList.setAdapter(payDetailAdapter);

            transferBondList.setAdapter(new DetailAdapter(bondItems));

            // Each list's height is set through AppUtils after its adapter has been replaced.
            AppUtils.setListViewHeight(priceDetailList);
            AppUtils.setListViewHeight(payDetailList);
            AppUtils.setListViewHeight(transferBondList);

            View bondTopDivider = findViewById(R.id.v_transfer_bond_divider_top);
            View bondBottomDivider = findViewById(R.id.v_transfer_bond_divider_bottom);

            // The dividers are toggled only when both views exist in the layout. If either is
            // missing, neither changes.
            if (bondItems.size() <= 0 && bondTopDivider != null && bondBottomDivider != null) {
                bondTopDivider.setVisibility(View.GONE);
                bondBottomDivider.setVisibility(View.GONE);
            } else if (bondTopDivider != null && bondBottomDivider != null) {
                bondTopDivider.setVisibility(View.VISIBLE);
                bondBottomDivider.setVisibility(View.VISIBLE);
            }

            // 物流
            if (!TextUtils.isEmpty(detail.getLogistic())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                logisticsView.setText(detail.getLogistic());
            } else {
                logisticsLayout.setVisibility(View.GONE);
            }

            // 可用余额
            if (detail.getAvailableBalance() > 0
                    && detail.getStatus() != 603) {
                // The balance row shows only for a positive balance and a status other than 603;
                // in every other case it is hidden.
                balanceLayout.setVisibility(View.VISIBLE);
                availableBalanceView.setText(formatPrice(detail.getAvailableBalance()));
            } else {
                balanceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Divides by 100 in floating point before AppUtils.formatNumber, then appends 元. For example,
     * 123456 becomes formatNumber(1234.56) followed by 元.
     */
    private String formatPrice(double price) {
        return AppUtils.formatNumber(price/100) + "元";
    }

    /**
     * Renders PriceItem rows into item_transaction_detail_layout. It sets each row's divider and
     * vertical padding from its position, so the rows of one list read as a single block.
     */
    class DetailAdapter extends BaseAdapter {
        List<PriceItem> items;

        public DetailAdapter(List<PriceItem> items) {
            this.items = items;
        }

        /**
         * Replaces the backing list without notifying the view. Callers must call
         * notifyDataSetChanged afterwards, as onCheckedChanged does.
         */
        public void setItems(List<PriceItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public PriceItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row stores its ViewHolder in the view's tag, and a reused
            // row gets it back from there.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(
                        R.layout.item_transaction_detail_layout, null);

                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_item);
                holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
                holder.dividerView = convertView.findViewById(R.id.divider);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PriceItem item = getItemAt(position);
            if (item != null) {
                // item divider
                if (getCount() - 1 != position && item.showDivider) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.GONE);
                }

                // item title
                if (item.title != null) {
                    holder.titleView.setText(item.title);
                    holder.titleView.setTextColor(getResources().getColor(item.titleColor));
                    if (item.boldTitle) {
                        holder.titleView.getPaint().setFakeBoldText(true);
                    }
                } else {
                    // A null title or value is shown as an empty string, so a recycled row does
                    // not keep old text.
                    holder.titleView.setText("");
                }

                // item value
                if (item.value != null) {
                    holder.valueView.setText(item.value);
                    holder.valueView.setTextColor(getResources().getColor(item.valueColor));
                    if (item.boldValue) {
                        holder.valueView.getPaint().setFakeBoldText(true);
                    }
                } else {
                    holder.valueView.setText("");
                }

                // Edge-padded rows and a list's only row get big padding above and below.
                // Otherwise the first row gets big top and small bottom, the last gets small top
                // and big bottom, and middle rows get small on both. For example, in a pay list of
                // settlement, paid and to-pay, settlement is big/big, paid is small/small and
                // to-pay is small/big.
                if (item.edgePadding || getCount() == 1) {
                    applyPadding(holder.titleView, holder.valueView, 
                            bigPaddingV, bigPaddingV);
                } else {
                    if (getCount() - 1 == position) {
                        applyPadding(holder.titleView, holder.valueView, 
                                smallPaddingV, bigPaddingV);
                    } else if (position == 0) {
                        applyPadding(holder.titleView, holder.valueView, 
                                bigPaddingV, smallPaddingV);
                    } else {
                        applyPadding(holder.titleView, holder.valueView, 
                                smallPaddingV, smallPaddingV);
                    }
                }
            }

            return convertView;
        }

        /**
         * Only the top and bottom change; the current left and right padding of both views are
         * kept.
         */
        private void applyPadding(TextView titleView, TextView valueView, int paddingTop, int paddingBottom) {
            titleView.setPadding(titleView.getPaddingLeft(), paddingTop, 
                    titleView.getPaddingRight(), paddingBottom);
            valueView.setPadding(valueView.getPaddingLeft(), paddingTop, 
                    valueView.getPaddingRight(), paddingBottom);
        }
    }

    /**
     * One row's text and style. The setters return this so they can be chained after the
     * constructor.
     */
    class PriceItem {
        public String title;
        public String value;

        public int titleColor = R.color.text_darker_gray;
        public int valueColor = R.color.text_darker_gray;

        public boolean boldTitle;
        public boolean boldValue;

        /**
         * Rows show a divider and use edge padding unless the setters turn them off.
         */
        public boolean showDivider = true;
        public boolean edgePadding = true;

        /**
         * A color argument of 0 keeps the text_darker_gray default. A null title or value stays
         * null and is rendered as an empty string.
         */
        public PriceItem(String title, int titleColor, String value, int valueColor) {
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

        public PriceItem setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public PriceItem setEdgePadding(boolean edgePadding) {
            this.edgePadding = edgePadding;
            return this;
        }

        public PriceItem setBoldValue(boolean boldValue) {
            this.boldValue = boldValue;
            return this;
        }
    }

    /**
     * Caches the three child views of a row so getView does not search for them again on reuse.
     */
    class ViewHolder {
        View dividerView;
        TextView titleView;
        TextView valueView;
    }

    /**
     * Looks up every view once the content view is set, hides the bottom divider and the count
     * row, and styles the status arrow. It then wires the listeners and hands the action views to
     * TransactionViewHolder.
     */
    private void bindViews() {
        loadingDialog = LoadingDialog.create(this);

        findViewById(R.id.bottom_divider).setVisibility(View.GONE);

        payEndTimeView = (TextView) findViewById(R.id.tv_pay_end_time);
        carBaseInfoLayout = (RelativeLayout) findViewById(R.id.rl_car_base_info);
        carImageView = (ImageView) findViewById(R.id.item_image);

        countRow = (RelativeLayout) findViewById(R.id.rl_count);
        countRow.setVisibility(View.GONE);

        carTitleView = (TextView) findViewById(R.id.item_title);
        carSubView = (TextView) findViewById(R.id.item_sub);
        gradeView = (TextView) findViewById(R.id.item_ckdj);
        envView = (TextView) findViewById(R.id.item_env);

        followView = (TextView) findViewById(R.id.item_follow);

        statusArrow = (ImageView) findViewById(R.id.item_status);
        statusArrow.setVisibility(View.VISIBLE);
        statusArrow.setImageResource(R.drawable.ic_multiple_line_right_arrow);

        // The cast requires the arrow's parent to be a RelativeLayout. The margins are 5 dp on the
        // left and 14 dp on the right, converted to pixels.
        RelativeLayout.LayoutParams arrowParams = 
                (RelativeLayout.LayoutParams) statusArrow.getLayoutParams();
        arrowParams.leftMargin = AppUtils.dpToPx(getResources(), 5);
        arrowParams.rightMargin = AppUtils.dpToPx(getResources(), 14);
        statusArrow.setLayoutParams(arrowParams);

        orderStatusView = (TextView) findViewById(R.id.tv_order_status);

        // 价格详情
        priceDetailList = (ListView) findViewById(R.id.lv_price_detail);
        // 交易款项
        payDetailList = (ListView) findViewById(R.id.lv_pay_detail);
        // 过户保证金
        transferBondList = (ListView) findViewById(R.id.lv_transfer_bond);

        priceExplainView = (TextView) findViewById(R.id.tv_price_explain);

        // 物流
        logisticsView = (TextView) findViewById(R.id.tv_logistics);

        // 可用余额
        availableBalanceView = (TextView) findViewById(R.id.tv_avaliable_balance);

        // 操作
        transButtons = (LinearLayout) findViewById(R.id.ll_trans_btns);
        cancelTransButton = (Button) findViewById(R.id.cancel_trans);
        loanButton = (Button) findViewById(R.id.loan);
        payButton = (Button) findViewById(R.id.pay);

        quitAddPriceButton = (Button) findViewById(R.id.quit_add_price);
        addPriceButton = (Button) findViewById(R.id.add_price);

        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        logisticsLayout = (RelativeLayout) findViewById(R.id.rl_logistics);

        useBalanceCheckBox = (CheckBox) findViewById(R.id.cb_use_balance);
        // Any change to the box goes to onCheckedChanged, which swaps the pay list's rows.
        useBalanceCheckBox.setOnCheckedChangeListener(this);

        carBaseInfoLayout.setOnClickListener(this);

        setupContractLink();

        // TransactionViewHolder is built from the title view and true, and its public fields then
        // receive the action buttons and the box one by one.
        buttonHelper = new TransactionViewHolder(carTitleView, true);
        buttonHelper.transBtnsView = transButtons;
        buttonHelper.cancelTransButton = cancelTransButton;
        buttonHelper.addPriceButton = addPriceButton;
        buttonHelper.quitAddPriceButton = quitAddPriceButton;
        buttonHelper.loanButton = loanButton;
        buttonHelper.payButton = payButton;
        buttonHelper.checkBox = useBalanceCheckBox;

        progressLayout.setOnRefreshListener(new DetailRefreshListener(this));
    }

    /**
     * The HTML link has an href of '/', and AppUtils.applyClickableSpans gets a ContractClickSpan
     * to attach. LinkMovementMethod has to be set on the TextView for any clickable span in it to
     * receive taps.
     */
    private void setupContractLink() {
        carContractView = (TextView) findViewById(R.id.tv_car_contract);
        carContractView.setMovementMethod(LinkMovementMethod.getInstance());

        String text = "点击查看<a href='/'>《车辆买卖事宜代理合同》</a>";
        ClickableSpan[] spans = new ClickableSpan[] {
                new ContractClickSpan(this)};

        SpannableStringBuilder sb = AppUtils.applyClickableSpans(Html.fromHtml(text), spans);

        carContractView.setText(sb);
    }

    /**
     * This PayHelper callback reloads the whole detail through loadOrderDetail.
     */
    @Override
    public void onOrderChanged() {
        loadOrderDetail();
    }

    /**
     * Uses a local PayHelper, separate from the field, that is given the current orderDetail
     * before startPay.
     */
    private void startPaymentFlow() {
        // start pay flow
        PayHelper payHelper = new PayHelper(this, this);
        payHelper.setOrderDetail(orderDetail);
        payHelper.startPay();
    }

    @Override
    public void onClick(View v) {
        // Only the car header is handled; clicks on any other view fall through without effect.
        switch (v.getId()) {
            case R.id.rl_car_base_info:
                openCarDetail();
                break;
        }
    }

    /**
     * The current orderDetail goes under the Car simple-name key. putExtra only accepts it if
     * OrderDetail is Serializable or Parcelable. isEncrypt is sent as the int 1.
     */
    private void openCarDetail() {
        Intent intent = new Intent(this, CarDetailActivity.class);
        intent.putExtra(Car.class.getSimpleName(), orderDetail);

        // pass isEncrypt parameter to car detail activity
        intent.putExtra("isEncrypt", 1);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 with RESULT_OK reloads the detail. Request 301 with RESULT_OK forwards to
        // payHelper.onPayResult once payHelper and loanButton are set. Any other code or result
        // does nothing beyond the superclass call.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    loadOrderDetail();
                }
                break;
            case 301:
                if (resultCode == Activity.RESULT_OK && payHelper != null && loanButton != null) {
                    payHelper.onPayResult();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_use_balance:
                // Checking the box applies the available balance, up to the to-pay amount, and
                // shows balancePayItems.
                // Unchecking resets the used balance to 0 and restores payItems. Both lists come
                // from the last bindPriceLists.
                if (isChecked) {
                    // With no orderDetail, checking the box changes neither the used balance nor
                    // the rows shown.
                    if (orderDetail != null && payHelper != null) {
                        // The used balance is the smaller of balance and to-pay. For example,
                        // balance 20000 with to-pay 15000 sets 15000, and balance 8000 with to-pay
                        // 15000 sets 8000.
                        payHelper.setUsedBalance(Math.min(orderDetail.getAvailableBalance(), orderDetail.getToPayAmount()));
                        payDetailAdapter.setItems(balancePayItems);
                        payDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (payHelper != null) {
                        payHelper.setUsedBalance(0);
                        payDetailAdapter.setItems(payItems);
                        payDetailAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
