/*
 * Binds coupon records into RecyclerView rows and tracks a selected flag on each record. A row
 * click clears the flag on every other coupon, toggles the clicked one, redraws the list and then
 * tells the optional listener. When the adapter's context is BuyMaintenanceQueryTicketsActivity, a
 * different row layout is inflated and whole-row clicks are disabled. In that case the name opens
 * a usage-rules dialog, and the buy view fetches rule details through BuyerApi and opens
 * ConfirmBuyActivity. Rows whose business type is "8" get their title, denomination, name and
 * period re-bound after the general bind, so that block has to stay last.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.QueryMaintenanceRecordByCard;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.home.maintenance.activity.BuyMaintenanceQueryTicketsActivity;
import com.aldalor.netauction.home.maintenance.activity.ConfirmBuyActivity;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel.CouponsBean;

import java.util.List;

/**
 * 优惠券列表适配器
 */

public class CouponListAdapter extends BaseRecyclerAdapter<CouponsBean> {

    /**
     * Optional callback that receives the clicked coupon after the selection flags have changed;
     * while it is null, clicks only change the selection.
     */
    private OnCouponClickListener listener;
    /**
     * Created once from the constructor context and shared by every row's buy request: onStart
     * shows it, and both onResult and onError dismiss it.
     */
    private LoadingDialog loadingDialog;

    public CouponListAdapter(Context context, List<CouponsBean> data) {
        super(context, data);
        loadingDialog = LoadingDialog.create(context);
    }

