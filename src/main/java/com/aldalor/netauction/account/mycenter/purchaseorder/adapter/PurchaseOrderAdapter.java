/*
 * Shows purchase orders as cards. Each card has a car name, age and mileage ranges, a price range,
 * an expiry date and an add-car link. bindItem fills each card from one PurchaseOrder and uses
 * buildCarName to join brand, model and type. The add-car link opens a vehicle dialog on the
 * hosting PurchaseOrderActivity. buildCarName is public and static, so it can be called without an
 * adapter instance.
 */
package com.aldalor.netauction.account.mycenter.purchaseorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.purchaseorder.activity.PurchaseOrderActivity;
import com.aldalor.netauction.core.model.PurchaseOrder;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CarAuctionHelper;
import unnamed.StatService2;

public class PurchaseOrderAdapter extends BaseRecyclerAdapter<PurchaseOrder> {
    public PurchaseOrderAdapter(Context context, List<PurchaseOrder> mData) {
        super(context, mData);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, PurchaseOrder purchaseOrder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(buildCarName(purchaseOrder));
        // Range values are inserted as returned. For example, year range 1-3 and mileage range 2-5
        // give 车龄1-3年/表显公里2-5万公里.
        viewHolder.tvSub.setText("车龄" + purchaseOrder.getYearRange() + "年" + "/" + "表显公里" + purchaseOrder.getMileageRange() + "万公里");
        viewHolder.tvPrice.setText("价位 " + purchaseOrder.getPriceRange() + "万");
        viewHolder.tvTermOfValidity.setText("求购有效期" + purchaseOrder.getExpiryDate());
        // A new listener is set on each bind, which replaces the one left from the row's previous
        // item.
        viewHolder.tvAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The cast requires the adapter's context to be a PurchaseOrderActivity; with any
                // other context the click throws ClassCastException.
                CarAuctionHelper.showAddVehicleDialog((PurchaseOrderActivity) context);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_purchase_order, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Builds the name as brand, model and type in that order, keeping only the non-empty parts,
     * with a single space between them. A null order gives an empty string.
     */
    public static String buildCarName(PurchaseOrder data) {
        if (data == null)
            return "";

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getCarbrand())) {
            builder.append(data.getCarbrand());
            // A space follows the brand only if a model or type will come after it, so a brand on
            // its own has no trailing space.
            if (!TextUtils.isEmpty(data.getCarmodel()) || !TextUtils.isEmpty(data.getCartype())) {
                builder.append(" ");
            }
        }
        if (!TextUtils.isEmpty(data.getCarmodel())) {
            // 车型名已包含品牌时不再重复品牌
            if (data.getCarbrand() != null && data.getCarmodel().startsWith(data.getCarbrand())) {
                // Removes the brand already written so the model stands alone. For example, brand
                // BMW, model BMW 320i and type Li give BMW 320i Li rather than BMW BMW 320i Li.
                builder.delete(0, builder.length());
            }
            builder.append(data.getCarmodel());
            if (!TextUtils.isEmpty(data.getCartype())) {
                builder.append(" ");
            }
        }
        // The type is appended last; any space before it was already added after the brand or the
        // model.
        if (!TextUtils.isEmpty(data.getCartype())) {
            builder.append(data.getCartype());
        }

        return builder.toString();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_qiu_gou)
        TextView tvQiuGou;
        @BindView(com.rennevel.aldalor.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_add_car)
        TextView tvAddCar;
        @BindView(R.id.view_divider)
        View viewDivider;
        @BindView(R.id.tv_term_of_validity)
        TextView tvTermOfValidity;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
