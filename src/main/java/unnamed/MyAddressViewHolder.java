/*
 * Holds the views of one row inflated from item_manager_my_address, looked up once so rebinding
 * reuses them. MyAddressAdapter fills in the group title, store name, detail address, the
 * default-place label and the toggle that marks or shows the default.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ToggleImageButton;

class MyAddressViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout;

    public TextView storeTitleText;
    public TextView storeText;
    public TextView storeNameText;
    public TextView agreeText;
    /**
     * Checked and locked on the default row. It is hidden on add rows.
     */
    public ToggleImageButton agreeToggle;
    public MyAddressViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_mention_address);
        storeTitleText = (TextView) itemView.findViewById(R.id.tv_store_title);
        storeText = (TextView) itemView.findViewById(R.id.tv_store);
        agreeToggle = (ToggleImageButton) itemView.findViewById(R.id.ti_agree_my_address);
        agreeText = (TextView) itemView.findViewById(R.id.tv_agree_my_address);
        storeNameText = (TextView) itemView.findViewById(R.id.tv_store_name);
    }
}
