/*
 * Renders auction rows grouped by time slot. The parent adapter binds each row first, and then
 * this class decides whether the row shows a group header, a bottom divider and a recommendation
 * note. findGroupRange scans the adapter's items for the first and last index of the row's group,
 * so header and divider placement assumes that rows of one group sit next to each other. One popup
 * window is shared by all rows: tapping any row's delete icon shows it anchored to that icon, and
 * picking an option just toasts the chosen value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.PopWindow;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public class AuctionSortAdapter2 extends NewAuctionAdapter {
    /**
     * When false, no row shows a group header, but divider placement still uses the group range.
     */
    private boolean showTimeGroup = true;
    /**
     * One popup for the whole adapter, built from the adapter's context and reused by every row.
     */
    private final PopWindow popWindow;

    public AuctionSortAdapter2(Context context, List<Auction> items, FollowAction followAction, Screen screen, CarSearchFilter filter) {
        super(context, items, followAction, screen, filter);
        popWindow = new PopWindow(context);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, Auction item) {
        super.bindViewHolder(_holder, position, item);
        final AuctionSortViewHolder holder = (AuctionSortViewHolder) _holder;

        //设置 分时页面 分时组头部
        String timeGroup = timeGroupOf(item);
        int[] groupIndices = new int[]{-1, -1};
        // range[0] is the group's first row and range[1] its last row. Either is -1 when not
        // found, and range[1] also stays -1 when the group runs to the end of the list.
        groupIndices = findGroupRange(timeGroup);
        // Only the first row of a group gets the header; with groups A,A,B the header appears at
        // rows 0 and 2.
        if (position == groupIndices[0] && showTimeGroup) {
            holder.spaceView.setVisibility(View.GONE);
            holder.timeGroupText.setVisibility(View.VISIBLE);
            holder.timeGroupText.setText(timeGroup);
        } else {
            holder.spaceView.setVisibility(View.GONE);
            holder.timeGroupText.setVisibility(View.GONE);
        }

        // The last-row check covers a group that reaches the end of the list, whose range end
        // stays -1 and so would never match.
        if (position == groupIndices[1] || (items.size() > 0 && position == items.size() - 1)) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getRecommendmsg())) {
            holder.recommendLayout.setVisibility(View.VISIBLE);
            // The message may carry a literal backslash-n pair, which is turned into a real line
            // break.
            holder.recommendText.setText(item.getRecommendmsg().replace("\\n", "\n"));
        } else {
            holder.recommendLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, but it ignores the row, so the last one set acts
        // like any other.
        popWindow.setOnSelectListener(new PopWindow.OnSelectListener() {
            @Override
            public void onSelect(String val, int id) {
                ToastHelper.showToast(val);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                popWindow.showOnAnchor(v, 1, 4, 0, -5, true);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_auction_sort, parent, false);
        return new AuctionSortViewHolder(itemView);
    }

    class AuctionSortViewHolder extends NewAuctionViewHolder {
        TextView timeGroupText;
        View spaceView;
        View dividerView;
        View recommendLayout;
        TextView recommendText;
        View deleteView;

        AuctionSortViewHolder(View v) {
            super(v);
            timeGroupText = (TextView) v.findViewById(R.id.tv_time_group);
            spaceView = v.findViewById(com.rennevel.aldalor.R.id.space);
            dividerView = v.findViewById(R.id.view_auction_hall_divider);
            recommendLayout = v.findViewById(R.id.ll_recommend);  //推荐车辆布局
            recommendText = (TextView) v.findViewById(R.id.tv_recommend);
            deleteView = v.findViewById(R.id.iv_del);
            // The delete icon is forced visible only under this flag; otherwise it keeps the
            // layout's own visibility.
            if (AppConfig.enableProxy) {
                deleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    private String timeGroupOf(Auction it) {
        return it.getTimeGroup();
    }

    /**
     * Scans from the top. With groups A,"",A,B,B, asking for A gives {0,2}, while asking for B
     * gives {3,-1} because the list ends inside the group. Empty group names are skipped rather
     * than ending a run, and a name that never appears yields {-1,-1}.
     */
    public int[] findGroupRange(String timeGroup) {
        int[] range = new int[]{-1, -1};
        Boolean matched = false;
        for (int i = 0; i < getItemCount(); i++) {
            String group = timeGroupAt(i);
            if (TextUtils.isEmpty(group))
                continue;
            if (TextUtils.equals(timeGroup, group)) {
                if (!matched) {
                    range[0] = i;
                    matched = true;
                }
            } else if (matched) {
                range[1] = i - 1;
                return range;
            }
        }

        return range;
    }

    private String timeGroupAt(int position) {
        return timeGroupOf(items.get(position));
    }

    public void setShowTimeGroup(boolean show) {
        showTimeGroup = show;
    }
}
