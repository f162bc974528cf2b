/*
 * Binds brands into a grid or list of name and icon cells. The title is preferred as the label,
 * falling back to the name. A positive local resource id sets the icon directly; otherwise the
 * icon is loaded from the brand URL with a default image.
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
import com.aldalor.netauction.core.model.Brand;

import java.util.List;

public class BrandListAdapter2 extends BaseRecyclerAdapter<Brand> {

    /**
     * Created once per adapter from the constructor's context and shared by all rows.
     */
    private ImageLoader2 imageLoader;

    public BrandListAdapter2(Context context, List<Brand> items) {
        super(context, items);
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_car, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Brand brand) {
        // An empty or null title falls back to the brand name.
        if (!TextUtils.isEmpty(brand.getTitle())) {
            ((BrandViewHolder) holder).nameView.setText(brand.getTitle());
        } else {
            ((BrandViewHolder) holder).nameView.setText(brand.getName());
        }
        // Any id above 0 counts as a bundled drawable; 0 or below means the image comes from the
        // URL.
        if (brand.getResId() > 0) {
            ((BrandViewHolder) holder).iconView.setImageResource(brand.getResId());
        } else {
            // The same default drawable is passed for both image slots, so the cell shows it until
            // the image has loaded and also if loading fails.
            imageLoader.loadImage(brand.getUrl(), ((BrandViewHolder) holder).iconView, com.rennevel.aldalor.R.drawable.default_bg, com.rennevel.aldalor.R.drawable.default_bg);
        }
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class BrandViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView iconView;
        TextView nameView;

        public BrandViewHolder(View convertView) {
            super(convertView);
            this.iconView = (ImageView) convertView.findViewById(R.id.iv_item_image);
            this.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
        }
    }
}
