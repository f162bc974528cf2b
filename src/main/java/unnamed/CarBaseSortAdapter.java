/*
 * Lets the shared letter-sort list show CarBase items. The year is used as the letter value and
 * the title as the name, with null or empty values turned into "". The price is passed through
 * unchanged, and image and category are always empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aldalor.netauction.othercarsource.model.CarBase;
import com.aldalor.netauction.othercarsource.selectcarbase.BaseLetterSortAdapter;

import java.util.List;

public class CarBaseSortAdapter extends BaseLetterSortAdapter<CarBase> {

    public CarBaseSortAdapter(Context context, List<CarBase> list) {
        super(context, list);
    }

    @Override
    public String getItemLetter(int position) {
        // The year, not a letter, fills the letter slot the base adapter reads.
        String letter2 = items.get(position).getYear();
        if (TextUtils.isEmpty(letter2)) {
            return "";
        } else {
            return letter2;
        }
    }

    @Override
    public String getItemName(int position) {
        String name = items.get(position).getTitle();
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            return name;
        }
    }

    @Override
    public String getItemPrice(int position) {
        // Unlike letter and name, the price is not turned into "", so a null price reaches the
        // base adapter as null.
        return items.get(position).getPrice();
    }

    @Override
    public String getImageUrl(int position) {
        return "";
    }

    @Override
    public String getCategory(int position) {
        return "";
    }
}