    public void setOnItemClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, final CouponsBean item) {
        // The cast holds because createItemViewHolder always returns a CouponViewHolder.
        CouponViewHolder holder1 = (CouponViewHolder) holder;
        holder1.titleView.setText(item.getBizName());
        holder1.denominationView.setText(item.getDenominationName());
        holder1.descriptionView.setText(item.getDescription());
        holder1.nameView.setText(item.getName());

        // commentView, timeView and selectIcon are checked for null because findViewById returns
        // null when the inflated layout has no view with that id.
        if (holder1.commentView != null) {
            if (TextUtils.isEmpty(item.getComment())) {
                holder1.commentView.setVisibility(View.GONE);
            } else {
                holder1.commentView.setText(item.getComment());
                holder1.commentView.setVisibility(View.VISIBLE);
            }
        }

        if (holder1.timeView != null) {
            // Both ends of the period are required; if either one is empty the line is hidden
            // instead of showing half a range.
            if (TextUtils.isEmpty(item.getEffectTime()) || TextUtils.isEmpty(item.getOverTime())) {
                holder1.timeView.setVisibility(View.GONE);
            } else {
                holder1.timeView.setText("有效期限：" + item.getEffectTime() + "-" + item.getOverTime());
                holder1.timeView.setVisibility(View.VISIBLE);
            }
        }
        if (holder1.selectIcon != null) {
            if (item.isSelect()) {
                holder1.selectIcon.setImageResource(R.drawable.icon_discount_selected);
            } else {
                holder1.selectIcon.setImageResource(R.drawable.icon_discount_unselect);
            }
        }

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Clears every other coupon's flag and then flips this one, so clicking the
                // already selected coupon leaves none selected.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        dataList.get(i).setSelect(false);
                    }
                }
                item.setSelect(!item.isSelect());
                // A full refresh is needed because the icons of other rows may have changed too,
                // not just this one.
                CouponListAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });

        //如果是保养包选择保养券
        if (context instanceof BuyMaintenanceQueryTicketsActivity) {
            // Adds a help icon at the end of the name; outside this activity the else branch
            // clears all compound drawables on the name.
            holder1.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.icon_qpos_help), null);
            holder1.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // Shows the coupon's detaildes text in a one-button dialog, with 17dp
                    // horizontal padding converted to pixels for the current screen.
                    String payRule = item.getDetaildes();
                    TextView textView = new TextView(context);
                    textView.setText(payRule);
                    textView.setPadding(AppUtils.dpToPx(context, 17), 0, AppUtils.dpToPx(context, 17), 0);
                    AppDialog.showOneButtonDialog(context, true, false, "使用规则", textView, "我知道了", "#0089E0", "#FFFFFF", true, null);
                }
            });
            holder1.buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // The request is tagged with the host class's simple name and the coupon's
                    // rule id; the shared loading dialog covers the whole call.
                    BuyerApi.getInstance().queryRuleDetail(context.getClass().getSimpleName(), item.getRuleId(), new ResponseCallback<Result<QueryMaintenanceRecordByCard>>() {
                        @Override
                        public void onResult(Result<QueryMaintenanceRecordByCard> result) {
                            loadingDialog.dismiss();
                            // Code 0 with data opens the confirm screen, code 0 without data only
                            // shows a toast, and any other code goes to the shared error display.
                            if (result.getResultCode() == 0) {
                                if (result.getResultData() == null) {
                                    ToastHelper.showToast("数据为空");
                                    return;
                                }
                                // The cast depends on the instanceof check that guards this whole
                                // branch.
                                ConfirmBuyActivity.start((BuyMaintenanceQueryTicketsActivity) context, ConfirmBuyActivity.buildBundle(result.getResultData()));
                            } else {
                                AppUtils.showResultError(result, context);
                            }
                        }

                        @Override
                        public void onStart() {
                            loadingDialog.show();
                        }

                        @Override
                        public void onError(Throwable throwable, int errorNo, String strMsg) {
                            super.onError(throwable, errorNo, strMsg);
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            // In this mode the row-level selection click set above is disabled, so only the name
            // and buy views react to taps.
            holder1.itemView.setEnabled(false);
        } else {
            holder1.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // This block overwrites texts bound above, so it must run after the generic setText calls.
        if (TextUtils.equals(item.getBusinessType(), "8")) {
            holder1.titleView.setText("查询券");
            // Example: denomination 8 with type 4 gives "8折"; with a null or any other type it
            // gives "8元". The null check keeps a null Integer from being unboxed.
            String denom = item.getDenomination() + (item.getType() != null && item.getType() == 4 ? "折" : "元");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(denom);
            //第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), denom.length() - 1, denom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span covers only the final unit character and draws it at 13dp, while the number
            // keeps the view's own text size.
            holder1.denominationView.setText(spannableStringBuilder);

            // couponName is preferred over name; if both are empty, the name bound earlier stays.
            if (!TextUtils.isEmpty(item.getCouponName())) {
                holder1.nameView.setText(item.getCouponName());
            } else if (!TextUtils.isEmpty(item.getName())) {
                holder1.nameView.setText(item.getName());
            }

            // For these rows the period line is always hidden, whatever the dates are.
            if (holder1.timeView != null) {
                holder1.timeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Uses the same context check as bindViewHolder; any id that CouponViewHolder looks up and
        // that is missing from the chosen layout leaves that field null.
        if (context instanceof BuyMaintenanceQueryTicketsActivity) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_maintenance_query, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discountcoupon, parent, false);
        }
        return new CouponViewHolder(view);
    }

    /**
     * Looks each view up once per inflated row; fields whose ids are absent from the layout stay
     * null.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout styleLayout;
        TextView denominationView;
        TextView commentView;
        TextView nameView;
        /*描述*/
        TextView descriptionView;
        /*有效期限*/
        TextView timeView;
        TextView titleView;
        ImageView selectIcon;
        TextView buyView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            styleLayout = (RelativeLayout) itemView.findViewById(R.id.rlStyle);
            denominationView = (TextView) itemView.findViewById(R.id.tv_denominationName);
            commentView = (TextView) itemView.findViewById(R.id.tvDes);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            descriptionView = (TextView) itemView.findViewById(R.id.tvBak);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            buyView = (TextView) itemView.findViewById(R.id.tv_buy);
        }
    }

    public interface OnCouponClickListener {
        void onClick(CouponsBean couponsBean);
    }

}
