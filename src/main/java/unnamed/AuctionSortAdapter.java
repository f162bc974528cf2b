/*
 * Shows auctions grouped by time group. A header appears above the first row of each group, and
 * the divider is hidden after the last row of a group or of the list. It extends the parent's
 * binding with that group layout and a look chosen by status: any status other than 502 gets the
 * greyed unpublished style. Group bounds come from a linear scan of the items each time a row is
 * bound, and the scan expects a group's rows to sit next to each other.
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
import com.aldalor.netauction.core.model.Auction;

import java.util.List;

public class AuctionSortAdapter extends NewAuctionAdapter {


    /**
     * No method in this class changes it. When it is false, no group header is shown.
     */
    private boolean showGroupHeader = true;

    public AuctionSortAdapter(Context context, List<Auction> items, FollowAction followAction) {
        super(context, items, followAction, null, null);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder h, int pos, Auction auction) {
        // The parent binds first, so the settings below override what it set on the shared views.
        super.bindItem(h, pos, auction);
        AuctionSortViewHolder holder = (AuctionSortViewHolder) h;
        String group = groupOf(auction);

        int[] range = {-1, -1};
        range = findGroupRange(group);

        // Only the group's first row shows the header. For example, groups [A, A, B] give B the
        // range starting at 2, so only row 2 shows "B".
        if (pos == range[0] && showGroupHeader) {
            holder.spaceView.setVisibility(View.GONE);
            holder.groupHeader.setVisibility(View.VISIBLE);
            holder.groupHeader.setText(group);
        } else {
            holder.spaceView.setVisibility(View.GONE);
            holder.groupHeader.setVisibility(View.GONE);
        }
        // range[1] stays -1 when the group runs to the end of the list, so the last-item test is
        // needed to hide the divider there.
        if (pos == range[1] || (items.size() > 0 && pos == items.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.recommendLayout.setVisibility(View.GONE);

        // Status 502 gets the normal colours. Any other status shows the unpublished logo and
        // overlay and greys the title and grade text.
        if(auction.getStatus() != 502) {

            holder.unpublishLogo.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(0xffacb7bd);
            holder.subText.setTextColor(0xffacb7bd);
            holder.gradeText.setTextColor(0xffc1c1c1);

            holder.unpublishLayout.setVisibility(View.VISIBLE);

        } else {

            holder.unpublishLogo.setVisibility(View.GONE);
            holder.titleText.setTextColor(0xff3c4346);
            holder.subText.setTextColor(0xffacb7bd);
            holder.gradeText.setTextColor(0xffffffff);

            holder.unpublishLayout.setVisibility(View.GONE);
        }

        // Swiping is turned off for rows whose layout has a swipe container.
        if(holder.swipeLayout != null)
            holder.swipeLayout.setSwipeEnabled(false);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AuctionSortViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auction_sort, parent, false));
    }

    private String groupOf(Auction auction) {
        return auction.getTimeGroup();
    }

    /**
     * 找出指定分类组的范围，[startIndex, endIndex]
     * @param group 分类组
     * @return 组范围
     */
    public int[] findGroupRange(String group) {
        // Rows with an empty group are skipped without ending the run. For example, groups [A, "",
        // A, B] with "A" give [0, 2], and groups [A, B] with "B" give [1, -1]. A group that no row
        // has, or an empty group, gives [-1, -1].
        int[] range = {-1, -1};
        Boolean found = false;
        int count = items.size();

        for (int i = 0; i < count; i++) {
            String str = groupAt(i);

            if (TextUtils.isEmpty(str)) continue;

            if (TextUtils.equals(group, str)) {
                if (!found) {
                    range[0] = i;
                    // first section
                    found = true;
                }
            } else if (found) {
                // Only the first run counts: the loop stops here, so a later row of the same group
                // is ignored.
                range[1] = i - 1;
                // last section
                break;
            }
        }
        return range;
    }

    private String groupAt(int i) {
        Auction auction = items.get(i);
        return groupOf(auction);
    }

    /**
     * Adds the group header, divider, recommend and unpublished views to the parent's holder.
     */
    class AuctionSortViewHolder extends NewAuctionViewHolder {

        TextView groupHeader;
        View spaceView;
        View divider;
        View recommendLayout;
        TextView recommendText;
        View unpublishLogo;
        View unpublishLayout;


        AuctionSortViewHolder(View itemView) {
            super(itemView);
            groupHeader = (TextView) itemView.findViewById(R.id.tv_time_group);
            spaceView = itemView.findViewById(com.rennevel.aldalor.R.id.space);
            divider = itemView.findViewById(R.id.view_auction_hall_divider);
            recommendLayout = itemView.findViewById(R.id.ll_recommend);
            recommendText = (TextView) itemView.findViewById(R.id.tv_recommend);
            unpublishLogo = itemView.findViewById(R.id.tv_un_publish_logo);
            unpublishLayout = itemView.findViewById(R.id.fl_un_publish);

            // The header is restyled in code: drawables removed, 12 sp grey text on a light
            // background, and 5 dp of top and bottom padding. The inflated left padding is kept
            // and the right padding is set to zero.
            groupHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            groupHeader.setTextColor(0xffacb7bd);
            groupHeader.setTextSize(12);
            groupHeader.setBackgroundColor(0xfff7fafc);
            final int pad = DensityUtils.dpToPx(context, 5.0F);
            groupHeader.setPadding(groupHeader.getPaddingLeft(), pad, 0, pad);
        }

    }

}
