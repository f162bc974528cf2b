/*
 * Feeds a ListView of brands grouped under letter headers, where one row can carry a tick. A row's
 * section is the upper-cased first character of its brand letter. getView shows the header only on
 * the first brand of that section, which it finds by asking getPositionForSection for the row's
 * own section. setSelectedPosition moves the tick and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import java.util.List;

public class BrandSortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Brand> brands = null;
    private ImageLoader2 imageLoader;
    /**
     * A value of -1 means no row shows the tick.
     */
    private int selectedPosition = -1;

    public BrandSortAdapter(Context context, List<Brand> brands , int selectedPosition) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.brands = brands;
        imageLoader = ImageLoader2.create(context);
    }

    public BrandSortAdapter(Context context, List<Brand> brands) {
        this(context, brands, -1);
    }

    @Override
    public int getCount() {
        // The brands list must be non-null; no null check is made here.
        return this.brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertVievw, ViewGroup parent) {
        ViewHolder viewHolder;
        Brand brand = brands.get(position);
        // New views are inflated once and keep their holder in the tag; recycled views reuse that
        // holder.
        if (convertVievw == null) {
            viewHolder = new ViewHolder();
            convertVievw = LayoutInflater.from(context).inflate(R.layout.item_brand_sort, null);
            viewHolder.titleText = (TextView) convertVievw.findViewById(com.qozix.R.id.title);
            viewHolder.catalogText = (TextView) convertVievw.findViewById(R.id.catalog);
            viewHolder.imageView = (ImageView) convertVievw.findViewById(R.id.img);
            viewHolder.tickImage = (ImageView) convertVievw.findViewById(R.id.img_tick);
            viewHolder.checkBox = (ToggleImageButton) convertVievw.findViewById(com.qozix.R.id.checkbox);
            convertVievw.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertVievw.getTag();
        }

        // Each bind sets the tick's visibility explicitly, so a recycled row never keeps a stale
        // tick.
        if (selectedPosition == position) {
            viewHolder.tickImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tickImage.setVisibility(View.INVISIBLE);
        }
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，则认为该位置为该字母的第一次位置
        if (position == getPositionForSection(section)) {
            // Example: with letters A, A, B, position 2 has section 'B' (66), and
            // getPositionForSection(66) returns 2, so the header shows. Position 1 maps to 0, so
            // its header is hidden.
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(brand.getLetter());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(brands.get(position).getName());
        imageLoader.loadImage(brands.get(position).getUrl(), viewHolder.imageView, R.drawable.default_item, R.drawable.default_item);
        return convertVievw;

    }

    /**
     * Moving the tick needs a full redraw because the old and new rows both change.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    final static class ViewHolder {
        TextView catalogText;
        TextView titleText;
        ImageView imageView;
        ImageView tickImage;
        ToggleImageButton checkBox;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A brand with a null letter falls into section 0.
        if (brands.get(position).getLetter() != null) {
            return brands.get(position).getLetter().toUpperCase().charAt(0);

        }
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = brands.get(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; getView uses only the two position methods.
        return null;
    }
}
