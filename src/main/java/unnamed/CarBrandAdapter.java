/*
 * Shows brands grouped by first letter. For each row, onBindItem asks getPositionForSection where
 * that row's letter first appears, and shows the letter header only on that first row. This works
 * only if the list is already sorted so that each letter's brands sit next to each other.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.netauction.R;

import java.util.List;

/**
 * 品牌列表：按首字母排好序的品牌，每组第一行显示字母
 */
public class CarBrandAdapter extends BaseRecyclerAdapter<CarBrandBean> {
    /**
     * Kept as the same list object that goes to the base adapter, so the header search sees the
     * list as it stands when binding.
     */
    private List<CarBrandBean> brands;

    public CarBrandAdapter(Context context, List<CarBrandBean> brands) {
        super(context, brands);
        this.brands = brands;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, CarBrandBean brand) {
        BrandViewHolder brandHolder = (BrandViewHolder) holder;
        brandHolder.nameText.setText(brand.getName());
        // With letters A, A, B at positions 0 to 2, the lookup gives 0 for A and 2 for B. Rows 0
        // and 2 show a header and row 1 hides it.
        if (position == getPositionForSection(brand.getLetter())) {
            brandHolder.letterText.setText(brand.getLetter());
            brandHolder.letterText.setVisibility(View.VISIBLE);
        } else {
            brandHolder.letterText.setVisibility(View.GONE);
        }
    }

    /** 该字母第一次出现的位置，没有时为 -1 */
    public int getPositionForSection(String letter) {
        // A linear scan from the start on every bind, so the first match wins. TextUtils.equals
        // treats two null letters as equal.
        for (int i = 0; i < brands.size(); i++) {
            if (TextUtils.equals(brands.get(i).getLetter(), letter)) {
                return i;
            }
        }
        return -1;
    }

    class BrandViewHolder extends BaseViewHolder {
        TextView letterText;
        TextView nameText;

        BrandViewHolder(View view) {
            super(view);
            letterText = view.findViewById(R.id.tv_letter);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}
