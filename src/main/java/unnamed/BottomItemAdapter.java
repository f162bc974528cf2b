/*
 * Binds a list of strings into rows of item_bottom_dialog. The row whose position equals
 * selectedPosition shows a tick and blue text, and every other row hides the tick and uses dark
 * grey text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

import java.util.List;

public class BottomItemAdapter extends BaseRecyclerAdapter<String> {
    private Context context;
    private String title;
    /**
     * -1 matches no position, so while it holds this value no row shows the tick.
     */
    private int selectedPosition = -1;

    public BottomItemAdapter(Context context, List<String> list, String title) {
        super(context, list);
        this.context = context;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position, String model) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.titleView.setText(model);
        // Both branches set the tick and the colour, so a recycled holder never keeps the selected
        // look from an earlier row.
        if (position == selectedPosition) {
            itemViewHolder.tickView.setVisibility(View.VISIBLE);
            itemViewHolder.titleView.setTextColor(0xFF00A7EA);
        } else {
            // GONE rather than INVISIBLE, so the hidden tick takes up no space in the row.
            itemViewHolder.tickView.setVisibility(View.GONE);
            itemViewHolder.titleView.setTextColor(0xFF333333);
        }
    }

    /**
     * Looks up the title from another module's R class and the tick from this app's R.
     */
    class ItemViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView tickView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(com.qozix.R.id.title);
            tickView = view.findViewById(R.id.img_tick);
        }
    }
}
