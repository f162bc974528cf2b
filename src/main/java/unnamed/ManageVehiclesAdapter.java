/*
 * Binds ManageVehicles items to rows built entirely in code. Each VehicleHolder makes a horizontal
 * LinearLayout with a thumbnail on the left and a vertical stack of five text lines on the right.
 * onBindItemViewHolder fills these views from one vehicle and loads the front photo through
 * ImageLoader2. Null strings become empty text, so no "null" is ever shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.ManageVehicles;

import java.util.List;

/**
 * 车辆管理列表：车辆正面照、车型、门店与地址（或预约看车的时间地点）、售价、交易状态和调价提示。
 */
public class ManageVehiclesAdapter extends BaseListAdapter<ManageVehicles> {

    private final ImageLoader2 imageLoader;

    public ManageVehiclesAdapter(Context context, Fragment fragment, List<ManageVehicles> vehicles) {
        super(context, vehicles);
        this.imageLoader = ImageLoader2.create(context);
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        // Every row uses the same holder whatever the viewType. The views are created with the
        // parent's context.
        return new VehicleHolder(parent.getContext());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, ManageVehicles vehicle) {
        VehicleHolder h = (VehicleHolder) holder;
        // Both drawable arguments are the default item image.
        imageLoader.loadImage(vehicle.getFrontView(), h.image, com.rennevel.aldalor.netauction.R.drawable.default_item,
                com.rennevel.aldalor.netauction.R.drawable.default_item);
        h.title.setText(vehicle.getCarTitle());
        // A non-empty appointment time takes precedence, giving a line such as "预约看车：<time>
        // <place>". Otherwise the line shows the store name and the detailed address, separated by
        // a space, which leaves just " " when both are null.
        if (!TextUtils.isEmpty(vehicle.getAppointTime())) {
            h.address.setText("预约看车：" + vehicle.getAppointTime() + " " + nonNull(vehicle.getAppointAddress()));
        } else {
            h.address.setText(nonNull(vehicle.getStoreName()) + " " + nonNull(vehicle.getDetailAddress()));
        }
        // The price line is blank when there is no sell price. Otherwise the value is put between
        // the label and "元" using its string form.
        h.price.setText(vehicle.getSellPrice() != null ? "售价：" + vehicle.getSellPrice() + "元" : "");
        h.status.setText(nonNull(vehicle.getTransactionStatus()));
        h.tip.setText(nonNull(vehicle.getUpPriceTip()));
        // The tip line is hidden, not just emptied, when there is no tip, so it takes no space in
        // the text stack.
        h.tip.setVisibility(TextUtils.isEmpty(vehicle.getUpPriceTip()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Used in every concatenation so that missing fields become empty text.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    static class VehicleHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView address;
        final TextView price;
        final TextView status;
        final TextView tip;

        VehicleHolder(Context context) {
            super(new LinearLayout(context));
            // Padding of 12dp, converted to pixels for the device density, is used around the row
            // and between the image and the texts.
            int padding = AppUtils.dpToPx(context.getResources(), 12);
            LinearLayout row = (LinearLayout) itemView;
            // RecyclerView item roots need RecyclerView.LayoutParams. The row is full width and as
            // tall as its content.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail has a fixed size of 110x80dp and is cropped to fill it.
            row.addView(image, new LinearLayout.LayoutParams(AppUtils.dpToPx(context.getResources(), 110), AppUtils.dpToPx(context.getResources(), 80)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            // Width 0 with weight 1 makes the text column take all of the width left beside the
            // image.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The order of these calls fixes the order of the lines from top to bottom: title,
            // address, price, status, tip.
            title = addText(texts, Color.BLACK);
            address = addText(texts, Color.GRAY);
            price = addText(texts, Color.parseColor("#DA4643"));
            status = addText(texts, Color.DKGRAY);
            tip = addText(texts, Color.parseColor("#0069BF"));
        }

        /**
         * Appends a TextView with default size and the given colour to parent and returns it so it
         * can be stored in a field.
         */
        private static TextView addText(LinearLayout parent, int color) {
            TextView text = new TextView(parent.getContext());
            text.setTextColor(color);
            parent.addView(text);
            return text;
        }
    }
}
