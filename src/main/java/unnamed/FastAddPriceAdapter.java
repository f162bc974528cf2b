/*
 * Shows the quick bid increments as a RecyclerView grid, each cell reading "+N元". Text colour
 * follows the item status: 0 is grey and 1 is blue. setSelectedPosition redraws the whole grid so
 * the stored position is compared again on the next bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.FastAddPriceItem;

import java.util.List;

/**
 * 快速加价viewAdapter
 * 
 */
public class FastAddPriceAdapter extends BaseRecyclerAdapter<FastAddPriceItem> {

	private int selectedPosition;// 选中的位置

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();// 刷新
	}

	public FastAddPriceAdapter(Context context, List<FastAddPriceItem> dataSource) {
		super(context, dataSource);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
		return new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ming_beat_grid_priceadd, parent, false));
	}

	@Override
	public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, final FastAddPriceItem data) {
		PriceViewHolder priceViewHolder = (PriceViewHolder) holder;
		priceViewHolder.priceText.setText("+" + data.getAddPrice() + "元");
		// Statuses other than 0 and 1 set no colour, so a recycled holder keeps whatever colour it
		// last had.
		if (data.getStatus() == 0) {
			priceViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.gray_A6A6A6));
		} else if (data.getStatus() == 1) {
			// 选中状态
			if (selectedPosition == position) {
				priceViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.blue_2689db));
			} else {
				priceViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.blue_2689db));
			}
		}
	}

	/**
	 * Looks up the price text and background layout once per inflated cell, so bind does not
	 * repeat the lookups.
	 */
	class PriceViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

		TextView priceText;
		LinearLayout background;

		public PriceViewHolder(View itemView) {
			super(itemView);
			priceText = (TextView) itemView.findViewById(R.id.tv_fast_add_price_name);
			background = (LinearLayout) itemView.findViewById(R.id.ll_ming_beat_grid_bg);

		}
	}
}
