/*
 * List adapter for brands that expects them grouped by initial letter. getPositionForSection finds
 * a letter's first row by scanning. getView uses it to show the letter header only on that row,
 * and BrandLetterChangedListener uses it to jump the list. Rows are recycled through a ViewHolder
 * stored in the view tag, and logos load through FinalBitmap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Brand;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;

import java.util.List;

/**
 * 旧版品牌列表（ListView）：按首字母分组，每组第一行显示字母标题；右侧字母栏用
 * getPositionForSection 跳到该字母的第一个品牌。
 */
public class BrandIndexAdapter extends FinalAdapter<Brand> {

    public BrandIndexAdapter(Context context, List<Brand> brands) {
        super(brands, context);
    }

    /**
     * The first row whose letter starts with the given character (upper-cased), or -1.
     */
    public int getPositionForSection(int section) {
        // Compares each brand's upper-cased first character with section as a char code; section
        // 'B' matches a letter starting with b or B. Null or empty letters never match.
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getLetter();
            if (letter != null && !letter.isEmpty() && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_sort, parent, false);
            holder = new ViewHolder();
            holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was stored in its tag when it was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Brand brand = getItem(position);
        String letter = brand.getLetter();
        // A row is a group's first when scanning for its own upper-cased initial returns this
        // position. With letters A, A, B: position 1 finds 0 and hides its header, and position 2
        // finds 2 and shows B. The scan reruns for every row drawn.
        boolean first = letter != null && !letter.isEmpty() && position == getPositionForSection(letter.toUpperCase().charAt(0));
        holder.catalogText.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.catalogText.setText(letter);
        holder.titleText.setText(brand.getName());
        FinalBitmap.create(context).display(holder.logoImage, brand.getLogofilename());
        return convertView;
    }

    static class ViewHolder {
        TextView catalogText;
        TextView titleText;
        ImageView logoImage;
    }
}
