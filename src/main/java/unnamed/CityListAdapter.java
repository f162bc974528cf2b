/*
 * Lists cities grouped by index letter. The first city of each letter shows a header, except for
 * the "全" group. Cities whose name contains the filter keyword get a tick, and "市" is removed from
 * the titles. When enabled, a badge marks the first row. setFilterKeyword redraws every row, so
 * ticks follow the keyword at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.City;

import java.util.List;

public class CityListAdapter extends BaseRecyclerAdapter<City> {
    /**
     * The same context and list the parent holds, kept here for the letter lookups.
     */
    private Context context;
    private List<City> cities;
    private String filterKeyword;
    private final ImageLoader2 imageLoader;
    private boolean showTopBadge;

    public CityListAdapter(Context context, List<City> cities, int selected) {
        super(context, cities);
        this.context = context;
        this.cities = cities;
        imageLoader = ImageLoader2.create(super.context);
    }

    /**
     * Ids are positions, so they change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, City city) {
        //根据position获取分类的首字母
        String letter = getLetterAt(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == positionOfLetter(letter) && !"全".equals(letter)) {
            ((CityViewHolder) holder).letterView.setVisibility(View.VISIBLE);
            ((CityViewHolder) holder).letterView.setText(city.getLetter());
        } else {
            ((CityViewHolder) holder).letterView.setVisibility(View.GONE);
        }


        // An empty or null name is replaced with "", so the contains and replace calls below
        // always get a string.
        if (TextUtils.isEmpty(city.getName())) {
            city.setName("");
        }
        if (!TextUtils.isEmpty(filterKeyword) && city.getName().contains(filterKeyword)) {
            ((CityViewHolder) holder).tickView.setVisibility(View.VISIBLE);
        } else {
            ((CityViewHolder) holder).tickView.setVisibility(View.GONE);
        }
        // Every "市" is removed; for example, "北京市" becomes "北京". The name is read from the list at
        // this position, not from the city parameter.
        String title = cities.get(position).getName().replace("市", "");
        ((CityViewHolder) holder).titleView.setText(title);
        // The badge appears only on row 0 and only after enableTopBadge.
        if (showTopBadge && position == 0) {
            ((CityViewHolder) holder).topBadgeView.setVisibility(View.VISIBLE);
        } else {
            ((CityViewHolder) holder).topBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_city, parent, false);
        return new CityViewHolder(view);
    }

    /**
     * Returns "" when the city has no letter.
     */
    public String getLetterAt(int position) {
        if (!TextUtils.isEmpty(cities.get(position).getLetter())) {
            return cities.get(position).getLetter();
        }
        return "";
    }

    /**
     * Scans from the top, which costs one pass per bound row. Empty letters are skipped, so ""
     * returns -1 and a city with no letter never gets a header.
     */
    public int positionOfLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            String letterCurr = cities.get(i).getLetter();
            if (!TextUtils.isEmpty(letterCurr) && TextUtils.equals(letter, letterCurr)) {
                return i;
            }
        }
        return -1;
    }

    public int getCount() {
        return cities.size();
    }

    class CityViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView titleView;
        TextView letterView;
        ImageView tickView;
        ImageView topBadgeView;

        public CityViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(com.qozix.R.id.title);
            this.letterView = (TextView) view.findViewById(R.id.catalog);
            this.tickView = (ImageView) view.findViewById(R.id.img_tick);
            topBadgeView = (ImageView) view.findViewById(R.id.iv);
        }
    }

    /**
     * Stays on once enabled; nothing here turns it off.
     */
    public void enableTopBadge() {
        showTopBadge = true;
    }

    /**
     * A null or empty keyword hides every tick.
     */
    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
        notifyDataSetChanged();
    }

}
