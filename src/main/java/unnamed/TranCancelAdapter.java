/*
 * Renders transaction-cancel history as a timeline, one row per record with date, status and
 * explanation. The first row is highlighted with a coloured dot, stronger text colours and a 15dp
 * top margin on its timeline line. Later rows are grey with no margin. The last row hides its
 * divider.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.PreRpRecord;

import java.util.List;

/**
 * 交易取消记录Adapter
 */
public class TranCancelAdapter extends BaseRecyclerAdapter<PreRpRecord> {
    public TranCancelAdapter(Context context, List<PreRpRecord> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_tran_cancel_log, parent, false);
        return new TranCancelViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, PreRpRecord item) {
        // Any holder of another type is left unbound.
        if (holder instanceof TranCancelViewHolder) {
            TranCancelViewHolder viewHolder = (TranCancelViewHolder) holder;
            // createTime must be a numeric string, or Long.valueOf throws NumberFormatException.
            viewHolder.dateView.setText(AppUtils.formatTime(Long.valueOf(item.createTime)));
            viewHolder.statusView.setText(item.status);
            viewHolder.explainView.setText(item.explainRp);
            if (position == items.size() - 1) {
                // INVISIBLE keeps the divider's space, so the last row keeps the same height as
                // the others.
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // The line's parent must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.lineView.getLayoutParams();
            if (position == 0) {
                params.topMargin = AppUtils.dpToPx(context.getResources(), 15);
            } else {
                // Sets 0 explicitly, so a recycled first-row holder loses its 15dp margin.
                params.topMargin = AppUtils.dpToPx(context.getResources(), 0);
            }
            // Reassigning the params makes the view lay out again with the new margin.
            viewHolder.lineView.setLayoutParams(params);
            applyColors(viewHolder, position, item);
        }
    }

    /**
     * Both branches set all four views, so recycled rows never keep first-row styling. The colours
     * are opaque ARGB values, with 0xFF as alpha.
     */
    private void applyColors(TranCancelViewHolder viewHolder, int position, PreRpRecord item) {
        if (position == 0) {
            viewHolder.dateView.setTextColor(0xFF212121);
            viewHolder.statusView.setTextColor(0xFF0066CC);
            viewHolder.explainView.setTextColor(0xFF212121);
            viewHolder.iconView.setImageResource(R.drawable.point_zhijin);
        } else {
            viewHolder.dateView.setTextColor(0xFF454545);
            viewHolder.statusView.setTextColor(0xFF454545);
            viewHolder.explainView.setTextColor(0xFF454545);
            viewHolder.iconView.setImageResource(R.drawable.point_zhijin_gray);
        }
    }

    class TranCancelViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView statusView;
        TextView explainView;
        View dividerView;
        View lineView;
        ImageView iconView;

        public TranCancelViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.tv_tran_cancel_date);
            statusView = (TextView) v.findViewById(R.id.tv_tran_cancel_status);
            explainView = (TextView) v.findViewById(R.id.tv_tran_cancel_des);
            dividerView = v.findViewById(R.id.divider_line);
            lineView = v.findViewById(com.rennevel.aldalor.R.id.line);
            iconView = (ImageView) v.findViewById(R.id.iv_img);
        }
    }
}
