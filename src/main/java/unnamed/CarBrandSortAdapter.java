/*
 * Lets the shared letter-sort list show CarBrand items. The brand's letter fills the letter slot
 * and its title the name, with null or empty values turned into "". The logo becomes the image
 * URL, while price and category are always empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aldalor.netauction.othercarsource.model.CarBrand;
import com.aldalor.netauction.othercarsource.selectcarbase.BaseLetterSortAdapter;

import java.util.List;

public class CarBrandSortAdapter extends BaseLetterSortAdapter<CarBrand> {

    public CarBrandSortAdapter(Context context, List<CarBrand> list) {
        super(context, list);
    }

    @Override
    public String getItemLetter(int position) {
        // Null and empty letters both become "", so the base adapter never gets null from here.
        String letter2 = items.get(position).getLetter();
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
    public String getImageUrl(int position) {
        // The logo is passed through without the empty-value check, so a null logo stays null.
        return items.get(position).getLogo();
    }

    @Override
    public String getItemPrice(int position) {
        return "";
    }

    @Override
    public String getCategory(int position) {
        return "";
    }
}
