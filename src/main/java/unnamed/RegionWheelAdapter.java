/*
 * Shows City, LoanCounty or Province objects on a wheel picker by their names. getItem returns
 * null for any other element type. Pair lookups are not supported and always return null.
 */
package unnamed;

import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.LoanCounty;
import com.aldalor.netauction.core.model.Province;

import java.util.List;

public class RegionWheelAdapter<T> implements WheelAdapter {

    private List<T> items;
    private int visibleItems;

    public RegionWheelAdapter(List<T> data, int visibleItems) {
        this.items = data;
        this.visibleItems = visibleItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // The element's type is checked in turn against City, LoanCounty and Province. Any other
        // type, including a null element, returns null.
        T obj = items.get(index);

        String dvalue = null;
        if (obj instanceof City) {
            dvalue = ((City) obj).getName();
        } else if (obj instanceof LoanCounty) {
            dvalue = ((LoanCounty) obj).getName();
        } else if (obj instanceof Province) {
            dvalue = ((Province) obj).getName();
        }
        return dvalue;
    }

    @Override
    public int getVisibleItemCount() {
        // A count of 0 falls back to 3 visible rows.
        return visibleItems == 0 ? 3 : visibleItems;
    }

    @Override
    public String getDataForSubData(String key) {
        //Do nothing here
        return null;
    }

    @Override
    public String getSubDataForData(String data) {
        //Do nothing here
        return null;
    }
}
