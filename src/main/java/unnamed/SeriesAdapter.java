/*
 * Lists car series for selection, ticking and coloring rows whose model name is in the selected
 * list and showing a car count per row. With hideEmpty set, rows with no cars collapse to zero
 * size, except the "不限车系" row, which instead shows the total count of all rows. It also acts as a
 * SectionIndexer, mapping rows to the character code of their upper-cased letter. The display mode
 * and hide-empty flag are read on each bind and their setters do not redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.NewCarModel;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends BaseRecyclerAdapter<NewCarModel> implements SectionIndexer {


    private Context context;
    /**
     * Matched against rows by model name only, not by object equality.
     */
    private List<NewCarModel> selectedModels = new ArrayList<NewCarModel>();

    public SeriesAdapter(Context context, List<NewCarModel> mData) {
        super(context,mData);
        this.context = context;
    }


    /**
     * 不显示车源数量为0的车系
     */
    private boolean hideEmpty = false;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final NewCarModel model) {

        SeriesViewHolder hd = (SeriesViewHolder) holder;

        // A row is collapsed only when hiding is on, its parsed sum is 0 or less, and it is not
        // the "不限车系" row.
        if (hideEmpty
                && AppUtils.parseInt(model.getSum()) <= 0
                && !TextUtils.equals(model.getModelName(), "不限车系")
                ) {
            // Collapsed rows skip all other binding, so their text keeps whatever the holder last
            // showed.
            hd.setItemVisible(false);
        } else {
            hd.setItemVisible(true);
            // Selected rows get the tick and blue title, others an invisible tick that still keeps
            // its space and a dark title.
            if (isSelected(model)) {
                hd.tickImage.setVisibility(View.VISIBLE);
                hd.titleText.setTextColor(Color.parseColor("#0097E0"));
            } else {
                hd.tickImage.setVisibility(View.INVISIBLE);
                hd.titleText.setTextColor(Color.parseColor("#333333"));
            }

            hd.titleText.setText(model.getModelName());
            StringBuilder sb1 = new StringBuilder();
            // Regular rows show their own sum, or "0" when it is empty, followed by "辆".
            if (!TextUtils.equals(model.getModelName(), "不限车系")) {
                hd.countText.setText(sb1.append(TextUtils.isEmpty(model.getSum()) ? "0" : model.getSum()).append("辆").toString());
            } else{
                // The "不限车系" row shows the total across all rows, or 0 when the data is empty.
                if (getData().size() >0) {
                    hd.countText.setText(sb1.append(sumSelectedCount()).append("辆").toString());
                }else {
                    hd.countText.setText(sb1.append("0").append("辆").toString());
                }
            }
            hd.brandText.setText(model.getBrandName());

            // 是否显示汽车数量，
            if (displayMode == 1 || model.getHideNum() == 1) {
                hd.countText.setVisibility(View.GONE);
            } else {
                hd.countText.setVisibility(View.VISIBLE);
            }

            // The brand name is shown only on row 1.
            if(position == 1) {
                hd.brandText.setVisibility(View.VISIBLE);
            }else {
                hd.brandText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auction_serise_sort, viewGroup, false));
    }

    /**
     * Returns true when any selected model has the same name; an empty or null selection gives
     * false.
     */
    private boolean isSelected(NewCarModel carModel) {
        if (!(carModel instanceof NewCarModel)) {
            return false;
        }
        boolean ret = false;
        if (selectedModels != null && selectedModels.size() > 0) {
            for (NewCarModel carModel2 : selectedModels) {
                if (TextUtils.equals(carModel.getModelName(), carModel2.getModelName())) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Adds the parsed sum of every row, the "不限车系" row included, e.g. rows with sums "3" and "5"
     * give 8.
     */
    private int sumSelectedCount() {
        int sum = 0;
        if(!getData().isEmpty()){
            for(NewCarModel model: getData()){
                sum += AppUtils.parseInt(model.getSum());
            }
        }
        return sum;
    }
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose letter matches, or -1 when none does.
        for (int i = 0; i < getBrandCount(); i++) {
            String l = items.get(i).getLetter();
            if (l != null) {
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getBrandCount() {
        return items.size();
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the upper-cased first letter, or 0 for a null letter.
        if (items.get(position).getLetter() != null) {
            return items.get(position).getLetter().toUpperCase().charAt(0);
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public List<NewCarModel> getSelectedModels() {
        return selectedModels;
    }


    /**
     * Replacing the selection redraws all rows so ticks and colors update.
     */
    public void setSelectedModels(List<NewCarModel> selectedModels) {
        this.selectedModels = selectedModels;
        notifyDataSetChanged();
    }

    private int displayMode;

    /**
     * Takes effect only on rows bound after the call; nothing is redrawn here.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Like the display mode, this applies only on later binds.
     */
    public void setHideEmpty(boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when rows move.
        return position;
    }


    public class SeriesViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView brandText;
        TextView letterText;
        TextView countText;
        ImageView logoImage;
        ImageView tickImage;

        public SeriesViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(com.qozix.R.id.title);
            view.setTag(titleText);
            brandText = (TextView) view.findViewById(R.id.brand_name);
            letterText = (TextView) view.findViewById(R.id.catalog);
            countText = (TextView) view.findViewById(R.id.car_count);
            logoImage = (ImageView) view.findViewById(R.id.img);
            tickImage = (ImageView) view.findViewById(R.id.img_tick);

        }

        public void setItemVisible(boolean isVisible) {
            // Hiding sets GONE and a 0 by 0 size so the row takes no space; showing restores
            // wrap-content height and full width. The cast requires the row to have been laid out
            // with RecyclerView layout params.
            RecyclerView.LayoutParams  param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width =0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
