/*
 * Lists brands sorted by letter, each row with a logo, a tick when selected, and a letter header
 * on the first brand of each letter. Position 0 is the all-brands entry: it has no logo and is
 * ticked when nothing is selected. The SectionIndexer methods use the upper-case first character
 * of a brand's letter as its section number. Binding compares the two lookups to decide where
 * headers go.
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

import java.util.List;

public class BrandListAdapter extends BaseRecyclerAdapter<Brand> implements SectionIndexer {

    private Context layoutContext;
    private List<Brand> brands;
    /**
     * bindItem reads this without a null check, so setSelectedBrands must be called before any row
     * is bound. Matching uses the list's contains, which relies on Brand's equals.
     */
    private List<Brand> selectedBrands;
    private final ImageLoader2 imageLoader;


    public BrandListAdapter(Context context, List<Brand> brands) {
        super(context, brands);
        this.layoutContext = context;
        this.brands = brands;
        this.imageLoader = ImageLoader2.create(super.context);

    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(layoutContext).inflate(R.layout.item_brand_sort, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder h, int pos, Brand brand) {

        //设置已选择的品牌
        if (selectedBrands.contains(brand)) {
            ((BrandViewHolder) h).tickImage.setVisibility(View.VISIBLE);
        } else if (selectedBrands.size() == 0 && pos == 0) {
            ((BrandViewHolder) h).tickImage.setVisibility(View.VISIBLE);
        } else {
            ((BrandViewHolder) h).tickImage.setVisibility(View.INVISIBLE);
        }

        //不显示所有品牌的图片
        if (pos == 0) {
            ((BrandViewHolder) h).image.setVisibility(View.GONE);
        } else {
            ((BrandViewHolder) h).image.setVisibility(View.VISIBLE);
        }
        /**
         * 实现首字母显示
         */
        int section = getSectionForPosition(pos);
        // The header shows only on the first row of its letter. For example, letters A, A, B give
        // sections 65, 65, 66, so rows 0 and 2 get headers. A null letter gives section 0, which
        // the scan matches only for a letter that starts with the zero character, so such rows
        // normally get -1 and no header.
        if (pos == getPositionForSection(section)) {
            ((BrandViewHolder) h).catalog.setVisibility(View.VISIBLE);
            ((BrandViewHolder) h).catalog.setText(brand.getLetter());
        } else {
            ((BrandViewHolder) h).catalog.setVisibility(View.GONE);
        }
        ((BrandViewHolder)h).title.setText(brands.get(pos).getName());
        //加载品牌logo图片
        imageLoader.loadImage(brands.get(pos).getUrl(), ((BrandViewHolder)h).image, R.drawable.default_item, R.drawable.default_item);
    }

    /**
     * Ids are positions, so an item's id changes whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getBrandCount() {
        return brands.size();
    }

    /**
     * Gives no section objects; only the position and section lookups are provided.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans in list order for the first brand whose upper-cased first letter equals sectionIndex,
     * skipping null letters. Returns -1 when none matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getBrandCount(); i++) {
            String sortStr = brands.get(i).getLetter();
            if (sortStr != null) {
                if (sortStr.toUpperCase().charAt(0) == sectionIndex)
                    return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is a character code. For example, letter "b" becomes 'B', which is 66.
        if (brands.get(position).getLetter() != null) {
            return brands.get(position).getLetter().toUpperCase().charAt(0);
        } else {
            return 0;
        }
    }


    /**
     * Replaces the selection and calls notifyDataChanged so the ticks are redrawn.
     */
    public void setSelectedBrands(List<Brand> selectedBrands){
        this.selectedBrands = selectedBrands;
        notifyDataChanged();

    }

    public List<Brand> getSelectedBrands(){
        return this.selectedBrands;
    }


    class BrandViewHolder extends BaseViewHolder {

        TextView title;

        TextView catalog;

        ImageView image;

        ImageView tickImage;

        public BrandViewHolder(View itemView) {
            super(itemView);


            title = (TextView) itemView.findViewById(com.qozix.R.id.title);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            image = (ImageView) itemView.findViewById(R.id.img);
            tickImage = (ImageView) itemView.findViewById(R.id.img_tick);

        }
    }
}
