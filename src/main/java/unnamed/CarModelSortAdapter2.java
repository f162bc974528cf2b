/*
 * Lets the shared letter-sort list show CarModel items. The company fills the letter slot, the
 * title the name and productCt the category. Each of these turns null or empty into "", while
 * image and price are always empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aldalor.netauction.othercarsource.model.CarModel;
import com.aldalor.netauction.othercarsource.selectcarbase.BaseLetterSortAdapter;

import java.util.List;

public class CarModelSortAdapter2 extends BaseLetterSortAdapter<CarModel> {

    public CarModelSortAdapter2(Context context, List<CarModel> list) {
        super(context, list);
    }

    @Override
    public String getItemLetter(int position) {
        // The company name, not a letter, fills the letter slot, so items are grouped by the base
        // adapter's letter logic on company.
        String letter2 = items.get(position).getCompany();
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
    public String getCategory(int position) {
        // Same null and empty handling as the letter and name, so the category is never null.
        String category = items.get(position).getProductCt();
        if (TextUtils.isEmpty(category)) {
            return "";
        } else {
            return category;
        }
    }

    @Override
    public String getImageUrl(int position) {
        return "";
    }

    @Override
    public String getItemPrice(int position) {
        return "";
    }
}
