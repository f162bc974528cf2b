/*
 * Shows auction rows with dividers by running NewAuctionAdapter's binding first and then adjusting
 * the row. Each row has its swipe menu hidden, swipe disabled and the hall divider shown, and type
 * 4 auctions also hide the countdown. When source is "personalCenter", the larger divider appears
 * only under the last row. One PopWindow is shared by all rows: tapping a row's delete icon opens
 * it anchored to that icon, and picking an entry shows the entry text as a toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.common.PopWindow;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public class AuctionDividerAdapter extends NewAuctionAdapter {
    private final PopWindow popWindow;
    /**
     * Empty by default, so the big-divider logic in bindItem is skipped until
     * setSource("personalCenter") is called.
     */
    private String source = "";

    public void setSource(String source) {
        this.source = source;
    }

    public AuctionDividerAdapter(Context context, List<Auction> items) {
        // The parent gets null, a fresh Screen and a fresh CarSearchFilter; this adapter never
        // reads them.
        super(context, items, null, new Screen(), new CarSearchFilter());
        popWindow = new PopWindow(context);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Auction auction) {
        super.bindItem(holder, position, auction);
        AuctionDividerViewHolder viewHolder = ((AuctionDividerViewHolder) holder);
        ((AuctionDividerViewHolder) holder).swipeMenuText.setVisibility(View.GONE);
        ((AuctionDividerViewHolder) holder).swipeLayout.setSwipeEnabled(false);
        ((AuctionDividerViewHolder) holder).hallDivider.setVisibility(View.VISIBLE);
        // Type 4 rows hide the countdown layout.
        if (auction.getAuctionType() == 4) {
            ((AuctionDividerViewHolder) holder).timeCountLayout.setVisibility(View.GONE);
        }
        // For any other source, bigHallDivider is not touched here.
        if (TextUtils.equals(source, "personalCenter")) {
            if (position == items.size() - 1) {
                viewHolder.bigHallDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bigHallDivider.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on the shared popup at each bind, and every replacement does
        // the same thing: it toasts the selected text.
        popWindow.setOnSelectListener(new PopWindow.OnSelectListener() {
            @Override
            public void onSelect(String item, int position) {
                ToastHelper.showToast(item);
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the popup opens, so this happens even if the popup
                // cannot be shown.
                StatService2.logViewClick(v);
                popWindow.showOnAnchor(v, 1, 4, 0, -5, true);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout must contain the divider and delete views that the holder below looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_with_divider, parent, false);
        return new AuctionDividerViewHolder(view);
    }

    class AuctionDividerViewHolder extends NewAuctionAdapter.NewAuctionViewHolder {
        View hallDivider;
        View bigHallDivider;
        View deleteView;

        public AuctionDividerViewHolder(View view) {
            super(view);
            hallDivider = view.findViewById(R.id.view_auction_hall_divider);
            bigHallDivider = view.findViewById(R.id.view_auction_big_hall_divider);
            deleteView = view.findViewById(R.id.iv_del);
            // The delete icon is set visible only when proxy mode is on; otherwise it keeps the
            // visibility from the layout.
            if(AppConfig.enableProxy){
                deleteView.setVisibility(View.VISIBLE);
            }
        }
    }
}
