/*
 * Holds the views of one vehicle card, looked up once from the inflated view so rebinding reuses
 * them. SalesInfoAdapter binds the image, title, summary, grade, labels, price row, help link,
 * divider and tip. The status layouts, action buttons and detection info are reachable from
 * ManageVehicleBinder, which receives the same holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.TagFlowLayout.TagFlowLayout;

/**
 * View holder for vehicles item
 */
public class SalesInfoViewHolder extends RecyclerView.ViewHolder {
    //整体布局
    public LinearLayout vehiclesInfoLayout;
    //已发布布局
    public LinearLayout publishLayout;
    //等待付款布局
    public LinearLayout waitPayLayout;
    //车厅布局
    public RelativeLayout inStockLayout;

    public ImageView itemImage;
    public TextView itemTitle;
    public TextView itemSub;
    //活动标签
    public TagFlowLayout activityLabels;
    /**
     * findViewById returns null when the layout has no such id, which is why the adapter checks
     * this field before use.
     */
    public TextView itemGrade;
    public TextView deleteText;
    public TextView modifyText;
    public TextView applyDetectionText;
    public TextView publishText;

    //出售价格
    public LinearLayout onePriceLayout;
    public TextView onePriceNameText;
    public TextView onePriceNumText;

    public TextView cancelCheckText;
    public TextView underShelfText;

    /**
     * Hidden on the last row and shown on all others.
     */
    public View divider;

    //待检测状态布局
    public LinearLayout detectInfoLayout;
    public TextView waitDetectAddressText;
    public TextView waitDetectTimeText;
    public TextView waitDetectTipText;


    public TextView unPublishText;
    //出售价格说明
    public TextView priceHelpText;

    public TextView reductionText;

    /**
     * Shown only when the vehicle has up-price tip text.
     */
    public TextView tipText;

    /**
     * Each cast requires the element with that id in the layout to be of the matching view type.
     */
    public SalesInfoViewHolder(View itemView) {
        super(itemView);
        vehiclesInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_vehicles_info_item);
        publishLayout = (LinearLayout) itemView.findViewById(R.id.ll_manager_publish);
        waitPayLayout = (LinearLayout) itemView.findViewById(R.id.ll_manager_wait_pay);
        inStockLayout = (RelativeLayout) itemView.findViewById(R.id.rl_manager_in_stock);
        itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        itemSub = (TextView) itemView.findViewById(R.id.item_sub);
        activityLabels = (TagFlowLayout) itemView.findViewById(R.id.fl_activity_labels);
        itemGrade = (TextView) itemView.findViewById(R.id.item_grade);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        modifyText = (TextView) itemView.findViewById(R.id.tv_modify);
        applyDetectionText = (TextView) itemView.findViewById(R.id.tv_apply_detection);
        onePriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_one_price);
        onePriceNameText = (TextView) itemView.findViewById(R.id.tv_one_price_name);
        onePriceNumText = (TextView) itemView.findViewById(R.id.tv_one_price_num);
        cancelCheckText = (TextView) itemView.findViewById(R.id.tv_cancel_check);
        underShelfText = (TextView) itemView.findViewById(R.id.tv_under_shelf);
        // Kept as a plain View because only its visibility is changed.
        divider = itemView.findViewById(R.id.view_divider);

        detectInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_detect_info);
        waitDetectAddressText = (TextView) itemView.findViewById(R.id.tv_wait_detect_address);
        waitDetectTimeText = (TextView) itemView.findViewById(R.id.tv_wait_detect_time);
        waitDetectTipText = (TextView) itemView.findViewById(R.id.tv_wait_detect_tip);

        publishText = (TextView) itemView.findViewById(R.id.tv_publish);
        unPublishText = (TextView) itemView.findViewById(R.id.tv_un_publish);
        // Tapping it requests the sell-price explanation.
        priceHelpText = (TextView) itemView.findViewById(R.id.tv_price_help);
        reductionText = (TextView) itemView.findViewById(R.id.tv_reduction);
        tipText = (TextView) itemView.findViewById(R.id.tv_tip);
    }
}
