/*
 * Lists car brands grouped by first letter, with a selection tick and a letter header for each
 * group, and serves as a SectionIndexer for a letter index. Sections are the character code of a
 * brand's upper-cased first letter: getSectionForPosition reads a row's code, and
 * getPositionForSection scans for the first row with that code, which bindViewHolder uses to
 * decide whether a row starts a group. A section mode setter makes rows 0 behave as a special
 * plain-mode entry unless the mode is 2 through 6. Selection is a replaceable list that the rows
 * check by contains.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Brand;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<Brand> implements SectionIndexer {

    private List<Brand> brands;

    /**
     * Replaced wholesale by setSelectedBrands; contains relies on Brand equality to match rows.
     */
    private List<Brand> selectedBrands = new ArrayList<Brand>();//汽车品牌选择列表
    private Context context;
    private ImageLoader2 imageLoader;


    public BrandAdapter(Context context, List<Brand> mBrands) {
        super(context,mBrands);
        this.context = context;
        this.brands = mBrands;
        imageLoader = ImageLoader2.create(adapterContext);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position,final Brand brand) {
        // A brand in the selection is ticked; with an empty selection, row 0 is ticked in plain
        // mode as the default choice.
        if (selectedBrands.contains(brand)) {
            ((BrandViewHolder) holder).tickImage.setVisibility(View.VISIBLE);
        } else {
            if (selectedBrands.size() == 0 && position == 0 && isPlainMode()) {
                ((BrandViewHolder) holder).tickImage.setVisibility(View.VISIBLE);
            } else {
                ((BrandViewHolder) holder).tickImage.setVisibility(View.INVISIBLE);
            }
        }
        // Row 0 has no logo in plain mode; every other row shows one.
        if (position == 0 && isPlainMode()) {
            ((BrandViewHolder) holder).logoImage.setVisibility(View.GONE);
        } else {
            ((BrandViewHolder) holder).logoImage.setVisibility(View.VISIBLE);
        }
        // A header letter shows only on the first row of its letter, e.g. letters A, A, B: row 1
        // maps to 'A', whose first row is 0, so row 1 gets a divider instead.
        int section = getSectionForPosition(position);
        // 为这个字母的第一个item显示字母
        if (position == getPositionForSection(section)) {
            ((BrandViewHolder) holder).letterText.setVisibility(View.VISIBLE);
            ((BrandViewHolder) holder).letterText.setText(brand.getLetter());
            ((BrandViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((BrandViewHolder) holder).letterText.setVisibility(View.GONE);
            ((BrandViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }
        ((BrandViewHolder) holder).titleText.setText(brands.get(position).getName());
        // Title and logo are read from the constructor's list at this position; the default
        // drawable is passed for both fallback images.
        imageLoader.loadImage(brands.get(position).getUrl(), ((BrandViewHolder) holder).logoImage, R.drawable.default_item, R.drawable.default_item);
    }

    private int sectionMode;
    private boolean isPlainMode() {
        // Plain mode is any value other than 2 to 6, including the default 0.
        return sectionMode != 2 && sectionMode != 3 && sectionMode != 4 && sectionMode != 5 && sectionMode != 6;
    }
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auction_brand_sort, viewGroup, false));
    }

    public int getBrandCount() {
        return brands.size();
    }

    /**
     * 根据分组的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins; -1 means no brand has that
        // letter. Null letters are skipped.
        for (int i = 0; i < getBrandCount(); i++) {
            String l = brands.get(i).getLetter();
            if (l != null) {
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据列表的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        if (brands.get(position).getLetter() != null) {
            // Returns the character code of the upper-cased first letter, or 0 when the letter is
            // null; an empty letter string throws.
            return brands.get(position).getLetter().toUpperCase().charAt(0);
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; only the two position mappings are implemented.
        return null;
    }

    public List<Brand> getSelectedBrands() {
        return selectedBrands;
    }

    public void setSelectedBrands(List<Brand> selectedBrands) {
        this.selectedBrands = selectedBrands;
        // Setting a selection redraws every row, unlike setSectionMode, which takes effect only on
        // later binds.
        notifyDataSetChanged();
    }

    public void setSectionMode(int sectionMode) {
        this.sectionMode = sectionMode;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they change when rows move.
        return position;
    }

    class BrandViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView letterText;
        ImageView logoImage;
        ImageView tickImage;
        View divider;

        public BrandViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(com.qozix.R.id.title);
            letterText = (TextView) view.findViewById(R.id.catalog);
            logoImage = (ImageView) view.findViewById(R.id.img);
            tickImage = (ImageView) view.findViewById(R.id.img_tick);
            divider = view.findViewById(R.id.view_brand_divider);
        }
    }
}
